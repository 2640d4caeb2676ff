/*
 * Drives HomeActivity through its tabs, the feedback form and a place picked in SearchActivity,
 * checking the views and the server after each step. A second test recreates the activity after a
 * tab switch and expects exactly one visible tab.
 */
package cn.calnovo.zc;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.calnovo.zc.ui.HomeActivity;
import cn.calnovo.zc.ui.PhoneRegisterActivity;
import cn.calnovo.zc.ui.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 19: the home tabs, their styles, feedback and the place picked for the station list. */
public class HomeJobsTest extends AppTest {

    @Test
    public void tabsFeedbackAndPlace() throws Exception {
        // The extras give the place name shown at the top and the coordinates the station tab
        // loads from.
        HomeActivity activity = start(HomeActivity.class, new Intent().putExtra("poiName", "黄龙")
                .putExtra("lng", 120.1378).putExtra("lat", 30.2689).putExtra("SearchPlace", "杭州市"));
        assertEquals("黄龙", text(activity, R.id.tv_location));
        List<Fragment> tabs = activity.getFragmentManager().getFragments();
        // The first tab's view is the station list built in code.
        ListView sites = (ListView) tabs.get(0).getView();
        awaitCount(sites, 5);
        // Rows read "name  distance米", so a prefix check ignores the distance.
        assertTrue(((String) sites.getAdapter().getItem(0)).startsWith("黄龙体育中心站  "));

        click(activity.findViewById(R.id.iv_tab2));
        tabs = activity.getFragmentManager().getFragments();
        // Switching tabs creates the web tab and hides the station tab without removing it.
        assertEquals("http://www.carshare.example/htm/standard.htm", shadowOf((WebView) tabs.get(1).getView()).getLastLoadedUrl());
        assertTrue(tabs.get(0).isHidden());
        // The chosen tab gets weight 2 and the pressed colour; moving to another tab restores the
        // normal colour.
        assertEquals(2, ((LinearLayout.LayoutParams) activity.findViewById(R.id.iv_tab2).getLayoutParams()).weight, 0);
        assertEquals(activity.getColor(R.color.red_pre), ((ColorDrawable) activity.findViewById(R.id.iv_tab2).getBackground()).getColor());

        click(activity.findViewById(R.id.iv_tab4));
        assertEquals(activity.getColor(R.color.red_nor), ((ColorDrawable) activity.findViewById(R.id.iv_tab2).getBackground()).getColor());
        // The first submit has an empty description and must only show a toast; the second one
        // reaches the server's feedback list.
        click(activity.findViewById(R.id.btn_commit));
        awaitToast("请输入反馈内容");
        ((EditText) activity.findViewById(R.id.et_des)).setText("车座坏了");
        click(activity.findViewById(R.id.btn_commit));
        await(() -> server.feedback.size() == 1);
        assertEquals("车座坏了", server.feedback.get(0).get("des"));

        click(activity.findViewById(R.id.tv_location));
        Intent search = awaitStarted(activity, SearchActivity.class);
        // The picker must be opened in location mode.
        assertTrue(search.getBooleanExtra("IsLocation", false));
        // Robolectric does not launch the started activity, so the test starts it with the same
        // intent and hands its result back by hand.
        SearchActivity picker = start(SearchActivity.class, search);
        ListView list = picker.findViewById(R.id.listView);
        awaitCount(list, 5);
        assertEquals("黄龙体育中心站", list.getAdapter().getItem(0));
        // Picks the fifth row.
        list.performItemClick(null, 4, 0);
        Intent picked = shadowOf(picker).getResultIntent();
        shadowOf(activity).receiveResult(search, HomeActivity.RESULT_OK, picked);
        assertEquals(list.getAdapter().getItem(4), text(activity, R.id.tv_location));
        // The station list reloads for the picked place, with the picked name first at 0 metres.
        await(() -> sites.getAdapter().getItem(0).equals(picked.getStringExtra("poiName") + "  0米"));

        // No one logs in during this test, so the user icon must open phone login.
        click(activity.findViewById(R.id.iv_user_info));
        awaitStarted(activity, PhoneRegisterActivity.class);
        click(activity.findViewById(R.id.tv_cancel));
        // Cancelling that prompt finishes the home screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreatedHomeShowsOneTab() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        click(controller.get().findViewById(R.id.iv_tab2));
        // Recreating restores the fragments the manager held; only the tab chosen before may be
        // visible.
        controller.recreate();
        idle();
        assertEquals(1, controller.get().getFragmentManager().getFragments().stream().filter(f -> !f.isHidden()).count());
    }
}
