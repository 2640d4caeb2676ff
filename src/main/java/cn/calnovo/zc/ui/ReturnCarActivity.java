/*
 * Shows the duration and charges for a finished rental and lets the user pay for it with WeChat or
 * Alipay through ApiService.createPayOrder. The figures come from Intent extras, or from
 * ApiService.orderInfo when the "keep" extra is absent. Both sources fill the same four text views
 * by the same rules. Payment follows the same path as RechargeActivity: mPay decides how the
 * server reply is used, Alipay runs on a worker thread and reports back through mHandler, and
 * WeChat data becomes a PayReq. An Alipay success leads to MainActivity.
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
import cn.calnovo.zc.util.DateUtil;
import cn.calnovo.zc.util.LogUtil;
import cn.calnovo.zc.util.MapUtil;
import cn.calnovo.zc.util.T;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 还车
 */
public class ReturnCarActivity extends BaseActivity {

    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_time_money)
    TextView mTvTimeMoney;
    @BindView(R.id.tv_hint_money)
    TextView mTvHintMoney;
    @BindView(R.id.tv_total)
    TextView mTvTotal;
    @BindView(R.id.iv_weixin_pay)
    ImageView mIvWeixinPay;
    @BindView(R.id.iv_select_weixin)
    ImageView mIvSelectWeixin;
    @BindView(R.id.iv_ali_pay)
    ImageView mIvAliPay;
    @BindView(R.id.iv_select_ali)
    ImageView mIvSelectAli;

    /**
     * "1" means WeChat and "0" means Alipay; WeChat stays selected until clickAliPay runs.
     */
    private String mPay = "1";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_car);

        String keep = getIntent().getStringExtra("keep"); // 使用时长
        // Only the presence of "keep" picks the source. When it is present, price and extPrice are
        // also read from extras and no request is made.
        if (keep != null) {
            mTvTime.setText(DateUtil.timeFormat(keep));

            String price = getIntent().getStringExtra("price"); // 费用
            String extPrice = getIntent().getStringExtra("extPrice"); // 超时费用

            mTvTimeMoney.setText("¥" + price);
            // Example: price "12" with extPrice "3" shows ¥3 for the extra charge and whatever
            // MapUtil.add returns for "12" and "3" as the total. With extPrice null or "", the
            // extra line shows ¥0 and the total shows ¥12.
            if (TextUtils.isEmpty(extPrice)) { //如果超时费用为空
                mTvHintMoney.setText("¥" + 0);    //则超时费用显示为0
                mTvTotal.setText("¥" + price);        //总费用显示骑行费用
            } else {
                mTvHintMoney.setText("¥" + extPrice);
                mTvTotal.setText("¥" + MapUtil.add(price, extPrice));
            }
        } else {   // 未传入时长时从后台获取订单信息
            // The views are filled only when the reply arrives, so until then they keep whatever
            // text the layout gave them.
            ApiService.orderInfo(new ApiService.GetHttpCallback() {
                @Override
                public void onSuccess(Object object) {
                    Map<String, Object> map = (Map<String, Object>) object;
                    // keep is converted with MapUtil.getString before DateUtil.timeFormat, which
                    // gives the formatter a string, as on the extras path.
                    mTvTime.setText(DateUtil.timeFormat(MapUtil.getString(map.get("keep"))));
                    String price = MapUtil.getString(map.get("price"));
                    String extPrice = MapUtil.getString(map.get("extPrice"));

                    mTvTimeMoney.setText("¥" + price);
                    // This is the same rule as the extras branch. The two branches must change
                    // together, or the screen will show different results depending on how it was
                    // opened.
                    if (TextUtils.isEmpty(extPrice)) {
                        mTvHintMoney.setText("¥" + 0);
                        mTvTotal.setText("¥" + price);
                    } else {
                        mTvHintMoney.setText("¥" + extPrice);
                        mTvTotal.setText("¥" + MapUtil.add(price, extPrice));
                    }
                }
            });
        }
    }

    /**
     * 微信支付点击
     */
    @OnClick(R.id.fl_weixin_pay)
    public void clickWeixinPay() {
        // Each selector sets mPay and swaps all four icons together, so exactly one method shows
        // the selected state.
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
     * 立即支付
     */
    @OnClick(R.id.btn_commit)
    public void commit() {
        // Only mPay is sent; no order id or amount is passed from this screen.
        final String pay = mPay;
        ApiService.createPayOrder(pay, new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                // The method sent with the request decides how the reply is used. A value other
                // than "0" or "1" leaves the reply unused.
                if ("0".equals(pay)) {
                    ali(MapUtil.getString(object));
                } else if ("1".equals(pay)) {
                    wxpay(object);
                }
            }
        });
    }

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
        // The app id comes from the server reply, and the same id is registered and copied into
        // the request.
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

        Toast.makeText(ReturnCarActivity.this, "正常调起支付", Toast.LENGTH_SHORT).show();
        // sendReq only passes the request to WeChat; this method gets no payment outcome back.
        api.sendReq(req);
    }

    /**
     * 支付宝支付
     */

    private static final int SDK_PAY_FLAG = 1;

    private void ali(final String orderInfo) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ReturnCarActivity.this);
                // payV2 blocks until the Alipay flow ends, which is why it runs on the separate
                // thread started below. The true argument asks for the SDK's loading indicator.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                LogUtil.i("msp", result.toString());

                // The result map travels in obj, tagged with SDK_PAY_FLAG so handleMessage can
                // recognise it on the UI thread.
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
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        T.showToastShort(ReturnCarActivity.this, "支付成功");
                        // This screen is not finished, so Back from MainActivity can return here.
                        startActivity(new Intent(ReturnCarActivity.this, MainActivity.class));
                    } else {
                        T.showToastShort(ReturnCarActivity.this, "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
