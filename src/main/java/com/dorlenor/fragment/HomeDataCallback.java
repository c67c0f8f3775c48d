/*
 * Receives the banner and module responses zipped in StewardFragment.loadData and renders both
 * once both have arrived.
 */
package com.dorlenor.fragment;

import rx.functions.Func2;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norvivia.protocol.ResponseProtocol;

class HomeDataCallback implements Func2<ResponseProtocol, ResponseProtocol, Object> {

    final StewardFragment home;

    HomeDataCallback(StewardFragment home) {
        this.home = home;
    }

    @Override
    public Object call(ResponseProtocol obj1, ResponseProtocol obj2) {
        // On a local error the banner is collapsed to zero height; otherwise renderBanners parses
        // the data and sizes the banner itself.
        if (home.bannerView != null && obj1.isLocalErr()) {
            home.bannerView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0));
        } else {
            home.renderBanners(obj1);
        }
        home.renderModules(obj2, obj2.isLocalErr());
        return null;
    }
}
