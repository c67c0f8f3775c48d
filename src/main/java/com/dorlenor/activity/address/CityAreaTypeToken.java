/*
 * Subclasses Gson's TypeToken so that the generic type List<CityArea> survives erasure and can be
 * given to Gson to parse a JSON array.
 */
package com.dorlenor.activity.address;

import com.dorlenor.bean.CityArea;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CityAreaTypeToken extends TypeToken<List<CityArea>> {
    final SelectCityAddressResponseListener activity;

    CityAreaTypeToken(SelectCityAddressResponseListener listener) {
        this.activity = listener;
    }
}
