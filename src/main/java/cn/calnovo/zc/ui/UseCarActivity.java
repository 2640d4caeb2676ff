/*
 * Runs the screen for a vehicle in use: it shows the Bluetooth link state, vehicle ID, remaining
 * mileage, time in use, and whether the vehicle is started or locked. onCreate listens for
 * UserEvent messages, drops any current BLE connection and starts a new scan; those events then
 * drive the register and login steps and the start/lock display. onResume fetches the order,
 * stores its BLE id in preferences and seeds a once-a-second timer from the order's start time.
 * The start button uses Bluetooth commands when bleScan reports state 3 and the network otherwise.
 * Leaving the screen stops the timer and scan and closes the connection.
 */
package cn.calnovo.zc.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calnovo.zc.R;
import cn.calnovo.zc.common.ApiService;
import cn.calnovo.zc.common.BleScan;
import cn.calnovo.zc.common.BleService;
import cn.calnovo.zc.dialog.BleNotDialog;
import cn.calnovo.zc.event.UserEvent;
import cn.calnovo.zc.support.BaseActivity;
import cn.calnovo.zc.util.DateUtil;
import cn.calnovo.zc.util.MapUtil;
import cn.calnovo.zc.util.SharePreUtil;
import cn.calnovo.zc.util.T;

import java.util.Map;

import rx.functions.Action1;

/**
 * 使用车辆界面
 */

public class UseCarActivity extends BaseActivity {

    @BindView(R.id.tv_ble_status)
    TextView mTvBleStatus;
    @BindView(R.id.tv_use_car_id)
    TextView mTvUseCarId;
    @BindView(R.id.tv_can_use_mileage)
    TextView mTvCanUseMileage;
    @BindView(R.id.tv_use_car_time)
    TextView mTvUseCarTime;
    @BindView(R.id.tv_start_staus)
    TextView mTvStartStatus;
    @BindView(R.id.iv_car_start)
    ImageView mIvCarStart;

    /**
     * Seconds elapsed since the order's ctime, set by starTime and raised by one on each Handler
     * tick.
     */
    private long mTimeLong;
    /**
     * Flipped by every timeFormat call, so the hour/minute separator alternates between a colon
     * and a space, making it blink once a second.
     */
    private boolean isShow;
    /**
     * Last known start state; clickStart uses it to choose between alert and start, or between
     * network lock and a toast.
     */
    private boolean isStart;
    /**
     * Set when the first tick is queued, so a later onResume re-seeds mTimeLong without starting a
     * second tick chain that would double the count rate.
     */
    private boolean isTiming;
    /**
     * Order coordinates as strings, null until the order-info callback has run; clickMapCar
     * forwards them unchanged.
     */
    private String mCarLon;
    private String mCarLat;
    private BleScan bleScan;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_car);
        bleScan=new BleScan(this);
        regist(UserEvent.class, new Action1<UserEvent>() {
            @Override
            public void call(UserEvent userEvent) {
                passerUserEvent(userEvent);
            }
        });
        updateUi();
        BleScan.mbleManager.disconnect();//关闭与设备的连接
        bleScan.scanLeDevice(true);//开启扫描
    }
    /**
     * Events are handled on the UI thread because most cases touch views.
     */
    private void passerUserEvent(final UserEvent userEvent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (userEvent.msg){
                    case UserEvent.CONNECTED:
                        // Besides the label, connectstate is set to 3, the same value clickStart
                        // compares getBleState() against to choose Bluetooth.
                        BleService.getState();
                        BleScan.mbleManager.connectstate.set(3);
                        mTvBleStatus.setText("已连接");
                        break;
                    case UserEvent.DISCONNECTED:
                        mTvBleStatus.setText("未连接");
                        break;
                    case UserEvent.NEED_REG://注册
                        BleService.register();
                        break;
                    case UserEvent.NEED_CONN://登录
                        BleService.login();
                        break;
                    case UserEvent.NET_START:
                        // A start confirmed over the network shows the started state directly.
                        setUibyState(false,true);
                        break;
                    case UserEvent.B1:
                        String state = userEvent.value;
                        // Character 3 of the state string decides the display, with '1' meaning
                        // started; for example "1001" shows started and "1000" shows locked.
                        setUibyState(state.charAt(0) == '1',state.charAt(3)=='1');
                        break;
                }
            }
        });
    }
    /**
     * The only place besides the network lock callback that changes isStart, keeping the label,
     * the icon and the flag in step.
     */
    public void setUibyState(boolean alert,boolean open){
        if(open) {
            isStart=true;
            mTvStartStatus.setText("已启动");
            mIvCarStart.setImageResource(R.mipmap.icon_car_start);
        } else {
            isStart=false;
            mTvStartStatus.setText("已上锁");
            mIvCarStart.setImageResource(R.mipmap.icon_car_close);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetched on every resume, so the mileage, coordinates and elapsed time are corrected
        // after the screen returns to the foreground.
        ApiService.orderInfo(new ApiService.GetHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                Map<String, Object> map = (Map<String, Object>) object;
                SharePreUtil.getPreferences("config").putString("bleId", MapUtil.getString(map.get("bleid")));//设备ID
                starTime(MapUtil.getString(map.get("ctime")));
                mTvUseCarId.setText("ID:" + MapUtil.getString(map.get("deviceid")));//车辆ID
                mTvCanUseMileage.setText(MapUtil.getStringInt(map.get("last_mileage")));//剩余里程
                mCarLat = MapUtil.getString(map.get("lat"));//用车纬度
                mCarLon = MapUtil.getString(map.get("lon"));//用车经度
            }
        });

    }

    private void updateUi() {
        mTvCanUseMileage.setTypeface(Typeface.createFromAsset(getAssets(),"font/DINCond-Regular.otf"));
        mTvUseCarTime.setTypeface(Typeface.createFromAsset(getAssets(),"font/DINCond-Regular.otf"));
    }

    private void starTime(String ctime){
        if (!TextUtils.isEmpty(ctime)) {
            long startTime = DateUtil.stringToLong(ctime);
            long currentTime = System.currentTimeMillis();
            // Example: a ctime 90 minutes before now gives 5400 seconds, shown as "01:30".
            mTimeLong = (currentTime - startTime) / 1000;//计算出秒
            mTvUseCarTime.setText(timeFormat());
        }
        // An empty ctime leaves mTimeLong unchanged, but the tick chain still starts.
        if (!isTiming) {
            isTiming = true;
            mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 1000);
        }
    }

    /**
     * Each what == 1 message adds a second, redraws the time and queues the next message, so the
     * chain runs until onDestroy removes pending messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mTimeLong++;
                mTvUseCarTime.setText(timeFormat());
                mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 1000);
            }
        }
    };

    /**
     * 时间格式化
     */
    private String timeFormat() {
        // Seconds are dropped from the display; for example 3725 seconds gives hour 1 and minute
        // 2, shown as "01:02" or "01 02". Hours from 100 up show all their digits.
        int hour = (int) (mTimeLong / 60L / 60L);
        int minute = (int) ((mTimeLong / 60) % 60);
        isShow = !isShow;
        return isShow ? (hour < 10 ? "0" + hour : "" + hour) + ":" + (minute < 10 ? "0" + minute : "" + minute) :
                (hour < 10 ? "0" + hour : "" + hour) + " " + (minute < 10 ? "0" + minute : "" + minute);
    }


    @OnClick(R.id.iv_car_start)
    public void clickStart() {
        // With Bluetooth, a started vehicle gets an alert command and a locked one a start
        // command. Over the network, a started vehicle is locked with operation "10" and the
        // display changes only after the request succeeds; a locked vehicle only gets a toast.
        if (bleScan.getBleState()==3) {
            //蓝牙可用
            if (isStart) {
                BleService.alert();
            }else {
                BleService.start();
            }
        }else {
            //使用网络
            if (isStart) {
                ApiService.opratebike("10", new ApiService.PostHttpCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        isStart = false;
                        mTvStartStatus.setText("已上锁");
                        mIvCarStart.setImageResource(R.mipmap.icon_car_close);
                    }
                });
            }else {
                T.showToastShort(this, "蓝牙未连接，可以尝试重新连接蓝牙或者通过网络启动");
            }
        }
    }

    @OnClick(R.id.iv_user_info)
    public void clickUserinfo() {
        startActivity(new Intent(this, UserInfoActivity.class));
    }

    @OnClick(R.id.tv_ble_status)
    public void clickBleStatus() {
        bleScan.scanLeDevice(true);
    }

    @OnClick(R.id.tv_ble_not)
    public void clickBleNot() {
        BleNotDialog.newInstance().show(getFragmentManager(),"ble not");
    }

    @OnClick(R.id.btn_return_car)
    public void clickReturnCar() {
        startActivity(new Intent(this, ReturnCarPointActivity.class));
    }

    @OnClick(R.id.tv_map_car)
    public void clickMapCar() {
        Intent intent = new Intent(this, FindCarActivity.class);
        intent.putExtra("lon", mCarLon);
        intent.putExtra("lat", mCarLat);
        startActivity(intent);
    }

    @OnClick(R.id.tv_sound_car)
    public void clickSoundCar() {
        ApiService.findbike(new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object object) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back closes the connection and stops scanning at once; onDestroy does the same for
        // every other way of leaving.
        BleScan.mbleManager.artifClose();
        bleScan.scanLeDevice(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every queued tick, which ends the self-rescheduling chain.
        mHandler.removeCallbacksAndMessages(null);//停止计时
        BleScan.mbleManager.artifClose();
        bleScan.scanLeDevice(false);
    }
}
