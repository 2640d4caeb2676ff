/*
 * Runs the top-up screen: four amount buttons set mMoney, two payment frames set mPay, and commit
 * sends both to ApiService.createPayBalance. When mPay is "0", the reply goes to the Alipay SDK.
 * When mPay is "1", the reply is read as a map of WeChat payment fields. The Alipay call blocks,
 * so ali runs it on a new thread and posts the result map back through mHandler, which shows a
 * toast and, on the success status, opens MainActivity. The WeChat path only sends the request and
 * reads no result here.
 */
package cn.calnovo.zc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calnovo.zc.R;
import cn.calnovo.zc.aliapi.PayResult;
import cn.calnovo.zc.common.ApiService;
import cn.calnovo.zc.support.BaseActivity;
import cn.calnovo.zc.util.LogUtil;
import cn.calnovo.zc.util.MapUtil;
import cn.calnovo.zc.util.T;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 充值
 */

public class MoneyActivity extends BaseActivity {

    @BindView(R.id.rb_money_100)
    RadioButton mRbMoney100;
    @BindView(R.id.rb_money_50)
    RadioButton mRbMoney50;
    @BindView(R.id.rb_money_20)
    RadioButton mRbMoney20;
    @BindView(R.id.rb_money_10)
    RadioButton mRbMoney10;
    @BindView(R.id.iv_weixin_pay)
    ImageView mIvWeixinPay;
    @BindView(R.id.iv_select_weixin)
    ImageView mIvSelectWeixin;
    @BindView(R.id.iv_ali_pay)
    ImageView mIvAliPay;
    @BindView(R.id.iv_select_ali)
    ImageView mIvSelectAli;

    /**
     * The defaults match onCreate, which checks the 100 button. mPay "1" selects the WeChat branch
     * in commit, so committing without touching the payment frames pays through WeChat.
     */
    private String mMoney = "100";
    private String mPay = "1";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);
        // Relies on the bound fields already being set when setContentView returns, or this call
        // would throw.
        mRbMoney100.setChecked(true);
    }

    @OnClick(R.id.rb_money_100)
    public void money100() {
        // Every amount handler stores its amount as a string and checks exactly one of the four
        // buttons by hand, keeping the visible choice and the amount sent by commit in step; for
        // example, tapping 20 leaves mMoney at "20" with only rb_money_20 checked.
        mMoney = "100";
        mRbMoney100.setChecked(true);
        mRbMoney50.setChecked(false);
        mRbMoney20.setChecked(false);
        mRbMoney10.setChecked(false);
    }

    @OnClick(R.id.rb_money_50)
    public void money50() {
        mMoney = "50";
        mRbMoney100.setChecked(false);
        mRbMoney50.setChecked(true);
        mRbMoney20.setChecked(false);
        mRbMoney10.setChecked(false);
    }

    @OnClick(R.id.rb_money_20)
    public void money20() {
        mMoney = "20";
        mRbMoney100.setChecked(false);
        mRbMoney50.setChecked(false);
        mRbMoney20.setChecked(true);
        mRbMoney10.setChecked(false);
    }

    @OnClick(R.id.rb_money_10)
    public void money10() {
        mMoney = "10";
        mRbMoney100.setChecked(false);
        mRbMoney50.setChecked(false);
        mRbMoney20.setChecked(false);
        mRbMoney10.setChecked(true);
    }

    @OnClick(R.id.fl_weixin_pay)
    public void clickWeixinPay() {
        // "1" routes commit to wxpay; the icons switch to show WeChat chosen and Alipay not.
        mPay = "1";
        mIvWeixinPay.setImageResource(R.mipmap.icon_weixin_pre);
        mIvSelectWeixin.setImageResource(R.mipmap.icon_select_pre);
        mIvAliPay.setImageResource(R.mipmap.icon_ali_nor);
        mIvSelectAli.setImageResource(R.mipmap.icon_select_nor);
    }

    @OnClick(R.id.fl_ali_pay)
    public void clickAliPay() {
        // "0" routes commit to ali; the icon swap mirrors clickWeixinPay.
        mPay = "0";
        mIvAliPay.setImageResource(R.mipmap.icon_ali_pre);
        mIvSelectAli.setImageResource(R.mipmap.icon_select_pre);
        mIvWeixinPay.setImageResource(R.mipmap.icon_weixin_nor);
        mIvSelectWeixin.setImageResource(R.mipmap.icon_select_nor);
    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        // Captured in a final local so the callback branches on the channel chosen at tap time,
        // even if the user switches channels before the reply arrives.
        final String pay = mPay;
        ApiService.createPayBalance(pay, mMoney, new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                LogUtil.log("mPay==" + pay);

                // For Alipay the reply is turned into a string and used as the order info; for
                // WeChat the raw reply object is passed on unchanged.
                if ("0".equals(pay)) {
                    ali(MapUtil.getString(object));
                } else if ("1".equals(pay)) {
                    wxpay(object);
                }
            }
        });
    }

    /**
     * Message code that ties the Alipay result posted from ali to the matching branch in mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created during field initialization on the thread that constructs the activity, so
     * handleMessage runs on that thread's looper, where the toast and startActivity calls can
     * touch the UI.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    // msg.obj is the result map that ali() posts from its worker thread.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        T.showToastShort(MoneyActivity.this, "支付成功");
                        // The activity is not finished here; a failed status leaves the user on
                        // this screen to try again.
                        startActivity(new Intent(MoneyActivity.this, MainActivity.class));
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        T.showToastShort(MoneyActivity.this, "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * payV2 waits for the Alipay flow to end, so it runs on its own thread and its result reaches
     * the UI only through mHandler; each commit that takes this path starts a new thread.
     */
    private void ali(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(MoneyActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                LogUtil.i("msp", result.toString());

                // The result map rides in msg.obj, which handleMessage casts back to Map<String,
                // String>.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void wxpay(Object obj) {
        // The reply must be a map carrying the keys read below; a missing key leaves the matching
        // request field null.
        Map<String, Object> map = (Map<String, Object>) obj;
        LogUtil.log("===========" + map);
        // 微信支付配置
        final String APP_ID = (String) map.get("appid");

        // The same app id from the reply is used to create and register the API object and again
        // as req.appId.
        IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.registerApp(APP_ID);

        PayReq req = new PayReq();
        req.appId = (String) map.get("appid");
        req.partnerId = (String) map.get("partnerid");
        req.prepayId = (String) map.get("prepayid");
        req.nonceStr = (String) map.get("noncestr");
        req.timeStamp = (String) map.get("timestamp");
        req.packageValue = (String) map.get("package");
        req.sign = (String) map.get("sign");

        // Only launches the request; nothing in this class waits for or reads its outcome.
        api.sendReq(req);
    }


    @OnClick(R.id.tv_back)
    public void clickBack() {
        finish();
    }
}
