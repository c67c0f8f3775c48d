/*
 * Captures List<ServiceOrderListDTO> so ServiceOrderCallback can have the fragment's Gson parse an
 * order page.
 */
package com.dorlenor.fragment;

import com.dorlenor.gateway.bean.ServiceOrderListDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ServiceOrderListType extends TypeToken<List<ServiceOrderListDTO>> {

    final ServiceOrderCallback callback;

    ServiceOrderListType(ServiceOrderCallback callback) {
        this.callback = callback;
    }
}
