/*
 * Gson type token for a list of BonusDTO, used by showRequestResult to parse the usable bonus
 * list.
 */
package com.dorlenor.activity.redpacket;

import com.dorlenor.gateway.bean.BonusDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class UsedBonusListTypeToken extends TypeToken<List<BonusDTO>> {
    final RedPacketUseActivity redPacketUseActivity;

    UsedBonusListTypeToken(RedPacketUseActivity activity) {
        redPacketUseActivity = activity;
    }
}
