/*
 * Subclasses Gson's TypeToken to capture the generic type List<CategoryProjectDTO>, so a JSON
 * array can be parsed into that list; it also keeps a CarExamActivity reference.
 */
package com.dorlenor.activity.oncalltechnician.exam;

import com.dorlenor.gateway.bean.CategoryProjectDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CategoryListTypeToken extends TypeToken<List<CategoryProjectDTO>> {

    final CarExamActivity activity;

    CategoryListTypeToken(CarExamActivity activity) {
        this.activity = activity;
    }
}
