/*
 * Links a MyWalletActivity to its layout. It fills the balance, deposit and list fields, and sends
 * debounced clicks on the recharge, refund and back views to clickRecharge, clickRefund and
 * clickBack. unbind clears those fields and listeners, and a second call throws.
 */
package cn.calnovo.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnovo.zc.R;

/**
 * Keeps each clicked view in a field so that unbind can detach its listener after the activity's
 * fields are cleared.
 */
public class MyWalletActivity_ViewBinding implements Unbinder {
  private MyWalletActivity target;

  private View btnRechargeView;

  private View tvRefundView;

  private View tvBackView;

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    // Lookups start from the decor view, so the activity must have set its content view first.
    // BaseActivity.setContentView does this before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
    this.target = target;

    View view;
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    target.mTvDeposit = Utils.findRequiredViewAsType(source, R.id.tv_deposit, "field 'mTvDeposit'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_recharge, "method 'clickRecharge'");
    btnRechargeView = view;
    // The debouncing listener ignores further clicks until the main loop runs again, so a quick
    // double tap on recharge does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refund, "method 'clickRefund'");
    tvRefundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRefund();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWalletActivity target = this.target;
    // After the first unbind target is null, so any later call stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBalance = null;
    target.mTvDeposit = null;
    target.mListView = null;

    btnRechargeView.setOnClickListener(null);
    btnRechargeView = null;
    tvRefundView.setOnClickListener(null);
    tvRefundView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
