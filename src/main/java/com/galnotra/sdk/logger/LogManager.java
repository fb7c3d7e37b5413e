package com.galnotra.sdk.logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the most recent recorded logs and crashes in memory, newest first.
 */
public class LogManager {
    private static final int LIMIT = 100;
    private static final LogManager INSTANCE = new LogManager();

    private final LinkedList<LogItem> items = new LinkedList<>();

    public static LogManager getInstance() {
        return INSTANCE;
    }

    public synchronized void record(String type, String text) {
        items.addFirst(new LogItem(type, text, System.currentTimeMillis()));
        if (items.size() > LIMIT) {
            items.removeLast();
        }
    }

    /**
     * Returns at most n items, newest first.
     */
    public synchronized List<LogItem> queryLogsOrCrashes(int n) {
        return new ArrayList<>(items.subList(0, Math.min(Math.max(n, 0), items.size())));
    }
}
