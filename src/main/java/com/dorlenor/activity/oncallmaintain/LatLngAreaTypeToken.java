/*
 * Gson TypeToken subclass capturing List<LatLngArea> so deserialization keeps the element type;
 * the activity reference is only stored.
 */
package com.dorlenor.activity.oncallmaintain;

import com.dorlenor.bean.LatLngArea;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class LatLngAreaTypeToken extends TypeToken<List<LatLngArea>> {

    final ChoiceAddressActivity activity;

    LatLngAreaTypeToken(ChoiceAddressActivity activity) {
        this.activity = activity;
    }
}
