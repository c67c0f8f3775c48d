/*
 * Shows a store on an AMap map together with a driving route to it. onCreate reads the name,
 * address and lon/lat extras into merchantPoint, sets up the map and route search, and starts
 * high-accuracy location through LocationHelper with a MerchantLocationListener. A driving route
 * search reports to onDriveRouteSearched, which clears the map, draws the first path and then
 * places both markers; showMarkers dereferences currentPoint and merchantPoint, so both must be
 * set before a route is drawn. The MapView receives each lifecycle callback from the activity.
 */
package com.dorlenor.activity.coupon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.tools.CustomDrivingRouteOverlay;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.LocationHelper;
import com.dorlenor.util.PackageUtil;
import com.dorlenor.view.UIMapChoiceView;

/**
 * 商家 -> 导航 页面 ... 高德地图
 */

public class MerchantNavActivity extends BaseActivity implements AMap.InfoWindowAdapter,
                AMap.OnInfoWindowClickListener, AMap.OnMapClickListener,
        AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener {
    /**
     * Fetched once from mapView in initMap; the click listeners, info window adapter and route
     * search are attached in setupMap.
     */
    private AMap aMap;
    private MapView mapView;
    /**
     * currentMarker marks the user's position and merchantMarker the store; only the store marker
     * carries a title, snippet and an open info window.
     */
    private Marker currentMarker, merchantMarker;
    /**
     * merchantPoint is built from the extras; both points are read by showMarkers and passed to
     * searchDriveRoute.
     */
    LatLonPoint currentPoint = null, merchantPoint = null;
    String shopName;
    private String shopAddress;
    UIMapChoiceView mapChoiceView;

    private RouteSearch routeSearch; // 路径规划
    private LocationHelper locationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set in code here, so initViews must come after it to find the map choice
        // view.
        setContentView(R.layout.merchant_location_activity);

        initViews();

        // The helper from getInstance is stopped first, then given this screen's listener and
        // restarted below.
        LocationHelper.getInstance(this).stopLocation();

        mapView = (MapView) findViewById(R.id.map);
        // MapView needs onCreate with the saved state before getMap is called in initMap.
        mapView.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shopName = bundle.getString("name");
            shopAddress = bundle.getString("address");
            // Missing keys give 0.0, so a store sent without coordinates is placed at latitude 0,
            // longitude 0.
            double lon = bundle.getDouble("lon");
            double lat = bundle.getDouble("lat");

            // LatLonPoint takes latitude first, the reverse of the lon, lat order in the extras.
            merchantPoint = new LatLonPoint(lat, lon);
        }

        initMap();

        locationHelper = LocationHelper.getInstance(this);
        locationHelper.setLocationListener(new MerchantLocationListener(this));
        locationHelper.startHighAccuracyLocation();
    }

    private void initMap() {
        // The null check keeps setupMap from running more than once.
        if (aMap == null) {
            aMap = mapView.getMap();

            setupMap();
        }
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitleBar("门店位置", R.drawable.back_selector);
        mapChoiceView = (UIMapChoiceView) findViewById(R.id.mapChoiceView);
        mapChoiceView.setMapChoiceListener(new MerchantNavChoiceListener(this));
    }

    /**
     * 设置一些amap的属性
     */
    private void setupMap() {
        // 设置定位按钮是否显示
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // The built-in zoom and location buttons are hidden; this activity handles marker, info
        // window and map clicks itself.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMapClickListener(this);

        // A single RouteSearch is reused; its results come back to this activity's route-searched
        // callbacks.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
    }

    private void showMarkers() {
        // The camera centers on the store at zoom level 14 after both markers are added.
        LatLng mark = new LatLng(merchantPoint.getLatitude(), merchantPoint.getLongitude());
        currentMarker = aMap
                .addMarker(new MarkerOptions()
                        .position(new LatLng(currentPoint.getLatitude(), currentPoint.getLongitude()))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_mark2)));
        MarkerOptions merMo = new MarkerOptions().position(mark).title(shopName).snippet(shopAddress).icon(
                BitmapDescriptorFactory.fromResource(R.drawable.map_mark));
        merchantMarker = aMap.addMarker(merMo);
        // Opens the store's info window at once, built by getInfoWindow.
        merchantMarker.showInfoWindow();

        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mark, 14));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // False for the store marker lets the map run its default click handling; true consumes
        // clicks on any other marker.
        if (marker.getId().equals(merchantMarker.getId()))
            return false;

        return true;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // getInfoWindow supplies the whole window, so no contents view is returned.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A new view is inflated each time the window is requested.
        View infoWindow = getLayoutInflater().inflate(R.layout.merchant_location_tip, null);
        fillInfoWindow(marker, infoWindow);
        return infoWindow;
    }

    public void fillInfoWindow(final Marker marker, View view) {
        // Title and snippet are set only when non-empty; otherwise the layout's own text stays.
        String title = marker.getTitle();
        TextView titleUi = ((TextView) view.findViewById(R.id.mer_name));
        if (!TextUtils.isEmpty(title)) {
            titleUi.setText(title);
        }
        String snippet = marker.getSnippet();
        TextView snippetUi = ((TextView) view.findViewById(R.id.mer_address));
        if (!TextUtils.isEmpty(snippet)) {
            snippetUi.setText(snippet);
        }
        ImageButton button = (ImageButton) view
                .findViewById(R.id.nav_btn);
        // The navigate button's listener holds this activity.
        button.setOnClickListener(new MerchantNavClickListener(this));
    }

    /**
     * 驾车路线搜索
     */
    public void searchDriveRoute(LatLonPoint currentPoint, LatLonPoint merchantPoint) {
        // The first point is the start and the second the destination.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(currentPoint, merchantPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault,
                null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

    /**
     * True when either map app package is installed.
     */
    public boolean hasMapApp() {
        return PackageUtil.isInstalled(this, "com.autonavi.minimap")
                || PackageUtil.isInstalled(this, "com.baidu.BaiduMap");// 高德地图导航|百度地图导航
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // Only code 0 counts as success; any other code shows the network toast.
        if (rCode == 0) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                // Only the first path returned is drawn.
                DrivePath drivePath = result.getPaths().get(0);
                // Clearing also removes earlier markers, which is why showMarkers runs again once
                // the route is drawn.
                aMap.clear();// 清理地图上的其他全部覆盖物
                CustomDrivingRouteOverlay drivingRouteOverlay = new CustomDrivingRouteOverlay(this, aMap, drivePath,
                        result.getStartPos(), result.getTargetPos());
                // Any exception while drawing is printed and the remaining steps are skipped.
                try {
                    drivingRouteOverlay.removeFromMap();

                    drivingRouteOverlay.addToMap();

                    // zoomToSpan fits the route first, then showMarkers moves the camera back to
                    // the store at zoom 14.
                    drivingRouteOverlay.zoomToSpan();

                    showMarkers();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.show(this, "没有找到驾车路线");
            }
        } else {
            ToastUtils.show(this, "网络异常");
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

    }

    @Override
    public void onMapClick(LatLng coord) {
        // Tapping empty map hides the store's info window; the null check covers taps before any
        // marker exists.
        if (null != merchantMarker) {
            merchantMarker.hideInfoWindow();
        }
    }
}
