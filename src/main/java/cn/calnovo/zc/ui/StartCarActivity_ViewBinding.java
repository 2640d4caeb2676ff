/*
 * Connects StartCarActivity's commit button to its commit() method and undoes that link in unbind.
 * The one-argument constructor searches the window's decor view, and unbind may run only once.
 */
package cn.calnovo.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnovo.zc.R;

public class StartCarActivity_ViewBinding implements Unbinder {
  private StartCarActivity target;

  private View btnCommitView;

  @UiThread
  public StartCarActivity_ViewBinding(StartCarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartCarActivity_ViewBinding(final StartCarActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no btn_commit; the quoted text names the method in
    // that error.
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'commit'");
    btnCommitView = view;
    // The debouncing listener drops a repeated click that arrives before the first one has been
    // handled.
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
    StartCarActivity target = this.target;
    // A second unbind fails here rather than touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}
