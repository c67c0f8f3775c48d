/*
 * Gson type token capturing List<ConponItem> for the coupon-list conversion; the stored owner does
 * not affect that type.
 */
package com.dorlenor.activity.coupon;

import com.dorlenor.gateway.bean.ConponItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CouponListTypeToken extends TypeToken<List<ConponItem>> {
    final CouponListSuccessListener owner;

    CouponListTypeToken(CouponListSuccessListener owner) {
        this.owner = owner;
    }
}
