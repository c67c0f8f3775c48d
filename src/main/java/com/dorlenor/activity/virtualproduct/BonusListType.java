/*
 * Gson type token that parses a JSON list of bonuses; it holds the OrderBonusCallback that creates
 * it.
 */
package com.dorlenor.activity.virtualproduct;

import com.dorlenor.gateway.bean.BonusDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** 订单可用红包列表 */
class BonusListType extends TypeToken<List<BonusDTO>> {

    final OrderBonusCallback callback;

    BonusListType(OrderBonusCallback callback) {
        this.callback = callback;
    }
}
