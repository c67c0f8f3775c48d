/*
 * Gives Gson the List<CommonListDTO> type, captured from this subclass's generic superclass, so
 * ProductListCallback can parse product lists.
 */
package com.dorlenor.fragment;

import com.dorlenor.gateway.bean.CommonListDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ProductGoodTypeToken extends TypeToken<List<CommonListDTO>> {
    final ProductListCallback parent;

    ProductGoodTypeToken(ProductListCallback callback) {
        super();
        this.parent = callback;
    }
}
