/*
 * Sends the member's message requests: listing a page of messages, marking messages read and
 * deleting them. The path strings are derived once, when the class is initialized, from
 * messagePath; for example messageListPath is "/api/member/myMessage/list". Each method builds a
 * POST request through ApiClient and submits it with addRequest under its own path. The two
 * id-based methods send the ids as a string-array parameter through getHttpAdditional.
 */
package com.dorlenor.gateway.api;

import com.dorlenor.util.StringUtils;
import com.android.volley.Request;
import com.norvivia.protocol.HttpTools;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MyMessageApi extends BaseApi {

    public static String messagePath = "/api/member/myMessage";
    public static String messageListPath = String.format(Locale.getDefault(),"%s%s",messagePath,"/list");
    public static String  messageReadPath= String.format(Locale.getDefault(),"%s%s",messagePath,"/read");
    public static String messageDeletePath = String.format(Locale.getDefault(),"%s%s",messagePath,"/delete");

    public static void listMessages(int page,HttpTools.HttpListener httpListener) {
        Map<String,String> param = new HashMap<>();
        String url = String.format(Locale.getDefault(),"%s%s", apiBaseUrl, messageListPath);
        param.put("page", String.valueOf(page));
        Request request = ApiClient.getHttp(Request.Method.POST,url,httpListener,param);
        addRequest(request,messageListPath,false);
    }

    /**
     * 标识消息为已读
     */
    public static void markMessagesRead(Integer[] messageIds, HttpTools.HttpListener httpListener) {
        Map<String,String[]> multiMap = new HashMap<>();
        String url = String.format(Locale.getDefault(),"%s%s",apiBaseUrl,messageReadPath);
        // Each pass stores the same whole-array value under "messageIds", so the map ends up with
        // one entry holding all ids. A null or empty array leaves the map empty, and the request
        // still goes out with no ids.
        for (int j = 0; messageIds != null && j < messageIds.length; j++) {
            multiMap.put("messageIds", StringUtils.toStringArray(messageIds));
        }
        Request request = ApiClient.getHttpAdditional(Request.Method.POST,url,httpListener,null,multiMap);
        addRequest(request,messageReadPath,false);
    }

    /**
     * 删除消息列表
     */
    public static void deleteMessages(Integer[] messageIds, HttpTools.HttpListener httpListener) {
        Map<String,String[]> multiMap = new HashMap<>();
        String url = String.format(Locale.getDefault(),"%s%s",apiBaseUrl,messageDeletePath);
        // messageIds must not be null here; an empty array sends the request with no ids.
        for (int i = 0; i < messageIds.length; i++) {
            multiMap.put("messageIds", StringUtils.toStringArray(messageIds));
        }
        Request request = ApiClient.getHttpAdditional(Request.Method.POST,url,httpListener,null,multiMap);
        addRequest(request,messageDeletePath,false);
    }
}
