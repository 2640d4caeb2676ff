/*
 * Shadows Alipay's PayTask.payV2 so that every call returns a map whose only entry is resultStatus
 * 9000. With that shadow installed, the test walks the deposit, ride-payment and recharge screens
 * through pay and checks which screen each one opens next. instrumentedPackages lets Robolectric
 * shadow the SDK class.
 */
package cn.calnovo.zc;

import android.app.Activity;

import cn.calnovo.zc.ui.MainActivity;
import cn.calnovo.zc.ui.MoneyActivity;
import cn.calnovo.zc.ui.RealNameActivity;
import cn.calnovo.zc.ui.RechargeActivity;
import cn.calnovo.zc.ui.ReturnCarActivity;
import cn.calnovo.zc.util.UserUtil;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;


/** The payment branches once Alipay answers paid: set by this test alone, the stand-in never does. */
@Config(shadows = PaidAlipayTest.PaidPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
public class PaidAlipayTest extends AppTest {

    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
            // A new map is built on each call, whatever order text or loading flag is passed in.
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            return result;
        }
    }

    @Test
    public void paidAlipayMovesEachScreenOn() throws Exception {
        String token = login("13900000060");
        // The server's user state is saved locally first, so the deposit screen has an account to
        // charge.
        UserUtil.save(data(api(token, "UserService.userstate")));
        pay(start(RechargeActivity.class, null), RealNameActivity.class);
        token = ready("13900000061");
        // A ride is rented and then returned, so the ride-payment screen has an order to pay.
        rent(token, "1", "1");
        api(token, "BikeService.returnBike", "rsid", "1");
        pay(start(ReturnCarActivity.class, null), MainActivity.class);
        pay(start(MoneyActivity.class, null), MainActivity.class);
    }

    private static void pay(Activity activity, Class<?> next) throws Exception {
        // Selects Alipay, commits, and then waits for the success toast before the next screen.
        click(activity.findViewById(R.id.fl_ali_pay));
        click(activity.findViewById(R.id.btn_commit));
        awaitToast("支付成功");
        awaitStarted(activity, next);
    }
}
