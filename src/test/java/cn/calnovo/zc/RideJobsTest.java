/*
 * Tests a ride from end to end. UseCarActivity connects to a lock simulated by BleLock, starts it
 * over Bluetooth and falls back to the network once disconnected. ReturnCarPointActivity ends a
 * ride at a chosen station, ReturnCarActivity shows and charges its cost, and CmdUtil.read parses
 * lock frames. Lock frames reach the tests as UserEvent posts on the default RxBus, so each frame
 * test subscribes before feeding bytes and unsubscribes before asserting. BleScan.mbleManager is
 * static and shared between tests.
 */
package cn.calnovo.zc;

import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import cn.calnovo.zc.common.BleScan;
import cn.calnovo.zc.event.UserEvent;
import cn.calnovo.zc.ui.FindCarActivity;
import cn.calnovo.zc.ui.ReturnCarActivity;
import cn.calnovo.zc.ui.ReturnCarPointActivity;
import cn.calnovo.zc.ui.UseCarActivity;
import cn.calnovo.zc.ui.UserInfoActivity;
import cn.calnovo.zc.util.CmdUtil;
import cn.calnovo.zc.util.IoBuffer;
import cn.calnovo.zc.util.RxBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lock.BleLock;
import rx.Subscription;
import rx.functions.Action1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11, 13 and 14: the ride with the Bluetooth lock, returning at a station, paying for the ride. */
public class RideJobsTest extends AppTest {

    @Test
    public void rideConnectsTheLockStartsAndLocksOverTheNetwork() throws Exception {
        String token = ready("13900000030");
        rent(token, "2", "3");
        // Cleared so the ride screen builds its own manager instead of reusing one left by an
        // earlier test.
        BleScan.mbleManager = null;
        BleLock lock = new BleLock("ZC0003");
        // Built through a controller rather than start so the screen can be destroyed at the end.
        ActivityController<UseCarActivity> controller = Robolectric.buildActivity(UseCarActivity.class).setup();
        UseCarActivity activity = controller.get();
        awaitText(activity.findViewById(R.id.tv_use_car_id), "ID:860003");
        assertEquals("40", text(activity, R.id.tv_can_use_mileage));
        assertTrue(text(activity, R.id.tv_use_car_time).matches("00[: ]00"));
        assertEquals("未连接", text(activity, R.id.tv_ble_status));
        click(activity.findViewById(R.id.iv_car_start));
        // Before the lock advertises, the start button only toasts that Bluetooth is not connected
        // and suggests a reconnect or a network start.
        assertEquals("蓝牙未连接，可以尝试重新连接蓝牙或者通过网络启动", ShadowToast.getTextOfLatestToast());
        lock.advertise();
        // 300 ms of looper time lets the scan and connection finish. The lock then reports that it
        // is locked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("已连接", text(activity, R.id.tv_ble_status));
        assertEquals("已上锁", text(activity, R.id.tv_start_staus));
        click(activity.findViewById(R.id.iv_car_start));
        assertEquals("已启动", text(activity, R.id.tv_start_staus));
        assertTrue(lock.isStarted());
        List<String> events = new ArrayList<>();
        // Subscribed only around the write, so just the events caused by this frame are recorded.
        Subscription subscription = RxBus.getDefault().toObservable(UserEvent.class).subscribe(e -> events.add(e.msg + ":" + e.value));
        // a 44-byte frame goes out in three chunks
        BleScan.mbleManager.write(CmdUtil.build(CmdUtil.ALERT, "0123456789012345678901234567890123456789"));
        idle();
        subscription.unsubscribe();
        // The lock answers the alert with exactly one event, msg 177 with value 1001.
        assertEquals("[177:1001]", events.toString());
        // Read by reflection before the disconnect, so the closed check below inspects the
        // connection that was live.
        BluetoothGatt gatt = ReflectionHelpers.getField(BleScan.mbleManager, "bluetoothGatt");
        lock.disconnect();
        idle();
        assertTrue(shadowOf(gatt).isClosed());
        assertEquals("未连接", text(activity, R.id.tv_ble_status));
        click(activity.findViewById(R.id.iv_car_start));
        // With Bluetooth down, the start button goes through the network and the status comes back
        // to locked.
        awaitText(activity.findViewById(R.id.tv_start_staus), "已上锁");
        click(activity.findViewById(R.id.tv_ble_not));
        assertNotNull(activity.getFragmentManager().findFragmentByTag("ble not"));
        click(activity.findViewById(R.id.tv_map_car));
        // The car's latitude reaches find-car as a string with six decimals.
        assertEquals("30.280700", awaitStarted(activity, FindCarActivity.class).getStringExtra("lat"));
        click(activity.findViewById(R.id.btn_return_car));
        awaitStarted(activity, ReturnCarPointActivity.class);
        click(activity.findViewById(R.id.iv_user_info));
        awaitStarted(activity, UserInfoActivity.class);
        // Back is pressed before the manager's connect state is checked.
        activity.onBackPressed();
        assertEquals(100, BleScan.mbleManager.connectstate.get());
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the ride clock stopped with the screen
    }

    @Test
    public void returnAtAStationShowsTheCostAndEndsTheRide() throws Exception {
        String token = ready("13900000031");
        rent(token, "2", "4");
        ReturnCarPointActivity activity = start(ReturnCarPointActivity.class, null);
        ListView list = activity.findViewById(R.id.listView);
        // Five stations are listed, and each label starts with the station name followed by two
        // spaces.
        awaitCount(list, 5);
        assertTrue(((String) list.getAdapter().getItem(0)).startsWith("西湖文化广场站  "));
        list.performItemClick(null, 3, 0);
        await(() -> activity.getFragmentManager().findFragmentByTag("return") != null);
        // hasorder is 0 here and 1 after the positive button, so the ride ends only once the
        // dialog is confirmed.
        assertEquals("0", data(api(token, "UserService.userstate")).get("hasorder"));
        dialogButton(activity, "return", R.id.btn_positive);
        Intent paying = awaitStarted(activity, ReturnCarActivity.class);
        // keep is in minutes. A zero-minute ride costs 2.00, and the overtime charge is empty.
        assertEquals("0", paying.getStringExtra("keep"));
        assertEquals("2.00", paying.getStringExtra("price"));
        assertEquals("", paying.getStringExtra("extPrice"));
        assertTrue(activity.isFinishing());
        assertEquals("1", data(api(token, "UserService.userstate")).get("hasorder"));
    }

    @Test
    public void ridePaymentAddsTheOvertimeCharge() throws Exception {
        String token = ready("13900000033");
        rent(token, "1", "1");
        api(token, "BikeService.returnBike", "rsid", "1");
        ReturnCarActivity activity = start(ReturnCarActivity.class, new Intent()
                .putExtra("keep", "285").putExtra("price", "0.10").putExtra("extPrice", "0.20"));
        // 285 minutes is 4×60 + 45, shown as 4 hours 45 minutes.
        assertEquals("4小时45分钟", text(activity, R.id.tv_time));
        assertEquals("¥0.10", text(activity, R.id.tv_time_money));
        assertEquals("¥0.20", text(activity, R.id.tv_hint_money));
        // The total is price plus extPrice: 0.10 + 0.20 = 0.30.
        assertEquals("¥0.30", text(activity, R.id.tv_total));
        click(activity.findViewById(R.id.fl_ali_pay));
        click(activity.findViewById(R.id.btn_commit));
        // Alipay is not shadowed in this class, and the test expects the failure toast.
        awaitToast("支付失败");
    }

    @Test
    public void ridePaymentReadsTheOrderWithoutExtras() throws Exception {
        String token = ready("13900000032");
        rent(token, "5", "8");
        api(token, "BikeService.returnBike", "rsid", "1");
        // With no extras, the screen loads the returned order itself: 2.00 total, zero minutes and
        // ¥0 overtime.
        ReturnCarActivity activity = start(ReturnCarActivity.class, null);
        awaitText(activity.findViewById(R.id.tv_total), "¥2.00");
        assertEquals("0分钟", text(activity, R.id.tv_time));
        assertEquals("¥0", text(activity, R.id.tv_hint_money));
    }

    @Test
    public void lockFramesAreReadWholeOnly() {
        final List<String> events = new ArrayList<>();
        Subscription subscription = RxBus.getDefault().toObservable(UserEvent.class).subscribe(new Action1<UserEvent>() {
            public void call(UserEvent event) {
                events.add(event.msg + ":" + event.value);
            }
        });
        // Two well-formed frames built by CmdUtil, taken out as raw bytes.
        byte[] state = CmdUtil.build(UserEvent.B1, "1001").readableBytes();
        byte[] connected = CmdUtil.build(UserEvent.CONNECTED, "").readableBytes();
        IoBuffer in = IoBuffer.allocate(60);
        // Only the first three bytes of the state frame: read emits nothing, but it keeps them,
        // since the rest completes the frame later.
        in.writeBytes(new byte[]{state[0], state[1], state[2]});
        CmdUtil.read(in);
        assertEquals(0, events.size());
        in.writeBytes(java.util.Arrays.copyOfRange(state, 3, state.length));
        in.writeBytes(connected);
        CmdUtil.read(in);
        // Flipping one bit of byte 4 spoils this copy of the frame. Together with the two stray
        // bytes after it, it adds no event, and the connected frame that follows is still found.
        byte[] bad = state.clone();
        bad[4] ^= 1;
        in.writeBytes(bad);
        in.writeBytes(new byte[]{0x11, 0x22});
        in.writeBytes(connected);
        CmdUtil.read(in);
        subscription.unsubscribe();
        assertEquals("[177:1001, 1:, 1:]", events.toString());
    }
}
