/*
 * Gson type token capturing ArrayList<DisCountItemStore> for the detail page's store list; the
 * owner field does not affect that type.
 */
package com.dorlenor.activity.coupon;

import com.dorlenor.gateway.bean.DisCountItemStore;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class DiscountStoreListTypeToken extends TypeToken<ArrayList<DisCountItemStore>> {
    final DiscountDetailSuccessListener owner;

    DiscountStoreListTypeToken(DiscountDetailSuccessListener owner) {
        this.owner = owner;
    }
}
