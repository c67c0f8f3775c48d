/*
 * Captures the generic type List<BonusDTO> for Gson; subclassing TypeToken keeps that type
 * argument readable at runtime.
 */
package com.dorlenor.activity.oncallwash;

import com.dorlenor.gateway.bean.BonusDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class BonusListTypeToken extends TypeToken<List<BonusDTO>> {
    final BonusLoadCallback outer;

    BonusListTypeToken(BonusLoadCallback outer){
        this.outer=outer;
    }

}
