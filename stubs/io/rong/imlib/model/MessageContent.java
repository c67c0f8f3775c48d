// Stand-in for the RongCloud IM SDK (a chat service): what a message carries (an image, a place, a card...).
package io.rong.imlib.model;

public abstract class MessageContent {
    // The protocol name of this kind of content.
    public abstract String getObjectName();
}
