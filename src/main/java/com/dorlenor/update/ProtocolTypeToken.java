/*
 * Gson TypeToken subclass that supplies the Protocol type VersionCheckCallback uses when parsing
 * the response.
 */
package com.dorlenor.update;

import com.dorlenor.update.bean.Protocol;
import com.google.gson.reflect.TypeToken;

class ProtocolTypeToken extends TypeToken<Protocol> {
    final VersionCheckCallback callback;

    ProtocolTypeToken(VersionCheckCallback callback) {
        this.callback = callback;
    }
}
