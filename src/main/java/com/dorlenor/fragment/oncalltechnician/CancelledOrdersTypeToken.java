/*
 * Gson type token for a list of TechnicianFinishedOrderDTO; subclassing TypeToken is what keeps
 * the generic element type for fromJson, and the stored callback does not affect that type.
 */
package com.dorlenor.fragment.oncalltechnician;

import com.dorlenor.gateway.bean.TechnicianFinishedOrderDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CancelledOrdersTypeToken extends TypeToken<List<TechnicianFinishedOrderDTO>> {

    final CancelledOrdersCallback cancelledOrdersCallback;

    CancelledOrdersTypeToken(CancelledOrdersCallback cancelledOrdersCallback) {
        this.cancelledOrdersCallback = cancelledOrdersCallback;
    }
}
