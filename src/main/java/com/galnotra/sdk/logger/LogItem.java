package com.galnotra.sdk.logger;

/**
 * One recorded log or crash: its type, text and time in milliseconds.
 */
public class LogItem {
    private final String type;
    private final String text;
    private final long timeStamp;

    LogItem(String type, String text, long timeStamp) {
        this.type = type;
        this.text = text;
        this.timeStamp = timeStamp;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
