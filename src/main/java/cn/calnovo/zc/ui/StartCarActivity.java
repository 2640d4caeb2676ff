/*
 * Shows the start layout. On commit it opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which
 * closes any screens above an existing MainActivity, and then finishes itself.
 */
package cn.calnovo.zc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.OnClick;

import cn.calnovo.zc.R;
import cn.calnovo.zc.support.BaseActivity;

/**
 * 认证完成，回到地图用车
 */
public class StartCarActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_car);
    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishing covers the case where no MainActivity sits below this screen, so nothing would
        // otherwise be cleared.
        finish();
    }
}
