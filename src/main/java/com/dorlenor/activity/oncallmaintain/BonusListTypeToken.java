/*
 * Gson TypeToken subclass capturing List<BonusDTO>, so getType() yields the full generic list type
 * for deserialization.
 */
package com.dorlenor.activity.oncallmaintain;

import com.dorlenor.gateway.bean.BonusDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class BonusListTypeToken extends TypeToken<List<BonusDTO>> {

    final CarManTainPayActivity activity;


    BonusListTypeToken(CarManTainPayActivity activity) {
        this.activity = activity;
    }
}
