/*
 * Captures List<ServiceOrderListDTO> as a Gson target type so the order search reply can be read
 * into order rows.
 */
package com.dorlenor.activity.oncalladviser;

import com.dorlenor.gateway.bean.ServiceOrderListDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ServiceOrderListTypeToken extends TypeToken<List<ServiceOrderListDTO>> {

    final AdviserReportsActivity activity;

    ServiceOrderListTypeToken( AdviserReportsActivity activity ) {
        this.activity = activity;
    }
}
