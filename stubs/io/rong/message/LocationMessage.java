// Stand-in for the RongCloud IM SDK (a chat service): a place shared in a chat.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class LocationMessage extends MessageContent {
    private final double latitude;
    private final double longitude;
    private final String poi;

    public LocationMessage(double latitude, double longitude, String poi) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.poi = poi;
    }

    @Override
    public String getObjectName() {
        return "RC:LBSMsg";
    }

    @Override
    public String toString() {
        return poi + " (" + latitude + "," + longitude + ")";
    }
}
