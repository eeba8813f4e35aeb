/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage: a data message with the getters the app reads,
 * and the Builder the host side uses to make one.
 */
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final String             to;
    private final Map<String, String> data;
    private final long               sentTime;

    private RemoteMessage(Builder builder) {
        this.to = builder.to;
        this.data = new HashMap<>(builder.data);
        // The sent time is when build() runs; a real message carries the time its sender set.
        this.sentTime = System.currentTimeMillis();
    }

    public Map<String, String> getData() { return data; }
    public String getCollapseKey() { return null; }
    public String getFrom() { return null; }
    public String getMessageId() { return null; }
    public String getMessageType() { return null; }
    public String getTo() { return to; }
    public long getSentTime() { return sentTime; }
    public int getTtl() { return 0; }
    /* A data message: the recorders send no notification part. */
    public Notification getNotification() { return null; }

    public static class Notification {
        public String getTitle() { return null; }
        public String getBody() { return null; }
    }

    public static class Builder {
        private final String              to;
        private final Map<String, String> data = new HashMap<>();

        public Builder(String to) {
            this.to = to;
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public Builder setData(Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(this);
        }
    }
}
