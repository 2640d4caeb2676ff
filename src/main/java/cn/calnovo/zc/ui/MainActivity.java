/*
 * Runs the main map screen: once the map loads, it asks for permissions, pins a marker to the
 * screen centre and checks the user's state, and later camera drags of more than 200 m reload
 * nearby site markers from the server. Tapping a site marker, whether it is tapped directly,
 * picked first from the list or returned by a search, fetches the nearest car there. That car is
 * shown in a card, the marker bounces and a walking route is drawn from the last location fix. The
 * card can expand to list every car at the site, and starting a car checks the user, creates an
 * order and opens the car-use screen. mMarkers and mDatas are kept index-aligned, so a marker's
 * index finds its site record.
 */
package cn.calnovo.zc.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calnovo.zc.R;
import cn.calnovo.zc.common.ApiService;
import cn.calnovo.zc.support.BaseActivity;
import cn.calnovo.zc.util.DensityUtils;
import cn.calnovo.zc.util.MapUtil;
import cn.calnovo.zc.util.SharePreUtil;
import cn.calnovo.zc.util.T;
import cn.calnovo.zc.util.UserUtil;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import overlay.WalkRouteOverlay;

import rx.functions.Action1;

/**
 * Registers itself with the map for location, marker, map-click, camera and load events, and
 * onMapLoaded is where the startup sequence begins.
 */
public class MainActivity extends BaseActivity implements
        AMap.OnMyLocationChangeListener,
        AMap.OnMarkerClickListener, AMap.OnMapClickListener,
        AMap.OnCameraChangeListener, AMap.OnMapLoadedListener {

    /**
     * mLayoutDialog, mTvCarId, mTvMileage and mBtnBegin show the single nearest car, while
     * mRecyclerView lists every car at the site, and onMarkerClick and clickMore switch between
     * these two views.
     */
    @BindView(R.id.layout_dialog)
    RelativeLayout mLayoutDialog;
    @BindView(R.id.tv_distance)
    TextView mTvDistance;
    @BindView(R.id.tv_site)
    TextView mTvSite;
    @BindView(R.id.cardView)
    CardView mCardView;
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_car_id)
    TextView mTvCarId;
    @BindView(R.id.tv_mileage)
    TextView mTvMileage;
    @BindView(R.id.btn_begin)
    Button mBtnBegin;
    @BindView(R.id.tv_more)
    TextView mTvMore;

    private AMap mAMap;
    private Marker mCurrentMarker;
    /**
     * Position of the tapped marker in mMarkers, reused as the index into mDatas; it is -1 for a
     * marker not in that list, such as the centre pin.
     */
    private int mIndex;

    private MainAdapter mAdapter;
    /**
     * Site records from the server, one per entry of mMarkers at the same index.
     */
    private List<Map<String, Object>> mDatas = new ArrayList<>();
    /**
     * Cars at the selected site, filled by clickMore and read directly by MainAdapter.
     */
    private List<Map<String, Object>> mPointDatas = new ArrayList<>();
    private List<Marker> mMarkers = new ArrayList<>();
    /**
     * Walking route currently drawn; it is removed before another site is shown or markers reload.
     */
    private WalkRouteOverlay mWalkRouteOverlay;
    /**
     * Latest fix from onMyLocationChange; it stays null until the first fix, and onMarkerClick
     * stops before the car lookup while it is null.
     */
    private Location mLocation;
    private String mDistance;
    /**
     * City name cut from the location's string form and handed to SearchActivity.
     */
    private String mSearchPlace;

    /**
     * Id of the selected site, set in onMarkerClick and read by clickMore and useCar.
     */
    private String mSid;

    /**
     * Pin placed by screen pixels so it stays at the screen centre while the map moves under it.
     */
    private Marker screenMarker;
    /**
     * While false, the next camera-change finish only sets it back to true instead of reloading
     * sites, so camera moves made for a route do not trigger a reload.
     */
    private boolean isJump;
    /**
     * Map point where sites were last loaded; a reload happens only once the camera centre ends
     * more than 200 m from it.
     */
    private LatLng screenLatLng;

    /**
     * Site record read in onActivityResult after a search returns; it is not assigned anywhere in
     * this class.
     */
    public static Map<String, Object> mSMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The MapView needs each activity lifecycle call forwarded; onResume, onPause, onDestroy
        // and onSaveInstanceState below do the same.
        mMapView.onCreate(savedInstanceState);
        mAdapter = new MainAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // mAMap starts null, so the map object and all five listeners are set up here once per
        // activity instance.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mAMap.getUiSettings().setZoomControlsEnabled(false);
            //配置定位监听
            mAMap.setOnMyLocationChangeListener(this);
            //点击mark事件
            mAMap.setOnMarkerClickListener(this);
            //设置地图点击反映事件
            mAMap.setOnMapClickListener(this);
            //设置拖动地图位置
            mAMap.setOnCameraChangeListener(this);
            mAMap.setOnMapLoadedListener(this);
        }
    }

    //有待用车订单时跳转到用车界面
    @SuppressWarnings("unchecked")
    private void getUserstate() {
        if (UserUtil.isLogin()) {
            ApiService.userstate(new ApiService.GetHttpCallback(false) {
                @Override
                public void onSuccess(Object object) {
                    Map<String, Object> map = (Map) object;
                    // The fresh user record is saved before deciding whether to leave this screen.
                    UserUtil.save(map);
                    if ("0".equals(MapUtil.getString(map.get("hasorder")))) {
                        Intent intent = new Intent(MainActivity.this, UseCarActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    //检测权限
    private void checkPermissions() {
        // The three permissions are requested together, and RxPermissions emits one result that is
        // true only if all are granted, so location setup starts only in that case; otherwise a
        // toast is shown.
        new RxPermissions(this)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (!aBoolean) {
                            T.showToastShort(MainActivity.this, "Insufficient permissions");
                        } else {
                            initLocate();
                        }
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private void updateMarker(double longitude, double latitude) {
        mCardView.setVisibility(View.GONE);
        startJumpAnimation();
        if (mWalkRouteOverlay != null) {
            mWalkRouteOverlay.removeFromMap();
        }
        // Longitude goes before latitude here, the reverse of LatLng's order, and the third
        // argument is an empty string.
        ApiService.arroundSite(String.valueOf(longitude), String.valueOf(latitude), "", new ApiService.GetHttpCallback(false) {
            @Override
            public void onSuccess(Object object) {
                for (Marker marker : mMarkers) {
                    marker.remove();
                }
                mMarkers.clear();
                mDatas.clear();
                // mDatas is replaced by the response list, so its indexes match the markers added
                // in the loop below.
                mDatas = (List) object;
                for (Map<String, Object> map : mDatas) {
                    MarkerOptions markerOption = new MarkerOptions();
                    // LatLng takes latitude first, so the two map values are swapped compared with
                    // the server call above.
                    markerOption.position(new LatLng(MapUtil.getDouble(map.get("latitude")), MapUtil.getDouble(map.get("longitude"))));
                    markerOption.draggable(false);//设置Marker不可拖动
                    markerOption.icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_location_marker)));
                    markerOption.setFlat(false);//不平贴地图
                    mMarkers.add(mAMap.addMarker(markerOption));
                }
            }
        });
    }

    /**
     * Drops the marker from 50 pixels above its spot back onto it over 1500 ms with a bounce,
     * moving it step by step on the main thread's handler.
     */
    public void jumpPoint(final Marker marker) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = mAMap.getProjection();
        final LatLng markerLatlng = marker.getPosition();
        // Shifting the screen point 50 px up (negative y) and converting it back gives a start
        // point whose height is fixed in pixels at any zoom.
        Point markerPoint = proj.toScreenLocation(markerLatlng);
        markerPoint.offset(0, -50);
        final LatLng startLatLng = proj.fromScreenLocation(markerPoint);
        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // The input is elapsed/1500, so at 750 ms it is 0.5; the interpolator turns that
                // into the blend weight t.
                float t = interpolator.getInterpolation((float) elapsed / 1500);
                // Linear blend: t = 0 gives the raised start point and t = 1 gives the marker's
                // true position.
                double lng = t * markerLatlng.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * markerLatlng.latitude + (1 - t)
                        * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));

                // The runnable reposts itself every 16 ms, about 60 frames a second, until t
                // reaches 1.
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    /**
     * Lifts the centre pin and lets it fall back: the target is the pin's screen point moved 85 dp
     * up and converted to map coordinates, and the custom curve below decides how far along the
     * way the pin is.
     */
    public void startJumpAnimation() {
        if (screenMarker != null) {
            LatLng latLng = screenMarker.getPosition();
            Point point = mAMap.getProjection().toScreenLocation(latLng);
            point.y -= DensityUtils.dp2px(MainActivity.this, 85);
            final LatLng target = mAMap.getProjection().fromScreenLocation(point);
            Animation animation = new TranslateAnimation(target);
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // 模拟重加速度的interpolator
                    if (input <= 0.5) {
                        // The curve rises along a parabola from 0 at input 0 to 0.5 at input 0.5
                        // (input 0.25 gives 0.5 - 2*0.0625 = 0.375). It then falls to 0.5 -
                        // sqrt(0.25) = 0 at input 1, so the pin peaks halfway to the target, about
                        // 42.5 dp up, and ends where it began.
                        return (float) (0.5 - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5 - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }
                }
            });
            //整个移动所需要的时间
            animation.setDuration(600);
            //设置动画
            screenMarker.setAnimation(animation);
            //开始动画
            screenMarker.startAnimation();
        } else {
            // Reached when this runs before onMapLoaded has added the pin.
            Log.e("ama", "screenMarker is null");
        }
    }

    //配置定位
    private void initLocate() {
        //初始化定位
        //我的位置
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_my_location));//设置定位蓝点的Style
        myLocationStyle.radiusFillColor(0x80E3E9F1);
        myLocationStyle.strokeColor(0x80E3E9F1);
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        // Zoom 16 is applied on every call, so tapping the location button also resets the zoom.
        mAMap.animateCamera(CameraUpdateFactory.zoomTo(16));
    }

    /**
     * Stores the camera centre as the first load point and adds the pin at its screen pixel
     * position, so the pin and the distance check in onCameraChangeFinish start from the same
     * point.
     */
    private void addMarkerInScreenCenter() {
        screenLatLng = mAMap.getCameraPosition().target;
        Point screenPosition = mAMap.getProjection().toScreenLocation(screenLatLng);
        screenMarker = mAMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.purple_pin)));
        //设置Marker在屏幕上,不跟随地图移动
        screenMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        screenMarker.setDraggable(false);
    }

    @OnClick(R.id.tv_location)
    public void clickLocation() {
        // Reapplies the location style, which turns the location layer on again and zooms to 16.
        initLocate();
    }

    @OnClick(R.id.tv_intopoint)
    public void clickIntoPoint() {
        if (!mMarkers.isEmpty()) {
            // Handled exactly like a tap on the first marker, which follows the server's site
            // order.
            onMarkerClick(mMarkers.get(0));
        }else {
            T.showToastShort(this,"附近没有可租车站点");
        }
    }

    @OnClick(R.id.iv_user_info)
    public void clickUserinfo() {
        // Logged-in users pass a state check before the profile opens; others are sent to phone
        // registration.
        if (UserUtil.isLogin()) {
            initData();
        } else {
            startActivity(new Intent(this, PhoneRegisterActivity.class));
        }
    }

    //检查用户状态，通过后跳转到个人信息界面
    @SuppressWarnings("unchecked")
    private void initData() {
        ApiService.userstate(new ApiService.GetHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                // UserUtil.checkJump decides from the returned state whether the profile may open;
                // when it returns false, nothing more happens here.
                if (UserUtil.checkJump((Map) object, false)) {
                    startActivity(new Intent(MainActivity.this, UserInfoActivity.class));
                }
            }
        });
    }

    @OnClick(R.id.tv_search)
    public void clickSearch() {
        // Request code 1 is the one matched in onActivityResult, and the current city is sent as
        // SearchPlace.
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("SearchPlace", mSearchPlace);
        startActivityForResult(intent, 1);
    }

    @SuppressWarnings("unchecked")
    @OnClick(R.id.tv_more)
    public void clickMore() {
        // Loads every car at the selected site; if the list comes back empty, the views stay as
        // they were and the single-car panel remains.
        ApiService.getBikeBysid(mSid, new ApiService.GetHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                // The list is cleared and refilled in place because the adapter reads mPointDatas
                // directly.
                mPointDatas.clear();
                mPointDatas.addAll((List) object);
                if (!mPointDatas.isEmpty()) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mTvMore.setVisibility(View.GONE);
                    mLayoutDialog.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @OnClick(R.id.tv_close)
    public void close() {
        mCardView.setVisibility(View.GONE);
    }

    //使用车辆：检查用户状态，通过后创建订单并进入用车界面
    @SuppressWarnings("unchecked")
    private void useCar(final Map<String, Object> map) {
        ApiService.userstate(new ApiService.GetHttpCallback(false) {
            @Override
            public void onSuccess(Object object) {
                if (UserUtil.checkJump((Map) object, false)) {
                    ApiService.createOrder(mSid, MapUtil.getString(map.get("id")), MapUtil.getString(map.get("deviceid")), new ApiService.PostHttpCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            SharePreUtil.getPreferences("config").putString("bleId", MapUtil.getString(map.get("bleid")));
                            Intent intent = new Intent(MainActivity.this, UseCarActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    //获取导航信息
    public void clickNavigation() {
        RouteSearch routeSearch = new RouteSearch(MainActivity.this);
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
                // 1000 is the only code treated as success. Every failure path shows the same
                // toast, clears isJump so the next camera move does not reload sites, and centres
                // the camera on the selected marker.
                if (errorCode == 1000) {
                    if (mWalkRouteOverlay != null) {
                        mWalkRouteOverlay.removeFromMap();
                    }
                    if (walkRouteResult != null && walkRouteResult.getPaths() != null) {
                        if (walkRouteResult.getPaths().size() > 0) {
                            // isJump is cleared before zoomToSpan so the camera move it causes is
                            // skipped by onCameraChangeFinish instead of reloading sites.
                            isJump = false;
                            // Only the first returned path is drawn.
                            WalkPath walkPath = walkRouteResult.getPaths().get(0);
                            mWalkRouteOverlay = new WalkRouteOverlay(MainActivity.this, mAMap, walkPath,
                                    walkRouteResult.getStartPos(),
                                    walkRouteResult.getTargetPos());
                            mWalkRouteOverlay.removeFromMap();
                            mWalkRouteOverlay.addToMap();
                            mWalkRouteOverlay.zoomToSpan();
                        } else {
                            T.showToastShort(MainActivity.this, "对不起，没有搜索到相关数据！");
                            isJump = false;
                            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(mCurrentMarker.getPosition()));
                        }
                    } else {
                        T.showToastShort(MainActivity.this, "对不起，没有搜索到相关数据！");
                        isJump = false;
                        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(mCurrentMarker.getPosition()));
                    }
                } else {
                    T.showToastShort(MainActivity.this, "对不起，没有搜索到相关数据！");
                    isJump = false;
                    mAMap.moveCamera(CameraUpdateFactory.changeLatLng(mCurrentMarker.getPosition()));
                }
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }
        });

        // LatLonPoint takes latitude first; the start is the last fix and the end is the selected
        // marker.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(mLocation.getLatitude(), mLocation.getLongitude()),
                new LatLonPoint(mCurrentMarker.getPosition().latitude, mCurrentMarker.getPosition().longitude));
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);
        routeSearch.calculateWalkRouteAsyn(query);
    }

    /**
     * Shows mPointDatas as rows, one per car, each with its own start button.
     */
    class MainAdapter extends RecyclerView.Adapter<MainAdapter.MainViewHolder> {

        @Override
        public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MainViewHolder(LayoutInflater.from(MainActivity.this)
                    .inflate(R.layout.item_by_car_point1, parent, false));
        }

        @Override
        public void onBindViewHolder(MainViewHolder holder, int position) {
            // map is captured as final so each row's button acts on its own car, even after the
            // holder is reused for another position.
            final Map<String, Object> map = mPointDatas.get(position);
            holder.tvCarId.setText("ID:" + MapUtil.getString(map.get("deviceid")));
            holder.tvMileage.setText(MapUtil.getStringInt(map.get("last_mileage")));

            holder.btnBegin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserUtil.isLogin()) {
                        useCar(map);
                    } else {
                        startActivity(new Intent(MainActivity.this, PhoneRegisterActivity.class));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mPointDatas.size();
        }

        /**
         * Holds one row's views, which ButterKnife.bind fills from the row layout in the
         * constructor.
         */
        class MainViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_car_id)
            TextView tvCarId;
            @BindView(R.id.tv_mileage)
            TextView tvMileage;
            @BindView(R.id.btn_begin)
            Button btnBegin;

            public MainViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a search result (request 1 with RESULT_OK) is handled. The searched site replaces
        // all markers, so it alone sits at index 0 in both mMarkers and mDatas.
        if (resultCode == RESULT_OK && requestCode == 1) {
            for (Marker marker : mMarkers) {
                marker.remove();
            }
            mMarkers.clear();

            MarkerOptions markerOption = new MarkerOptions();
            // mSMap must already hold the chosen site, because its latitude and longitude build
            // the marker.
            markerOption.position(new LatLng(MapUtil.getDouble(mSMap.get("latitude")), MapUtil.getDouble(mSMap.get("longitude"))));
            markerOption.draggable(false);//设置Marker不可拖动
            markerOption.icon(BitmapDescriptorFactory
                    .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_location_marker)));
            markerOption.setFlat(false);//不平贴地图
            mMarkers.add(mAMap.addMarker(markerOption));

            mDatas.clear();
            mDatas.add(mSMap);
            // The new marker is selected as if tapped, which loads its nearest car and walking
            // route.
            onMarkerClick(mMarkers.get(0));
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Each fix replaces mLocation, which onMarkerClick and clickNavigation then use.
        mLocation = location;
        String s = location.toString();
        // The city is the text between "#city=" and "#district" in Location.toString(), and the 6
        // skips the length of "#city=".
        mSearchPlace = s.substring(s.indexOf("#city=") + 6, s.indexOf("#district"));
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onMarkerClick(final Marker marker) {
        // indexOf returns -1 for markers not in mMarkers, such as the centre pin, and then only
        // return true runs.
        mIndex = mMarkers.indexOf(marker);
        if (mIndex != -1) {
            mCardView.setVisibility(View.GONE);
            if (mWalkRouteOverlay != null) {
                mWalkRouteOverlay.removeFromMap();
            }

            final Map<String, Object> map = mDatas.get(mIndex);

            String name = MapUtil.getString(map.get("name"), 6);
            mSid = MapUtil.getString(map.get("id"));
            mTvSite.setText(name);
            // The site name and mSid are already set before this early return.
            if (mLocation == null) {//未定位时无法查询距离最近的车辆
                T.showToastShort(this, "未获取到当前位置");
                return true;
            }
            // The arguments are the site id, then the user's longitude, then latitude.
            ApiService.getYBikeBysid(mSid, String.valueOf(mLocation.getLongitude()), String.valueOf(mLocation.getLatitude()), new ApiService.PostHttpCallback() {
                @Override
                public void onSuccess(Object object) {
                    mRecyclerView.setVisibility(View.GONE);
                    mTvMore.setVisibility(View.VISIBLE);
                    mLayoutDialog.setVisibility(View.VISIBLE);
                    final Map<String, Object> map = (Map<String, Object>) object;
                    // Distance rounds half-up to whole metres and shows as metres under 1000,
                    // otherwise as whole kilometres by integer division. For example, 999.4 gives
                    // 999 and "999M", 999.6 gives 1000 and "1KM", and 2760.2 gives 2760 and "2KM".
                    int i = new BigDecimal(map.get("distance").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    if (i < 1000) {
                        mDistance = i + "M";
                    } else {
                        mDistance = i / 1000 + "KM";
                    }
                    mTvDistance.setText(mDistance);
                    mTvCarId.setText("ID:" + MapUtil.getString(map.get("deviceid")));
                    mTvMileage.setText(MapUtil.getStringInt(map.get("last_mileage")));
                    mBtnBegin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (UserUtil.isLogin()) {
                                useCar(map);
                            } else {
                                startActivity(new Intent(MainActivity.this, PhoneRegisterActivity.class));
                            }
                        }
                    });
                    if (mAMap != null) {
                        jumpPoint(marker);
                    }
                    // mCurrentMarker must be set before clickNavigation, which reads its position.
                    mCurrentMarker = marker;
                    mCardView.setVisibility(View.VISIBLE);

                    // The route search starts only after the car lookup succeeds, so a failed
                    // lookup leaves no new route.
                    clickNavigation();
                }
            });
        }
        // Returning true tells the map the tap is handled, including the -1 case.
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    //地图拖动，触发事件
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // With 200 m as the limit, ending 150 m from screenLatLng does nothing, while ending 250 m
        // away moves screenLatLng to the new centre and reloads sites.
        if (isJump) {
            if (AMapUtils.calculateLineDistance(screenLatLng, cameraPosition.target) > 200) {
                screenLatLng = cameraPosition.target;
                updateMarker(cameraPosition.target.longitude, cameraPosition.target.latitude);
            }
        } else {
            // One camera change is skipped after isJump was cleared, and then reloads are turned
            // back on.
            isJump = true;
        }
    }

    @Override
    public void onMapLoaded() {
        // isJump is set before the startup steps run, and then permissions, the centre pin and the
        // user-state check start in that order.
        isJump = true;
        checkPermissions();
        addMarkerInScreenCenter();
        getUserstate();
    }
}
