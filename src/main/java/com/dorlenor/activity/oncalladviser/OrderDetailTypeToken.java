/*
 * Captures OncallMaintainOrderDTO as a Gson target type for the order-detail reply; it keeps a
 * reference to the activity.
 */
package com.dorlenor.activity.oncalladviser;

import com.dorlenor.gateway.bean.OncallMaintainOrderDTO;
import com.google.gson.reflect.TypeToken;

class OrderDetailTypeToken extends TypeToken<OncallMaintainOrderDTO> {

    final AdviserWapDetailActivity activity;

    OrderDetailTypeToken( AdviserWapDetailActivity activity ) {
        this.activity = activity;
    }
}
