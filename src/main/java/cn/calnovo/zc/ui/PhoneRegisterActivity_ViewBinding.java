/*
 * Looks up each view under the decor view or a given root and assigns it to the activity's fields.
 * The get-code and commit views serve both as fields and as click targets, so each is found once
 * and then cast. unbind nulls the fields, detaches every listener and clears target, so a repeated
 * unbind throws.
 */
package cn.calnovo.zc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnovo.zc.R;

/**
 * Binds PhoneRegisterActivity's phone and code fields and its four click handlers.
 */
public class PhoneRegisterActivity_ViewBinding implements Unbinder {
  private PhoneRegisterActivity target;

  private View tvGetCodeView;

  private View tvServiceView;

  private View btnCommitView;

  private View btnCancelView;

  @UiThread
  public PhoneRegisterActivity_ViewBinding(PhoneRegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneRegisterActivity_ViewBinding(final PhoneRegisterActivity target, View source) {
    this.target = target;

    View view;
    target.mEtTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'mEtTel'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    // The same view becomes mTvGetCode and also receives the getCode listener. castView throws if
    // that view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'getCode'");
    target.mTvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'mTvGetCode'", TextView.class);
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit' and method 'commit'");
    // The commit view must be a Button. For example, a plain TextView with id btn_commit would
    // make this cast fail and the binding throw.
    target.mBtnCommit = Utils.castView(view, R.id.btn_commit, "field 'mBtnCommit'", Button.class);
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
    // The service and cancel views are kept only so their listeners can be detached, because no
    // activity field holds them.
    view = Utils.findRequiredView(source, R.id.tv_service, "method 'clickService'");
    tvServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickService();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'clickCancel'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneRegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is nulled before anything else, so even if a later step fails, a second unbind is
    // still refused.
    this.target = null;

    target.mEtTel = null;
    target.mEtCode = null;
    // Nulling the fields releases the activity's hold on its views. The kept views then drop their
    // listeners below.
    target.mTvGetCode = null;
    target.mBtnCommit = null;

    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    tvServiceView.setOnClickListener(null);
    tvServiceView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
