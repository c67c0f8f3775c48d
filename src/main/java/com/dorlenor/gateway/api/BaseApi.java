/*
 * Shared base for the API classes: one HttpTools client built from the application instance, the
 * base URL, default parameter maps and helpers the subclasses call. Subclasses build a Volley
 * request with http.getHttp and pass it to addRequest, which attaches the member and technician
 * headers; observable calls go through executeRequests or http directly. Reflection helpers turn a
 * bean's public getters into string maps for request parameters. Other helpers encode bitmaps as
 * multipart parts and id arrays as array parameters.
 */
package com.dorlenor.gateway.api;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.dorlenor.application.UIApplication;
import com.dorlenor.config.AppSettings;
import com.dorlenor.util.FileUtils;
import com.dorlenor.util.StringUtils;
import com.reactive.ApiObservable;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.norvivia.protocol.HttpTools;
import com.norvivia.toolbox.KeyValueMap;
import com.norvivia.toolbox.MultipartContent;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class BaseApi {
    private static final String getPrefix = "get";

    private static final String isPrefix = "is";

    private static final String getClassMethodName = "getClass";

    private static final String emptyString = "";

    /**
     * Built once when BaseApi loads, so UIApplication.getInstance must already return the
     * application by then; ApiClient is the same object under a second name.
     */
    protected static final HttpTools http = HttpTools.getHttpTools(UIApplication.getInstance());

    protected static final HttpTools ApiClient = http;

    /**
     * Read once at class load, so later changes to the settings URL do not reach apiBaseUrl, while
     * buildUrl reads AppSettings.apiUrl on every call.
     */
    public static String apiBaseUrl = AppSettings.getInstance().getApiUrl();

    protected static int defaultPageSize = 15;

    /**
     * defaultParams and defaultKeyValues are single shared instances handed out as fallbacks and
     * passed as empty bodies, so anything put into them reaches every later request that uses
     * them.
     */
    protected static Map<String, String> defaultParams = new HashMap<>();

    protected static KeyValueMap<String, String> defaultKeyValues = new KeyValueMap<>();

    @Deprecated
    public static void addRequest(Request<?> request, String tag, boolean shouldCache) {
        // The member and technician headers are looked up on each call, so a request carries the
        // values stored at the moment it is queued; any exception from addHttp is printed rather
        // than rethrown.
        Map<String, String> v = AppSettings.getInstance().getHeaderMap(
                new String[]{"x-cby-member", "x-cby-technician"}
        );

        try {
            http.addHttp(request, v, tag, shouldCache);
        } catch (Exception e) {
            System.out.println(Log.getStackTraceString(e));
        }
    }

    protected static Map<String, String> getMemberHeaders() {
        return AppSettings.getInstance().getHeaderMap(
                new String[]{"x-cby-member"}
        );
    }

    public static ApiObservable executeRequests(String tag, Request... requests) {
        return executeRequests(tag, false, requests);
    }

    public static ApiObservable executeRequests(String tag, boolean shouldCache, Request... requests) {
        ApiObservable obs = null;
        Map<String, String> v = AppSettings.getInstance().getHeaderMap(
                new String[]{"x-cby-member"}
        );

        // Volley's getHeaders is declared to throw AuthFailureError, a VolleyError, which is why
        // that type is caught; on failure this method returns null instead of an observable.
        try {
            for (Request req : requests) {
                req.getHeaders().putAll(v);
                req.setShouldCache(shouldCache);
                req.setTag(tag);
            }

            obs = http.addHttpObservable(requests);
        } catch (VolleyError e) {
            System.out.println(Log.getStackTraceString(e));
        }

        return obs;
    }

    public static void callHttp(String tag) {
        http.callHttp(tag);
    }

    public static KeyValueMap<String, String> toKeyValueMap(Object bean) {
        KeyValueMap<String, String> params = new KeyValueMap<>();
        Map<String, String> v;

        try {
            // Entries are copied one by one into a fresh KeyValueMap; if reflection throws, for
            // example on a public getter that takes arguments, the shared defaultKeyValues is
            // returned instead.
            v = reflectGetters(bean);

            if (v != null && !v.isEmpty()) {
                for (Map.Entry<String, String> entry : v.entrySet()) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
            System.out.println(Log.getStackTraceString(e));
            return defaultKeyValues;
        }

        return (v == null) ? defaultKeyValues : params;
    }

    public static Map<String, String> toStringMap(Object bean) {
        Map<String, String> params;
        try {
            params = reflectGetters(bean);
            if (params != null) {
                return params;
            }
        } catch (Exception e) {
            System.out.println(Log.getStackTraceString(e));
            return defaultParams;
        }

        return defaultParams;
    }

    /**
     * Every public method, inherited ones included, whose name starts with get or is (other than
     * getClass) is invoked with no arguments. Its key drops the prefix and lower-cases the first
     * letter, so isActive yields "active" mapped to String.valueOf of the result. Null results are
     * skipped. A null bean or a matching method that takes parameters makes this throw.
     */
    private static Map<String, String> reflectGetters(Object bean)
            throws ClassNotFoundException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Map<String, String> map = new HashMap<>();

        Class clazz = Class.forName(bean.getClass().getName());
        for (Method method : clazz.getMethods()) {
            String fieldName = method.getName();

            if ((fieldName.startsWith(getPrefix) || fieldName.startsWith(isPrefix)) &&
                    !fieldName.equals(getClassMethodName)) {

                if (fieldName.startsWith(getPrefix)) {
                    // Only the leading prefix is removed, so e.g. getTargetName
                    // becomes "targetName".
                    fieldName = fieldName.substring(getPrefix.length());
                } else if (fieldName.startsWith(isPrefix)) {
                    fieldName = fieldName.substring(isPrefix.length());
                }

                fieldName = lowerFirst(fieldName);

                Object result = method.invoke(bean);
                if (result != null) {
                    map.put(fieldName, String.valueOf(result));
                }
            }
        }

        return map;
    }

    /**
     * Lower-cases only the first character, using the default locale; an empty name makes
     * substring throw, as would happen for a method named exactly get or is.
     */
    public static String lowerFirst(String name) {
        return name.substring(0, 1).toLowerCase() + name.substring(1);
    }


    public static MultipartContent[] toMultipartContents(List<Bitmap> bitmaps) {
        return toMultipartContents(bitmaps, "newImages");
    }

    /**
     * The array has the list's size, and a null bitmap leaves its slot null. Opaque bitmaps become
     * JPEG with a .jpg name, all others PNG with .png so transparency survives; the quality of 90
     * matters only for JPEG, since PNG is lossless.
     */
    public static MultipartContent[] toMultipartContents(List<Bitmap> bitmaps, String attribute) {
        MultipartContent[] imgs = new MultipartContent[bitmaps.size()];

        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap mThumbImg = bitmaps.get(i);
            String fileName = FileUtils.randomFileName();
            if (null != mThumbImg) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                boolean isPng = new BitmapDrawable(bitmaps.get(i)).getOpacity() != PixelFormat.OPAQUE;
                Bitmap.CompressFormat format = isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                if (format == Bitmap.CompressFormat.JPEG) {
                    fileName = fileName + ".jpg";
                } else {
                    fileName = fileName + ".png";
                }
                mThumbImg.compress(format, 90, bos);

                imgs[i] = new MultipartContent(attribute, fileName, bos.toByteArray());
            }
        }

        return imgs;
    }

    public static String encodeValue(String str) {
        return StringUtils.encode(str);
    }

    /**
     * Returns an empty map when p_ids is null; otherwise a single entry, e.g. p "ids" with [3, 7]
     * gives ids -> ["3", "7"], and a null element becomes "null".
     */
    public static Map<String, String[]> toIdArrayMap(String p, Integer[] p_ids) {
        Map<String, String[]> m = new HashMap<>();
        if (p_ids != null) {
            String[] ids = new String[p_ids.length];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = String.valueOf(p_ids[i]);
            }
            m.put(p, ids);
        }

        return m;
    }

    public static String buildUrl(String p) {
        return String.format(Locale.getDefault(), "%s%s", AppSettings.getInstance().apiUrl, p);
    }
}
