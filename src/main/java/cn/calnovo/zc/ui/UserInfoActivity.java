/*
 * Shows the user's phone number and links to the trip and wallet screens. It also offers logout
 * behind a confirmation dialog; confirming opens MainActivity and closes this screen. The view
 * fields and click methods are wired up by UserInfoActivity_ViewBinding.
 */
package cn.calnovo.zc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calnovo.zc.R;
import cn.calnovo.zc.common.ApiService;
import cn.calnovo.zc.dialog.AlertDialog;
import cn.calnovo.zc.support.BaseActivity;
import cn.calnovo.zc.util.UserUtil;

/**用户配置界面*/

public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.tv_tel)
    TextView mTvTel;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        updateUi();
    }

    private void updateUi() {
        // Requires the user map to hold a "tel" entry; otherwise get returns null and toString
        // throws.
        mTvTel.setText(UserUtil.getUserMap().get("tel").toString());
    }

    @OnClick(R.id.tv_back)
    public void clickBack(){
        finish();
    }

    @OnClick(R.id.tv_quit)
    public void clickQuit(){
        // The dialog is shown through the fragment manager under the tag "quit". Logout happens
        // only in the positive-button handler.
        AlertDialog.newInstance()
                .setTitle("温馨提示")
                .setMessage("是否退出当前登录账号？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs out before opening MainActivity, and closes this screen so the
                        // logged-out profile is not left on the back stack.
                        UserUtil.logout();
                        startActivity(new Intent(UserInfoActivity.this, MainActivity.class));
                        finish();
                    }
                }).show(getFragmentManager(),"quit");
    }

    @OnClick(R.id.civ_head)
    public void clickHead() {

    }

    private void initData() {
        ApiService.userstate(new ApiService.GetHttpCallback() {
            @Override
            public void onSuccess(Object object) {
            }
        });
    }

    @OnClick(R.id.tv_stroke)
    public void clicStroke() {
        // Trip and wallet screens open on top of this one, so Back returns here.
        startActivity(new Intent(UserInfoActivity.this, StrokeActivity.class));
    }

    @OnClick(R.id.tv_wallet)
    public void clicWallet() {
        startActivity(new Intent(UserInfoActivity.this, MyWalletActivity.class));
    }
}
