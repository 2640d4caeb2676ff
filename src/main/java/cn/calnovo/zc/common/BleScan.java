/*
 * Runs a Bluetooth LE scan that stops and asks the shared BleManager to connect once it sees a
 * device whose name contains the bleId saved in the config preferences. The scan callback, the
 * state query and BleService all reach that manager through the static field.
 */
package cn.calnovo.zc.common;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import cn.calnovo.zc.util.LogUtil;
import cn.calnovo.zc.util.SharePreUtil;

/**
 * 扫描名为保存的 bleId 的蓝牙锁并连接
 */
public class BleScan {
    public static BleManager mbleManager;

    public BleScan(Activity activity) {
        // Only the first constructor call creates the manager. Later calls reuse it but overwrite
        // its adapter and its context with the current activity.
        if (mbleManager == null) {
            mbleManager = new BleManager();
        }
        mbleManager.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mbleManager.context = activity;
    }

    private final BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            String bleId = SharePreUtil.getPreferences("config").getString("bleId");
            String name = device.getName();
            // With no saved bleId, or a device with no name, nothing matches and the scan keeps
            // running until scanLeDevice(false) is called.
            if (!TextUtils.isEmpty(bleId) && name != null && name.contains(bleId)) {
                LogUtil.log("找到设备-->" + name);
                scanLeDevice(false);
                mbleManager.connect(device.getAddress());
            }
        }
    };

    public void scanLeDevice(boolean enable) {
        BluetoothAdapter adapter = mbleManager.bluetoothAdapter;
        if (adapter == null) return;
        if (enable) {
            adapter.startLeScan(callback);
        } else {
            adapter.stopLeScan(callback);
        }
    }

    public int getBleState() {
        return mbleManager.connectstate.get();
    }
}
