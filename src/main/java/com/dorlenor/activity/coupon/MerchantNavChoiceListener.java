/*
 * Starts driving navigation from the user's position to the merchant in the external map app
 * chosen in UIMapChoiceView. Position 1 builds a route URI and pins the intent to the package set
 * on it. Position 2 parses an intent URI whose fragment names the scheme and package. Any other
 * position launches nothing, and the choice view is hidden in every case.
 */
package com.dorlenor.activity.coupon;

import android.content.Intent;
import android.net.Uri;

import com.dorlenor.view.UIMapChoiceView;

import java.net.URISyntaxException;

class MerchantNavChoiceListener implements UIMapChoiceView.OnMapChoiceListener {
    final MerchantNavActivity activity;

    MerchantNavChoiceListener(MerchantNavActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        if (position == 1) {//高德地图
            // Coordinates come from currentPoint and merchantPoint and are concatenated without
            // URL encoding, as is shopName.
            String uri = "androidamap://route?sourceApplication=" + "示例应用"
                    + "&slat=" + activity.currentPoint.getLatitude() + "&slon=" + activity.currentPoint.getLongitude()
                    + "&sname=" + "当前位置"
                    + "&dlat=" + activity.merchantPoint.getLatitude() + "&dlon=" + activity.merchantPoint.getLongitude()
                    + "&dname=" + activity.shopName + "&dev=0&m=0&t=2";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.setPackage("com.autonavi.minimap");
            activity.startActivity(intent);
        } else if (position == 2) {//百度地图
            try {
                // Intent.getIntent parses the intent: URI; if it is malformed, the
                // URISyntaxException is only printed and nothing opens.
                Intent intent = Intent.getIntent("intent://map/direction?"
                        + "origin=latlng:" + activity.currentPoint.getLatitude() + "," + activity.currentPoint.getLongitude()
                        + "|name:当前位置"
                        + "&destination=latlng:" + activity.merchantPoint.getLatitude() + "," + activity.merchantPoint.getLongitude()
                        + "|name:" + activity.shopName
                        + "&mode=driving"
                        + "&coord_type=gcj02"
                        + "&src=" + "示例应用"
                        + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                activity.startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        // Hidden after every choice, including a failed parse or an unhandled position.
        activity.mapChoiceView.hide();
    }
}
