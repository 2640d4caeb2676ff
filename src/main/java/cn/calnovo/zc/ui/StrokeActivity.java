/*
 * Shows the user's trip history as one text row per order that ApiService.orderList returns. The
 * adapter is attached empty in onCreate and filled only when the request succeeds, and the back
 * control closes the screen.
 */
package cn.calnovo.zc.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calnovo.zc.R;
import cn.calnovo.zc.common.ApiService;
import cn.calnovo.zc.support.BaseActivity;
import cn.calnovo.zc.util.DateUtil;
import cn.calnovo.zc.util.MapUtil;

import java.util.List;
import java.util.Map;

/**
 * 我的行程
 */
public class StrokeActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.listView)
    ListView mListView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        mTvTitle.setText("我的行程");
        // Rows are plain strings in the platform's one-line item layout, so the list stays blank
        // until the answer arrives.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        mListView.setAdapter(adapter);
        ApiService.orderList(new ApiService.GetHttpCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object object) {
                // The payload is cast to a list of maps whose ctime, keep (minutes) and price fill
                // each row; e.g. keep "75" and price "2" give a second line "骑行1小时15分钟  ¥2", and a
                // missing keep shows "0分钟".
                for (Map<String, Object> map : (List<Map<String, Object>>) object) {
                    adapter.add(MapUtil.getString(map.get("ctime"))
                            + "\n骑行" + DateUtil.timeFormat(MapUtil.getString(map.get("keep")))
                            + "  ¥" + MapUtil.getString(map.get("price")));
                }
            }
        });
    }

    @OnClick(R.id.tv_back)
    public void clickBack() {
        finish();
    }
}
