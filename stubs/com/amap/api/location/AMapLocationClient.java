// Stand-in for the AMap location SDK (a device): reports the position the 'amap.location' setting gives.
// The setting is a system property "lat,lng,province,city,cityCode,address" (default: a point in Hangzhou);
// "error" or "error,<code>" makes every fix fail with that code (12, no location permission, by default).
// Fixes reach the listener on the main thread: one after startLocation, then one per interval unless the
// option asks for a single fix.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    public static final String SETTING = "amap.location";
    static final String DEFAULT_POSITION = "30.28982,120.113719,浙江省,杭州市,0571,浙江省杭州市西湖区文三路477号";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    private boolean destroyed;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = readPosition();
            if (option.onceLocation) {
                started = false;
            } else {
                handler.postDelayed(this, option.interval);
            }
            AMapLocationListener target = listener;
            if (target != null) {
                target.onLocationChanged(location);
            }
        }
    };

    /**
     * The context is ignored; the SDK needs it to reach the device's location services.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void startLocation() {
        if (destroyed) {
            return;
        }
        handler.removeCallbacks(report);
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
        destroyed = true;
    }

    static AMapLocation readPosition() {
        String setting = System.getProperty(SETTING);
        if (setting == null || setting.trim().isEmpty()) {
            setting = DEFAULT_POSITION;
        }
        String[] parts = setting.split(",", -1);
        if ("error".equalsIgnoreCase(parts[0].trim())) {
            int code = 12;
            if (parts.length > 1) {
                try {
                    code = Integer.parseInt(parts[1].trim());
                } catch (NumberFormatException ignored) {
                }
            }
            return new AMapLocation(code, 0, 0, "", "", "", "");
        }
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            return new AMapLocation(0, lat, lng, part(parts, 2), part(parts, 3), part(parts, 4),
                    joinRest(parts, 5));
        } catch (RuntimeException e) {
            // A setting that cannot be read is reported like a failed fix (bad parameter).
            return new AMapLocation(1, 0, 0, "", "", "", "");
        }
    }

    private static String part(String[] parts, int index) {
        return index < parts.length ? parts[index].trim() : "";
    }

    // The address is last and may itself hold commas.
    private static String joinRest(String[] parts, int from) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < parts.length; i++) {
            if (i > from) {
                sb.append(',');
            }
            sb.append(parts[i]);
        }
        return sb.toString().trim();
    }
}
