/*
 * Captures ArrayList<DisCountItemStore> as a TypeToken subclass, so Gson can parse a JSON array of
 * stores into that list type; each instance keeps its StoreListResponseListener.
 */
package com.dorlenor.activity.address;

import com.dorlenor.gateway.bean.DisCountItemStore;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class StoreListTypeToken extends TypeToken<ArrayList<DisCountItemStore>> {

    final StoreListResponseListener callback;

    StoreListTypeToken(StoreListResponseListener callback) {
        this.callback = callback;
    }
}
