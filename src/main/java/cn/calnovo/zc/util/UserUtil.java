/*
 * Keeps the signed-in user in the "config" preferences: the token, and the user map as JSON, with
 * login status judged by the token alone. checkJump saves a fresh user map and sends the user to
 * pay the deposit or verify identity before they can ride.
 */
package cn.calnovo.zc.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.calnovo.zc.AppManager;
import cn.calnovo.zc.ui.RealNameActivity;
import cn.calnovo.zc.ui.RechargeActivity;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录用户：token 与用户信息保存在 "config" 中
 */
public class UserUtil {

    public static void login(Map<String, Object> map) {
        SharePreUtil.getPreferences("config").putString("token", MapUtil.getString(map.get("token")));
        // The full map, token included, is also saved as the user record.
        save(map);
    }

    public static void save(Map<String, Object> map) {
        SharePreUtil.getPreferences("config").putString("user", JSON.toJSONString(map));
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getUserMap() {
        String user = SharePreUtil.getPreferences("config").getString("user");
        // With nothing saved, including after logout, an empty mutable map comes back, so callers
        // can call get without a null check.
        return TextUtils.isEmpty(user) ? new HashMap<String, Object>() : JSON.parseObject(user, HashMap.class);
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(SharePreUtil.getPreferences("config").getString("token"));
    }

    public static void logout() {
        // Both keys are written empty, not removed; readers treat "" as absent.
        SharePreUtil.getPreferences("config").putString("token", "");
        SharePreUtil.getPreferences("config").putString("user", "");
    }

    /**
     * 保存用户状态；欠押金去交押金，未实名去实名认证。可以用车时返回 true，否则返回 flag（true 时调用方关闭自己）
     */
    public static boolean checkJump(Map<String, Object> map, boolean flag) {
        save(map);
        // The next screen is started from whichever activity is in front.
        Activity activity = AppManager.getAppManager().currentActivity();
        String deposit = MapUtil.getString(map.get("needDeposit"));
        // The deposit is checked first: "199" has a positive sign and opens recharge, while "0" or
        // "0.00" goes on to the identity check.
        if (!TextUtils.isEmpty(deposit) && new BigDecimal(deposit).signum() > 0) {
            activity.startActivity(new Intent(activity, RechargeActivity.class));
            return flag;
        }
        // Anything except exactly "1", a missing value included, counts as not verified.
        if (!"1".equals(MapUtil.getString(map.get("isauth")))) {
            activity.startActivity(new Intent(activity, RealNameActivity.class));
            return flag;
        }
        return true;
    }
}
