/*
 * Receives the token reply. On code 200 it saves the user and connects with its token, and a
 * failure is only logged.
 */
package com.dorlenor.rong;

import com.dorlenor.application.UIApplication;
import com.dorlenor.bean.RongCloudUser;
import com.dorlenor.tools.Logger;

final class TokenCallback implements com.sea_monster.d.b_2 {
    @Override
    public void onComplete(com.sea_monster.d.a_2 request, Object result) {
        RongCloudUser data = (RongCloudUser) result;
        handleTokenResponse(request, data);
    }

    public void handleTokenResponse(com.sea_monster.d.a_2<RongCloudUser> request, RongCloudUser data) {
        // Any other code is dropped silently, so no connection is attempted.
        if (data.getCode() == 200) {
            RongCloudManager.getInstance().saveUser(data);
            RongCloudHelper.connect(data.getToken(), UIApplication.getInstance());
        }
    }

    @Override
    public void onFailure(com.sea_monster.d.a_2 request, com.sea_monster.c.a_2 e) {
        Logger.logError(RongCloudHelper.LOG_TAG, e.getMessage());
    }
}
