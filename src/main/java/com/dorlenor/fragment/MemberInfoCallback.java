/*
 * Handles the member-info response for UserFragment's header. On success it stores the MemInfo in
 * AppSettings, refreshes the RongCloud user cache, then fills in the name, the red-packet count
 * and the avatar. On failure it either shows the server message or, for a local error, resets the
 * header to the logged-out look.
 */
package com.dorlenor.fragment;

import android.text.TextUtils;

import com.dorlenor.R;
import com.dorlenor.config.AppSettings;
import com.dorlenor.rong.RongCloudHelper;
import com.dorlenor.gateway.bean.MemInfo;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.ImageHelper;
import com.reactive.functions.ResponseCallback;
import com.norvivia.protocol.ResponseProtocol;

class MemberInfoCallback implements ResponseCallback {
    final UserFragment owner;

    MemberInfoCallback(UserFragment owner) {
        this.owner = owner;
    }

    @Override
    public void call(Object response) {
        // The cast throws ClassCastException if the response is not a ResponseProtocol.
        handleMemberInfo((ResponseProtocol) response);
    }

    public void handleMemberInfo(ResponseProtocol response) {
        switch (response.getCode()) {
            case ResponseProtocol.CODE_COMMON_SUCCESS:
                // A null result skips every update and the method still returns.
                MemInfo memInfo = (MemInfo) com.ab.j.s.a(response.getData(),MemInfo.class);

                if (memInfo != null) {
                    // Persisting and the cache refresh happen before any view is touched.
                    AppSettings.getInstance().saveMemInfo(memInfo);
                    RongCloudHelper.refreshUserCache(memInfo);

                    // The nickname is preferred; the mobile is the fallback and is turned into
                    // text by string concatenation.
                    if(!TextUtils.isEmpty(memInfo.getNick())){
                        owner.loginMobileText.setText(memInfo.getNick());
                    }else {
                        owner.loginMobileText.setText(""+memInfo.getMobile());
                    }

                    // The null check comes before the comparison because unboxing a null Integer
                    // would throw. Zero or negative clears the text.
                    if (memInfo.getTotalBonuses()!=null&&memInfo.getTotalBonuses()>0) {
                        owner.hongNumText.setText("你有" + memInfo.getTotalBonuses() + "个可用红包");
                    } else {
                        owner.hongNumText.setText("");
                    }

                    ImageHelper.displayRoundImage(owner.headImage, memInfo.getAvatar(), R.drawable.default_avatar);

                }
                return;
            default:
                // A server-side error only shows its message; a local error also restores the "登录"
                // header.
                if(!response.isLocalErr()) {
                    ToastUtils.show(owner.getActivity(), response.getMsg());
                }else {
                    owner.hongNumText.setText("");
                    owner.loginMobileText.setText("登录");
                    ToastUtils.show(owner.getActivity(), "网络异常,请稍后再试");
                }
        }
    }
}
