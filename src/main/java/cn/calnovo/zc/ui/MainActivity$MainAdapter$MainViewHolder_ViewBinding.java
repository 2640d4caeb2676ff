/*
 * Connects a MainViewHolder to its row views: the constructor looks up the car-ID text, mileage
 * text and start button inside the row view and stores them in the holder's fields. unbind clears
 * those fields and the stored holder, and it may run only once per binding, since a second call
 * throws.
 */
package cn.calnovo.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnovo.zc.R;

public class MainActivity$MainAdapter$MainViewHolder_ViewBinding implements Unbinder {
  private MainActivity.MainAdapter.MainViewHolder target;

  @UiThread
  public MainActivity$MainAdapter$MainViewHolder_ViewBinding(MainActivity.MainAdapter.MainViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the row lacks that id or the view has another type, and the quoted
    // field name is used in that failure's message.
    target.tvCarId = Utils.findRequiredViewAsType(source, R.id.tv_car_id, "field 'tvCarId'", TextView.class);
    target.tvMileage = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'tvMileage'", TextView.class);
    target.btnBegin = Utils.findRequiredViewAsType(source, R.id.btn_begin, "field 'btnBegin'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity.MainAdapter.MainViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCarId = null;
    target.tvMileage = null;
    target.btnBegin = null;
  }
}
