/*
 * Gives Gson the List<GoodOrderListDTO> type, captured from this subclass's generic superclass, so
 * OrderListCallback can parse order pages.
 */
package com.dorlenor.fragment;

import com.dorlenor.gateway.bean.GoodOrderListDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class OrderListTypeToken extends TypeToken<List<GoodOrderListDTO>> {
    final OrderListCallback parent;
    OrderListTypeToken(OrderListCallback orderListCallback) {
        super();
        this.parent = orderListCallback;
    }
}
