/*
 * Connects HomeActivity's views to its fields and click methods, and undoes those links on unbind.
 * The constructor finds each required view by id under the source view, which is the window's
 * decor view by default. It casts six of the views into the activity's fields and gives each of
 * the eight a debouncing click listener that calls the matching method. Each view is also kept in
 * a field here so unbind can remove its listener. unbind sets target to null first, so a second
 * call throws IllegalStateException.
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

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null value is how a repeated unbind call is detected.
   */
  private HomeActivity target;

  /**
   * This and the other view fields are kept only so unbind can detach each listener.
   */
  private View tvLocationView;

  private View ivTab0View;

  private View ivTab1View;

  private View ivTab2View;

  private View ivTab3View;

  private View ivTab4View;

  private View tvCancelView;

  private View ivUserInfoView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Searching from the window root finds these ids only after the activity's content view has
    // been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent, and its message names the field and method that
    // need the view.
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'mTvLocation' and method 'clickTvLocation'");
    target.mTvLocation = Utils.castView(view, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    tvLocationView = view;
    // The debouncing listener filters rapid repeated taps, so one burst of taps calls the method
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTvLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tab0, "field 'mIvTab0' and method 'clickTab0'");
    target.mIvTab0 = Utils.castView(view, R.id.iv_tab0, "field 'mIvTab0'", ImageView.class);
    ivTab0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTab0();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tab1, "field 'mIvTab1' and method 'clickTab1'");
    target.mIvTab1 = Utils.castView(view, R.id.iv_tab1, "field 'mIvTab1'", ImageView.class);
    ivTab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTab1();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tab2, "field 'mIvTab2' and method 'clickTab2'");
    target.mIvTab2 = Utils.castView(view, R.id.iv_tab2, "field 'mIvTab2'", ImageView.class);
    ivTab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTab2();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tab3, "field 'mIvTab3' and method 'clickTab3'");
    target.mIvTab3 = Utils.castView(view, R.id.iv_tab3, "field 'mIvTab3'", ImageView.class);
    ivTab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTab3();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tab4, "field 'mIvTab4' and method 'clickTab4'");
    target.mIvTab4 = Utils.castView(view, R.id.iv_tab4, "field 'mIvTab4'", ImageView.class);
    ivTab4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTab4();
      }
    });
    // The cancel and user info views have no fields on the activity, so they are only looked up
    // and given listeners.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'clickCancel'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_info, "method 'clickUserinfo'");
    ivUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserinfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // The first call set target to null, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's view references so they are not used after unbinding.
    target.mTvLocation = null;
    target.mIvTab0 = null;
    target.mIvTab1 = null;
    target.mIvTab2 = null;
    target.mIvTab3 = null;
    target.mIvTab4 = null;

    // Removing each listener breaks the link from the view back to the activity before the
    // reference held here is dropped.
    tvLocationView.setOnClickListener(null);
    tvLocationView = null;
    ivTab0View.setOnClickListener(null);
    ivTab0View = null;
    ivTab1View.setOnClickListener(null);
    ivTab1View = null;
    ivTab2View.setOnClickListener(null);
    ivTab2View = null;
    ivTab3View.setOnClickListener(null);
    ivTab3View = null;
    ivTab4View.setOnClickListener(null);
    ivTab4View = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    ivUserInfoView.setOnClickListener(null);
    ivUserInfoView = null;
  }
}
