/*
 * Gson type token capturing List<TechnicianOrderDTO>, so OrderListCallback can parse the response
 * data into order objects rather than generic maps.
 */
package com.dorlenor.fragment.oncalltechnician;

import com.dorlenor.gateway.bean.TechnicianOrderDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class OrderListTypeToken extends TypeToken<List<TechnicianOrderDTO>> {

    final OrderListCallback callback;

    OrderListTypeToken(OrderListCallback callback) {
        this.callback = callback;
    }
}
