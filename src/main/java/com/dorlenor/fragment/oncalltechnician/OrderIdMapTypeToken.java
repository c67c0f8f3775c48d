/*
 * Gson type token capturing Map<Integer, String>, used by markNewOrders to parse the cached order
 * ids.
 */
package com.dorlenor.fragment.oncalltechnician;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class OrderIdMapTypeToken extends TypeToken<Map<Integer, String>> {
    final OrderListFragment fragment;

    OrderIdMapTypeToken(OrderListFragment fragment) {
        this.fragment = fragment;
    }
}
