/*
 * Gson TypeToken subclass that captures List<MessageDTO> as a runtime type, so a JSON array can be
 * deserialized into message objects.
 */
package com.dorlenor.activity.oncalltechnician;

import com.dorlenor.gateway.bean.MessageDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class MessageListTypeToken extends TypeToken<List<MessageDTO>> {

    final TechnicianMessageListActivity activity;

    MessageListTypeToken(TechnicianMessageListActivity activity) {
        this.activity = activity;
    }
}
