/*
 * Fills StrokeActivity's title and list fields from the layout and routes the back control to
 * clickBack(). unbind nulls those fields and detaches the listener, so it may be called only once.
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

public class StrokeActivity_ViewBinding implements Unbinder {
  private StrokeActivity target;

  private View tvBackView;

  @UiThread
  public StrokeActivity_ViewBinding(StrokeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StrokeActivity_ViewBinding(final StrokeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // text names the field in that error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    // The back view is kept only so that unbind can remove its listener.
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
    StrokeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    // Clearing the fields stops the activity from holding views after unbinding.
    target.mListView = null;

    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
