/*
 * Gson type token describing an ArrayList of MemberCarDTO, passed to s.a to parse the user's
 * car-list response.
 */
package com.dorlenor.activity.car;

import com.dorlenor.gateway.bean.MemberCarDTO;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ChoiceCarListTypeToken extends TypeToken<ArrayList<MemberCarDTO>> {
    final ChoiceCarResponseListener listener;

    ChoiceCarListTypeToken(ChoiceCarResponseListener listener) {
        this.listener = listener;
    }
}
