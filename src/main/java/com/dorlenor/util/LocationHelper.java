/*
 * Wraps one AMap location client in a lazily created singleton that writes each successful fix
 * into the application-wide ClientPosition. The constructor registers a LocationChangeListener,
 * which calls saveLocation, and a listener passed to setLocationListener replaces it. Callers get
 * the instance, start either a one-shot high-accuracy request or periodic battery-saving updates,
 * then stop and destroy it. After destroy, getInstance builds a fresh client.
 */
package com.dorlenor.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.dorlenor.application.UIApplication;
import com.dorlenor.bean.ClientPosition;

public class LocationHelper {
    //声明mlocationClient对象
    private AMapLocationClient locationClient = null;
    //声明定位回调监听器
    public AMapLocationListener locationListener;

    private static LocationHelper instance;

    private LocationHelper(Context context) {
        locationClient = new AMapLocationClient(context);
        //设置定位回调监听
        locationListener = new LocationChangeListener(this);
        locationClient.setLocationListener(locationListener);
    }

    /**
     * 保存位置信息
     */
    public void saveLocation(AMapLocation amapLocation) {
        // Updates the shared ClientPosition object in place with city code, coordinates, city,
        // province and address from the fix.
        ClientPosition clientPosition = UIApplication.getInstance().getClientPosition();
        clientPosition.setCityCode(amapLocation.getCityCode());
        clientPosition.setClientLatitude(amapLocation.getLatitude());
        clientPosition.setClientLongitude(amapLocation.getLongitude());
        clientPosition.setCity(amapLocation.getCity());
        clientPosition.setProvince(amapLocation.getProvince());
        clientPosition.setAddress(amapLocation.getAddress());
    }

    public static LocationHelper getInstance(Context context) {
        // The context from the first call is kept, and later contexts are ignored until destroy
        // clears instance.
        if (instance == null)
            instance = new LocationHelper(context);
        return instance;
    }

    /**
     * Once the listener is replaced, saveLocation no longer runs unless the new listener calls it.
     */
    public void setLocationListener(AMapLocationListener listener) {
        if (locationClient != null) {
            locationClient.setLocationListener(listener);
        }
    }

    /**
     * 启动非省电模式下的高精度模式下的定位
     */
    public void startHighAccuracyLocation() {
        //初始化AMapLocationClientOption对象
        AMapLocationClientOption mAMapLocationClientOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        mAMapLocationClientOption.setLocationMode(AMapLocationMode.Hight_Accuracy);

        //仅定位一次
        mAMapLocationClientOption.setOnceLocation(true);
        mAMapLocationClientOption.setWifiActiveScan(true);

        //设置定位参数
        locationClient.setLocationOption(mAMapLocationClientOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 启动省电模式下的定位
     */
    public void startBatterySavingLocation() {
        //初始化AMapLocationClientOption对象
        AMapLocationClientOption mAMapLocationClientOption = new AMapLocationClientOption();
        // 选择定位模式为省电模式
        mAMapLocationClientOption.setLocationMode(AMapLocationMode.Battery_Saving);
        //设置发送定位请求的时间间隔,这里写为3分钟
        mAMapLocationClientOption.setInterval(3*60*1000);

        //设置定位参数
        locationClient.setLocationOption(mAMapLocationClientOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * Stops updates but keeps the client, so a start method can run again.
     */
    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * 销毁定位资源
     */
    public void destroy() {
        // Clearing instance together with the client makes the next getInstance create a new
        // helper; the start methods on a destroyed helper would reach a null client.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            instance = null;
        }
    }
}
