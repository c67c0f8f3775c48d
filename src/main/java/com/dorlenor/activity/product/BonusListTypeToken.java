/*
 * Gson type token for a list of BonusDTO, so a bonus list can be parsed from JSON with its element
 * type kept.
 */
package com.dorlenor.activity.product;

import com.dorlenor.gateway.bean.BonusDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 红包列表类型token
 */
class BonusListTypeToken extends TypeToken<List<BonusDTO>> {
  final ProductOrderDetailActivity productOrderDetailActivity;

    BonusListTypeToken(ProductOrderDetailActivity activity) {
        productOrderDetailActivity = activity;
    }
}
