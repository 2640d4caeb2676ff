/*
 * Signs a user in by phone number and SMS code. Two text watchers track the lengths of both
 * fields: they enable the get-code view once a number is typed, and the commit button once both
 * fields have text. Requesting a code fetches a token first and then sends the code, after which a
 * 60-second TimeCount keeps the get-code view disabled. Committing logs in, hands the reply to
 * UserUtil.login, checks the user state, and closes the screen when UserUtil.checkJump returns
 * true. The timer is cancelled in onDestroy.
 */
package cn.calnovo.zc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calnovo.zc.R;
import cn.calnovo.zc.common.ApiService;
import cn.calnovo.zc.support.BaseActivity;
import cn.calnovo.zc.util.MapUtil;
import cn.calnovo.zc.util.T;
import cn.calnovo.zc.util.UserUtil;

import java.util.Map;

/**
 * 手机注册和登陆
 */

public class PhoneRegisterActivity extends BaseActivity {

    @BindView(R.id.et_tel)
    EditText mEtTel;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.tv_get_code)
    TextView mTvGetCode;
    @BindView(R.id.btn_commit)
    Button mBtnCommit;

    private TimeCount mTimeCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_register);
        // 60000 ms in 1000 ms steps gives a one-minute countdown refreshed every second; the timer
        // is created once here and started after each code is sent.
        mTimeCount = new TimeCount(60000, 1000);
        initEvent();
    }

    /**
     * Shared by both watchers: each watcher updates its own length, and the commit button needs
     * both lengths above zero.
     */
    private int mTelLenght, mCodeLenght;

    private void initEvent() {
        // Both fields start empty, so both actions start disabled until a watcher turns them on.
        mTvGetCode.setClickable(false);
        mBtnCommit.setClickable(false);

        mEtTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTelLenght = s.length();
                // Lengths count raw characters, so a number made only of spaces enables the view,
                // but getCode trims it and shows the prompt instead of calling the server.
                if (mTelLenght > 0) {
                    mTvGetCode.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    mTvGetCode.setClickable(true);
                } else {
                    mTvGetCode.setBackgroundColor(0xffd5d5d5);
                    mTvGetCode.setClickable(false);
                }

                // Rechecked here as well, because the code field may already hold text when the
                // number changes.
                if (mTelLenght > 0 && mCodeLenght > 0) {
                    mBtnCommit.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    mBtnCommit.setClickable(true);
                } else {
                    mBtnCommit.setBackgroundColor(0xffd5d5d5);
                    mBtnCommit.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mCodeLenght = s.length();
                if (mTelLenght > 0 && mCodeLenght > 0) {
                    mBtnCommit.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    mBtnCommit.setClickable(true);
                } else {
                    mBtnCommit.setBackgroundColor(0xffd5d5d5);
                    mBtnCommit.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.tv_get_code)
    public void getCode() {
        final String tel = mEtTel.getText().toString().trim();

        if (TextUtils.isEmpty(tel)) {
            T.showToastShort(this, "请输入手机号码");
        } else {
            // The token reply is turned into a string and passed with the number to
            // sendCodeByToken; the countdown starts only when that second call succeeds.
            ApiService.getToken(new ApiService.GetHttpCallback() {
                @Override
                public void onSuccess(Object object) {
                    getCode(tel, MapUtil.getString(object));
                }
            });
        }
    }

    private void getCode(String tel, String token) {
        ApiService.sendCodeByToken(tel, token, new ApiService.GetHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                mTimeCount.start();
            }
        });
    }

    @OnClick(R.id.tv_service)
    public void clickService() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("webUrl", "http://service.example/htm/service.htm");
        startActivity(intent);
    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        final String tel = mEtTel.getText().toString().trim();

        // Both fields are trimmed and checked here, because text made only of spaces passes the
        // watchers and enables the button.
        if (TextUtils.isEmpty(tel)) {
            T.showToastShort(this, "请输入手机号码");
        } else {
            String code = mEtCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                T.showToastShort(this, "请输入手机验证码");
            } else {
                ApiService.loginBytel(tel, code, new ApiService.PostHttpCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        // The login reply map goes to UserUtil.login first; only after that is the
                        // user state requested.
                        Map<String, Object> map = (Map<String, Object>) object;
                        UserUtil.login(map);
                        initData();
                    }
                });
            }
        }
    }

    private void initData() {
        ApiService.userstate(new ApiService.GetHttpCallback(false) {
            @Override
            public void onSuccess(Object object) {
                // The screen closes only when checkJump returns true for the state reply;
                // otherwise the user stays here.
                if (UserUtil.checkJump((Map<String, Object>) object, true)) {
                    finish();
                }
            }
        });
    }

    @OnClick(R.id.btn_cancel)
    public void clickCancel() {
        // Cancel behaves the same as the system back action.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so onTick and onFinish do not update the text view of a destroyed
        // screen.
        mTimeCount.cancel();
    }

    /**
     * Inner class so its callbacks can reach mTvGetCode and getResources of the enclosing
     * activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The disabled state is reapplied on every tick, because typing in the number field
            // can re-enable the view while the countdown runs.
            mTvGetCode.setBackgroundColor(0xffd5d5d5);
            mTvGetCode.setClickable(false);
            // Shows whole seconds by integer division: 42500 ms left displays 42s.
            mTvGetCode.setText(millisUntilFinished / 1000 + "s后重新获取");
        }

        @Override
        public void onFinish() {
            // At the end the view is enabled again with a re-fetch label, ready for another
            // getCode.
            mTvGetCode.setText("重新获取");
            mTvGetCode.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            mTvGetCode.setClickable(true);
        }
    }
}
