/*
 * Exercises the account screens: the welcome guide, SMS login, deposit, real-name check, the ready
 * screen, user info, trips, wallet, recharge, the web page and UserUtil.checkJump. Tests set up
 * server state with AppTest helpers such as login, ready, rent and server, then read it back
 * through api and data. The assertions therefore cover both what a screen shows and what the
 * server recorded. No Alipay shadow is installed in this class, and its payment tests expect the
 * failure toast.
 */
package cn.calnovo.zc;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.calnovo.zc.ui.MainActivity;
import cn.calnovo.zc.ui.MoneyActivity;
import cn.calnovo.zc.ui.MyWalletActivity;
import cn.calnovo.zc.ui.PhoneRegisterActivity;
import cn.calnovo.zc.ui.RealNameActivity;
import cn.calnovo.zc.ui.RechargeActivity;
import cn.calnovo.zc.ui.StartCarActivity;
import cn.calnovo.zc.ui.StrokeActivity;
import cn.calnovo.zc.ui.UserInfoActivity;
import cn.calnovo.zc.ui.WebActivity;
import cn.calnovo.zc.ui.WelcomeActivity;
import cn.calnovo.zc.util.SharePreUtil;
import cn.calnovo.zc.util.UserUtil;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 7-10, 15-18 and 20: guide, login, deposit, real name, user info, trips, wallet, recharge, web page. */
public class UserJobsTest extends AppTest {

    @Test
    public void guideLastPageStoresVersionAndOpensMap() throws Exception {
        WelcomeActivity activity = start(WelcomeActivity.class, null);
        // The pager is reached as the first child of the content frame.
        ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        // Moves to the third page, then clicks every child, because a ViewPager's child order need
        // not match its page order.
        pager.setCurrentItem(2);
        idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        // Clicking the last page stores version 1.0 in config before opening the map.
        assertEquals("1.0", SharePreUtil.getPreferences("config").getString("version"));
        awaitStarted(activity, MainActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneLoginWithSmsCode() throws Exception {
        PhoneRegisterActivity activity = start(PhoneRegisterActivity.class, null);
        TextView tel = activity.findViewById(R.id.et_tel), code = activity.findViewById(R.id.et_code);
        View getCode = activity.findViewById(R.id.tv_get_code), commit = activity.findViewById(R.id.btn_commit);
        click(commit);
        awaitToast("请输入手机号码");
        // The get-code button stays unclickable until a number is typed.
        assertFalse(getCode.isClickable());
        tel.setText("13900000007");
        assertTrue(getCode.isClickable());
        // With a number but no code, commit is still unclickable, and clicking it toasts for the
        // code.
        assertFalse(commit.isClickable());
        click(commit);
        awaitToast("请输入手机验证码");
        click(getCode);
        // Asking for a code starts a countdown label and disables the button.
        awaitText(getCode, "s后重新获取");
        assertFalse(getCode.isClickable());
        // Uses the code the test server last sent to this number.
        code.setText(server.lastCode("13900000007"));
        assertTrue(commit.isClickable());
        click(commit);
        awaitStarted(activity, RechargeActivity.class);
        assertTrue(UserUtil.isLogin());
        assertTrue(activity.isFinishing());
        click(activity.findViewById(R.id.tv_service));
        // The service link opens WebActivity with the service page URL under webUrl.
        assertEquals("http://service.example/htm/service.htm", awaitStarted(activity, WebActivity.class).getStringExtra("webUrl"));
    }

    @Test
    public void depositScreenPaysThroughAlipayAndWechat() throws Exception {
        String token = login("13900000008");
        // Saved locally so the screen shows the 99.00 deposit owed and the account number.
        UserUtil.save(data(api(token, "UserService.userstate")));
        RechargeActivity activity = start(RechargeActivity.class, null);
        assertEquals("99.00", text(activity, R.id.tv_need_deposit));
        assertEquals("账号：13900000008", text(activity, R.id.tv_account));
        click(activity.findViewById(R.id.btn_commit));
        awaitToast("正常调起支付");
        click(activity.findViewById(R.id.fl_ali_pay));
        // performClick, not the click helper, so the switch to WeChat happens before the payment
        // reply.
        activity.findViewById(R.id.btn_commit).performClick();
        activity.clickWeixinPay(); // before the reply: the method sent still decides
        awaitToast("支付失败");
    }

    @Test
    public void realNameIsRequiredThenVerifies() throws Exception {
        String token = login("13900000009");
        RealNameActivity activity = start(RealNameActivity.class, null);
        click(activity.findViewById(R.id.btn_commit));
        // Each missing field has its own toast, checked name first and then ID number.
        awaitToast("请输入您的姓名");
        ((TextView) activity.findViewById(R.id.et_real_name)).setText("张三");
        click(activity.findViewById(R.id.btn_commit));
        awaitToast("请输入您的证件号码");
        ((TextView) activity.findViewById(R.id.et_real_cert)).setText("330100199001010000");
        click(activity.findViewById(R.id.btn_commit));
        awaitStarted(activity, StartCarActivity.class);
        assertTrue(activity.isFinishing());
        // With both fields set, the server records isauth 1.
        assertEquals("1", data(api(token, "UserService.userstate")).get("isauth"));
    }

    @Test
    public void readyScreenLeadsBackToTheMap() throws Exception {
        StartCarActivity activity = start(StartCarActivity.class, null);
        click(activity.findViewById(R.id.btn_commit));
        awaitStarted(activity, MainActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void userInfoQuitLogsOut() throws Exception {
        login("13900000010");
        UserInfoActivity activity = start(UserInfoActivity.class, null);
        assertEquals("13900000010", text(activity, R.id.tv_tel));
        click(activity.findViewById(R.id.tv_stroke));
        awaitStarted(activity, StrokeActivity.class);
        click(activity.findViewById(R.id.tv_wallet));
        awaitStarted(activity, MyWalletActivity.class);
        click(activity.findViewById(R.id.tv_quit));
        // Quit goes through the dialog tagged quit. The positive button logs the user out and
        // opens the map.
        dialogButton(activity, "quit", R.id.btn_positive);
        assertFalse(UserUtil.isLogin());
        awaitStarted(activity, MainActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tripsListRides() throws Exception {
        String token = ready("13900000011");
        rent(token, "4", "6");
        api(token, "BikeService.returnBike", "rsid", "5");
        StrokeActivity activity = start(StrokeActivity.class, null);
        ListView list = activity.findViewById(R.id.listView);
        awaitCount(list, 1);
        String row = (String) list.getAdapter().getItem(0);
        // One ride, rented and returned, gives one row: a timestamp, a newline, then the ride
        // minutes and the cost.
        assertTrue(row, row.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n骑行0分钟  ¥2.00"));
    }

    @Test
    public void walletShowsBalanceLogAndRefundsDeposit() throws Exception {
        ready("13900000012");
        // The server credits 50.00, which shows as the balance and as the first of two log rows.
        server.addBalance("13900000012", "50.00");
        MyWalletActivity activity = start(MyWalletActivity.class, null);
        awaitText(activity.findViewById(R.id.tv_balance), "¥50.00");
        assertEquals("押金：已交", text(activity, R.id.tv_deposit));
        ListView list = activity.findViewById(R.id.listView);
        awaitCount(list, 2);
        assertTrue(((String) list.getAdapter().getItem(0)).endsWith("余额充值  ¥50.00"));
        click(activity.findViewById(R.id.btn_recharge));
        awaitStarted(activity, MoneyActivity.class);
        click(activity.findViewById(R.id.tv_refund));
        dialogButton(activity, "refund", R.id.btn_positive);
        // The refund through the dialog tagged refund leaves the deposit unpaid, with 99.00 owed.
        awaitText(activity.findViewById(R.id.tv_deposit), "押金：未交（¥99.00）");
    }

    @Test
    public void rechargeChoosesAmountAndPays() throws Exception {
        login("13900000013");
        MoneyActivity activity = start(MoneyActivity.class, null);
        // Recharge starts with 100 checked, and picking 50 unchecks it.
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_money_100)).isChecked());
        click(activity.findViewById(R.id.rb_money_50));
        assertFalse(((RadioButton) activity.findViewById(R.id.rb_money_100)).isChecked());
        click(activity.findViewById(R.id.fl_ali_pay));
        click(activity.findViewById(R.id.btn_commit));
        awaitToast("支付失败");
        click(activity.findViewById(R.id.tv_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webPageLoadsItsUrl() {
        WebActivity activity = start(WebActivity.class, new Intent().putExtra("webUrl", "http://service.example/a.htm"));
        assertEquals("http://service.example/a.htm", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void checkJumpSendsToTheMissingStep() throws Exception {
        Activity activity = start(StartCarActivity.class, null);
        Map<String, Object> user = new HashMap<>();
        user.put("tel", "13900000014");
        user.put("needDeposit", "99.00");
        user.put("isauth", "0");
        // Deposit owed: checkJump returns false, opens recharge, and saves this map as the current
        // user.
        assertFalse(UserUtil.checkJump(user, false));
        awaitStarted(activity, RechargeActivity.class);
        assertEquals("13900000014", UserUtil.getUserMap().get("tel"));
        user.put("needDeposit", "0");
        // Deposit paid but real name missing: it returns true and opens the real-name screen.
        assertTrue(UserUtil.checkJump(user, true));
        awaitStarted(activity, RealNameActivity.class);
        user.put("isauth", "1");
        // Both steps done: it returns true and starts no screen.
        assertTrue(UserUtil.checkJump(user, false));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
