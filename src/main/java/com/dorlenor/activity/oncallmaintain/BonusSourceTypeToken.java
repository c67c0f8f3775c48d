/*
 * Gson TypeToken subclass whose getType() returns BonusSourceInfoDTO; the
 * CarMainTainOrderSuccessActivity reference it receives is only stored.
 */
package com.dorlenor.activity.oncallmaintain;

import com.dorlenor.gateway.bean.BonusSourceInfoDTO;
import com.google.gson.reflect.TypeToken;

class BonusSourceTypeToken extends TypeToken<BonusSourceInfoDTO> {

    final CarMainTainOrderSuccessActivity activity;


    BonusSourceTypeToken(CarMainTainOrderSuccessActivity activity) {
        this.activity = activity;
    }
}
