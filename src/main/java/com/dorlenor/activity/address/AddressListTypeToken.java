/*
 * Captures List<MemberAddressDTO> as a TypeToken subclass, so getType() gives Gson the full
 * generic type for an address array.
 */
package com.dorlenor.activity.address;

import com.dorlenor.gateway.bean.MemberAddressDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AddressListTypeToken extends TypeToken<List<MemberAddressDTO>> {

    final AddressControlActivity activity;

    AddressListTypeToken(AddressControlActivity activity) {
        this.activity = activity;
    }
}
