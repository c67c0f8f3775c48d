package com.dorlenor.fragment;

import com.dorlenor.gateway.bean.CommonListDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for the voucher list, kept as a subclass so the generic type survives.
 */
class VoucherGoodTypeToken extends TypeToken<List<CommonListDTO>> {
    final ProductListCallback parent;

    VoucherGoodTypeToken(ProductListCallback callback) {
        super();
        this.parent = callback;
    }
}
