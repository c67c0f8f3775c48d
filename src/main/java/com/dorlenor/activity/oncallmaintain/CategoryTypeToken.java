/*
 * Gson TypeToken subclass whose getType yields List<ServiceCategoryDTO> for parsing the category
 * reply, holding a reference to the activity.
 */
package com.dorlenor.activity.oncallmaintain;

import com.dorlenor.gateway.bean.ServiceCategoryDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CategoryTypeToken extends TypeToken<List<ServiceCategoryDTO>> {

    final SelectProjectTypeActivity activity;

    CategoryTypeToken(SelectProjectTypeActivity activity) {
        super();
        this.activity = activity;
    }
}
