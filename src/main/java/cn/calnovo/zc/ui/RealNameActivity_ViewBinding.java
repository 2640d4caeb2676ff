/*
 * Connects RealNameActivity to its layout. It looks up the two input fields and assigns them into
 * the activity. It attaches debouncing click listeners to the cancel and commit views, which
 * forward to clickCancel and commit. The clickable views are kept in fields so that unbind can
 * detach their listeners later. Binding and unbinding both belong on the UI thread. unbind works
 * only once, because it clears target and a second call then throws.
 */
package cn.calnovo.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnovo.zc.R;

public class RealNameActivity_ViewBinding implements Unbinder {
    private RealNameActivity target;

    private View tvCancelView;
    private View btnCommitView;

    @UiThread
    public RealNameActivity_ViewBinding(RealNameActivity target) {
        // The one-argument form searches the window's decor view. It therefore only succeeds after
        // setContentView has inflated the layout; otherwise the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RealNameActivity_ViewBinding(final RealNameActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws with the quoted description if the id is absent or the
        // view is not an EditText. A layout change therefore fails at bind time instead of leaving
        // a null field.
        target.mEtRealName = Utils.findRequiredViewAsType(source, R.id.et_real_name, "field 'mEtRealName'", EditText.class);
        target.mEtRealCert = Utils.findRequiredViewAsType(source, R.id.et_real_cert, "field 'mEtRealCert'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'clickCancel'");
        tvCancelView = view;
        // A DebouncingOnClickListener ignores extra clicks that arrive in quick succession, so a
        // double tap on a button does not call its handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_commit, "method 'commit'");
        btnCommitView = view;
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
        RealNameActivity target = this.target;
        // Copying target into a local and then nulling the field makes a repeated unbind fail
        // immediately instead of clearing the views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtRealName = null;
        target.mEtRealCert = null;

        // Each listener captures the activity, so listeners are detached before the view
        // references are dropped; after that the views can no longer call back into it.
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        btnCommitView.setOnClickListener(null);
        btnCommitView = null;
    }
}
