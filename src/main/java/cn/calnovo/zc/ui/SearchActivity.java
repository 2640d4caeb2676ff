/*
 * Loads the stations once through arroundSite and filters them locally by name as the user types,
 * keeping mShownSites row for row with the list. A tap either stores the whole station in
 * MainActivity.mSMap or, for IsLocation callers, puts its name and coordinates into the result.
 * Both paths finish with RESULT_OK.
 */
package cn.calnovo.zc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calnovo.zc.R;
import cn.calnovo.zc.common.ApiService;
import cn.calnovo.zc.support.BaseActivity;
import cn.calnovo.zc.util.MapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 站点搜索：按名称筛选站点，选中后返回。默认把站点放入 MainActivity.mSMap；
 * 带 "IsLocation" 时返回站点的 poiName、lng、lat
 */
public class SearchActivity extends BaseActivity {

    @BindView(R.id.tv_place)
    TextView mTvPlace;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.listView)
    ListView mListView;

    private List<Map<String, Object>> mSites = new ArrayList<>();
    /**
     * Holds the filtered subset in list order, so a row position indexes it directly.
     */
    private List<Map<String, Object>> mShownSites = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mTvPlace.setText(getIntent().getStringExtra("SearchPlace"));
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(mShownSites.get(position));
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change scans the full list again. Until the load finishes, mSites is
                // empty and the list stays blank.
                filter();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // 没有传入位置（或为 0）时查询全部站点
        double lng = getIntent().getDoubleExtra("lng", 0);
        double lat = getIntent().getDoubleExtra("lat", 0);
        // Only both coordinates at exactly 0 count as no place. For example, lng 0 with lat 30
        // still sends a position.
        boolean hasPlace = lng != 0 || lat != 0;
        ApiService.arroundSite(hasPlace ? String.valueOf(lng) : "", hasPlace ? String.valueOf(lat) : "", "", new ApiService.GetHttpCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object object) {
                mSites = (List) object;
                // Filtering again here applies any text the user typed while the request was
                // pending.
                filter();
            }
        });
    }

    private void filter() {
        // The key is trimmed, so spaces alone act as an empty key, and an empty key matches every
        // name.
        String key = mEtSearch.getText().toString().trim();
        mShownSites.clear();
        mAdapter.clear();
        for (Map<String, Object> site : mSites) {
            String name = MapUtil.getString(site.get("name"));
            // Matching is a case-sensitive substring test. For example, the key 门 keeps both 东门
            // and 北门站.
            if (name.contains(key)) {
                mShownSites.add(site);
                mAdapter.add(name);
            }
        }
    }

    private void select(Map<String, Object> site) {
        Intent data = new Intent();
        if (getIntent().getBooleanExtra("IsLocation", false)) {
            data.putExtra("poiName", MapUtil.getString(site.get("name")));
            // The coordinates come from the station's longitude and latitude keys, not from the
            // lng and lat extras this screen received.
            data.putExtra("lng", MapUtil.getDouble(site.get("longitude")));
            data.putExtra("lat", MapUtil.getDouble(site.get("latitude")));
        } else {
            MainActivity.mSMap = site;
        }
        // In the mSMap case the intent carries no extras, and the caller gets the station from
        // MainActivity instead.
        setResult(RESULT_OK, data);
        finish();
    }

    @OnClick(R.id.tv_cancel)
    public void clickCancel() {
        finish();
    }
}
