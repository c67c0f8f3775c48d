package com.dorlenor.config;

import android.text.TextUtils;

import com.dorlenor.R;
import com.dorlenor.application.UIApplication;
import com.dorlenor.gateway.bean.MemInfo;
import com.dorlenor.tools.PreferenceHelper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's stored settings and session: backend address, member headers and profile, flags.
 * Backend addresses come from res/values/settings.xml; a system property of the same name as the
 * resource (with dots) overrides one, e.g. -Dapi.url=http://127.0.0.1:9090.
 */
public class AppSettings extends PreferenceHelper {

    public static final String ENV_ONLINE = "online";
    public static final String ENV_TEST = "test";
    public static final String ENV_PRE_RELEASE = "pre_release";
    public static final String ENV_INTEGRATION = "integration";

    /** Production server. */
    public static final String MG_SERVER_URL = setting("api.url", R.string.api_url);
    /** Test server. */
    public static final String apiBaseUrl = setting("api.url.test", R.string.api_url_test);
    /**
     * These values are resolved once, when the class loads, which needs UIApplication already
     * created; a property set later has no effect.
     */
    public static final String FB_SERVER_URL = setting("api.url.pre.release", R.string.api_url_pre_release);
    public static final String FB_SERVER_URL_BACKUP = setting("api.url.integration", R.string.api_url_integration);

    /**
     * Read once at class load from resources; it is not overridable by a system property.
     */
    public static final String servicePhone = UIApplication.getInstance().getString(R.string.service_phone);

    /** The "platform" the app logs in from. */
    private static final int CLIENT_ANDROID = 1;

    private static final String KEY_API_URL = "apiUrl";
    private static final String KEY_MEMBER = "x-cby-member";
    private static final String KEY_MEM_INFO = "memInfo";
    private static final String KEY_TECHNICIAN_ID = "technician_id";
    private static final String KEY_STORE_ID = "dealerStoreId";
    private static final String KEY_CAR_BRANDS = "carBrandJson";
    private static final String KEY_FIRST_INSTALL = "fristAppInstall";

    private static AppSettings instance;

    public String apiUrl;

    public String currentEnv;

    private AppSettings(UIApplication application) {
        super(application, "AppSettings");
        // Uses the production URL when none is stored; setUrl derives currentEnv from it.
        setUrl(getString(KEY_API_URL, MG_SERVER_URL));
    }

    /** The settings of the running application. */
    public static synchronized AppSettings getInstance() {
        // The instance is rebuilt when the application object changes, so it does not keep the old
        // context.
        if (instance == null || instance.context != UIApplication.getInstance()) {
            instance = new AppSettings(UIApplication.getInstance());
        }
        return instance;
    }

    private static String setting(String property, int resId) {
        return System.getProperty(property, UIApplication.getInstance().getString(resId));
    }

    public static boolean isLoggedIn() {
        // Signed in means the member header key holds a non-empty value; clearLoginInfo removes
        // that key.
        return !TextUtils.isEmpty(getInstance().getString(KEY_MEMBER, ""));
    }

    public static Integer getClientId() {
        // Always 1 for this client.
        return CLIENT_ANDROID;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String url) {
        // Stored before setUrl so the choice survives a restart; the constructor reads it back.
        putString(KEY_API_URL, url);
        setUrl(url);
    }

    private void setUrl(String url) {
        apiUrl = url;
        // Matching is exact string equality, so a URL with a trailing slash gets an empty env. url
        // must be non-null.
        if (url.equals(MG_SERVER_URL)) {
            currentEnv = ENV_ONLINE;
        } else if (url.equals(apiBaseUrl)) {
            currentEnv = ENV_TEST;
        } else if (url.equals(FB_SERVER_URL)) {
            currentEnv = ENV_PRE_RELEASE;
        } else if (url.equals(FB_SERVER_URL_BACKUP)) {
            currentEnv = ENV_INTEGRATION;
        } else {
            // Empty string, not null, when the URL matches none of the four backends.
            currentEnv = "";
        }
    }

    /** The stored values of those keys; keys without a value are left out. */
    public Map<String, String> getHeaderMap(String... keys) {
        Map<String, String> headers = new HashMap<String, String>();
        for (String key : keys) {
            String value = getString(key, "");
            // An empty stored value counts as missing, so that key is left out as well.
            if (!TextUtils.isEmpty(value)) {
                headers.put(key, value);
            }
        }
        return headers;
    }

    public void saveAll(Map<String, String> values) {
        for (Map.Entry<String, String> entry : values.entrySet()) {
            putString(entry.getKey(), entry.getValue());
        }
    }

    public boolean isFirstInstall() {
        // Defaults to true, so a fresh install with nothing stored reports a first install.
        return getBoolean(KEY_FIRST_INSTALL, true);
    }

    /** The signed-in member's profile; an empty one (no id) when nobody is signed in. */
    public MemInfo getMemInfo() {
        String json = getString(KEY_MEM_INFO, null);
        // The profile is parsed again on every call; changes to the returned object are kept only
        // after saveMemInfo.
        return json == null ? new MemInfo() : new Gson().fromJson(json, MemInfo.class);
    }

    public void saveMemInfo(MemInfo memInfo) {
        putString(KEY_MEM_INFO, new Gson().toJson(memInfo));
    }

    public void clearLoginInfo() {
        // Only the profile and the member header are removed; the technician id, store id and car
        // brands stay stored.
        remove(KEY_MEM_INFO);
        remove(KEY_MEMBER);
    }

    /** The signed-in technician's id, or null. */
    public Integer getTechnicianId() {
        // contains is checked first so that an absent key gives null rather than the -1 fallback.
        return preferences.contains(KEY_TECHNICIAN_ID) ? getInt(KEY_TECHNICIAN_ID, -1) : null;
    }

    public void saveTechnicianId(int id) {
        putInt(KEY_TECHNICIAN_ID, id);
    }

    /** The dealer store saved for the staff member, or null when none is saved. */
    public Integer getStoreId() {
        // Same rule as getTechnicianId: null when absent, never the -1 fallback.
        return preferences.contains(KEY_STORE_ID) ? getInt(KEY_STORE_ID, -1) : null;
    }

    public void saveCarBrandJson(String json) {
        putString(KEY_CAR_BRANDS, json);
    }

    public String getCarBrandJson() {
        return getString(KEY_CAR_BRANDS, null);
    }
}
