/*
 * Lists stations near a point as "name  distance米" rows in a ListView built in code. onCreateView
 * creates the adapter and loads from the host activity's intent; result can be called again with
 * another intent to reload the same adapter.
 */
package cn.calnovo.zc.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.calnovo.zc.common.ApiService;
import cn.calnovo.zc.support.BaseFragment;
import cn.calnovo.zc.util.MapUtil;

import java.util.List;
import java.util.Map;

/**
 * 车辆信息标签：所选位置附近的站点
 */
public class CarInfoFragment extends BaseFragment {
    private ArrayAdapter<String> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter must exist before result() runs, because the success callback writes into
        // mAdapter.
        ListView listView = new ListView(getActivity());
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(mAdapter);
        result(getActivity().getIntent());
        return listView;
    }

    /** 按 Intent 中的 lng、lat 重新加载站点 */
    public void result(Intent data) {
        // Missing lng or lat extras default to 0 and the third argument is sent empty; this
        // callback is built with false, not in the no-argument form.
        ApiService.arroundSite(String.valueOf(data.getDoubleExtra("lng", 0)), String.valueOf(data.getDoubleExtra("lat", 0)), "", new ApiService.GetHttpCallback(false) {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object object) {
                // Clearing first makes each reload replace the rows instead of adding to them.
                mAdapter.clear();
                for (Map<String, Object> site : (List<Map<String, Object>>) object) {
                    // Distance is truncated to whole metres, e.g. "356.8" shows as "356米".
                    mAdapter.add(MapUtil.getString(site.get("name")) + "  " + MapUtil.getStringInt(site.get("distance")) + "米");
                }
            }
        });
    }
}
