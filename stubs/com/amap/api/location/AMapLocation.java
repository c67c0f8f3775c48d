// Stand-in for the AMap location SDK (a device): one position fix, as AMapLocationClient reports it.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;
    private final String province;
    private final String city;
    private final String cityCode;
    private final String address;

    AMapLocation(int errorCode, double latitude, double longitude, String province, String city,
            String cityCode, String address) {
        super("amap");
        this.errorCode = errorCode;
        setLatitude(latitude);
        setLongitude(longitude);
        setTime(System.currentTimeMillis());
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.address = address;
    }

    // 0 means a good fix; anything else is the reason there is none.
    public int getErrorCode() {
        return errorCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAddress() {
        return address;
    }
}
