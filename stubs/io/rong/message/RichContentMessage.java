// Stand-in for the RongCloud IM SDK (a chat service): a card with a title, a text and a picture.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class RichContentMessage extends MessageContent {
    private final String title;
    private final String content;
    private final String imageUrl;

    public RichContentMessage(String title, String content, String imageUrl) {
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
    }

    @Override
    public String getObjectName() {
        return "RC:ImgTextMsg";
    }

    @Override
    public String toString() {
        return title + ": " + content + (imageUrl == null ? "" : " [" + imageUrl + "]");
    }
}
