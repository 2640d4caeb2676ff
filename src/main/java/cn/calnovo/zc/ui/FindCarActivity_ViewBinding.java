/*
 * Connects a FindCarActivity to its views. It fills mMapView and attaches debounced click
 * listeners that call clickLocation and clickBack. unbind reverses this exactly once.
 */
package cn.calnovo.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnovo.zc.R;

import com.amap.api.maps.MapView;

/**
 * Binds FindCarActivity's map and its two click handlers. The back view is looked up by the number
 * the activity's @OnClick gives.
 */
public class FindCarActivity_ViewBinding implements Unbinder {
  private FindCarActivity target;

  private View btnLocationView;

  private View view2131427416;

  @UiThread
  public FindCarActivity_ViewBinding(FindCarActivity target) {
    // When only the activity is given, lookups start from its window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindCarActivity_ViewBinding(final FindCarActivity target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.btn_location, "method 'clickLocation'");
    btnLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLocation();
      }
    });
    // A required lookup throws if no such view exists, and the exception message names the method
    // being bound.
    view = Utils.findRequiredView(source, 2131427416, "method 'clickBack'");
    view2131427416 = view;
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
    FindCarActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of calling into views that are
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;

    // Removing the listeners drops the references that the views hold to the activity through
    // their captured target.
    btnLocationView.setOnClickListener(null);
    btnLocationView = null;
    view2131427416.setOnClickListener(null);
    view2131427416 = null;
  }
}
