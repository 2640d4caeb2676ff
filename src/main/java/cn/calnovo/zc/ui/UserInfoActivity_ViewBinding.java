/*
 * Connects UserInfoActivity's phone-number field and its five click handlers to the layout, and
 * disconnects them again. The constructor finds each required id, assigns mTvTel, and gives each
 * clickable view a debouncing listener that calls the matching activity method. It keeps those
 * views so unbind can clear their listeners. unbind nulls the activity's field and every stored
 * view, and throws if called after the bindings are already cleared.
 */
package cn.calnovo.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnovo.zc.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View tvBackView;

  private View tvQuitView;

  private View tvStrokeView;

  private View tvWalletView;

  private View civHeadView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // The decor view is used as the search root, covering the whole content the activity set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // tv_tel is display-only, so it gets no listener and no stored view.
    target.mTvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'mTvTel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quit, "method 'clickQuit'");
    tvQuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickQuit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_stroke, "method 'clicStroke'");
    tvStrokeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicStroke();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wallet, "method 'clicWallet'");
    tvWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicWallet();
      }
    });
    // civ_head is bound like the other click targets even though clickHead does nothing, so the
    // view must still be in the layout or this lookup throws.
    view = Utils.findRequiredView(source, R.id.civ_head, "method 'clickHead'");
    civHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHead();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // Because target is nulled right after this check, a second unbind always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTel = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvQuitView.setOnClickListener(null);
    tvQuitView = null;
    tvStrokeView.setOnClickListener(null);
    tvStrokeView = null;
    tvWalletView.setOnClickListener(null);
    tvWalletView = null;
    civHeadView.setOnClickListener(null);
    civHeadView = null;
  }
}
