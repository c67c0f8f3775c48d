/*
 * Gson type token that captures Map<Integer, String> so trimCache can parse the cached order id
 * map.
 */
package com.dorlenor.fragment.oncalltechnician;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class CachedOrderMapTypeToken extends TypeToken<Map<Integer, String>> {

    final OrderListFragment fragment;

    CachedOrderMapTypeToken(final OrderListFragment fragment) {
        this.fragment = fragment;
    }
}
