/*
 * Process-wide holder for RongCloud state. It builds the signed HTTP service, installs a location
 * provider that does nothing, and keeps the current RongCloudUser both in memory and as JSON in
 * AppSettings under the key "RongCloudUser". Either init or the first getInstance call creates it,
 * and a later init replaces the instance and its service.
 */
package com.dorlenor.rong;

import android.content.Context;
import android.text.TextUtils;

import com.dorlenor.application.UIApplication;
import com.dorlenor.bean.RongCloudUser;
import com.dorlenor.config.AppSettings;
import com.google.gson.Gson;

import io.rong.imkit.RongIM;

public class RongCloudManager {
    public static final String APP_KEY = "";
    public static final String APP_SECRET = "";
    public static final String CUSTOMER_SERVICE_ID = "KEFU144611710566188";

    private static RongCloudManager instance;
    private RongCloudUser user;
    private RongIM.LocationProvider.LocationCallback locationCallback;

    public static RongCloudManager getInstance() {
        // Created lazily from the application context when init has not run first.
        if (instance == null) {
            instance = new RongCloudManager(UIApplication.getInstance());
        }

        return instance;
    }

    public RongCloudUser getUser() {
        return user;
    }

    private RongCloudService service;

    public RongCloudService getService() {
        return service;
    }

    private RongCloudManager(Context context) {
        instance = this;
        // 位置反馈配置
        RongIM.setLocationProvider(new EmptyLocationProvider());

        service = new RongCloudService(context);
        // Restores the user saved by an earlier saveUser, so getUser can answer before any token
        // request.
        loadUser();
    }

    public static void init(Context context) {
        instance = new RongCloudManager(context);
    }

    public RongCloudUser loadUser() {
        RongCloudUser result = null;
        String json = AppSettings.getInstance().getString("RongCloudUser", null);
        // With no saved JSON the method returns null and leaves any user already in memory
        // unchanged.
        if (!TextUtils.isEmpty(json)) {
            user = new Gson().fromJson(json, RongCloudUser.class);
            result = user;
        }
        return result;
    }

    public void saveUser(RongCloudUser user) {
        // A null user is ignored, keeping the previous one in memory and in settings.
        if (user != null) {
            this.user = user;
            AppSettings.getInstance().putString("RongCloudUser", new Gson().toJson(user));
        }
    }

    class EmptyLocationProvider implements RongIM.LocationProvider {

        @Override
        public void onStartLocation(Context context, LocationCallback locationCallback) {
        }

    }

    public RongIM.LocationProvider.LocationCallback getLocationCallback() {
        return locationCallback;
    }

    public void setLocationCallback(RongIM.LocationProvider.LocationCallback locationCallback) {
        this.locationCallback = locationCallback;
    }

}
