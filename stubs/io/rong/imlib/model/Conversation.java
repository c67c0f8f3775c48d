// Stand-in for the RongCloud IM SDK (a chat service): a conversation, as a kind and the id of the other side.
package io.rong.imlib.model;

public class Conversation {
    /**
     * The SDK also has PRIVATE, GROUP and others.
     */
    public enum ConversationType {
        APP_PUBLIC_SERVICE, CUSTOMER_SERVICE
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final String conversationTitle;

    public Conversation(ConversationType conversationType, String targetId, String conversationTitle) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.conversationTitle = conversationTitle;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }
}
