// Stand-in for the RongCloud IM SDK (a chat service): the notification shown for a message that arrives while
// the app is in the background; the app's listener may rewrite it before it is shown.
package io.rong.notification;

public class PushNotificationMessage {
    private String pushContent;
    private String targetUserName;

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    @Override
    public String toString() {
        return (targetUserName == null || targetUserName.isEmpty() ? "" : targetUserName + ": ") + pushContent;
    }
}
