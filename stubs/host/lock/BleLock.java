/*
 * Stand-in for the vehicle's Bluetooth lock (a device), for Robolectric only: not the real lock firmware.
 * It advertises under the bike's bleid, serves ff00/ff01/2902 through Robolectric's Bluetooth shadows,
 * reads the app's frames with CmdUtil (the one frame layout) and answers by notifications of at most 20 bytes.
 */
package lock;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import cn.calnovo.zc.common.BleManager;
import cn.calnovo.zc.event.UserEvent;
import cn.calnovo.zc.util.CmdUtil;
import cn.calnovo.zc.util.IoBuffer;

import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.ArrayList;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

public class BleLock {
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic ch;
    private IoBuffer in;
    private final IoBuffer out = IoBuffer.allocate(200);
    private String key;
    private boolean online, started, alarm;

    /** Switches the phone's Bluetooth on and makes the lock's device, named bleId, ready to accept GATT connections. */
    public BleLock(String bleId) {
        shadowOf(adapter).setEnabled(true);
        int h = bleId.hashCode();
        device = adapter.getRemoteDevice(String.format("0C:B2:%02X:%02X:%02X:%02X", h >>> 24, (h >> 16) & 255, (h >> 8) & 255, h & 255));
        shadowOf(device).setName(bleId);
        shadowOf(device).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt g) {
                accept(g);
            }
        });
    }

    /** Shows the lock to every running LE scan. */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            cb.onLeScan(device, -60, new byte[0]);
        }
    }

    /** The link drops (STATE_DISCONNECTED to the app). */
    public void disconnect() {
        online = false;
        if (gatt != null) shadowOf(gatt).notifyDisconnection(device.getAddress());
    }

    public boolean isStarted() {
        return started;
    }

    private void accept(BluetoothGatt g) {
        gatt = g;
        in = IoBuffer.allocate(60);
        online = false;
        BluetoothGattService service = new BluetoothGattService(BleManager.serviceuuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        ch = new BluetoothGattCharacteristic(BleManager.chracteruuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        ch.addDescriptor(new BluetoothGattDescriptor(BleManager.CLIENT_CHARACTERISTIC_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(ch);
        shadowOf(g).addDiscoverableService(service);
        shadowOf(g).allowCharacteristicNotification(ch);
        app = shadowOf(g).getGattCallback();
        shadowOf(g).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] value = c.getValue().clone();
                app.onCharacteristicWrite(g, c, status);
                if (g == gatt) receive(value);
            }
        });
        // the app keeps the gatt only after connectGatt returns: connect on the next loop
        handler.post(new Runnable() {
            @Override
            public void run() {
                shadowOf(gatt).notifyConnection(device.getAddress());
            }
        });
    }

    private void receive(byte[] value) {
        if (in.remaining() < value.length) in.buf.clear();
        in.writeBytes(value);
        byte[] f;
        while ((f = CmdUtil.next(in)) != null) {
            String p = new String(f, 1, f.length - 1);
            switch (f[0] & 0xFF) {
                case CmdUtil.HANDSHAKE:
                    reply(key == null ? UserEvent.NEED_REG : UserEvent.NEED_CONN, "");
                    break;
                case CmdUtil.REGISTER:
                    if (p.matches("[0-9A-F]{16}")) {
                        key = p;
                        reply(UserEvent.REG_YS_SUC, "");
                        reply(UserEvent.NEED_CONN, "");
                    } else {
                        reply(UserEvent.REG_YS_FAL, "");
                    }
                    break;
                case CmdUtil.LOGIN:
                    online = p.equals(key);
                    reply(online ? UserEvent.CONNECTED : UserEvent.NEED_REG, "");
                    break;
                default:
                    if (!online) {
                        reply(UserEvent.NEED_CONN, "");
                        break;
                    }
                    started |= (f[0] & 0xFF) == CmdUtil.START;
                    alarm |= (f[0] & 0xFF) == CmdUtil.ALERT;
                    reply(UserEvent.B1, (alarm ? "1" : "0") + "00" + (started ? "1" : "0"));
            }
        }
        flush();
    }

    private void reply(int cmd, String payload) {
        out.writeBytes(CmdUtil.build(cmd, payload).readableBytes());
    }

    /** Sends the queued answers as notifications of at most 20 bytes, on the next loop like a device. */
    private void flush() {
        out.buf.flip();
        final byte[] all = out.readableBytes();
        out.buf.clear();
        if (all.length == 0) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < all.length; i += 20) {
                    ch.setValue(Arrays.copyOfRange(all, i, Math.min(all.length, i + 20)));
                    app.onCharacteristicChanged(gatt, ch);
                }
            }
        });
    }
}
