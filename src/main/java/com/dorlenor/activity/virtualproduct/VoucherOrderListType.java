/*
 * Gson type token that parses a JSON list of voucher orders; it holds the OrderDetailFunction that
 * creates it.
 */
package com.dorlenor.activity.virtualproduct;

import com.dorlenor.gateway.bean.VoucherOrderDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** 卡券订单列表 */
class VoucherOrderListType extends TypeToken<List<VoucherOrderDTO>> {

    final OrderDetailFunction function;

    VoucherOrderListType(OrderDetailFunction function) {
        this.function = function;
    }
}
