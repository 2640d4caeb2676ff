/*
 * Connects MainActivity to its layout. The constructor looks up views by id under a source view
 * tree and stores ten of them in the activity's fields. It also wires six clickable views to the
 * activity's click methods through debouncing listeners, and tv_more is both a stored field and a
 * click target. The listener-bearing views are also kept in this object so that unbind can later
 * detach their listeners and null the activity's fields; unbind may run only once per binding.
 */
package cn.calnovo.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnovo.zc.R;

import com.amap.api.maps.MapView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private MainActivity target;

  /**
   * These references exist so unbind can remove listeners; five of the six views have no activity
   * field through which they could be reached.
   */
  private View tvMoreView;
  private View tvLocationView;
  private View tvIntopointView;
  private View ivUserInfoView;
  private View tvSearchView;
  private View tvCloseView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, with the quoted description in its message, when the id is
    // missing or the view has another type, instead of leaving a null field.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'mCardView'", CardView.class);
    target.mTvSite = Utils.findRequiredViewAsType(source, R.id.tv_site, "field 'mTvSite'", TextView.class);
    target.mTvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mTvDistance'", TextView.class);
    target.mTvCarId = Utils.findRequiredViewAsType(source, R.id.tv_car_id, "field 'mTvCarId'", TextView.class);
    target.mTvMileage = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'mTvMileage'", TextView.class);
    target.mBtnBegin = Utils.findRequiredViewAsType(source, R.id.btn_begin, "field 'mBtnBegin'", Button.class);
    target.mLayoutDialog = Utils.findRequiredViewAsType(source, R.id.layout_dialog, "field 'mLayoutDialog'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // tv_more is found once and then cast for the field, so the same instance holds both the field
    // and the click listener.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'mTvMore' and method 'clickMore'");
    target.mTvMore = Utils.castView(view, R.id.tv_more, "field 'mTvMore'", TextView.class);
    tvMoreView = view;
    // The debouncing listener ignores a click that follows too closely on an earlier one, so a
    // quick double tap does not run clickMore twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMore();
      }
    });
    // Views bound only for a method get no activity field; the listener just forwards to the named
    // method.
    view = Utils.findRequiredView(source, R.id.tv_location, "method 'clickLocation'");
    tvLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_intopoint, "method 'clickIntoPoint'");
    tvIntopointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIntoPoint();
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
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'clickSearch'");
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'close'");
    tvCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call finds target already null and throws, so unbind must be called exactly once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so this binder no longer refers to the activity.
    this.target = null;

    target.mMapView = null;
    target.mCardView = null;
    target.mTvSite = null;
    target.mTvDistance = null;
    target.mTvCarId = null;
    target.mTvMileage = null;
    target.mBtnBegin = null;
    target.mLayoutDialog = null;
    target.mRecyclerView = null;
    target.mTvMore = null;

    // Each anonymous listener captures the activity, so it is removed before the stored view
    // reference is dropped; otherwise the views would keep the activity reachable.
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    tvLocationView.setOnClickListener(null);
    tvLocationView = null;
    tvIntopointView.setOnClickListener(null);
    tvIntopointView = null;
    ivUserInfoView.setOnClickListener(null);
    ivUserInfoView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
  }
}
