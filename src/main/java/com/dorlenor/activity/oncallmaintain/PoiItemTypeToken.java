/*
 * Gson TypeToken subclass capturing List<PoiItem> in the same way as PoiItemListTypeToken, but
 * also holding the address search activity.
 */
package com.dorlenor.activity.oncallmaintain;

import com.amap.api.services.core.PoiItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class PoiItemTypeToken extends TypeToken<List<PoiItem>> {

    final AddressSearchActivity activity;

    PoiItemTypeToken(AddressSearchActivity addressSearchActivity) {
        super();
        this.activity = addressSearchActivity;
    }
}
