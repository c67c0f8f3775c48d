/*
 * Handles location results for ChoiceAddressActivity: a fix with error code 0 is saved through the
 * activity's locationHelper, its city code is stored on the activity and the map moves to its
 * coordinates.
 */
package com.dorlenor.activity.oncallmaintain;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.LatLng;
import com.dorlenor.tools.view.ToastUtils;

class AddressLocationListener implements AMapLocationListener {

    AddressLocationListener(ChoiceAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                activity.locationHelper.saveLocation(amapLocation);
                LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                // This cityCode is what CitySearchClickListener passes on to
                // AddressSearchActivity.
                activity.cityCode = amapLocation.getCityCode();
                activity.moveToLocation(latLng);
            }
        }else {
            activity.moveToLocation(activity.defaultLatLng);
            ToastUtils.show(activity, "定位失败!");
        }
    }

    final ChoiceAddressActivity activity;

}
