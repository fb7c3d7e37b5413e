/*
 * Produces text lines describing reachability for a list of URLs, with a DNS lookup and then a
 * route trace for each. The trace copies a bundled traceroute executable into the app's files
 * directory and runs it; if that cannot be done, it falls back to pings with rising TTL. Every
 * command runs as a child process through runCommand. runCommand needs the worker thread started
 * in onCreate to schedule a ProcessKiller after each timeout. Failures become text lines or are
 * skipped rather than thrown.
 */
package com.galnotra.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 追踪路由检测
 */

class TracerouteDiagnoser implements Lifecycle {

    /**
     * Worker thread whose Handler runs the delayed ProcessKiller tasks; null until onCreate.
     */
    private HandlerThread workerThread = null;
    private Handler handler = null;

    @Override
    public void onCreate() {
        workerThread = new HandlerThread("lilith_sdk_net_diagnose_process_manage");
        workerThread.start();
        handler = new Handler(workerThread.getLooper());
    }

    @Override
    public void onDestroy() {
        // Quitting the looper discards any ProcessKiller tasks still pending.
        if (workerThread != null) {
            workerThread.quit();
        }
    }

    /**
     * For each non-null URL it adds a header line, the DNS lines, the trace lines and a blank
     * separator. Both steps receive the full URL string, not just the host.
     */
    List<String> diagnoseAddresses(Context context, List<URL> urls) {
        List<String> lines = new ArrayList<>();

        if (urls != null && !urls.isEmpty()) {
            for (URL url : urls) {
                if (url != null) {
                    lines.add("Diagnosing address " + url.toString());

                    List<String> result;
                    result = dnsLookup(url.toString());
                    if (result != null) {
                        lines.addAll(result);
                    }

                    result = traceRoute(context, url.toString());
                    if (result != null) {
                        lines.addAll(result);
                    }

                    lines.add("");
                }
            }
        }

        return lines;
    }

    /**
     * 切换不同的TTL目标值并根据相应的反馈来判断到达目标所需要经过的中转次数, 返回所经过的路由
     * @param host
     * @return
     */
    private List<String> pingRoute(String host) {
        List<String> lines = new ArrayList<>();
        if (!TextUtils.isEmpty(host)) {
            // TTL runs from 1 to 10 and stops at the first TTL for which runCommand collected no
            // lines, for example when the command could not run.
            for (int i = 1; i <= 10; i++) {
                List<String> result = pingTtl(host, i);
                if (result.isEmpty()) {
                    break;
                }

                lines.add("");
                lines.add("Ping " + host + " with ttl " + i);
                lines.addAll(result);
            }
        }

        return lines;
    }

    private List<String> traceRoute(Context context, String host) {
        List<String> lines = new ArrayList<>();
        if (!TextUtils.isEmpty(host)) {
            String ip = null;
            try {
                // A malformed URL and a failed resolution both lead to the unreachable line below.
                ip = SdkConstants.ApiConstants.resolveHostAddress(new URL(host));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(ip)) {
                lines.add(host + " is unreachable or not in url format");
                return lines;
            }

            // Copy file
            if (context != null) {
                // Without a context, or when copying fails, control falls through to the ping
                // route.
                int resource = R.raw.traceroute;
                File file = new File(context.getFilesDir(), "traceroute");

                if (RawResourceCopier.copy(context, resource, file)) {
                    // chmod gets 5 s and the trace 30 s. Both outputs go into lines, and the
                    // header is then inserted at the top. Lines are returned here even if the
                    // trace printed nothing.
                    runCommand("chmod 700 " + file.getPath(), lines, 5000);
                    runCommand("." + file.getPath() +
                            " -n -N 16 -w 5 -m 10 -q 3 " + ip, lines, 30 * 1000);

                    lines.add(0, "tracerouting with excutable file to " + host);
                    return lines;
                }
            }

            // The fallback pings the resolved ip, not the URL. Its header is added only when ping
            // produced lines.
            List<String> result = pingRoute(ip);
            if (result != null && !result.isEmpty()) {
                lines.add("Copy executable file failed, start traceroute with ping");
                lines.addAll(result);
            }
        }

        return lines;
    }

    private List<String> dnsLookup(String host) {
        List<String> lines = new ArrayList<>();
        if (!TextUtils.isEmpty(host)) {
            List<String> addresses = null;
            try {
                // Adds the returned addresses as they are, one per line. An empty or failed
                // resolution yields the unreachable line.
                addresses = SdkConstants.ApiConstants.resolveAllHostAddresses(new URL(host));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            if (addresses != null && !addresses.isEmpty()) {
                lines.add("DNS looking up to " + host);
                lines.addAll(addresses);
            } else {
                lines.add(host + " is unreachable or not in url format");
            }
        }

        return lines;
    }

    /**
     * ping -c 3 -t ttl host
     * -c count 要发送的回显请求的数目
     * -t ttl 设置发出报文的TTL字段
     */

    private List<String> pingTtl(String host, int ttl) {
        ArrayList<String> output = new ArrayList<>();

        if (ttl > 0 && !TextUtils.isEmpty(host)) {
            // Three echo requests with the given TTL and a 5 s limit. A non-positive ttl or an
            // empty host returns an empty list.
            runCommand("ping -c 3 -t " + ttl + " " + host, output, 5000);
        }

        return output;
    }

    /**
     * 执行命令并收集输出，超时后由 handler 结束进程
     *
     * @param commandString
     * @param output
     * @param timeout
     */
    private void runCommand(final String commandString, List<String> output, long timeout) {
        // Returns silently before onCreate (handler null), for an empty command, or for a negative
        // timeout.
        if (TextUtils.isEmpty(commandString) || handler == null || timeout < 0) {
            return;
        }

        try {
            // Each kept line is tagged with the milliseconds since start, so a line read 120 ms in
            // becomes "<line> time:120ms".
            long start = SystemClock.uptimeMillis();
            final Process process = createProcess(commandString);
            // Scheduled on the worker thread before reading starts, so it fires timeout ms after
            // launch whatever the read below is doing.
            handler.postDelayed(new ProcessKiller(this, process), timeout);

            if (output != null) {
                InputStream is = process.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line = null;
                // Reads until the process closes its output. Because stderr is merged in, error
                // messages are collected too. Empty lines are dropped.
                while ((line = reader.readLine()) != null) {
                    if (!TextUtils.isEmpty(line)) {
                        output.add(line + " time:" +(SystemClock.uptimeMillis() - start) + "ms");
                    }
                }

                reader.close();
            } else {
                process.waitFor();
            }

            if (process != null) {
                try {
                    // Also called after normal completion. The delayed ProcessKiller stays queued
                    // until it fires.
                    process.destroy();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Any failure, including a command that cannot be started, is printed and swallowed.
            // Lines already added stay in output.
            e.printStackTrace();
        }
    }

    private Process createProcess(String cmd) throws IOException {
        if (cmd == null || cmd.isEmpty()) {
            return null;
        }
        // Splits on whitespace with no quoting, so "ping -c 3 -t 2 host" becomes six arguments and
        // no argument can contain a space.
        StringTokenizer tokenizer = new StringTokenizer(cmd);
        int index = 0;
        String[] cmdarray = new String[tokenizer.countTokens()];

        while (tokenizer.hasMoreTokens()) {
            cmdarray[index] = tokenizer.nextToken();
            index++;
        }

        return startProcess(cmdarray);
    }

    private Process startProcess(String[] cmdarray) throws IOException {
        if (cmdarray == null || cmdarray.length == 0) {
            return null;
        }

        // Merges stderr into stdout. A null directory makes the child use the current process's
        // working directory.
        ProcessBuilder processBuilder = new ProcessBuilder(cmdarray).redirectErrorStream(true);
        processBuilder.directory(null);

        return processBuilder.start();
    }
}
