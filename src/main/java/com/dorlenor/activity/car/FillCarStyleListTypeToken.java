/*
 * Gson type token for a List of StyleDTO, used by FillCarStyleResponseListener to parse the style
 * response JSON.
 */
package com.dorlenor.activity.car;

import com.dorlenor.gateway.bean.StyleDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class FillCarStyleListTypeToken extends TypeToken<List<StyleDTO>> {
    final FillCarStyleResponseListener listener;

    FillCarStyleListTypeToken(FillCarStyleResponseListener listener) {
        this.listener = listener;
    }
}
