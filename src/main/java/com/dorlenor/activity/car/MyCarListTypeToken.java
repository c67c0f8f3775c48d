/*
 * Gson type token for a List of MemberCarDTO, for parsing car-list JSON with the element type
 * kept.
 */
package com.dorlenor.activity.car;

import com.dorlenor.gateway.bean.MemberCarDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class MyCarListTypeToken extends TypeToken<List<MemberCarDTO>> {
    final MyCarListActivity activity;

    MyCarListTypeToken(MyCarListActivity activity) {
        this.activity = activity;
    }
}
