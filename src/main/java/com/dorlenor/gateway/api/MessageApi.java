/*
 * Lists, marks read and deletes the technician's messages under one relative prefix expanded by
 * buildUrl. Listing sends the query as string pairs with GET. Read and delete POST the ids as a
 * multi-valued messageIds entry through getHttpAdditional.
 */
package com.dorlenor.gateway.api;

import com.dorlenor.gateway.bean.BaseApiQuery;
import com.dorlenor.util.StringUtils;
import com.android.volley.Request;
import com.norvivia.protocol.HttpTools;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MessageApi extends BaseApi {

    /**
     * Declared above the derived URL fields because static fields are initialised in text order.
     */
    public static String myMessagePath = "/technicianApi/technician/myMessage";
    public static String messageListUrl = String.format(Locale.getDefault(), "%s%s", myMessagePath, "/list");
    public static String messageReadUrl = String.format(Locale.getDefault(), "%s%s", myMessagePath, "/read");
    public static String messageDeleteUrl = String.format(Locale.getDefault(), "%s%s", myMessagePath, "/delete");

    public static void getMessageList(BaseApiQuery query, HttpTools.HttpListener listener) {
        Map<String, String> kv = toStringMap(query);
        // Formatting with a lone "%s" returns the built URL unchanged.
        String url = String.format(Locale.getDefault(), "%s", buildUrl(messageListUrl));
        addRequest(ApiClient.getHttp(Request.Method.GET, url, listener, kv), messageListUrl, false);
    }

    public static void markMessagesRead(Integer[] ids, HttpTools.HttpListener listener) {
        Map<String, String[]> kv = new HashMap<>();
        String url = String.format(Locale.getDefault(), "%s", buildUrl(messageReadUrl));
        // Each pass stores the whole id array under the same key, so the map ends with one
        // messageIds entry whatever the count. Null or empty ids leave the map empty.
        for (int i = 0; ids != null && i < ids.length; i++) {
            kv.put("messageIds", StringUtils.toStringArray(ids));
        }
        addRequest(ApiClient.getHttpAdditional(Request.Method.POST, url, listener, null, kv), messageReadUrl, false);
    }

    public static void deleteMessages(Integer[] ids, HttpTools.HttpListener listener) {
        Map<String, String[]> kv = new HashMap<>();
        String url = String.format(Locale.getDefault(), "%s", buildUrl(messageDeleteUrl));
        // ids is read here without a null check, so it must not be null.
        for (int i = 0; i < ids.length; i++) {
            kv.put("messageIds", StringUtils.toStringArray(ids));
        }
        addRequest(ApiClient.getHttpAdditional(Request.Method.POST, url, listener, null, kv), messageDeleteUrl, false);
    }
}
