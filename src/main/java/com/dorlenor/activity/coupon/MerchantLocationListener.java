package com.dorlenor.activity.coupon;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.LocationHelper;

/**
 * Takes the first good fix as the start of the route to the merchant: saves it, stops locating and
 * searches the driving route once.
 */
class MerchantLocationListener implements AMapLocationListener {
    final MerchantNavActivity activity;

    MerchantLocationListener(MerchantNavActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null fix shows a toast and is dropped; locating goes on.
        if (aMapLocation == null) {
            ToastUtils.show(activity, "定位失败!");
            return;
        }
        // Error code 0 means success; other fixes are dropped and locating goes on.
        if (aMapLocation.getErrorCode() == 0 && activity.currentPoint == null) {
            LocationHelper locationHelper = LocationHelper.getInstance(activity);
            locationHelper.saveLocation(aMapLocation);
            // Stopped right after the first good fix, so only one route search starts.
            locationHelper.stopLocation();
            // Once currentPoint is set, later fixes skip this block, including ones already on
            // their way.
            activity.currentPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            // Without the merchant's point, only the start is saved here.
            if (activity.merchantPoint != null) {
                activity.searchDriveRoute(activity.currentPoint, activity.merchantPoint);
            }
        }
    }
}
