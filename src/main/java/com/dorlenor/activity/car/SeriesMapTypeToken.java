/*
 * Gson type token for a LinkedHashMap from string keys to lists of SeriesDTO, so parsed JSON keeps
 * its element types and its key order.
 */
package com.dorlenor.activity.car;

import com.dorlenor.gateway.bean.SeriesDTO;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class SeriesMapTypeToken extends com.google.gson.reflect.TypeToken<LinkedHashMap<String, ArrayList<SeriesDTO>>> {
    SeriesMapTypeToken(CarTypeResponseListener cartyperesponselistener) {
        owner = cartyperesponselistener;
    }

    final CarTypeResponseListener owner;
}
