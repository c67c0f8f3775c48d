package com.dorlenor.util;

import android.net.Uri;
import android.os.Bundle;

import com.dorlenor.bean.ScanResult;
import com.dorlenor.config.AppSettings;
import com.dorlenor.gateway.enums.ActivityTarget;
import com.dorlenor.gateway.enums.LinkType;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads a scanned QR code. The codes are the app's own links (as UrlRouter opens them):
 * <ul>
 * <li>module://mall?salesmanId=..&amp;salesmanType=.. (a salesman's code): keeps the salesman
 * under "saleKey" for the next product order, opens the discount tab;</li>
 * <li>module://oncallMaintain?technicianId=..&amp;timeType=..[&amp;init=..&amp;serviceType=..]
 * (a technician's code): keeps the technician under "technicianKey" for an on-the-spot order,
 * opens the maintenance project choice;</li>
 * <li>http(s)://... : opens the page.</li>
 * </ul>
 * Each kept entry carries "scanTime" (epoch millis), from which the order screens judge whether
 * the scan is still fresh.
 */
public class ScanResultParser {

    /**
     * Tells the caller which screen to open; the three values only need to differ from each other.
     */
    public static final int SIGN_DISCOUNT = 256;
    public static final int SIGN_MAINTAIN = 257;
    public static final int SIGN_WEB = 258;

    static final String SALE_KEY = "saleKey";
    static final String TECHNICIAN_KEY = "technicianKey";

    /** The target of the code, or null for a code the app does not know. */
    public static ScanResult parse(String text) {
        if (StringUtils.isBlank(text)) {
            return null;
        }
        String url = text.trim();
        Uri uri = Uri.parse(url);
        Bundle bundle = new Bundle();
        // Web links are checked before module links. The bundle then carries only "linkUrl", the
        // trimmed text.
        if (url.startsWith(LinkType.http.name() + "://") || url.startsWith("https://")) {
            bundle.putString("linkUrl", url);
            return new ScanResult(SIGN_WEB, bundle);
        }
        // Anything that is neither a web link nor a module link with a host is not a code of this
        // app.
        if (!url.startsWith(LinkType.module.name() + "://") || uri.getHost() == null) {
            return null;
        }
        String target = uri.getHost();
        if (ActivityTarget.isMall(target)) {
            String salesmanId = uri.getQueryParameter("salesmanId");
            // Without a salesmanId nothing is kept, yet the discount tab still opens. An entry
            // kept by an earlier scan is left as it is.
            if (!StringUtils.isEmpty(salesmanId)) {
                Map<String, Object> sale = new HashMap<String, Object>();
                sale.put("salesmanId", salesmanId);
                // A missing salesmanType is stored as "", never as null.
                sale.put("salesmanType", StringUtils.nullToEmpty(uri.getQueryParameter("salesmanType")));
                keep(SALE_KEY, sale);
            }
            return new ScanResult(SIGN_DISCOUNT, bundle);
        }
        if (ActivityTarget.isOncallMaintain(target)) {
            String technicianId = uri.getQueryParameter("technicianId");
            // Same rule as the salesman: a missing technicianId keeps nothing, and the maintenance
            // screen still opens.
            if (!StringUtils.isEmpty(technicianId)) {
                Map<String, Object> technician = new HashMap<String, Object>();
                technician.put("technicianId", technicianId);
                technician.put("timeType", StringUtils.nullToEmpty(uri.getQueryParameter("timeType")));
                keep(TECHNICIAN_KEY, technician);
            }
            // init and serviceType go into the bundle as null when the code lacks them.
            bundle.putString("init", uri.getQueryParameter("init"));
            bundle.putString("serviceType", uri.getQueryParameter("serviceType"));
            return new ScanResult(SIGN_MAINTAIN, bundle);
        }
        // A module link to any other screen is unknown here.
        return null;
    }

    /**
     * Adds scanTime to the given map itself, then stores the whole map as one JSON string under
     * key.
     */
    private static void keep(String key, Map<String, Object> info) {
        info.put("scanTime", System.currentTimeMillis());
        AppSettings.getInstance().putString(key, new Gson().toJson(info));
    }
}
