/*
 * Gson TypeToken subclass that captures the generic type List<MessageDTO> so fromJson can build a
 * typed list. The outer listener reference is not used.
 */
package com.dorlenor.activity.user;

import com.dorlenor.gateway.bean.MessageDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class MessageListTypeToken extends TypeToken<List<MessageDTO>> {
    final MessageListResponseListener outer;

    MessageListTypeToken(MessageListResponseListener messageListResponseListener) {
        this.outer = messageListResponseListener;
    }
}
