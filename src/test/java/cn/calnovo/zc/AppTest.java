/*
 * Base class for Robolectric tests that run app screens against an API server in the same process.
 * One server is started when the class loads, its address goes into the "api.uri" system property,
 * and before each test it is restarted on the same port with its starting state. Helpers drive the
 * UI and main looper, poll for answers that arrive on other threads, and call the server directly
 * to set up users.
 */
package cn.calnovo.zc;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.calnovo.zc.util.UserUtil;

import com.alibaba.fastjson.JSON;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app in Robolectric against the API server replacement, which api.uri points at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Port 0 lets the system pick a free port.
     */
    protected static ApiServer server = ApiServer.start(0);
    /**
     * The port is the text after the last colon of the address, e.g. an address ending in ":54321"
     * gives 54321; every restart reuses it.
     */
    private static final int port = Integer.parseInt(server.uri().replaceAll(".*:", ""));

    static {
        // Static initialisers run in text order, so the server and port exist before the property
        // is set, and this happens when the class loads, before any test.
        System.setProperty("api.uri", server.uri());
    }

    /** Each test gets the server's starting state, on the address ApiService has read. */
    @Before
    public void freshServer() {
        // Stopping first frees the port for the new start; the restart also drops the tokens and
        // data left by the previous test.
        server.stop();
        server = ApiServer.start(port);
    }

    protected static void idle() {
        // Runs the tasks already queued on the paused main looper, such as callbacks posted from
        // HTTP threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (HTTP answers arrive from other threads). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds with a 20 ms pause in each, about four seconds plus idling time,
        // before failing.
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        // One last check after the final pause, so a condition met during it still passes;
        // otherwise the assertion fails with "condition not met".
        assertTrue("condition not met", condition.call());
    }

    protected static void awaitText(View view, String text) throws Exception {
        // Passes when the view's text contains the string anywhere, not only when equal.
        await(() -> ((TextView) view).getText().toString().contains(text));
    }

    protected static void awaitToast(String text) throws Exception {
        // Only the latest toast is compared, and it must match exactly.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void awaitCount(ListView list, int count) throws Exception {
        await(() -> list.getAdapter().getCount() == count);
    }

    /** Waits for the next activity the given one starts and returns its intent. */
    protected static Intent awaitStarted(Activity activity, Class<?> type) throws Exception {
        Intent[] next = new Intent[1];
        // The result is held in an array because a lambda may capture only effectively final
        // variables; getNextStartedActivity consumes the intent, so a later call sees the next
        // one.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // Fails if the first activity started is of another class.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    protected static Map<String, Object> data(Map<String, Object> reply) {
        return (Map<String, Object>) reply.get("data");
    }

    protected static void dialogButton(Activity activity, String tag, int button) {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        // Fails with the tag as its message when no fragment has that tag.
        assertNotNull(tag, dialog);
        click(dialog.getView().findViewById(button));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, post-create, resume and visible; idling
        // then runs work posted during those steps.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    protected static void click(View view) {
        // performClick runs the listener directly, and idle then lets any work it posted run.
        view.performClick();
        idle();
    }

    protected static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make the view see a tap; coordinates
        // are relative to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** One call to the server as the app would make it; returns its reply. */
    @SuppressWarnings("unchecked")
    protected static Map<String, Object> api(String token, String module, String... params) throws Exception {
        // Without a token the open path is used, e.g. api(null, "CodeService.getToken") requests
        // "/open/get?module=CodeService.getToken".
        StringBuilder q = new StringBuilder(token == null ? "/open/get" : "/get").append("?module=").append(module);
        // params come as name, value pairs; only values are URL-encoded, and an odd count throws.
        for (int i = 0; i < params.length; i += 2) {
            q.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.uri() + q).openConnection();
        // The token is sent as a cookie, the way the app sends it.
        c.setRequestProperty("Cookie", "token=" + token);
        try (InputStream in = c.getInputStream()) {
            // The whole reply body is parsed as one JSON object.
            return JSON.parseObject(new String(in.readAllBytes(), "UTF-8"), Map.class);
        }
    }

    /** Logs tel in through the server's code login and keeps the token in the app; returns the token. */
    @SuppressWarnings("unchecked")
    protected static String login(String tel) throws Exception {
        // Code login takes three calls in this order: fetch a c_token, use it to request a code
        // for tel, then log in with the code the server last issued to tel.
        api(null, "CodeService.sendCodeByToken", "tel", tel, "c_token", (String) api(null, "CodeService.getToken").get("data"));
        Map<String, Object> user = (Map<String, Object>) api(null, "UserService.loginBytel", "tel", tel, "code", server.lastCode(tel)).get("data");
        // Saving the returned user map gives the app the same token, so the app's later calls run
        // as this user.
        UserUtil.login(user);
        return (String) user.get("token");
    }

    /** Rents vehicle bike (device "86000" + bike) at station sid; returns the reply. */
    protected static Map<String, Object> rent(String token, String sid, String bike) throws Exception {
        // e.g. bike "1" gives device "860001".
        return api(token, "BikeService.createOrder", "sid", sid, "bid", bike, "deviceid", "86000" + bike);
    }

    /** A logged-in user who has paid the deposit and is verified: ready to rent. */
    protected static String ready(String tel) throws Exception {
        String token = login(tel);
        // The deposit is paid on the server side directly, while identity verification goes
        // through the API.
        server.payDeposit(tel);
        api(token, "UserService.userauth", "idcard", "330100199001010000", "name", "张三");
        return token;
    }
}
