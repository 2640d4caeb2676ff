/*
 * Connects ReturnCarActivity to its layout. The four text views and four payment icons are looked
 * up and assigned into the activity's fields. Debouncing listeners send clicks on the WeChat row,
 * Alipay row and commit button to clickWeixinPay, clickAliPay and commit. The three clickable
 * views are kept in fields so unbind can remove their listeners. Binding belongs on the UI thread,
 * and unbind may run only once before it throws.
 */
package cn.calnovo.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnovo.zc.R;

public class ReturnCarActivity_ViewBinding implements Unbinder {
    private ReturnCarActivity target;

    /**
     * Holds the WeChat row for unbind; the next two fields hold the Alipay row and the commit
     * button for the same reason.
     */
    private View flWeixinPayView;
    private View flAliPayView;
    private View btnCommitView;

    @UiThread
    public ReturnCarActivity_ViewBinding(ReturnCarActivity target) {
        // Uses the decor view, so it only succeeds after setContentView has inflated
        // activity_return_car.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReturnCarActivity_ViewBinding(final ReturnCarActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws with the quoted description if the id is missing or the view has
        // another type, so all eight fields are non-null after binding.
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvTimeMoney = Utils.findRequiredViewAsType(source, R.id.tv_time_money, "field 'mTvTimeMoney'", TextView.class);
        target.mTvHintMoney = Utils.findRequiredViewAsType(source, R.id.tv_hint_money, "field 'mTvHintMoney'", TextView.class);
        target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", TextView.class);
        target.mIvWeixinPay = Utils.findRequiredViewAsType(source, R.id.iv_weixin_pay, "field 'mIvWeixinPay'", ImageView.class);
        target.mIvSelectWeixin = Utils.findRequiredViewAsType(source, R.id.iv_select_weixin, "field 'mIvSelectWeixin'", ImageView.class);
        target.mIvAliPay = Utils.findRequiredViewAsType(source, R.id.iv_ali_pay, "field 'mIvAliPay'", ImageView.class);
        target.mIvSelectAli = Utils.findRequiredViewAsType(source, R.id.iv_select_ali, "field 'mIvSelectAli'", ImageView.class);
        // The local view is reused for each clickable view, so each one is saved to its own field
        // first, otherwise unbind could not reach it.
        view = Utils.findRequiredView(source, R.id.fl_weixin_pay, "method 'clickWeixinPay'");
        flWeixinPayView = view;
        // A debouncing listener ignores rapid repeat taps, so one quick double tap on commit does
        // not request two payment orders.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickWeixinPay();
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_ali_pay, "method 'clickAliPay'");
        flAliPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAliPay();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_commit, "method 'commit'");
        btnCommitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReturnCarActivity target = this.target;
        // A second unbind throws here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point the activity's view fields are null, so it must not touch its views
        // once unbinding has run.
        target.mTvTime = null;
        target.mTvTimeMoney = null;
        target.mTvHintMoney = null;
        target.mTvTotal = null;
        target.mIvWeixinPay = null;
        target.mIvSelectWeixin = null;
        target.mIvAliPay = null;
        target.mIvSelectAli = null;

        // Listeners are removed before their references are dropped, so the views no longer hold
        // anything that reaches the activity.
        flWeixinPayView.setOnClickListener(null);
        flWeixinPayView = null;
        flAliPayView.setOnClickListener(null);
        flAliPayView = null;
        btnCommitView.setOnClickListener(null);
        btnCommitView = null;
    }
}
