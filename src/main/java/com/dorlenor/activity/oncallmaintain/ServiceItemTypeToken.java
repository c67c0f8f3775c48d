/*
 * Gson TypeToken subclass whose type is List<ServiceItemDTO>, used to parse the init reply into
 * service items; it also holds the maintenance activity.
 */
package com.dorlenor.activity.oncallmaintain;

import com.dorlenor.gateway.bean.ServiceItemDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ServiceItemTypeToken extends TypeToken<List<ServiceItemDTO>> {

    final SelectMaintenanceProjectActivity activity;

    ServiceItemTypeToken(SelectMaintenanceProjectActivity selectMaintenanceProjectActivity) {
        super();
        this.activity = selectMaintenanceProjectActivity;
    }
}
