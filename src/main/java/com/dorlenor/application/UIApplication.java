/*
 * Sets up the app once per process: records itself in a static instance, samples network state,
 * starts messaging in the main process and the push process, and in the main process only prepares
 * image loading, disk storage, location updates and activity tracking. It also carries app-wide
 * state read through the instance, namely an attribute map, a rolling sequence number, network
 * flags and two listener lists. Login and logout re-register the device with the current member id
 * and then notify user change listeners, while foreground and background events go to
 * AppStateListener instances.
 */
package com.dorlenor.application;

import android.app.ActivityManager;
import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.ab.j.o;
import com.dorlenor.bean.ClientPosition;
import com.dorlenor.cache.DataCache;
import com.dorlenor.config.AppSettings;
import com.dorlenor.config.ImageLoaderInitializer;
import com.dorlenor.gateway.api.AppDeviceApi;
import com.dorlenor.gateway.bean.MemInfo;
import com.dorlenor.rong.RongCloudManager;
import com.dorlenor.task.DeviceInfoUtils;
import com.dorlenor.util.LocationHelper;
import com.dorlenor.util.NetworkState;
import com.facebook.drawee.backends.pipeline.Fresco;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class UIApplication extends MultiDexApplication {

    /**
     * Set in onCreate, so it is null until the application has been created.
     */
    public static UIApplication instance = null;

    private HashMap<String, Object> attributes = new HashMap<String, Object>();

    private ClientPosition clientPosition;

    private AtomicInteger counter;

    private DataCache storage;

    private int mode = 0;
    private boolean ready;

    private boolean connected = false;

    private List<AppStateListener> listeners;

    /**
     * Copied before each notification, so a listener may add or remove listeners from inside its
     * callback.
     */
    private List<OnUserChangeListener> userChangeListeners = new ArrayList<OnUserChangeListener>();

    /**
     * Set only in the main process; elsewhere it stays null.
     */
    private LocationHelper cacheManager;

    public UIApplication() {
        super();
        this.counter = new AtomicInteger();
        this.clientPosition = new ClientPosition();

        listeners = new ArrayList<AppStateListener>();
    }

    @Override
    public void onCreate() {

        super.onCreate();
        instance = this;
        // Sampled once here; later changes show only through setReady and setMode.
        ready = NetworkState.isNetworkAvailable();
        mode = NetworkState.getNetworkType();

        // getProcessName may return null; equals then returns false rather than throwing, and the
        // setup is skipped.
        if (getApplicationInfo().packageName.equals(getProcessName(getApplicationContext()))
                || "io.rong.push".equals(getProcessName(getApplicationContext()))) {
            /**
             * IMKit SDK调用第一步 初始化
             */
            RongIM.init(this, "YOUR_RONG_APP_KEY");
        }

        if (getApplicationInfo().packageName.equals(getProcessName(getApplicationContext()))) {
            ImageLoaderInitializer.initImageLoader(this, new File(o.c(this)));

            storage = DataCache.open(new File(o.e(this)));

            cacheManager = LocationHelper.getInstance(this);

            // startManager uses cacheManager, so it must come after the lookup above.
            startManager();

            Fresco.initialize(this);
            RongCloudManager.init(this);

            // Register for activity lifecycle callbacks
            registerActivityLifecycleCallbacks(new ActivityTracker());
        }

    }

    public int nextSequence() {

        // getAndIncrement returns the old value, so starting from 0 the calls give 1, 2, ... 10.
        // On the next call the old value is 10, the counter resets and 0 comes back, then the run
        // repeats from 1.
        if (counter.getAndIncrement() == 10) {

            counter.set(0);
        }

        return counter.get();
    }

    public DataCache getStorage() {
        return storage;
    }

    public ClientPosition getClientPosition() {
        return clientPosition;
    }

    public static UIApplication getInstance() {
        return instance;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Needs cacheManager, which onCreate sets only in the main process.
     */
    public void startManager() {
        cacheManager.startBatterySavingLocation();
    }

    public void stopManager() {
        cacheManager.stopLocation();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        connected = false;
        RongIM.getInstance().disconnect();
        stopManager();
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    /**
     * name 是属性名 value 是属性值
     */
    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    /**
     * name 是属性名
     */
    public void removeAttribute(String name) {
        attributes.remove(name);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * 上报当前会员ID（未登录时为 -1）
     */
    public void syncMemberInfo() {
        MemInfo memInfo = AppSettings.getInstance().getMemInfo();
        int memberId = -1;
        // getId returns an object, so a null id is checked before it is unboxed into the int.
        if (memInfo != null && memInfo.getId() != null) {
            memberId = memInfo.getId();
        }
        // LoginStatusListener only prints the reply.
        AppDeviceApi.registerDevice(DeviceInfoUtils.getClientId(), memberId, new LoginStatusListener(this));
    }

    public void addUserChangeListener(OnUserChangeListener listener) {
        userChangeListeners.add(listener);
    }

    public void removeUserChangeListener(OnUserChangeListener listener) {
        userChangeListeners.remove(listener);
    }

    /**
     * A member has logged in: registers the device for that member and tells the listeners.
     */
    public void onLoginSuccess() {
        syncMemberInfo();
        // Iterating a copy lets a listener unregister itself in its callback without a
        // ConcurrentModificationException.
        for (OnUserChangeListener listener : new ArrayList<OnUserChangeListener>(userChangeListeners)) {
            listener.onUserLogin();
        }
    }

    /**
     * The member has logged out: registers the device without member and tells the listeners.
     */
    public void onLogout() {
        // Runs before the listeners, so the registration request has already been sent when they
        // react.
        syncMemberInfo();
        for (OnUserChangeListener listener : new ArrayList<OnUserChangeListener>(userChangeListeners)) {
            listener.onUserLogout();
        }
    }

    /**
     * Matches this process's pid against the running app processes; returns null when none
     * matches.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * 添加状态监听
     */
    public void addListener(AppStateListener listener) {
        listeners.add(listener);
    }

    /**
     * 移除状态监听
     */
    public void removeListener(AppStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * 通知所有监听器
     */
    public void notifyForeground() {
        // The live list is walked by index, so listeners should not remove themselves inside the
        // callback, or the one after them is skipped.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onForeground();
        }
    }

    /**
     * 通知所有监听器
     */
    public void notifyBackground() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onBackground();
        }
    }

}
