/*
 * Captures List<MemberAddressDTO> as a TypeToken subclass, so HistoricalAddressListener can hand
 * Gson the full generic type when parsing addresses.
 */
package com.dorlenor.activity.address;

import com.dorlenor.gateway.bean.MemberAddressDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class HistoricalAddressTypeToken extends TypeToken<List<MemberAddressDTO>> {

    final HistoricalAddressListener listener;

    HistoricalAddressTypeToken(HistoricalAddressListener listener) {
        this.listener = listener;
    }
}
