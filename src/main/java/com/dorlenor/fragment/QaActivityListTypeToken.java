/*
 * Gson type token for ArrayList<QaActivityDTO>, used by QaActivityListResponseListener to
 * deserialize the activity list with its element type.
 */
package com.dorlenor.fragment;

import com.dorlenor.gateway.bean.QaActivityDTO;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class QaActivityListTypeToken extends TypeToken<ArrayList<QaActivityDTO>> {
    final QaActivityListResponseListener owner;

    QaActivityListTypeToken(QaActivityListResponseListener owner) {
        this.owner = owner;
    }
}
