/*
 * Lets the car owner pick a service address on an AMap map. The map centre marks the candidate
 * point, and each time the camera stops moving a reverse geocode of that centre refills the list
 * with nearby POIs. On create, service-area polygons are fetched and drawn, and only after that
 * response is the map moved to the cached client position or to a fresh high-accuracy fix. The
 * title-bar confirm button returns the selected POI as a MemberAddressDTO under "data", but only
 * if the centre lies inside a service area. A POI returned from another screen under request code
 * 1 recentres the map and is preselected in the next list.
 */
package com.dorlenor.activity.oncallmaintain;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolygonOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.application.UIApplication;
import com.dorlenor.bean.AddressPoiItem;
import com.dorlenor.bean.ClientPosition;
import com.dorlenor.bean.LatLngArea;
import com.dorlenor.gateway.api.RegionApi;
import com.dorlenor.gateway.bean.LatLngDTO;
import com.dorlenor.gateway.bean.MemberAddressDTO;
import com.dorlenor.tools.PolygonUtils;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.LocationHelper;
import com.dorlenor.util.StringUtils;
import com.dorlenor.view.UILoadingView;
import com.reactive.ApiObservable;
import com.google.gson.Gson;
import com.norvivia.protocol.ResponseProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 车主端地址选择页面
 */

public class ChoiceAddressActivity extends BaseActivity implements AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {


    /**
     * Shared location helper; onCreate stops any running request on it and then attaches this
     * screen's listener.
     */
    LocationHelper locationHelper;
    private AMap aMap;
    private MapView mapView;
    private ListView listView;
    private Button locationButton, searchButton;;
    private BaseListAdapter<AddressPoiItem> poiAdapter;
    /**
     * Service-area polygons parsed from the regions response. They are null until that response
     * arrives, and while null or empty every point counts as inside.
     */
    private List<List<LatLng>> serviceAreas;
    private GeocodeSearch geocodeSearch;
    /**
     * Marker that follows the camera target; onCameraChange moves it while the map is dragged.
     */
    private Marker centerMarker;

    /**
     * Set from the cached client position; nothing in this class reads it.
     */
    String cityCode;
    LatLng defaultLatLng = new LatLng(30.28982, 120.113719);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choice_address_activity);
        initViews();
        // MapView must receive onCreate before getMap is called in initMap, so this call has to
        // stay between initViews and initMap.
        mapView.onCreate(savedInstanceState);
        initMap();
        poiAdapter = new AddressListAdapter(this,this,R.layout.map_address_item_layout);
        listView.setAdapter(poiAdapter);
        locationHelper = LocationHelper.getInstance(this);
        // Locating restarts only from useClientPosition, and only when there is no cached
        // position.
        locationHelper.stopLocation();
        locationHelper.setLocationListener(new AddressLocationListener(this));
        // Region loading drives the rest of startup: its response draws the areas and then
        // positions the map.
        loadData();
    }

    /**
     * The zoom depends on the service areas. A point inside any polygon gets zoom 16, and a point
     * outside gets 12 so the nearby areas stay in view. With no areas loaded, only the centre
     * changes and the current zoom is kept. A null point does nothing.
     */
    void moveToLocation(LatLng latLng) {
        if (latLng != null) {
            updateCenterMarker(latLng);
            if (serviceAreas != null && serviceAreas.size() > 0) {
                if (PolygonUtils.isInsideAnyPolygon(serviceAreas, latLng)) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                } else {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
                }
            } else {
                aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            }
        }
    }

    private void useClientPosition() {
        ClientPosition clientPosition = UIApplication.getInstance().getClientPosition();
        // A latitude of 0 or below counts as no cached position, so a high-accuracy fix is
        // requested instead; its result arrives through AddressLocationListener.
        if (clientPosition != null && clientPosition.getClientLatitude() > 0) {
            cityCode = clientPosition.getCityCode();
            moveToLocation(new LatLng(clientPosition.getClientLatitude(), clientPosition.getClientLongitude()));
        } else {
            locationHelper.startHighAccuracyLocation();
        }
    }

    /**
     * 初始化AMap地图对象
     */
    private void initMap() {
        // The guard keeps the map listeners from being registered twice if this is called again.
        if (aMap == null) {
            aMap = mapView.getMap();
            initData();
        }
    }

    private void updateCenterMarker(LatLng latLng) {
        if (latLng != null) {
            // The first call creates the marker at the current camera target, not at latLng; later
            // calls move it to latLng. If the map or its camera target is not ready, no marker is
            // made and the next call tries again.
            if (centerMarker == null) {
                if (aMap != null && aMap.getCameraPosition() != null && aMap.getCameraPosition().target != null) {
                    centerMarker = aMap.addMarker(new MarkerOptions()
                            .position(aMap.getCameraPosition().target)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_mark2)));
                }
            } else {
                centerMarker.setPosition(latLng);
            }
        }
    }


    @Override
    public void onTitleRightClick() {
        // Scans the whole list; if several items are flagged, the last one wins.
        List<AddressPoiItem> list = poiAdapter.getItems();
        AddressPoiItem item = null;
        if (list != null) {
            for (AddressPoiItem addressPoiItem : list) {
                if (addressPoiItem.isSelect()) {
                    item = addressPoiItem;
                }
            }
        }
        // With no selection, a toast asks for one. Otherwise the marker position, or the camera
        // target when no marker exists, must pass isInServiceArea, which shows its own toast on
        // failure.
        if (item == null) {
            ToastUtils.show(this, "请选择服务地址");

        } else if (isInServiceArea(centerMarker != null ? centerMarker.getPosition() : aMap.getCameraPosition().target)) {
            Bundle bundle = new Bundle();
            MemberAddressDTO dto = new MemberAddressDTO();
            // Province, city and district come from the last reverse geocode of the map centre,
            // while the street text comes from the chosen POI as "snippet(title)". For example,
            // snippet "Main Rd 1" and title "Plaza" give "Main Rd 1(Plaza)". If no geocode result
            // has arrived yet, none of these fields is set.
            if (item != null && regeocodeAddress != null) {
                dto.setProvince(regeocodeAddress.getProvince());
                dto.setCity(regeocodeAddress.getCity());
                dto.setDistrict(regeocodeAddress.getDistrict());
                dto.setAddress(item.getSnippet() + "(" + item.getTitle() + ")");
            }
            bundle.putSerializable("data", dto);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            // The caller receives the DTO under extra key "data" with RESULT_OK.
            setResult(Activity.RESULT_OK, intent);
            closeActivity(this);

        }
    }


    private void setupMapListeners() {
        // Camera callbacks drive both the marker movement and the list refresh.
        aMap.setOnCameraChangeListener(this);
        aMap.getUiSettings().setZoomControlsEnabled(false);
    }

    public void searchAddressAtCenter() {
        // A new GeocodeSearch is created on every call; its result comes back asynchronously in
        // onRegeocodeSearched.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        CameraPosition cameraPosition = aMap.getCameraPosition();
        LatLng latLng = cameraPosition.target;
        LatLonPoint point = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Reverse-geocodes the current camera target with a search radius of 200 in AMap
        // coordinates.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);

    }

    @Override
    public void loadData() {
        // The loading view stays up until the first reverse-geocode result hides it in
        // onRegeocodeSearched.
        loadingView.show();
        RegionApi.getServiceRegions(154)
                .toObservable(this)
                .subscribe();
    }

    @Override
    public ApiObservable<ResponseProtocol> handleResponse(ResponseProtocol responseProtocol) {
        if (responseProtocol.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS && !StringUtils.isBlank(responseProtocol.getData())) {
            Gson gson = new Gson();
            // Each LatLngArea becomes one polygon, and areas that are null or have no points are
            // skipped. serviceAreas is replaced only when at least one area comes back, and it may
            // still end up empty.
            List<LatLngArea> latLngAreas = gson.fromJson(responseProtocol.getData(), new LatLngAreaTypeToken(this).getType());
            if (latLngAreas != null && latLngAreas.size() > 0) {
                serviceAreas = new ArrayList<>();
                for (LatLngArea area : latLngAreas) {
                    if (area != null && area.getData() != null && area.getData().length > 0) {
                        List<LatLng> latLngs = new ArrayList<>();
                        for (LatLngDTO dto : area.getData()) {
                            latLngs.add(dto.toLatLng());
                        }
                        serviceAreas.add(latLngs);
                    }
                }
            }
            drawServiceAreas();
        }
        // Runs whether or not the region request succeeded, so the map is positioned even without
        // service areas.
        useClientPosition();
        return super.handleResponse(responseProtocol);
    }

    private void drawServiceAreas() {
        if (serviceAreas != null && serviceAreas.size() > 0) {
            for (List<LatLng> latLngs : serviceAreas) {
                if (latLngs != null && latLngs.size() > 0) {
                    // Fill is a translucent blue with alpha 0x33 out of 255, so the map stays
                    // visible under each area.
                    PolygonOptions polygonOptions = new PolygonOptions().addAll(latLngs)
                            .fillColor(Color.argb(0x33, 0x3B, 0x84, 0xC5))
                            .strokeColor(getResources().getColor(R.color.blue))
                            .strokeWidth(com.ab.j.ah.a(this, 2f));
                    aMap.addPolygon(polygonOptions);
                }
            }
        }

    }

    /**
     * 保存地图状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 重新绘制加载地图
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 暂停地图的绘制
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 销毁地图
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();

    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitleBar("服务地址", R.drawable.back_selector, 0,"确定");
        listView = (ListView) findViewById(R.id.locations);
        mapView = (MapView) findViewById(R.id.map);
        locationButton = (Button) findViewById(R.id.location);
        loadingView = (UILoadingView) findViewById(R.id.uiLoadingView);
        searchButton = (Button) findViewById(R.id.search_btn);
    }

    @Override
    protected void initData() {
        setupMapListeners();
        // Click handling is delegated to listener classes that each receive this activity.
        locationButton.setOnClickListener(new ClearAddressClickListener(this));
        listView.setOnItemClickListener(new AddressItemClickListener(this));
        searchButton.setOnClickListener(new CitySearchClickListener(this));
    }


    /**
     * Clears every flag, then selects the items whose point exactly equals selectPoint. When
     * selectPoint is null, the item at position is selected instead; when it is non-null, position
     * is ignored.
     */
    public void markSelectedPoi(int position, LatLonPoint selectPoint) {
        List<AddressPoiItem> items = poiAdapter.getItems();
        if (items != null && !items.isEmpty()) {
            for (AddressPoiItem item : items) {
                if (item != null) {
                    item.setSelect(false);
                    if (selectPoint != null && selectPoint.getLatitude() == item.getmPoint().getLatitude() && selectPoint.getLongitude() == item.getmPoint().getLongitude()) {
                        item.setSelect(true);
                    }
                }
            }
        }
        if (selectPoint == null) {
            poiAdapter.getItem(position).setSelect(true);
        }
        poiAdapter.notifyDataSetChanged();
    }

    /**
     * Last reverse-geocode address of the map centre; it supplies province, city and district on
     * confirm.
     */
    RegeocodeAddress regeocodeAddress;

    /**
     * Point chosen on the search screen. Later geocode lists preselect the POI at exactly this
     * point.
     */
    private LatLonPoint selectedPoint;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 is handled. Its extras carry an
        // AddressPoiItem under "data".
        if (1 == requestCode && Activity.RESULT_OK == resultCode) {
            Bundle bundle = new Bundle();
            Bundle bundle2 = data.getExtras();
            if (bundle2 != null) {
                AddressPoiItem item = bundle2.getParcelable("data");
                if (item != null) {
                    moveToLocation(new LatLng(item.getmPoint().getLatitude(), item.getmPoint().getLongitude()));
                    MemberAddressDTO dto = new MemberAddressDTO();
                    if (item != null) {
                        dto.setProvince(item.getProvinceName());
                        dto.setCity(item.getCityName());
                        dto.setDistrict(item.getDirection());
                        dto.setAddress(item.getBusinessArea() + item.getSnippet() + "(" + item.getTitle() + ")");
                        bundle.putSerializable("data", dto);
                        // Stored so that the reverse geocode triggered by the camera move above
                        // marks this POI as selected.
                        selectedPoint = item.getmPoint();
                    }
                }
            }

        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Keeps the marker at the screen centre while the camera moves.
        if (centerMarker != null && cameraPosition != null) {
            centerMarker.setPosition(cameraPosition.target);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Every finished camera move, programmatic ones included, triggers a new reverse geocode.
        searchAddressAtCenter();
    }

    private boolean isInServiceArea(LatLng latLng) {
        // Starts true, so an unloaded or empty area list accepts any point. A point outside every
        // polygon shows the out-of-range toast.
        boolean isIn = true;
        if (serviceAreas != null && serviceAreas.size() > 0) {
            isIn = PolygonUtils.isInsideAnyPolygon(serviceAreas, latLng);
        }
        if (!isIn) {
            ToastUtils.show(this, "对不起，您的地址超出了上门服务范围，请更换地址!");
        }
        return isIn;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        loadingView.hideNow();
        // An rCode of 0 is handled as success; any other code shows a generic error toast.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null) {
                regeocodeAddress = result.getRegeocodeAddress();
                List<PoiItem> pois = result.getRegeocodeAddress().getPois();
                // When no POIs come back, the previous list stays as it is rather than being
                // cleared.
                if (pois != null && pois.size() > 0) {
                    poiAdapter.clear();
                    poiAdapter.addAll(convertPoiItems(pois,selectedPoint));
                }
            } else {
                ToastUtils.show(this, "没有搜索到相关地址");
            }
        } else {
            ToastUtils.show(this, "未知错误");
        }
    }



    /**
     * 转换搜索结果为AddressPoiItem列表
     */
    public List<AddressPoiItem> convertPoiItems(List<com.amap.api.services.core.PoiItem> resultPoiInfos , LatLonPoint selectPoint) {
        // Null or empty input gives an empty list, and null entries are skipped. Each item starts
        // unselected and is selected only when its point exactly matches selectPoint.
        List<AddressPoiItem> poiItemList = new ArrayList<>();
        if (resultPoiInfos != null && !resultPoiInfos.isEmpty()) {
            for (com.amap.api.services.core.PoiItem info : resultPoiInfos) {
                if (info != null) {
                    AddressPoiItem item = new AddressPoiItem();
                    item.setProvinceName(info.getProvinceName());
                    item.setCityName(info.getCityName());
                    item.setDirection(info.getDirection());
                    item.setmPoint(info.getLatLonPoint());
                    item.setTitle(info.getTitle());
                    item.setSnippet(info.getSnippet());
                    item.setSelect(false);
                    if(selectPoint != null && selectPoint.getLatitude() == info.getLatLonPoint().getLatitude() && selectPoint.getLongitude() == info.getLatLonPoint().getLongitude()){
                        item.setSelect(true);
                    }
                    poiItemList.add(item);
                }
            }
        }
        return poiItemList;
    }

    public static String formatAddress(AddressPoiItem item) {
        // Joins direction and snippet with no separator between them.
        return String.format("%s%s", item.getDirection(), item.getSnippet());
    }


}
