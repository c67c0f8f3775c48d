/*
 * Gson TypeToken subclass whose getType yields List<ServicePartDTO>, used to parse the parts
 * reply; it also keeps a reference to the selecting activity.
 */
package com.dorlenor.activity.oncallmaintain;

import com.dorlenor.gateway.bean.ServicePartDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CarPartTypeToken extends TypeToken<List<ServicePartDTO>> {

    final SelectCarPartActivity activity;

    CarPartTypeToken(SelectCarPartActivity selectCarPartActivity) {
        super();
        this.activity = selectCarPartActivity;
    }
}
