package com.galnotra.sdk.common.util;

import android.util.Log;

import com.galnotra.sdk.SdkRuntime;
import com.galnotra.sdk.logger.LogManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Logs to logcat and keeps the recent lines in memory. Past CACHE_LIMIT lines the cache is
 * appended to log file 0 and emptied; past FILE_LIMIT bytes the files rotate (0 to 1 .. 3, the
 * oldest dropped). Errors reported with re are also recorded in LogManager.
 */
public final class LogUtils {
    public static final SimpleDateFormat LOG_SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private static final int CACHE_LIMIT = 200;
    private static final long FILE_LIMIT = 256 * 1024;
    private static final LinkedList<String> cache = new LinkedList<String>();

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        keep("D", tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        keep("E", tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
        keep("W", tag, msg + " " + tr);
    }

    /**
     * An error worth reporting: logged like e and recorded in LogManager.
     */
    public static void re(String tag, String msg) {
        e(tag, msg);
        LogManager.getInstance().record("error", tag + ": " + msg);
    }

    public static void re(String tag, String msg, Throwable tr) {
        e(tag, msg + " " + tr);
        LogManager.getInstance().record("error", tag + ": " + msg + "\n" + Log.getStackTraceString(tr));
    }

    public static List<String> getCacheList() {
        synchronized (cache) {
            return new ArrayList<String>(cache);
        }
    }

    /**
     * Log file i (0 newest .. 3 oldest) in the SDK's files dir.
     */
    public static File getLogFile(int i) {
        return new File(new File(SdkRuntime.getInstance().getContext().getFilesDir(), "lilith_sdk_log"), "log" + i + ".txt");
    }

    private static void keep(String level, String tag, String msg) {
        String line;
        synchronized (LOG_SDF) {
            line = LOG_SDF.format(new java.util.Date()) + " " + level + "/" + tag + ": " + msg;
        }
        synchronized (cache) {
            cache.add(line);
            if (cache.size() > CACHE_LIMIT) {
                if (SdkRuntime.getInstance().getContext() != null) {
                    append(cache);
                }
                cache.clear();
            }
        }
    }

    private static void append(List<String> lines) {
        File file = getLogFile(0);
        file.getParentFile().mkdirs();
        if (file.length() > FILE_LIMIT) {
            getLogFile(3).delete();
            for (int i = 2; i >= 0; i--) {
                getLogFile(i).renameTo(getLogFile(i + 1));
            }
        }
        try (Writer writer = new FileWriter(file, true)) {
            for (String line : lines) {
                writer.write(line);
                writer.write('\n');
            }
        } catch (IOException e) {
            Log.e("LogUtils", "writing " + file + " failed", e);
        }
    }
}
