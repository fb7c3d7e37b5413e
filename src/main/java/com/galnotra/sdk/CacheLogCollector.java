/*
 * Gathers up to 100 recent log lines for a debug report. readCachedLogs takes them from the
 * in-memory cache list. When that list holds fewer than 100, it fills the shortfall from the tails
 * of up to four log files and places the file lines ahead of the cache lines. The lifecycle hooks
 * do nothing.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.common.util.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 从缓存和磁盘日志文件读取日志，限制100条
 */

class CacheLogCollector implements Lifecycle {
    /**
     * Cap on the returned lines, and the total the file loop tries to fill up to.
     */
    private static final int LIMIT = 100;

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    List<String> readCachedLogs() {
        List<String> lines = new ArrayList<>();

        List<String> cacheList = LogUtils.getCacheList();
        // With 70 cached lines, need_size starts at 30. With 100 or more, the files are never
        // read.
        if (cacheList.size() < LIMIT) {
            lines.addAll(cacheList);
            int need_size = LIMIT - cacheList.size();
            // Tries file indexes 0 to 3 and stops once need_size reaches 0, which also keeps the
            // queue capacity positive, since LinkedBlockingQueue rejects a capacity of 0.
            for (int i = 0; need_size > 0 && i <= 3; i++) {
                File logFile = LogUtils.getLogFile(i);
                if (logFile.exists() && !logFile.isDirectory()) {
                    BufferedReader reader = null;
                    try {
                        reader = new BufferedReader(new FileReader(logFile));
                        String line;
                        Queue<String> queue = new LinkedBlockingQueue<>(need_size);
                        while ((line = reader.readLine()) != null) {
                            if (!queue.offer(line)) {
                                queue.poll();
                                queue.offer(line);
                            }
                        }

                        // Inserting at index 0 puts each later file before earlier ones and all of
                        // them before the cache lines. On an IOException nothing from this file is
                        // added.
                        lines.addAll(0, queue);
                        need_size -= queue.size();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
        } else {
            // Keeps only the last 100 cache entries.
            lines.addAll(cacheList.subList(cacheList.size() - LIMIT, cacheList.size()));
        }

        return lines;
    }
}
