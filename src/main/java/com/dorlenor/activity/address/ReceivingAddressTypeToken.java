/*
 * Captures List<MemberAddressDTO> as a TypeToken subclass, so getType() gives Gson the element
 * type of an address array; each instance keeps its ReceivingAddressActivity.
 */
package com.dorlenor.activity.address;

import com.dorlenor.gateway.bean.MemberAddressDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ReceivingAddressTypeToken extends TypeToken<List<MemberAddressDTO>> {

    final ReceivingAddressActivity activity;

    ReceivingAddressTypeToken(ReceivingAddressActivity activity) {
        this.activity = activity;
    }
}
