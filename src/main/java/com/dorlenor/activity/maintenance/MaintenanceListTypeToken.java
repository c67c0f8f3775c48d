/*
 * Subclasses Gson's TypeToken so the generic type List of MaintenanceListDTO is kept at runtime
 * for deserializing a maintenance list.
 */
package com.dorlenor.activity.maintenance;

import com.dorlenor.gateway.bean.MaintenanceListDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class MaintenanceListTypeToken extends TypeToken<List<MaintenanceListDTO>> {
    final MaintenanceListActivity activity;

    MaintenanceListTypeToken(MaintenanceListActivity maintenanceListActivity) {
        this.activity = maintenanceListActivity;
    }
}
