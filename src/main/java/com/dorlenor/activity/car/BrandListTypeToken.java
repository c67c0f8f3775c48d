/*
 * Gson type token for an ArrayList of BrandDTO, so brand JSON can be parsed with its element type
 * kept.
 */
package com.dorlenor.activity.car;

import com.dorlenor.gateway.bean.BrandDTO;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class BrandListTypeToken extends TypeToken<ArrayList<BrandDTO>> {
    final SelectCarBankActivity activity;

    BrandListTypeToken(SelectCarBankActivity activity) {
        this.activity = activity;
    }
}
