/*
 * Formats recent entries from the log manager into one-line strings for the debug report. The
 * lifecycle hooks do nothing.
 */
package com.galnotra.sdk;

import android.text.TextUtils;

import com.galnotra.sdk.common.util.LogUtils;
import com.galnotra.sdk.logger.LogItem;
import com.galnotra.sdk.logger.LogManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 读取最近的日志和崩溃记录
 */

class LogCollector implements Lifecycle {

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    List<String> collectLogs() {
        List<String> lines = new ArrayList<>();

        List<LogItem> items = LogManager.getInstance().queryLogsOrCrashes(20);
        if (items != null && !items.isEmpty()) {
            for (LogItem item : items) {
                if (item != null) {
                    String text = item.getText();
                    if (!TextUtils.isEmpty(text)) {
                        // Inserting at index 0 reverses the query order. Each line is the time, a
                        // tab, the type, a tab, then the text with newlines turned into '|' plus a
                        // trailing '|', so "a\nb" becomes "a|b|". Null items and empty texts are
                        // skipped.
                        lines.add(0, LogUtils.LOG_SDF.format(
                                new Date(item.getTimeStamp())) + "\t" + item.getType() + "\t" + text.replace('\n', '|') + '|');
                    }
                }
            }
        }

        return lines;
    }
}
