/*
 * Chains three requests. orderInfo supplies lon and lat, arroundSite lists the stations near that
 * point, and tapping a station calls orderPrice and shows its time and cost in a confirm dialog.
 * Confirming calls returnBike, passes the returned keep, price and extPrice to ReturnCarActivity,
 * and closes this screen. mSites holds the stations in the same order as the list rows.
 */
package cn.calnovo.zc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calnovo.zc.R;
import cn.calnovo.zc.common.ApiService;
import cn.calnovo.zc.dialog.AlertDialog;
import cn.calnovo.zc.support.BaseActivity;
import cn.calnovo.zc.util.DateUtil;
import cn.calnovo.zc.util.MapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 还车站点：列出车辆附近的站点，选中后确认费用并还车
 */
public class ReturnCarPointActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.listView)
    ListView mListView;

    private List<Map<String, Object>> mSites = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        mTvTitle.setText("选择还车站点");
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches mSites because loadSites replaces both together and adds
                // exactly one row per site, in order.
                orderPrice(mSites.get(position));
            }
        });
        // 以车辆位置查询附近站点
        ApiService.orderInfo(new ApiService.GetHttpCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object object) {
                Map<String, Object> map = (Map<String, Object>) object;
                // Longitude goes first here, because loadSites and arroundSite both take longitude
                // before latitude.
                loadSites(MapUtil.getString(map.get("lon")), MapUtil.getString(map.get("lat")));
            }
        });
    }

    private void loadSites(String lng, String lat) {
        ApiService.arroundSite(lng, lat, "", new ApiService.GetHttpCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object object) {
                mSites = (List) object;
                mAdapter.clear();
                for (Map<String, Object> site : mSites) {
                    // Each row shows the name and the distance. For example, a site with name A
                    // and distance 120 reads 'A  120米'.
                    mAdapter.add(MapUtil.getString(site.get("name")) + "  " + MapUtil.getStringInt(site.get("distance")) + "米");
                }
            }
        });
    }

    private void orderPrice(final Map<String, Object> site) {
        // The id is captured as final so that the dialog's confirm button later returns the car to
        // this same station.
        final String rsid = MapUtil.getString(site.get("id"));
        ApiService.orderPrice(rsid, new ApiService.PostHttpCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object object) {
                Map<String, Object> map = (Map<String, Object>) object;
                String extPrice = MapUtil.getString(map.get("extPrice"));
                AlertDialog.newInstance()
                        .setTitle("还车到" + MapUtil.getString(site.get("name")))
                        .setMessage("用车时长：" + DateUtil.timeFormat(MapUtil.getString(map.get("keep")))
                                + "\n费用：¥" + MapUtil.getString(map.get("price"))
                                + (TextUtils.isEmpty(extPrice) ? "" : "\n超时费用：¥" + extPrice))
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the confirm button reaches this call. Cancel passes a null
                                // listener, so declining just closes the dialog and sends no
                                // return.
                                returnBike(rsid);
                            }
                        }).show(getFragmentManager(), "return");
            }
        });
    }

    private void returnBike(String rsid) {
        ApiService.returnBike(rsid, new ApiService.PostHttpCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object object) {
                Map<String, Object> map = (Map<String, Object>) object;
                Intent intent = new Intent(ReturnCarPointActivity.this, ReturnCarActivity.class);
                intent.putExtra("keep", MapUtil.getString(map.get("keep")));
                intent.putExtra("price", MapUtil.getString(map.get("price")));
                intent.putExtra("extPrice", MapUtil.getString(map.get("extPrice")));
                startActivity(intent);
                // Finishing removes this screen, so pressing back from ReturnCarActivity does not
                // return to station selection.
                finish();
            }
        });
    }

    @OnClick(R.id.tv_back)
    public void clickBack() {
        finish();
    }
}
