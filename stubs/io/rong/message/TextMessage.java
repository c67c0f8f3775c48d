// Stand-in for the RongCloud IM SDK (a chat service): a line of text in a chat.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {
    private final String content;

    private TextMessage(String content) {
        this.content = content;
    }

    public static TextMessage obtain(String text) {
        return new TextMessage(text);
    }

    public String getContent() {
        return content;
    }

    @Override
    public String getObjectName() {
        return "RC:TxtMsg";
    }
}
