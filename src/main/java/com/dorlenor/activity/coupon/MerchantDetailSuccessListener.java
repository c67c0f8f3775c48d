/*
 * Fills MerchantDetailActivity from a store-detail response. On a success code it converts each
 * element of the optional couponGoods array and the optional store object. It then writes the
 * store's name, address, promise, type tag, distance, phone and logo into the activity, and
 * appends the coupons to the adapter. A non-success code or transport error shows the reload view
 * and a toast.
 */
package com.dorlenor.activity.coupon;

import android.text.TextUtils;
import android.view.View;

import com.ab.j.s;
import com.dorlenor.util.ImageHelper;
import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.gateway.bean.DisCountItemCoupon;
import com.dorlenor.gateway.bean.DisCountItemStore;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家详情
 */
class MerchantDetailSuccessListener implements HttpTools.HttpListener {
    final MerchantDetailActivity activity;

    MerchantDetailSuccessListener(MerchantDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        activity.loadingView.hideNow();
        if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            try {
                // Malformed data or a wrong field type jumps to the silent catch, possibly after
                // some views were already updated.
                JSONObject jsonObject = new JSONObject(response.getData());
                // Stays null when couponGoods is missing, which the adapter step at the end treats
                // like an empty list.
                List<DisCountItemCoupon> itemCouponList = null;
                if (!jsonObject.isNull("couponGoods")) {
                    itemCouponList = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.getJSONArray("couponGoods");
                    for (int i = 0, length = jsonArray.length(); i < length; i++) {
                        // Each array element is read as a string and converted separately, and
                        // each result is added to the list.
                        String jsonMerchant = jsonArray.getString(i);
                        itemCouponList.add((DisCountItemCoupon) s.a(jsonMerchant, DisCountItemCoupon.class));
                    }
                }
                // activity.store is replaced only when the response has a store; otherwise an
                // earlier value remains and is rendered below.
                if (!jsonObject.isNull("store")) {
                    activity.store = (DisCountItemStore) s.a(jsonObject.getString("store"), DisCountItemStore.class);
                }
                if (activity.store != null) {
                    // A non-empty name feeds both the title bar and the shop name label.
                    if (!TextUtils.isEmpty(activity.store.getName())) {
                        activity.setTitleBar(activity.store.getName(), R.drawable.back_selector);
                    }
                    if (!TextUtils.isEmpty(activity.store.getName())) {
                        activity.shopNameText.setText(activity.store.getName());
                    }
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
                    if (!TextUtils.isEmpty(activity.store.getPromise())) {
                        // The promise is appended rather than set, so a repeated load adds it
                        // after the view's existing text.
                        activity.describeText.append(activity.store.getPromise());
                    }
                    // Unlike the discount detail page, other store types hide the tag with
                    // INVISIBLE, keeping its space.
                    if (activity.store.getType() == 1) {
                        activity.tapText.setVisibility(View.VISIBLE);
                        activity.tapText.setText("官方直营");
                    } else {
                        activity.tapText.setVisibility(View.INVISIBLE);
                    }
                    // Same rule as the discount detail page: above 1000 shows kilometres with one
                    // decimal (3000 gives "3.0km"), 1 to 1000 shows metres, and zero or negative
                    // leaves the text unchanged.
                    int distance = activity.store.getDistance();
                    if (distance > 0) {
                        if (distance > 1000) {
                            DecimalFormat format = new DecimalFormat("0.0");
                            activity.distanceText.setText(String.format(Locale.getDefault(), "%skm", "" + format.format(distance / 1000f)));
                        } else {
                            activity.distanceText.setText(String.format(Locale.getDefault(), "%sm", distance));
                        }
                    }
                    // phone is only overwritten when the store has a number.
                    if (!TextUtils.isEmpty(activity.store.getTel())) {
                        activity.phone = activity.store.getTel();
                    }
                    if (!TextUtils.isEmpty(activity.store.getLogo())) {
                        // The logo loads through ImageHelper with default_store_avatar as the
                        // fallback drawable.
                        ImageHelper.displayImageWithDefault(activity.iconImage, activity.store.getLogo(), R.drawable.default_store_avatar);
                    }
                }
                // Coupons are appended even when no store was found.
                if (itemCouponList != null && !itemCouponList.isEmpty()) {
                    activity.adapter.addAll(itemCouponList);
                }
            } catch (JSONException ignored) {
            }
        } else {
            // Non-success codes show the reload view and toast the server message.
            activity.reloadView.show();
            String msg = response.getMsg();
            ToastUtils.show(activity, String.format(Locale.getDefault(), "请求失败,%s", msg));
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        activity.loadingView.hideNow();
        activity.reloadView.show();
        ToastUtils.show(activity, "网络异常,请稍后重试!");
    }
}
