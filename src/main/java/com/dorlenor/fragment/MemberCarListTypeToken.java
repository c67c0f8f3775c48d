/*
 * Gson type token for ArrayList<MemberCarDTO>, so MemberCarsListener can deserialize the car list
 * with its generic element type intact.
 */
package com.dorlenor.fragment;

import com.dorlenor.gateway.bean.MemberCarDTO;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class MemberCarListTypeToken extends TypeToken<ArrayList<MemberCarDTO>> {
    final MemberCarsListener owner;

    MemberCarListTypeToken(MemberCarsListener owner) {
        this.owner = owner;
    }
}
