// Stand-in for a Firebase Cloud Messaging message.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private String from;
    private final Map<String, String> data = new HashMap<>();

    /**
     * Always null here: nothing sets it.
     */
    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    /** Null: these messages carry no notification. */
    public Notification getNotification() {
        return null;
    }

    public static final class Notification {

        public String getBody() {
            return null;
        }
    }
}
