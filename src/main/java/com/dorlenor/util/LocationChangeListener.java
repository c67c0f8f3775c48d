/*
 * Receives AMap location callbacks and passes each fix with error code 0 to its owning
 * LocationHelper's saveLocation; null or failed fixes are ignored.
 */
package com.dorlenor.util;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

class LocationChangeListener implements AMapLocationListener {

    final LocationHelper owner;

    LocationChangeListener(LocationHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                owner.saveLocation(aMapLocation);
            }
        }
    }
}
