/*
 * Shows a map with a marker at the car position passed in the launching intent and draws a walking
 * route to it from the user's current location. onCreate registers the map listeners. Once the map
 * has loaded, onMapLoaded starts location tracking and places the marker, and placing it calls
 * onMarkerClick, which clears any old route and calls clickNavigation. The route search runs
 * asynchronously and its result is drawn in onWalkRouteSearched. mLocation is filled only by
 * location callbacks, so if no fix has arrived when the marker is placed, no route is searched
 * until the marker is tapped again.
 */
package cn.calnovo.zc.ui;

import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calnovo.zc.R;
import cn.calnovo.zc.support.BaseActivity;
import cn.calnovo.zc.util.MapUtil;
import cn.calnovo.zc.util.T;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;

import overlay.WalkRouteOverlay;

/**
 * 描述：找车界面
 */
public class FindCarActivity extends BaseActivity implements AMap.OnMyLocationChangeListener,AMap.OnMarkerClickListener,AMap.OnMapClickListener,AMap.OnCameraChangeListener,AMap.OnMapLoadedListener {

    @BindView(R.id.map)
    MapView mMapView;//地图控件
    /**
     * Null on a new instance and taken from the MapView once in onCreate; every map call below
     * depends on it.
     */
    private AMap mAMap;//amap实例，支持丰富的地图操作
    /**
     * Route destination. onMarkerClick sets it before calling clickNavigation, which reads its
     * position.
     */
    private Marker mCurrentMarker;//标记
    /**
     * The route drawn last, kept so the next marker tap or successful search can remove it before
     * another is drawn.
     */
    private WalkRouteOverlay mWalkRouteOverlay;//步行搜索结果路线图层。
    /**
     * Latest fix from onMyLocationChange. It is null until the first fix arrives, and while it is
     * null clickNavigation returns without searching.
     */
    private Location mLocation;//定位
    /**
     * Car coordinates as strings from the intent extras "lat" and "lon", parsed by
     * MapUtil.getDouble when the marker is built.
     */
    private String mCarLat;
    private String mCarLon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_car);

        // The map view gets the saved state first; the lifecycle overrides below forward resume,
        // pause, save and destroy in the same way.
        mMapView.onCreate(savedInstanceState);//必须
        if (mAMap == null) {
            mAMap = mMapView.getMap();

            //隐藏缩放按钮
            mAMap.getUiSettings().setZoomControlsEnabled(false);
            //AMap的onMyLocationChangeListener接口会返回location对象，包含经纬度、海拔、角度、精度、地址描述、时间等属性。
            mAMap.setOnMyLocationChangeListener(this);
            //定义 Marker 点击事件监听
            mAMap.setOnMarkerClickListener(this);
            //对地图的单击事件回调接口
            mAMap.setOnMapClickListener(this);
            //对amap添加地图移动监听事件回调接口
            mAMap.setOnCameraChangeListener(this);
            //对amap图资加载完成事件回调接口
            mAMap.setOnMapLoadedListener(this);
        }
    }

    /**
     * 更新标记
     */
    private void updateMarker(){
        // The extras are read here rather than in onCreate; with the flow shown, this runs once,
        // from onMapLoaded.
        mCarLat = getIntent().getStringExtra("lat");
        mCarLon = getIntent().getStringExtra("lon");
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(MapUtil.getDouble(mCarLat), MapUtil.getDouble(mCarLon)));
        markerOption.draggable(false);//设置Marker不可拖动
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_find_car)));
        markerOption.setFlat(false);//设置marker不平贴地图
        Marker marker = mAMap.addMarker(markerOption);
        // Calling the click handler directly makes the new marker the route target and starts a
        // search at once, without a tap.
        onMarkerClick(marker);//地图上Marker点击事件回调函数
    }
    /**
     * 初始化定位
     */
    private void initLocate() {
        //自定义系统定位蓝点,每2000ms定位一次
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.interval(2000);
        //设置定位蓝点的Style
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_my_location));
        //设置圆形的填充颜色
        myLocationStyle.radiusFillColor(0x80E3E9F1);
        //设置圆形的边框颜色
        myLocationStyle.strokeColor(0x80E3E9F1);

        mAMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        //设置为true表示系统定位蓝点显示，设置为false表示系统定位蓝点不显示
        mAMap.setMyLocationEnabled(true);
        // This also runs on each tap of the location button, so every tap zooms the map back in to
        // this level.
        mAMap.animateCamera(CameraUpdateFactory.zoomTo(23));//动画缩放到23级

    }
    @OnClick(R.id.btn_location)
    public void clickLocation(){
        // Reapplies the location style and tracking; it does not search for or redraw the route.
        initLocate();
    }
    @OnClick(2131427416)
    public void clickBack() {
        onBackPressed();
    }

    /**
     * 规划从当前位置到标记的步行路线
     */
    public void clickNavigation() {
        // 尚未获得定位时无法规划路线
        if (mLocation == null) {
            return;
        }
        // A fresh RouteSearch with its own listener is built on every call.
        RouteSearch routeSearch = new RouteSearch(this);
        RouteSearch.OnRouteSearchListener onRouteSearchListener = new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
            }

            @Override//总的算路结果。
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
            }

            @Override//步行总的算路结果。
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
                // A non-1000 code, a null result and null or empty paths all show the same short
                // toast.
                if (errorCode == 1000) {//代表成功
                    if (mWalkRouteOverlay != null) {
                        mWalkRouteOverlay.removeFromMap();
                    }
                    if (walkRouteResult != null && walkRouteResult.getPaths() != null) {//步行线路结果。
                        if (walkRouteResult.getPaths().size() > 0) {
                            // Only the first path is drawn; any other paths in the result are
                            // ignored.
                            WalkPath walkPath = walkRouteResult.getPaths().get(0);//步行线路（一大段）
                            mWalkRouteOverlay = new WalkRouteOverlay(FindCarActivity.this, mAMap, walkPath, walkRouteResult.getStartPos(), walkRouteResult.getTargetPos());//线路规划图层。
                            mWalkRouteOverlay.removeFromMap();
                            mWalkRouteOverlay.addToMap();
                            mWalkRouteOverlay.zoomToSpan();
                        } else {
                            T.showToastShort(FindCarActivity.this, "\u5bf9\u4e0d\u8d77\uff0c\u6ca1\u6709\u641c\u7d22\u5230\u76f8\u5173\u6570\u636e\uff01");
                        }
                    } else {
                        T.showToastShort(FindCarActivity.this, "\u5bf9\u4e0d\u8d77\uff0c\u6ca1\u6709\u641c\u7d22\u5230\u76f8\u5173\u6570\u636e\uff01");
                    }
                } else {
                    T.showToastShort(FindCarActivity.this, "\u5bf9\u4e0d\u8d77\uff0c\u6ca1\u6709\u641c\u7d22\u5230\u76f8\u5173\u6570\u636e\uff01");
                }
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
            }
        };
        routeSearch.setRouteSearchListener(onRouteSearchListener);//设置监听
        // Start is the stored fix, end is the current marker's position; the query uses only these
        // two points.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(mLocation.getLatitude(), mLocation.getLongitude()),//起点
                new LatLonPoint(mCurrentMarker.getPosition().latitude, mCurrentMarker.getPosition().longitude));//终点
        //计算步行算路查询（起终点，）
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);//步行路径规划
        // Returns at once; the outcome arrives later in onWalkRouteSearched.
        routeSearch.calculateWalkRouteAsyn(query);//异步执行路线搜索
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override//可以获取到当前定位信息。
    public void onMyLocationChange(Location location) {
        // Only stores the fix and starts no new search, so the route is not recomputed as the user
        // moves.
        mLocation = location;
    }

    @Override//地图上Marker点击事件回调函数
    public boolean onMarkerClick(Marker marker) {
        // The old route is cleared even when the new search cannot start, so a missing fix or a
        // failed search leaves no stale route.
        if (mWalkRouteOverlay != null) {//步行搜索结果路线图层
            mWalkRouteOverlay.removeFromMap();//从当前地图中移除Marker、多边形、Polyline等对象。
        }

        mCurrentMarker = marker;
        clickNavigation();//规划到标记的步行路线
        return true;//返回true表示不执行默认行为
    }

    @Override//可对用户的屏幕点击事件进行响应。
    public void onMapClick(LatLng latLng) {
    }

    @Override//屏幕中心的经纬度坐标。在移动地图时，会一直被调用。
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override//屏幕中心的经纬度坐标。在移动地图时，会在一次完整移动后才会被调用。
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    }

    @Override
    public void onMapLoaded() {
        // initLocate enables tracking before updateMarker triggers the search, but the first fix
        // is asynchronous and may still arrive after the search has been attempted.
        initLocate();//自定义系统定位蓝点,并移至当前所在位置
        updateMarker();//更新标记
    }

}
