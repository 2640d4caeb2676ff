/*
 * Connects RechargeActivity to its layout. The six display views are looked up and assigned into
 * the activity's fields. The WeChat row, Alipay row, cancel text and commit button get debouncing
 * listeners that call clickWeixinPay, clickAliPay, clickCancel and commit. Those four clickable
 * views are held in fields so that unbind can remove their listeners and release them. Binding and
 * unbinding belong on the UI thread, and unbind may run only once.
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

public class RechargeActivity_ViewBinding implements Unbinder {
    private RechargeActivity target;

    /**
     * Holds the WeChat row so its listener can be cleared in unbind. Each view field below does
     * the same for one clickable view.
     */
    private View flWeixinPayView;
    private View flAliPayView;
    private View tvCancelView;
    private View btnCommitView;

    @UiThread
    public RechargeActivity_ViewBinding(RechargeActivity target) {
        // Binding against the decor view only succeeds after setContentView has inflated
        // activity_recharge; before that the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws with the quoted description if the id is missing or has another type.
        // Every bound field is therefore non-null once this constructor returns.
        target.mTvNeedDeposit = Utils.findRequiredViewAsType(source, R.id.tv_need_deposit, "field 'mTvNeedDeposit'", TextView.class);
        target.mIvWeixinPay = Utils.findRequiredViewAsType(source, R.id.iv_weixin_pay, "field 'mIvWeixinPay'", ImageView.class);
        target.mIvSelectWeixin = Utils.findRequiredViewAsType(source, R.id.iv_select_weixin, "field 'mIvSelectWeixin'", ImageView.class);
        target.mIvAliPay = Utils.findRequiredViewAsType(source, R.id.iv_ali_pay, "field 'mIvAliPay'", ImageView.class);
        target.mIvSelectAli = Utils.findRequiredViewAsType(source, R.id.iv_select_ali, "field 'mIvSelectAli'", ImageView.class);
        target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
        // The local view is reused for each clickable view. Saving it into its own field before
        // reuse is what lets unbind reach every view later.
        view = Utils.findRequiredView(source, R.id.fl_weixin_pay, "method 'clickWeixinPay'");
        flWeixinPayView = view;
        // The listener calls target directly, so the activity stays reachable from the view until
        // unbind clears the listener.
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
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'clickCancel'");
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCancel();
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
        RechargeActivity target = this.target;
        // The first unbind sets target to null, so a second call throws here instead of touching
        // views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the activity's view fields are null, so the activity must not
        // touch its views once unbind has run.
        target.mTvNeedDeposit = null;
        target.mIvWeixinPay = null;
        target.mIvSelectWeixin = null;
        target.mIvAliPay = null;
        target.mIvSelectAli = null;
        target.mTvAccount = null;

        // Each listener is cleared before its reference is dropped, so these views can no longer
        // call back into the activity.
        flWeixinPayView.setOnClickListener(null);
        flWeixinPayView = null;
        flAliPayView.setOnClickListener(null);
        flAliPayView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        btnCommitView.setOnClickListener(null);
        btnCommitView = null;
    }
}
