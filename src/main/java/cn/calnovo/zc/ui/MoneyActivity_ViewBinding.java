/*
 * Connects MoneyActivity to its layout. The constructor finds views by id under a source root,
 * fills eight activity fields and attaches debouncing click listeners to eight views that forward
 * to the activity's handlers. The four amount radio buttons are both fields and click targets. The
 * four payment icons are fields only. The two payment frames, the commit button and the back view
 * are click targets only. Each listener-bearing view is kept here so unbind can detach it, and
 * unbind may run only once.
 */
package cn.calnovo.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnovo.zc.R;

public class MoneyActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private MoneyActivity target;

  /**
   * Held so unbind can remove each listener; four of these views have no activity field to reach
   * them through.
   */
  private View rbMoney100View;
  private View rbMoney50View;
  private View rbMoney20View;
  private View rbMoney10View;
  private View flWeixinPayView;
  private View flAliPayView;
  private View btnCommitView;
  private View tvBackView;

  @UiThread
  public MoneyActivity_ViewBinding(MoneyActivity target) {
    // Searches under the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoneyActivity_ViewBinding(final MoneyActivity target, View source) {
    this.target = target;

    View view;
    // One lookup per radio button serves both the field cast and the listener, so both refer to
    // the same view; a missing id or wrong type throws with the quoted description.
    view = Utils.findRequiredView(source, R.id.rb_money_100, "field 'mRbMoney100' and method 'money100'");
    target.mRbMoney100 = Utils.castView(view, R.id.rb_money_100, "field 'mRbMoney100'", RadioButton.class);
    rbMoney100View = view;
    // Clicks reach money100 only through this listener, which ignores a tap that follows too
    // closely on the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.money100();
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_money_50, "field 'mRbMoney50' and method 'money50'");
    target.mRbMoney50 = Utils.castView(view, R.id.rb_money_50, "field 'mRbMoney50'", RadioButton.class);
    rbMoney50View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.money50();
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_money_20, "field 'mRbMoney20' and method 'money20'");
    target.mRbMoney20 = Utils.castView(view, R.id.rb_money_20, "field 'mRbMoney20'", RadioButton.class);
    rbMoney20View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.money20();
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_money_10, "field 'mRbMoney10' and method 'money10'");
    target.mRbMoney10 = Utils.castView(view, R.id.rb_money_10, "field 'mRbMoney10'", RadioButton.class);
    rbMoney10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.money10();
      }
    });
    // These icons are only swapped by the payment handlers, so they need fields but no listeners.
    target.mIvWeixinPay = Utils.findRequiredViewAsType(source, R.id.iv_weixin_pay, "field 'mIvWeixinPay'", ImageView.class);
    target.mIvSelectWeixin = Utils.findRequiredViewAsType(source, R.id.iv_select_weixin, "field 'mIvSelectWeixin'", ImageView.class);
    target.mIvAliPay = Utils.findRequiredViewAsType(source, R.id.iv_ali_pay, "field 'mIvAliPay'", ImageView.class);
    target.mIvSelectAli = Utils.findRequiredViewAsType(source, R.id.iv_select_ali, "field 'mIvSelectAli'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_weixin_pay, "method 'clickWeixinPay'");
    flWeixinPayView = view;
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
    // commit starts the server request; the debouncing listener drops a second tap that comes too
    // soon after the first.
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'commit'");
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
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
    MoneyActivity target = this.target;
    // A second call throws because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields removes the activity's references to the bound views.
    target.mRbMoney100 = null;
    target.mRbMoney50 = null;
    target.mRbMoney20 = null;
    target.mRbMoney10 = null;
    target.mIvWeixinPay = null;
    target.mIvSelectWeixin = null;
    target.mIvAliPay = null;
    target.mIvSelectAli = null;

    // Each listener captures the activity, so it is removed before the stored view reference is
    // dropped.
    rbMoney100View.setOnClickListener(null);
    rbMoney100View = null;
    rbMoney50View.setOnClickListener(null);
    rbMoney50View = null;
    rbMoney20View.setOnClickListener(null);
    rbMoney20View = null;
    rbMoney10View.setOnClickListener(null);
    rbMoney10View = null;
    flWeixinPayView.setOnClickListener(null);
    flWeixinPayView = null;
    flAliPayView.setOnClickListener(null);
    flAliPayView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
