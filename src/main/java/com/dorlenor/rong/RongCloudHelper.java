/*
 * Static entry points for the RongCloud chat: connecting with a token, disconnecting, asking the
 * app server for a token for the signed-in member, refreshing the cached profile and starting the
 * customer service chat. Token requests and online checks go through RongCloudManager's service,
 * and their callbacks continue the flow, so a successful token reply leads back to connect.
 */
package com.dorlenor.rong;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.dorlenor.gateway.bean.MemInfo;
import com.dorlenor.config.AppSettings;
import com.dorlenor.tools.view.LoadingDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class RongCloudHelper {
    public static final String LOG_TAG = "RongCloud";

    /**
     * 根据token连接融云。
     */
    public static void connect(String token, Context context) {
        RongIM.connect(token, new RongConnectCallback(context));
    }

    /**
     * 断开与融云的连接。
     */
    public static void disconnect() {
        RongIM.getInstance().disconnect();
    }

    /**
     * 以当前用户为融云服务器注册一个用户
     */
    public static void registerCurrentUser() {
        MemInfo memInfo = AppSettings.getInstance().getMemInfo();
        // Without a stored member or member id nothing is sent, and no callback runs.
        if (memInfo != null && memInfo.getId() != null) {
            String id = memInfo.getId() + "";
            String userName = memInfo.getNick();
            String userIcon = memInfo.getAvatar();
            RongCloudManager.getInstance().getService().requestToken(id, userName, userIcon, new TokenCallback());
        }
    }

    /**
     * 刷新Rong内部缓存中的用户资料。
     */
    public static void refreshUserCache(MemInfo data) {
        UserInfo info = new UserInfo(data.getId() + "", data.getNick(), Uri.parse(data.getAvatar()));
        RongIM.getInstance().refreshUserInfoCache(info);
    }

    /**
     * 开启客服对话
     */
    public static void startCustomerService(LoadingDialog loadingDialog, Activity activity) {
        MemInfo memInfo = AppSettings.getInstance().getMemInfo();
        // As with registration, a missing member skips the check, so the loading dialog passed in
        // is not dismissed here.
        if (memInfo != null && memInfo.getId() != null) {
            String id = memInfo.getId() + "";
            RongCloudManager.getInstance().getService().checkOnline(id, new OnlineCheckCallback(loadingDialog, activity));
        }
    }
}
