// Stand-in for the RongCloud IM SDK (a chat service): a picture in a chat, on this device and/or on the server.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
    private final Uri localUri;
    private final Uri remoteUri;

    public ImageMessage(Uri localUri, Uri remoteUri) {
        this.localUri = localUri;
        this.remoteUri = remoteUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    @Override
    public String getObjectName() {
        return "RC:ImgMsg";
    }
}
