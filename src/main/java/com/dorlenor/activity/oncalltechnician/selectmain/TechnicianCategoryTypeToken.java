/*
 * Gson type token that captures List<TechnicianServiceCategoryDTO> as a full generic type, and
 * holds the activity that creates it.
 */
package com.dorlenor.activity.oncalltechnician.selectmain;

import com.dorlenor.gateway.bean.TechnicianServiceCategoryDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class TechnicianCategoryTypeToken extends TypeToken<List<TechnicianServiceCategoryDTO>> {
    final TechnicianSelectProjectTypeActivity activity;

    TechnicianCategoryTypeToken(TechnicianSelectProjectTypeActivity activity) {
        this.activity = activity;
    }
}
