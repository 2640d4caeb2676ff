/*
 * Drives one Bluetooth LE GATT link to a device addressed by its MAC string. connect() queues
 * connectGatt on the handler; the callback then counts progress in connectstate (1 once linked, 2
 * once the expected service is found), enables notifications on its characteristic and calls
 * BleService.handshake() 200 ms later. Incoming notifications are appended to a 60-byte IoBuffer
 * and passed to CmdUtil.read. Outgoing data is cut into 20-byte chunks written one at a time on
 * the handler thread, each waiting up to 200 ms on a semaphore released by the write callback. A
 * dropped link is retried after 2 s unless artifClose() set connectstate to 100; bluetoothAdapter
 * and context must be assigned before connect().
 */
package cn.calnovo.zc.common;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import cn.calnovo.zc.AppContext;
import cn.calnovo.zc.event.UserEvent;
import cn.calnovo.zc.util.CmdUtil;
import cn.calnovo.zc.util.IoBuffer;
import cn.calnovo.zc.util.LogUtil;
import cn.calnovo.zc.util.RxBus;

import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("NewApi")
public class BleManager
{
	public static final UUID serviceuuid = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
	public static final UUID chracteruuid = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
	/**
	 * Standard Bluetooth Client Characteristic Configuration descriptor; writing
	 * ENABLE_NOTIFICATION_VALUE to it turns on notifications from the device.
	 */
	public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/**
	 * Kept so reConnect() can retry the last requested device.
	 */
	private String address;

	public BluetoothAdapter bluetoothAdapter;// 取得蓝牙适配器
	public Context context;
	private BluetoothGatt bluetoothGatt;
	private BluetoothGattService gattService;
	private BluetoothGattCharacteristic characteristic;

	/**
	 * Created without a Looper argument, so it binds to the thread that constructs BleManager;
	 * connectGatt, reconnect timers and all writes run there, one task at a time.
	 */
	Handler mhandler = new Handler();

	/**
	 * 0 = idle, 1 = link connected, 2 = service found and notifications set up, 100 = closed on
	 * purpose by artifClose().
	 */
	public AtomicInteger connectstate = new AtomicInteger();
	/**
	 * Starts with no permits; each write or descriptor-write callback adds one, so a waiting
	 * writer continues on the acknowledgement or after 200 ms.
	 */
	private Semaphore semaphore = new Semaphore(0, true);

	// 连接设备
	public void connect(String address)
	{
		// Ignored while Bluetooth is off or connectstate is above 0, which includes the 100 left
		// by artifClose() until disconnect() resets it.
		if ((bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) || connectstate.get() > 0) return;
		// The address is stored even if the adapter turns out to be null below.
		this.address = address;
		if (bluetoothAdapter == null)
		{
			Toast.makeText(context, "bluetoothAdapter is null", Toast.LENGTH_SHORT).show();
			return;
		}

		final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);

		mhandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// autoConnect is false, so a direct connection attempt is made; results arrive on
				// gattCallback.
				bluetoothGatt = device.connectGatt(AppContext.getInstance(), false, gattCallback);
				String log = "版本: " + Build.MODEL + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE + "," + Build.VERSION.SDK_INT;
				if (bluetoothGatt != null)
				{
					LogUtil.log(log);
					// requestConnectionPriority exists only from API 21, hence the version check.
					if (Build.VERSION.SDK_INT > 20)
					{
						bluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
					}
				}
			}
		});
	}

	public void sleep(long millis)
	{
		try
		{
			Thread.sleep(millis);
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback()
	{
		private IoBuffer ioBuffer = IoBuffer.allocate(60);

		@Override
		public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState)
		{
			if (newState == BluetoothProfile.STATE_CONNECTED)
			{// 连接成功
				connectstate.incrementAndGet();
				// Discovery is started on every connect; setup continues in onServicesDiscovered.
				bluetoothGatt.discoverServices();// 发现服务
				LogUtil.log("onConnect-->" + connectstate.get());
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED)
			{
				RxBus.getDefault().post(new UserEvent(UserEvent.DISCONNECTED, ""));
				LogUtil.log("蓝牙返回断开disconnect->" + connectstate.get());
				// A disconnect after artifClose() (state 100) is final; any other drop resets the
				// counter, closes the GATT object and schedules a new connect after 2 s.
				if (connectstate.get() != 100)
				{
					connectstate.set(0);
					gatt.close();
					reConnect();
				}
			} else
			{
				// Any other state is treated as not connected: the counter resets and a reconnect
				// is scheduled without closing gatt.
				RxBus.getDefault().post(new UserEvent(UserEvent.DISCONNECTED, "蓝牙未连接"));
				connectstate.set(0);
				reConnect();
			}
		}

		public void reConnect()
		{
			// Runs 2000 ms later on mhandler; connect() skips the attempt if the state rose above
			// 0 meanwhile or Bluetooth was turned off.
			mhandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					BleManager.this.connect(address);
				}
			}, 2000);
		}

		@Override
		public void onMtuChanged(BluetoothGatt gatt, int mtu, int status)
		{
			super.onMtuChanged(gatt, mtu, status);
			if (status == BluetoothGatt.GATT_SUCCESS)
			{
				LogUtil.log("onMtuChanged");
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status)
		{// 发现服务后的回调
			if (status == BluetoothGatt.GATT_SUCCESS)
			{// 发现服务
				// If the expected service is missing, no further setup happens and the counter
				// stays at 1.
				gattService = bluetoothGatt.getService(serviceuuid);
				if (gattService != null)
				{
					connectstate.incrementAndGet();
					LogUtil.log("发现service服务-->" + gattService);
					characteristic = gattService.getCharacteristic(chracteruuid);
					characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
					setCharacteristicNotify(true);// 开启通知后蓝牙服务器会返回标识（握手成功）后才能进行读写操作
					LogUtil.log("发现characteristic服务-->" + characteristic);
					// The handshake is sent 200 ms later on mhandler's thread, after notifications
					// have been requested.
					mhandler.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							BleService.handshake();
						}
					}, 200);
				}
			} else
			{
				disconnect();// 发现服务失败直接断开
			}
		}

		// 读数据成功回调
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, int status)
		{
			System.out.println("onCharacteristicRead");
			if (status == BluetoothGatt.GATT_SUCCESS)
			{
				LogUtil.log("readVaule-->" + IoBuffer.toHexArray(characteristic.getValue()));
			}
		}

		// 写数据成功回调
		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
		{
			super.onCharacteristicWrite(gatt, characteristic, status);
			// Lets the writer waiting in write(byte[]) move on to its next packet before its 200
			// ms wait runs out.
			semaphore.release();
		}

		// 数据变化回调
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic)
		{
			if (characteristic.getValue() != null)
			{
				byte[] value = characteristic.getValue();
				LogUtil.log("onCharacteristicChanged-->" + IoBuffer.toHexArray(value));
				// When remaining() is smaller than the incoming packet, the whole backing buffer
				// is cleared first, so any bytes not yet consumed are discarded.
				if (ioBuffer.remaining() < value.length)
				{
					ioBuffer.buf.clear();
				}
				ioBuffer.writeBytes(value);
				CmdUtil.read(ioBuffer);
			}
		}

		// 开启通知回调
		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
		{// 开启通知成功回调(也可以当成是访问蓝牙服务器连接成功回调)
			LogUtil.log("onDescriptorWrite");
			// Releases the permit that setCharacteristicNotify waits on.
			semaphore.release();
		}

		// 获取远程RSSI的回调
		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status)
		{
			LogUtil.log("rssi = " + rssi);
		}
	};

	// 写入数据
	public boolean write(final byte b[])
	{
		mhandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Start time, used only to log how long the write and its acknowledgement took.
				long l = System.currentTimeMillis();
				// Data written before the characteristic is discovered is dropped without notice.
				if (characteristic != null)
				{
					try
					{
						characteristic.setValue(b);
						bluetoothGatt.writeCharacteristic(characteristic);
						LogUtil.log("<--synchronized write-->" + IoBuffer.toHexArray(b));
						// Blocks mhandler's thread up to 200 ms for onCharacteristicWrite; on
						// timeout it only logs, and the next queued packet goes out anyway.
						boolean flag = semaphore.tryAcquire(200, TimeUnit.MILLISECONDS);
						if (!flag)
						{
							LogUtil.log("write_await超时");
						}
						LogUtil.log("write-->" + (System.currentTimeMillis() - l));
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
		});

		// Returns true as soon as the task is queued; the outcome of the write is not reported to
		// the caller.
		return true;
	}

	public void write(IoBuffer b)
	{
		// Packets are limited to 20 bytes. Example: 45 readable bytes give total = ceil(45 / 20.0)
		// = 3, sending 20, 20, then the last 5; exactly 40 give two writes of 20; fewer than 20 go
		// out as one write.
		if (b.remaining() >= 20)
		{
			int i = 0;
			int total = (int)Math.ceil(b.remaining() / 20.00);
			byte[] bb;
			do
			{
				i++;
				if (total == i)
				{
					// The last chunk takes whatever is left, from 1 to 20 bytes.
					bb = new byte[b.remaining()];
					b.readBytes(bb);
					write(bb);
					break;
				} else
				{
					bb = new byte[20];
					b.readBytes(bb);
					write(bb);
				}
			} while (true);
		} else
		{
			write(b.readableBytes());
		}
	}

	/**
	 * Needs bluetoothGatt and characteristic already set, as in onServicesDiscovered; enables
	 * notifications locally, writes the descriptor and blocks up to 200 ms for onDescriptorWrite,
	 * skipping both the write and the wait if the descriptor is missing.
	 */
	public void setCharacteristicNotify(boolean enabled)
	{ // 开启特征的通知功能
		bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
		BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
		if (clientConfig != null)
		{
			clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			bluetoothGatt.writeDescriptor(clientConfig);
			try
			{
				semaphore.tryAcquire(200, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}

	}

	// 断开
	public void disconnect()
	{
		// Resetting to 0 lets connect() run again.
		connectstate.set(0);
		if (bluetoothGatt != null)
		{
			bluetoothGatt.close();
			bluetoothGatt.disconnect();
			LogUtil.log("BLE disconnect");
		}
	}

	// 断开
	public void artifClose()
	{
		// 100 marks an intentional close: onConnectionStateChange will not reconnect, and
		// connect() returns early until the state is reset.
		connectstate.set(100);
		if (bluetoothGatt != null)
		{
			bluetoothGatt.disconnect();
			bluetoothGatt.close();
			LogUtil.log("BLE artifClose");
		}
	}
}
