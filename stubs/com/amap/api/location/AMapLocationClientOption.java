// Stand-in for the AMap location SDK (a device): how often and how precisely AMapLocationClient reports.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Battery_Saving, Hight_Accuracy
    }

    AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    boolean onceLocation;
    boolean wifiActiveScan = true;
    long interval = 2000;

    /**
     * Stored only; fixes here ignore the mode.
     */
    public void setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public void setWifiActiveScan(boolean wifiActiveScan) {
        this.wifiActiveScan = wifiActiveScan;
    }

    public void setInterval(long interval) {
        // The SDK does not go below one second.
        this.interval = Math.max(1000, interval);
    }
}
