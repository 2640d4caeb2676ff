/*
 * Drives the map screen, the station search picker and the find-car screen under Robolectric,
 * feeding GPS fixes through the shadowed LocationManager and touches through the map view. Each
 * test builds its own state from the static helpers at the bottom. located grants PERMISSIONS,
 * starts MainActivity, sends a fix and waits for six markers. stationCard builds on located by
 * placing the user 0.003° north of a station and tapping that station. tapStation converts a
 * coordinate through the map's current projection, so it only hits a station once the camera sits
 * where the last fix moved it.
 */
package cn.calnovo.zc;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.calnovo.zc.ui.FindCarActivity;
import cn.calnovo.zc.ui.MainActivity;
import cn.calnovo.zc.ui.PhoneRegisterActivity;
import cn.calnovo.zc.ui.RechargeActivity;
import cn.calnovo.zc.ui.SearchActivity;
import cn.calnovo.zc.ui.UseCarActivity;
import cn.calnovo.zc.util.SharePreUtil;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2-6 and 12: map and stations, station card, station bikes, rent, station search, find car. */
public class MapJobsTest extends AppTest {
    /**
     * The four runtime permissions granted to the map screens. The permission answer in the first
     * test pairs them with four zero results, and zero is PERMISSION_GRANTED, so a new entry here
     * also needs one more result in that array.
     */
    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION};

    @Test
    public void mapAsksPermissionsLocatesAndLoadsStationsOnDrag() throws Exception {
        MainActivity activity = start(MainActivity.class, null);
        // At launch MainActivity asks for permissions for a result. Its intent is kept so the
        // answer can be given to that same request.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Granting in the shadow application first makes later permission checks agree with the
        // results handed back below.
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        // Replays the system permission dialog's answer with the platform's request-permissions
        // extras.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", PERMISSIONS)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{0, 0, 0, 0}));
        idle();
        AMap map = map(activity);
        // Before any fix the camera is at zoom 16 and a single marker is on screen.
        assertEquals(16, map.getCameraPosition().zoom, 0);
        assertEquals(1, map.getMapScreenMarkers().size());
        // A fix centres the camera on it and loads the stations around it, which gives six
        // markers.
        fix(30.2741, 120.1647);
        awaitMarkers(map, 6);
        assertEquals(30.2741, map.getCameraPosition().target.latitude, 1e-6);
        // A copy, so the check after the short drag compares against a fixed snapshot.
        List<Marker> before = new ArrayList<>(map.getMapScreenMarkers());
        drag(activity.findViewById(R.id.map), 60);
        idle();
        // A 60-pixel drag keeps the same markers. The 150-pixel drag below changes them, so the
        // reload threshold lies between the two distances.
        assertEquals(before, map.getMapScreenMarkers());
        drag(activity.findViewById(R.id.map), 150);
        List<Marker> markers = map.getMapScreenMarkers();
        // Six markers with the old second marker gone means the station set was reloaded for the
        // new centre.
        await(() -> markers.size() == 6 && !markers.contains(before.get(1)));
        // The camera is zoomed out first, so the locate button has to restore zoom 16 for the
        // assertion to pass.
        map.moveCamera(CameraUpdateFactory.zoomTo(10));
        click(activity.findViewById(R.id.tv_location));
        assertEquals(16, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void stationCardShowsNearestBikeAndRoute() throws Exception {
        MainActivity activity = located(30.2771, 120.1647);
        View card = activity.findViewById(R.id.cardView);
        // The user is 0.003° of latitude north of the station at 30.2741, about 330 m. That is why
        // the distance must be one to three digits followed by M.
        click(activity.findViewById(R.id.tv_intopoint));
        awaitVisible(card);
        assertEquals("武林广场站", text(activity, R.id.tv_site));
        assertTrue(text(activity, R.id.tv_distance).matches("\\d{1,3}M"));
        assertEquals("ID:860001", text(activity, R.id.tv_car_id));
        assertEquals("35", text(activity, R.id.tv_mileage));
        // The single polyline is the route drawn from the user to the station.
        assertEquals(1, map(activity).getPolylines().size());
        click(activity.findViewById(R.id.tv_close));
        assertEquals(View.GONE, card.getVisibility());
        // A later fix at 30.2100 puts the user 0.0641° south of the station. At about 111 km per
        // degree that is roughly 7.1 km, which the card shows as 7KM.
        fixLater(30.2100, 120.1647);
        tapStation(activity, 30.2741, 120.1647);
        awaitText(activity.findViewById(R.id.tv_distance), "7KM");
    }

    @Test
    public void noStationNearbyOrNoFixToasts() throws Exception {
        // No permissions are granted and no fix is sent, so the screen has neither stations nor a
        // position.
        MainActivity activity = start(MainActivity.class, null);
        click(activity.findViewById(R.id.tv_intopoint));
        // With no station loaded, the card button only toasts that no rentable station is nearby.
        assertEquals("附近没有可租车站点", ShadowToast.getTextOfLatestToast());
        click(activity.findViewById(R.id.tv_search));
        Intent search = awaitStarted(activity, SearchActivity.class);
        // Sets the static picked station directly, written as lenient fastjson with single quotes,
        // instead of running the picker.
        MainActivity.mSMap = JSON.parseObject("{id:'1',name:'武林广场站',latitude:30.2741,longitude:120.1647}");
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent());
        // Coming back from search with a station but no fix toasts that the current position was
        // not obtained.
        assertEquals("未获取到当前位置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreListsTheStationsFreeBikes() throws Exception {
        MainActivity activity = stationCard(30.2806, 120.1686);
        // tv_more swaps the card's single bike for a list of the station's free bikes, and hides
        // itself.
        click(activity.findViewById(R.id.tv_more));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        awaitVisible(list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_more).getVisibility());
        // A RecyclerView creates no child rows until it is measured and laid out, so a 320x400
        // pass is forced before the first row is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        assertEquals("ID:860003", ((TextView) list.getChildAt(0).findViewById(R.id.tv_car_id)).getText().toString());
    }

    @Test
    public void rentAsksLoginThenDepositThenOpensRide() throws Exception {
        MainActivity activity = stationCard(30.2585, 120.1632);
        // With no login, renting opens the phone login screen.
        click(activity.findViewById(R.id.btn_begin));
        awaitStarted(activity, PhoneRegisterActivity.class);
        login("13900000020");
        // Once logged in, the next expectation is the deposit screen, so renting still needs a
        // deposit.
        click(activity.findViewById(R.id.btn_begin));
        awaitStarted(activity, RechargeActivity.class);
        ready("13900000020");
        click(activity.findViewById(R.id.btn_begin));
        awaitStarted(activity, UseCarActivity.class);
        // After ready, renting opens the ride screen and stores the bike's Bluetooth id under
        // bleId in the config preferences.
        assertEquals("ZC0005", SharePreUtil.getPreferences("config").getString("bleId"));
    }

    @Test
    public void openRideGoesStraightToTheRideScreen() throws Exception {
        String token = ready("13900000021");
        // The order is opened on the server before the map starts. Once located, the map jumps to
        // the ride screen without any tap.
        rent(token, "5", "7");
        MainActivity activity = located(30.2656, 120.1238);
        awaitStarted(activity, UseCarActivity.class);
    }

    @Test
    public void searchPicksAStationForTheMap() throws Exception {
        MainActivity activity = located(30.2771, 120.1647);
        click(activity.findViewById(R.id.tv_search));
        Intent search = awaitStarted(activity, SearchActivity.class);
        // The search screen receives the city carried in the fix's extras.
        assertEquals("杭州市", search.getStringExtra("SearchPlace"));
        // Starts the intent the map sent, so the picker itself can be driven.
        SearchActivity picker = start(SearchActivity.class, search);
        assertEquals("杭州市", text(picker, R.id.tv_place));
        ListView list = picker.findViewById(R.id.listView);
        awaitCount(list, 5);
        ((EditText) picker.findViewById(R.id.et_search)).setText("西湖");
        // Five places are listed for the city, and typing 西湖 filters them down to one.
        awaitCount(list, 1);
        list.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's result is handed to the map by hand, with the same request intent.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent());
        // After the pick the map shows two markers instead of six and opens the card for the
        // chosen place.
        assertEquals(2, map(activity).getMapScreenMarkers().size());
        awaitVisible(activity.findViewById(R.id.cardView));
        assertEquals("西湖文化广场", text(activity, R.id.tv_site));
    }

    @Test
    public void findCarShowsCarAndRouteToIt() throws Exception {
        // Granted before start, because this test never answers a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // The car position arrives as string extras named lat and lon.
        FindCarActivity activity = start(FindCarActivity.class, new Intent().putExtra("lat", "30.2806").putExtra("lon", "120.1686"));
        AMap map = map(activity);
        // The screen opens at zoom 23 with the car as the first marker.
        assertEquals(23, map.getCameraPosition().zoom, 0);
        Marker car = map.getMapScreenMarkers().get(0);
        assertEquals(30.2806, car.getPosition().latitude, 1e-9);
        fix(30.2741, 120.1647);
        tapStation(activity, 30.2806, 120.1686);
        // After a fix, tapping the car draws one route polyline to it.
        assertEquals(1, map.getPolylines().size());
        // Zooming out first means the locate button must bring back zoom 23.
        map.moveCamera(CameraUpdateFactory.zoomTo(10));
        click(activity.findViewById(R.id.btn_location));
        assertEquals(23, map.getCameraPosition().zoom, 0);
        click(activity.findViewById(2131427416));
        assertTrue(activity.isFinishing());
    }

    /** The map with permissions granted and my location at lat/lng, stations loaded. */
    static MainActivity located(double lat, double lng) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        MainActivity activity = start(MainActivity.class, null);
        fix(lat, lng);
        // Six markers is what a fix loads in these tests, so the count is used as the sign that
        // stations have arrived.
        awaitMarkers(map(activity), 6);
        return activity;
    }

    /** The map located 0.003° north of the station at lat/lng, with that station's card open. */
    static MainActivity stationCard(double lat, double lng) throws Exception {
        // Stations are placed 0.003° south of the user, about 330 m, the same offset the card test
        // uses.
        MainActivity activity = located(lat + 0.003, lng);
        tapStation(activity, lat, lng);
        awaitVisible(activity.findViewById(R.id.cardView));
        return activity;
    }

    static AMap map(Activity activity) {
        // Each of these screens hosts its AMap inside the view with id map.
        return ((MapView) activity.findViewById(R.id.map)).getMap();
    }

    /**
     * Simulates one GPS fix at the given point and idles the main looper so its effects have run
     * before returning.
     */
    static void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The wall time and elapsed realtime are both stamped with now, so the fix carries the
        // current time.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Bundle extras = new Bundle();
        // City and district travel in the extras. The search test expects this city to reach
        // SearchActivity.
        extras.putString("city", "杭州市");
        extras.putString("district", "下城区");
        location.setExtras(extras);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        idle();
    }

    /** A later fix, past the 2 s interval of the location updates. */
    static void fixLater(double lat, double lng) {
        // Idling for 3 s also runs anything the screens queued during that time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        fix(lat, lng);
    }

    static void tapStation(Activity activity, double lat, double lng) {
        // Projects the coordinate to screen pixels with the camera as it is now, then taps there.
        Point p = map(activity).getProjection().toScreenLocation(new com.amap.api.maps.model.LatLng(lat, lng));
        tap(activity.findViewById(R.id.map), p.x, p.y);
    }

    /**
     * A vertical down, move, up gesture from (100,100), 20 ms between steps, with the move at half
     * the distance. With dy 150 the finger passes y 175 and ends at y 250.
     */
    static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 100 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 100 + dy, 0));
    }

    static void awaitMarkers(AMap map, int count) throws Exception {
        // The condition holds only at exactly count markers, so more or fewer both keep it false.
        await(() -> map.getMapScreenMarkers().size() == count);
    }

    static void awaitVisible(View view) throws Exception {
        await(() -> view.getVisibility() == View.VISIBLE);
    }
}
