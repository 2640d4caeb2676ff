/*
 * Shows the user's wallet: balance, deposit status and a list of account entries, all fetched
 * through ApiService. onCreate only attaches an empty adapter to the list, and every onResume
 * refetches both the user state (through initData) and the account log, so coming back from the
 * recharge screen shows fresh numbers. The refund link asks for confirmation, posts the refund and
 * then refetches the user state only; the log stays as it was until the next onResume.
 */
package cn.calnovo.zc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calnovo.zc.R;
import cn.calnovo.zc.common.ApiService;
import cn.calnovo.zc.dialog.AlertDialog;
import cn.calnovo.zc.support.BaseActivity;
import cn.calnovo.zc.util.MapUtil;
import cn.calnovo.zc.util.UserUtil;

import java.util.List;
import java.util.Map;

/**
 * 我的钱包：余额、押金、账户明细
 */
public class MyWalletActivity extends BaseActivity {

    @BindView(R.id.tv_balance)
    TextView mTvBalance;
    @BindView(R.id.tv_deposit)
    TextView mTvDeposit;
    @BindView(R.id.listView)
    ListView mListView;

    /**
     * Created empty in onCreate and refilled on each resume; it holds one preformatted line per
     * account entry.
     */
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
        // Runs on every resume, not once, so the list must be cleared before it is refilled.
        ApiService.acclog(new ApiService.GetHttpCallback(false) {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object object) {
                // Without this, each return to the screen would append the whole log again and
                // show every entry twice.
                mAdapter.clear();
                for (Map<String, Object> map : (List<Map<String, Object>>) object) {
                    // Each row is ctime, des and price separated by two spaces; for example, des
                    // "充值" with price "10" gives "<ctime>  充值  ¥10".
                    mAdapter.add(MapUtil.getString(map.get("ctime")) + "  " + MapUtil.getString(map.get("des"))
                            + "  ¥" + MapUtil.getString(map.get("price")));
                }
            }
        });
    }

    private void initData() {
        ApiService.userstate(new ApiService.GetHttpCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object object) {
                Map<String, Object> map = (Map<String, Object>) object;
                UserUtil.save(map);
                mTvBalance.setText("¥" + MapUtil.getString(map.get("balance")));
                String deposit = MapUtil.getString(map.get("needDeposit"));
                // needDeposit "0" means the deposit is paid; any other value is shown as the
                // amount still owed, for example "299" gives "押金：未交（¥299）". Calling equals on the
                // literal also gives false rather than an exception when deposit is null.
                mTvDeposit.setText("0".equals(deposit) ? "押金：已交" : "押金：未交（¥" + deposit + "）");
            }
        });
    }

    @OnClick(R.id.btn_recharge)
    public void clickRecharge() {
        startActivity(new Intent(this, MoneyActivity.class));
    }

    @OnClick(R.id.tv_refund)
    public void clickRefund() {
        // The dialog is shown through the fragment manager under the tag "refund"; cancel has no
        // listener and only closes it.
        AlertDialog.newInstance()
                .setTitle("温馨提示")
                .setMessage("是否退还押金？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ApiService.refund(new ApiService.PostHttpCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                // Only the user state is reloaded, so the deposit label updates at
                                // once while the account log does not.
                                initData();
                            }
                        });
                    }
                }).show(getFragmentManager(), "refund");
    }

    @OnClick(R.id.tv_back)
    public void clickBack() {
        finish();
    }
}
