/*
 * Fills DiscountDetailActivity from a coupon-detail response. On a success code it reads the
 * optional couponGood, stores and storeCount fields and stores the converted coupon and store list
 * on the activity. Only if both exist and the list is non-empty does it set the buy button,
 * banner, title, prices, first store's details, distance and phone. A non-success code or
 * transport error hides the loader and shows the reload view.
 */
package com.dorlenor.activity.coupon;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.ab.j.s;
import com.dorlenor.R;
import com.dorlenor.gateway.bean.DisCountItemCoupon;
import com.dorlenor.gateway.bean.DisCountItemStore;
import com.dorlenor.tools.TextFormatter;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠详情
 */
class DiscountDetailSuccessListener implements HttpTools.HttpListener {
    final DiscountDetailActivity activity;

    DiscountDetailSuccessListener(DiscountDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        activity.loadingView.hideNow();
        if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            try {
                JSONObject object = new JSONObject(response.getData());
                // Absent or null fields keep these defaults: empty strings and a store count of
                // zero.
                String couponJson = "";
                String storeJson = "";
                int storeCount = 0;
                if (!object.isNull("couponGood")) {
                    couponJson = object.getString("couponGood");
                }
                if (!object.isNull("stores")) {
                    storeJson = object.getString("stores");
                }
                if (!object.isNull("storeCount")) {
                    storeCount = object.getInt("storeCount");
                }
                activity.coupon = (DisCountItemCoupon) s.a(couponJson, DisCountItemCoupon.class);
                // The store list is read with DiscountStoreListTypeToken so the result is typed as
                // ArrayList<DisCountItemStore>; both results are cast directly.
                activity.storeList = (List<DisCountItemStore>) s.a(storeJson, new DiscountStoreListTypeToken(this));
                // Nothing on screen changes unless a coupon and at least one store were obtained;
                // the loader is already hidden either way.
                if (activity.coupon != null && activity.storeList != null && !activity.storeList.isEmpty()) {
                    // getAvailable selects one of three button states: -1 and 0 select and disable
                    // it with different labels, and any positive count enables it; values below -1
                    // leave the button untouched.
                    if (activity.coupon.getAvailable() == -1) {//已抢过
                        activity.buyButton.setSelected(true);
                        activity.buyButton.setEnabled(false);
                        activity.buyButton.setText("已抢过");
                    } else if (activity.coupon.getAvailable() == 0) {//已抢光
                        activity.buyButton.setSelected(true);
                        activity.buyButton.setEnabled(false);
                        activity.buyButton.setText("已抢光");
                    } else if (activity.coupon.getAvailable() > 0) { //可抢
                        activity.buyButton.setSelected(false);
                        activity.buyButton.setEnabled(true);
                        activity.buyButton.setText("免费抢劵");
                    }
                    // With fewer than two stores the see-all row and its divider are hidden,
                    // though the row's text is still filled in next.
                    if (storeCount < 2) {
                        activity.seeAllStoreLayout.setVisibility(View.GONE);
                        activity.bottomLine.setVisibility(View.GONE);
                    }
                    activity.seeAllStoreText.setText(String.format(Locale.getDefault(), "查看全部%d家门店", storeCount));
                    // Only the first store is displayed, and its id is copied to storeId.
                    activity.store = activity.storeList.get(0);
                    activity.storeId = activity.store.getId();
                    if (activity.coupon.getImages() != null) {
                        activity.showBanner(activity.coupon.getImages());
                    }
                    activity.setTitleBar(activity.coupon.getTitle(), R.drawable.back_selector);
                    String title = activity.coupon.getTitle();
                    // Store type 1 shows the tag; every other type hides it with GONE, collapsing
                    // its space.
                    if (activity.store.getType() == 1) {
                        activity.tapText.setVisibility(View.VISIBLE);
                        activity.tapText.setText("官方直营");
                    } else {
                        activity.tapText.setVisibility(View.GONE);
                    }
                    // Prices stay null when absent so the isEmpty checks below skip them; present
                    // values go through String.valueOf, then TextFormatter.formatNumber.
                    String facePrice = null;
                    if (activity.coupon.getFacePrice() != null) {
                        facePrice = String.valueOf(activity.coupon.getFacePrice());
                    }
                    String salePrice = null;
                    if (activity.coupon.getSalePrice() != null) {
                        salePrice = String.valueOf(activity.coupon.getSalePrice());
                    }
                    if (!TextUtils.isEmpty(title)) {
                        activity.titleText.setText(title);
                    }
                    if (!TextUtils.isEmpty(facePrice)) {
                        activity.originalPriceText.setText(String.format("%s%s", "￥", TextFormatter.formatNumber(facePrice)));
                    }
                    // The strike-through flag is applied on every displayed load, even when no
                    // face price was written.
                    activity.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    if (!TextUtils.isEmpty(salePrice)) {
                        activity.priceText.setText(String.format("%s%s", "￥", TextFormatter.formatNumber(salePrice)));
                        activity.couponPriceText.setText(TextFormatter.formatNumber(salePrice));
                    }
                    if (!TextUtils.isEmpty(activity.store.getName())) {
                        activity.shopNameText.setText(activity.store.getName());
                    }
                    // The province is the only address part that replaces the text; city, district
                    // and street are appended in that order, so an empty province makes them
                    // append to the view's existing text.
                    if (!TextUtils.isEmpty(activity.store.getProvince())) {
                        activity.shopAddressText.setText(activity.store.getProvince());
                    }
                    if (!TextUtils.isEmpty(activity.store.getCity())) {
                        activity.shopAddressText.append(activity.store.getCity());
                    }
                    if (!TextUtils.isEmpty(activity.store.getDistrict())) {
                        activity.shopAddressText.append(activity.store.getDistrict());
                    }
                    if (!TextUtils.isEmpty(activity.store.getAddress())) {
                        activity.shopAddressText.append(activity.store.getAddress());
                    }
                    if (!TextUtils.isEmpty(activity.coupon.getDetail())) {
                        activity.discountDescribeText.setText(activity.coupon.getDetail());
                    }
                    // Above 1000 the distance is shown in kilometres with one decimal, e.g. 2500
                    // gives 2.5 and "2.5km"; 1 to 1000 shows metres, so exactly 1000 gives
                    // "1000m"; zero or negative leaves the text as it was.
                    int distance = activity.store.getDistance();
                    if (distance > 0) {
                        if (distance > 1000) {
                            DecimalFormat format = new DecimalFormat("0.0");
                            activity.distanceText.setText(String.format(Locale.getDefault(), "%skm", "" + format.format(distance / 1000f)));
                        } else {
                            activity.distanceText.setText(String.format(Locale.getDefault(), "%sm", distance));
                        }
                    }
                    if (!TextUtils.isEmpty(activity.coupon.getReadme())) {
                        activity.orderDescText.setText(activity.coupon.getReadme());
                    }
                    // storePhone is only overwritten when the store has a phone number.
                    if (!TextUtils.isEmpty(activity.store.getTel())) {
                        activity.storePhone = activity.store.getTel();
                    }
                }
            } catch (JSONException ignored) {
            }
        } else {
            // A non-success code only shows the reload view, without any message.
            activity.reloadView.show();
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        // Transport failure: hide the loader and offer reload, leaving any displayed content as it
        // is.
        activity.loadingView.hideNow();
        activity.reloadView.show();
    }
}
