/*
 * Connects UseCarActivity's view fields and click handlers to its layout, and disconnects them
 * again. The constructor looks up each required id, casts the view where a field needs it, and
 * installs a debouncing listener that calls the matching activity method. Views that carry a
 * listener are also kept here so unbind can remove it. unbind clears the activity's view fields
 * and listeners, and throws if it is called a second time.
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

public class UseCarActivity_ViewBinding implements Unbinder {
  private UseCarActivity target;

  private View tvBleStatusView;

  private View ivCarStartView;

  private View ivUserInfoView;

  private View tvBleNotView;

  private View btnReturnCarView;

  private View tvMapCarView;

  private View tvSoundCarView;

  @UiThread
  public UseCarActivity_ViewBinding(UseCarActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UseCarActivity_ViewBinding(final UseCarActivity target, View source) {
    this.target = target;

    View view;
    // tv_ble_status is both a field and a click target, so one lookup serves both; a missing
    // required view makes the lookup throw and names the field and method in the message.
    view = Utils.findRequiredView(source, R.id.tv_ble_status, "field 'mTvBleStatus' and method 'clickBleStatus'");
    target.mTvBleStatus = Utils.castView(view, R.id.tv_ble_status, "field 'mTvBleStatus'", TextView.class);
    tvBleStatusView = view;
    // The debouncing listener ignores a second tap that arrives before the first has been handled,
    // so a rapid double tap runs clickBleStatus once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBleStatus();
      }
    });
    // These views only show data, so no listener is set and no view reference is kept for unbind.
    target.mTvUseCarId = Utils.findRequiredViewAsType(source, R.id.tv_use_car_id, "field 'mTvUseCarId'", TextView.class);
    target.mTvCanUseMileage = Utils.findRequiredViewAsType(source, R.id.tv_can_use_mileage, "field 'mTvCanUseMileage'", TextView.class);
    target.mTvUseCarTime = Utils.findRequiredViewAsType(source, R.id.tv_use_car_time, "field 'mTvUseCarTime'", TextView.class);
    target.mTvStartStatus = Utils.findRequiredViewAsType(source, R.id.tv_start_staus, "field 'mTvStartStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_car_start, "field 'mIvCarStart' and method 'clickStart'");
    target.mIvCarStart = Utils.castView(view, R.id.iv_car_start, "field 'mIvCarStart'", ImageView.class);
    ivCarStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStart();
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
    view = Utils.findRequiredView(source, R.id.tv_ble_not, "method 'clickBleNot'");
    tvBleNotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBleNot();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_return_car, "method 'clickReturnCar'");
    btnReturnCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReturnCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_map_car, "method 'clickMapCar'");
    tvMapCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMapCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sound_car, "method 'clickSoundCar'");
    tvSoundCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSoundCar();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UseCarActivity target = this.target;
    // target is cleared at once, so any later unbind call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBleStatus = null;
    target.mTvUseCarId = null;
    target.mTvCanUseMileage = null;
    target.mTvUseCarTime = null;
    target.mTvStartStatus = null;
    target.mIvCarStart = null;

    // Removing each listener drops the anonymous listener's reference to the activity along with
    // the view reference.
    tvBleStatusView.setOnClickListener(null);
    tvBleStatusView = null;
    ivCarStartView.setOnClickListener(null);
    ivCarStartView = null;
    ivUserInfoView.setOnClickListener(null);
    ivUserInfoView = null;
    tvBleNotView.setOnClickListener(null);
    tvBleNotView = null;
    btnReturnCarView.setOnClickListener(null);
    btnReturnCarView = null;
    tvMapCarView.setOnClickListener(null);
    tvMapCarView = null;
    tvSoundCarView.setOnClickListener(null);
    tvSoundCarView = null;
  }
}
