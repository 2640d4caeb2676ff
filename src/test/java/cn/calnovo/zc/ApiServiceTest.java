/*
 * Checks how ApiService handles a successful answer, a refusal, an expired token, an unreadable
 * answer and a failed connection, using a callback that records what it is given. Each test logs a
 * user in against the fresh test server and opens StartCarActivity, so an activity is in front for
 * dialogs, toasts and screen changes.
 */
package cn.calnovo.zc;

import android.app.Dialog;

import cn.calnovo.zc.common.ApiService;
import cn.calnovo.zc.ui.PhoneRegisterActivity;
import cn.calnovo.zc.ui.StartCarActivity;
import cn.calnovo.zc.util.UserUtil;

import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 21: the API client's cookie, progress dialog and answer branches. */
public class ApiServiceTest extends AppTest {
    /**
     * Set only by a kept callback's onSuccess; each test gets a new instance, so null at the end
     * means no success was delivered.
     */
    private Object data;

    /** A callback made while the test's activity is in front, keeping the data it is handed. */
    private ApiService.GetHttpCallback keep() {
        return new ApiService.GetHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                data = object;
            }
        };
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sendsTheTokenCookieAndHandsDataOnBehindAProgressDialog() throws Exception {
        login("13900000040");
        start(StartCarActivity.class, null);
        ApiService.userstate(keep());
        // Taken straight after the call, before any answer is processed, so it is the request's
        // progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        await(() -> data != null);
        // The data passed on is the user map of the phone number that logged in.
        assertEquals("13900000040", ((Map<String, Object>) data).get("tel"));
        assertFalse(progress.isShowing());
    }

    @Test
    public void refusalToastsTheServersReason() throws Exception {
        login("13900000041");
        start(StartCarActivity.class, null);
        // This user has logged in but has not paid a deposit, so the server refuses; its reason is
        // shown and onSuccess never runs.
        ApiService.createOrder("1", "1", "860001", keep());
        awaitToast("请先缴纳押金");
        assertEquals(null, data);
    }

    @Test
    public void expiredTokenLogsOutAndOpensLogin() throws Exception {
        login("13900000042");
        // Restarting the server after login makes it forget the token the app holds, so the next
        // call is answered as logged out.
        freshServer();
        StartCarActivity activity = start(StartCarActivity.class, null);
        ApiService.userstate(keep());
        awaitStarted(activity, PhoneRegisterActivity.class);
        assertFalse(UserUtil.isLogin());
    }

    @Test
    public void unreadableAnswerAndNoConnectionToast() throws Exception {
        login("13900000043");
        start(StartCarActivity.class, null);
        // A non-numeric amount has to end in the connection-error toast.
        ApiService.createPayBalance("0", "ten", keep());
        awaitToast("连接异常，请检查网络...");
        // A request to port 1 on the local host is expected to fail to connect, which has to give
        // the no-network toast.
        RxVolley.get("http://127.0.0.1:1/get", new HttpParams(), keep());
        awaitToast("暂无网络，请检查网络连接...");
        assertEquals(null, data);
    }
}
