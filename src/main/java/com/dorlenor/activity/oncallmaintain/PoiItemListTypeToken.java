/*
 * Gson TypeToken subclass capturing List<PoiItem> for parsing.
 */
package com.dorlenor.activity.oncallmaintain;

import com.amap.api.services.core.PoiItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class PoiItemListTypeToken extends TypeToken<List<PoiItem>> {

}
