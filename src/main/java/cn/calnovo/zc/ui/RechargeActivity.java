/*
 * Shows the deposit owed and the account phone from the cached user map and lets the user choose
 * WeChat or Alipay. On commit it asks the server for a deposit payment through
 * ApiService.createPayDeposit. The chosen method is held in mPay ("1" WeChat, "0" Alipay) and
 * decides how the reply is used. An Alipay order string is paid on a worker thread, and the result
 * comes back to the UI thread through mHandler. WeChat data is packed into a PayReq and handed to
 * the WeChat SDK. After an Alipay success the flow moves on to RealNameActivity.
 */
package cn.calnovo.zc.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calnovo.zc.R;
import cn.calnovo.zc.aliapi.PayResult;
import cn.calnovo.zc.common.ApiService;
import cn.calnovo.zc.support.BaseActivity;
import cn.calnovo.zc.util.LogUtil;
import cn.calnovo.zc.util.MapUtil;
import cn.calnovo.zc.util.T;
import cn.calnovo.zc.util.UserUtil;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity {
    @BindView(R.id.tv_need_deposit)
    TextView mTvNeedDeposit;
    @BindView(R.id.iv_weixin_pay)
    ImageView mIvWeixinPay;
    @BindView(R.id.iv_select_weixin)
    ImageView mIvSelectWeixin;
    @BindView(R.id.iv_ali_pay)
    ImageView mIvAliPay;
    @BindView(R.id.iv_select_ali)
    ImageView mIvSelectAli;

    /**
     * Starts as "1", so paying without tapping either row uses WeChat.
     */
    private String mPay = "1";
    @BindView(R.id.tv_account)
    TextView mTvAccount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);

        updateUi();
    }

    private void updateUi() {
        // Both values are read from UserUtil.getUserMap() once, at creation, and are not refreshed
        // while the screen stays open.
        mTvNeedDeposit.setText(UserUtil.getUserMap().get("needDeposit").toString() );
        mTvAccount.setText("账号：" + UserUtil.getUserMap().get("tel").toString());
    }

    /**
     * 微信支付点击
     */
    @OnClick(R.id.fl_weixin_pay)
    public void clickWeixinPay() {
        // Each selector sets mPay and swaps all four icons together, so exactly one method shows
        // the selected state. Adding a method means updating both handlers.
        mPay = "1";
        mIvWeixinPay.setImageResource(R.mipmap.icon_weixin_pre);
        mIvSelectWeixin.setImageResource(R.mipmap.icon_select_pre);
        mIvAliPay.setImageResource(R.mipmap.icon_ali_nor);
        mIvSelectAli.setImageResource(R.mipmap.icon_select_nor);
    }

    /**
     * 支付宝支付点击
     */
    @OnClick(R.id.fl_ali_pay)
    public void clickAliPay() {
        mPay = "0";
        mIvAliPay.setImageResource(R.mipmap.icon_ali_pre);
        mIvSelectAli.setImageResource(R.mipmap.icon_select_pre);
        mIvWeixinPay.setImageResource(R.mipmap.icon_weixin_nor);
        mIvSelectWeixin.setImageResource(R.mipmap.icon_select_nor);
    }

    /**
     * 取消点击
     */
    @OnClick(R.id.tv_cancel)
    public void clickCancel() {
        onBackPressed();
    }

    /**
     * 立即支付
     */
    @OnClick(R.id.btn_commit)
    public void commit() {
        // Only mPay is sent; the amount shown on screen is not passed from here.
        final String pay = mPay;
        ApiService.createPayDeposit(pay, new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                LogUtil.log("mPay==" + pay);
                // The method sent with the request decides how the reply is used, even if another
                // row was tapped meanwhile. A value other than "0" or "1" leaves the reply unused.
                if ("0".equals(pay)) {
                    // For Alipay the whole reply is reduced to a string with MapUtil.getString and
                    // used as the order info.
                    ali(MapUtil.getString(object));
                } else if ("1".equals(pay)) {
                    wxpay(object);
                }
            }
        });
    }

    /**
     * 支付宝支付
     */

    private static final int SDK_PAY_FLAG = 1;

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new Thread. Views must not be
     * touched from that thread, which is why the result is handed to mHandler.
     */
    private void ali(final String orderInfo) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                // The second argument, true, asks the Alipay SDK to show its own loading indicator
                // while the payment is being processed.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                LogUtil.i("msp", result.toString());

                // what = SDK_PAY_FLAG lets handleMessage recognise this result, and the raw result
                // map travels in obj.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        T.showToastShort(RechargeActivity.this, "支付成功");
                        // This screen is not finished, so Back from RealNameActivity returns here.
                        startActivity(new Intent(RechargeActivity.this, RealNameActivity.class));
                    } else {
                        T.showToastShort(RechargeActivity.this, "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 微信支付
     *
     * @param obj 后台返回的微信支付数据
     */
    private void wxpay(Object obj) {

        // The cast assumes the reply is a map keyed by WeChat's field names. A missing key leaves
        // the matching PayReq field null.
        Map<String, Object> map = (Map<String, Object>) obj;
        LogUtil.log("===========" + map);


        String APP_ID = (String) map.get("appid");
        // The app id comes from the server reply rather than a constant. The same id is registered
        // and placed in the request.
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

        Toast.makeText(RechargeActivity.this, "正常调起支付", Toast.LENGTH_SHORT).show();
        // sendReq only passes the request to WeChat; no payment result comes back through this
        // method.
        api.sendReq(req);
    }
}
