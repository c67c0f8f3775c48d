/*
 * Subclasses Gson's TypeToken so BonusSourceCallback can get the BonusSourceInfoDTO Type for
 * fromJson.
 */
package com.dorlenor.activity.product;

import com.dorlenor.gateway.bean.BonusSourceInfoDTO;
import com.google.gson.reflect.TypeToken;

class BonusSourceTypeToken extends TypeToken<BonusSourceInfoDTO> {

    final BonusSourceCallback callback;

    BonusSourceTypeToken(BonusSourceCallback callback) {
        this.callback = callback;
    }

}
