/*
 * Gson type token for a List of StyleDTO, used to parse the car-style response JSON into typed
 * objects.
 */
package com.dorlenor.activity.car;

import com.dorlenor.gateway.bean.StyleDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CarStyleListTypeToken extends TypeToken<List<StyleDTO>> {
    final CarStyleResponseListener listener;

    CarStyleListTypeToken(CarStyleResponseListener listener) {
        this.listener = listener;
    }
}
