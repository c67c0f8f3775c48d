package com.dorlenor.testing;

import com.dorlenor.config.AppSettings;
import com.dorlenor.gateway.api.MemberApi;
import com.dorlenor.gateway.bean.MemInfo;
import com.dorlenor.task.DeviceInfoUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.util.HashMap;
import java.util.Map;

/** A seeded member signed in before a screen opens, stored as the login screen stores it. */
public final class Members {

    public static final String OWNER = "13800000000";
    public static final String TECHNICIAN = "13900000000";

    private Members() {
    }

    public static void logIn(String mobile) {
        ResponseProtocol[] reply = new ResponseProtocol[1];
        MemberApi.login(mobile, "123456", DeviceInfoUtils.getClientId(), AppSettings.getClientId(),
                new HttpTools.HttpListener() {
                    @Override
                    public void onSuccessResponse(ResponseProtocol response) {
                        reply[0] = response;
                    }

                    @Override
                    public void onErrorResponse(ResponseProtocol response) {
                        reply[0] = response;
                    }
                });
        Screens.waitFor("login reply", () -> reply[0] != null);
        JsonObject data = JsonParser.parseString(reply[0].getData()).getAsJsonObject();
        Map<String, String> headers = new HashMap<>();
        headers.put("x-cby-member", data.get("x-cby-member").getAsString());
        if (data.has("x-cby-technician")) {
            headers.put("x-cby-technician", data.get("x-cby-technician").getAsString());
        }
        AppSettings.getInstance().saveAll(headers);
        AppSettings.getInstance().saveMemInfo(new Gson().fromJson(data.get("info"), MemInfo.class));
    }
}
