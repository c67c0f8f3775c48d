/*
 * Builds the two HTTP calls to the RongCloud server API, one getting a token for a user and one
 * checking whether a user is online. Each call formats its URL from BASE_URL_FORMAT, puts its
 * parameters in a form list, attaches a parser for the JSON reply and the shared
 * RongRequestSigner, and passes the request to o.a(). The caller's callback receives the parsed
 * result.
 */
package com.dorlenor.rong;

import android.content.Context;

import com.dorlenor.R;
import com.dorlenor.application.UIApplication;
import com.dorlenor.bean.RongCloudUser;
import com.dorlenor.net.json.JsonObjectParser;
import com.dorlenor.net.json.JsonResponseHandler;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.sea_monster.d.o;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RongCloudService extends com.sea_monster.d.g {
    /**
     * RongCloud's server API. Its address is a setting: res/values/settings.xml rong_api_url, or the
     * system property rong.api.url.
     */
    public static String BASE_URL_FORMAT = System.getProperty("rong.api.url",
            UIApplication.getInstance().getString(R.string.rong_api_url)) + "%1$s.json";

    /**
     * The path is placed at %1$s, so with a base of B the token URL becomes B/user/getToken.json;
     * the path's leading slash follows whatever the base ends with.
     */
    public static final String PATH_GET_TOKEN = "/user/getToken";
    public static final String PATH_CHECK_ONLINE = "/user/checkOnline";

    /**
     * One signer serves both requests, and it computes a fresh nonce, timestamp and signature each
     * time it is called.
     */
    com.sea_monster.d.f signer = new RongRequestSigner(this);

    public RongCloudService(Context context) {
        super(o.a(), context);
    }

    public void requestToken(String userId, String userName, String portraitUri, com.sea_monster.d.b_2<RongCloudUser> callback) {
        String url = String.format(BASE_URL_FORMAT, PATH_GET_TOKEN);
        final List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        formParams.add(new BasicNameValuePair("userId", userId));
        formParams.add(new BasicNameValuePair("userName", userName));
        formParams.add(new BasicNameValuePair("portraitUri", portraitUri));

        // The reply is parsed as JSON into a RongCloudUser, which TokenCallback then checks for
        // code 200.
        com.sea_monster.d.a_2 request = new com.sea_monster.d.g.a_2<RongCloudUser>(2,
                URI.create(url), formParams, callback).a(new JsonObjectParser(RongCloudUser.class), signer);

        o.a().a(request);
    }

    /**
     * user/checkOnline 检查用户在线接口
     */
    public void checkOnline(String userId, com.sea_monster.d.b_2<String> callback) {
        String url = String.format(BASE_URL_FORMAT, PATH_CHECK_ONLINE);
        final List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        formParams.add(new BasicNameValuePair("userId", userId));

        com.sea_monster.d.a_2 request = new com.sea_monster.d.g.a_2<String>(2,
                URI.create(url), formParams, callback).a(new JsonResponseHandler<String>() {
            // The answer is a JSON object ({"code":200,"status":"1"}); the callback gets its text.
            @Override
            public String parse(JsonReader jsonReader) {
                // Re-serialises the parsed tree, so the callback gets compact JSON text rather
                // than a bean.
                return new JsonParser().parse(jsonReader).toString();
            }

            @Override
            public void a(Header[] headers) {
            }
        }, signer);

        o.a().a(request);
    }

}
