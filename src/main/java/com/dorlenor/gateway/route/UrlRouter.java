/*
 * Opens the target of a link string from the calling activity. openUrl parses the link, copies
 * some query values into a Bundle and picks a branch by scheme prefix. A module link maps its host
 * to an activity class, a tel link shows a call dialog for the host, and an http link opens a web
 * page. launchPage then either starts the page directly or routes through login first, carrying
 * the target and bundle along.
 */
package com.dorlenor.gateway.route;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.component.WapDetailActivity;
import com.dorlenor.activity.intent.ActivityIntentSource;
import com.dorlenor.activity.user.LoginActivity;
import com.dorlenor.config.AppSettings;
import com.dorlenor.gateway.enums.ActivityTarget;
import com.dorlenor.gateway.enums.LinkType;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.DialogUtils;

public class UrlRouter {

    // 打开链接指向的模块页面、电话或网页
    public static void openUrl(Activity activity, String urlParameter) {
        Bundle mbundle = new Bundle();
        // Also stops when the parsed link has no host, since the branches below use it.
        if (TextUtils.isEmpty(urlParameter) || null == Uri.parse(urlParameter).getHost()) { // 参数为空直接返回
            return;
        }
        Uri uri = Uri.parse(urlParameter);
        String hostStr = uri.getHost().toString();
        String nemaStr = uri.getQueryParameter("");
        String init = uri.getQueryParameter("init");
        String serviceType = uri.getQueryParameter("serviceType");
        mbundle.putString("", nemaStr);
        mbundle.putString("serviceType", serviceType);
        // Prefixes match case-sensitively. A link with any other scheme, https included, passes
        // the host check but does nothing.
        if (urlParameter.startsWith(LinkType.module.name() + "://")) {
            Class pageTarget = ActivityTarget.getActivityClass(hostStr);
            if (pageTarget == null) {
                ToastUtils.show(activity, "无法启动该模块,可能是版本过低,请更新到更新的版本。");
                return;
            }
            if (ActivityTarget.isQaActivity(hostStr)) {
                mbundle.putString("questionId", nemaStr);
            } else if (ActivityTarget.isOncallMaintain(hostStr)) {
                mbundle.putString("init", init);
            }
            // Only these hosts depend on the current login state; any other module page is
            // launched as if logged in.
            if (ActivityTarget.isOnCallWash(hostStr) ||
                    ActivityTarget.isMyCoupon(hostStr) ||
                    ActivityTarget.isMyBonus(hostStr) || ActivityTarget.isMyMsg(hostStr)
                    || ActivityTarget.isOncallMaintain(hostStr) || ActivityTarget.isOncallRepair(hostStr)
                    ) {
                // The cast needs the caller to be a BaseActivity, or it throws ClassCastException.
                launchPage((BaseActivity) activity, AppSettings.isLoggedIn(), 1, pageTarget, mbundle);
            } else {
                launchPage((BaseActivity) activity, true, 1, pageTarget, mbundle);
            }

        } else if (urlParameter.startsWith(LinkType.tel.name() + "://")) {
            DialogUtils.showCallDialog(activity, hostStr, "");
        } else if (urlParameter.startsWith(LinkType.http.name() + "://")) {
            mbundle.putString("linkUrl", urlParameter);
            String aFalse = uri.getQueryParameter("login");
            // An absent login parameter yields null, which makes need true even when logged out.
            boolean need=AppSettings.isLoggedIn() || !"".equals(aFalse);
            launchPage((BaseActivity) activity, need, 1, WapDetailActivity.class, mbundle);

        }
    }

    /**
     * When isLoggedIn is true, the target starts at once. When it is false, the login page starts
     * instead, given code and the target intent with its bundle wrapped in an
     * ActivityIntentSource.
     */
    public static void launchPage(BaseActivity activity, boolean isLoggedIn, int code, Class pageTarget, Bundle mbundle) {
        if (isLoggedIn) {
            BaseActivity.openActivity(activity, pageTarget, mbundle);
        } else {
            activity.startActivityWithIntentSource(code, LoginActivity.class, null, new ActivityIntentSource(new Intent(activity, pageTarget), mbundle));
        }
    }
}
