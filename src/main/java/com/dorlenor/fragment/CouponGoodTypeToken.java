/*
 * Gives Gson the List<DiscountItem> type, captured from this subclass's generic superclass, so
 * ProductListCallback can parse coupon pages.
 */
package com.dorlenor.fragment;

import com.dorlenor.bean.DiscountItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CouponGoodTypeToken extends TypeToken<List<DiscountItem>> {
    final ProductListCallback parent;

    CouponGoodTypeToken(ProductListCallback callback) {
        super();
        this.parent = callback;
    }
}
