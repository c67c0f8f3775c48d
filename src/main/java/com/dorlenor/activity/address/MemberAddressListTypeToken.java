/*
 * Subclasses Gson's TypeToken so that the generic type List<MemberAddressDTO> survives erasure and
 * can be given to Gson to parse a JSON array.
 */
package com.dorlenor.activity.address;

import com.dorlenor.gateway.bean.MemberAddressDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class MemberAddressListTypeToken extends TypeToken<List<MemberAddressDTO>> {
    final AddressListListener activity;

    MemberAddressListTypeToken(AddressListListener listener) {
        this.activity = listener;
    }
}
