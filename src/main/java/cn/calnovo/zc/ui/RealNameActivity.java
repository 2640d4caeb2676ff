/*
 * Collects a name and a certificate number, requires both to be non-blank after trimming, and
 * sends them through ApiService.userauth. Only a successful reply moves the user on to
 * StartCarActivity and closes this screen. Both EditText fields and both click handlers are
 * connected by RealNameActivity_ViewBinding before any click can arrive.
 */
package cn.calnovo.zc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calnovo.zc.R;
import cn.calnovo.zc.common.ApiService;
import cn.calnovo.zc.support.BaseActivity;
import cn.calnovo.zc.util.T;

public class RealNameActivity extends BaseActivity {

    @BindView(R.id.et_real_name)
    EditText mEtRealName;      //姓名
    @BindView(R.id.et_real_cert)
    EditText mEtRealCert;       //证件号码

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);


    }

    /**
     * 取消点击
     */
    @OnClick(R.id.tv_cancel)
    public void clickCancel() {
        onBackPressed();
    }

    /**
     * 完成点击
     */
    @OnClick(R.id.btn_commit)
    public void commit() {
        // Trimming first means input of only spaces counts as empty, so "   " triggers the name
        // prompt and is never sent to the server.
        String name = mEtRealName.getText().toString().trim();
        String cert = mEtRealCert.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            T.showToastShort(this, "请输入您的姓名");
        } else if (TextUtils.isEmpty(cert)) {
            T.showToastShort(this, "请输入您的证件号码");
        } else {
            // Arguments go certificate first, then name; swapping them would send each value under
            // the other's parameter. Only onSuccess is overridden here, so this screen reacts only
            // to success.
            ApiService.userauth(cert, name,new ApiService.PostHttpCallback() {

                @Override
                public void onSuccess(Object object) {
                    startActivity(new Intent(RealNameActivity.this, StartCarActivity.class));
                    // Finishing after starting the next screen removes this form from the back
                    // stack, so Back from StartCarActivity does not return to it.
                    RealNameActivity.this.finish();
                }
            });
        }
    }
}
