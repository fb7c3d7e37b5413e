package com.lilithclient.diagnose;

import com.lilithclient.base.prots.IProgress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the diagnose library's LLCDiagnose (com.lilithclient, not served here), written from
 * its callers in NetworkDiagnose. The config is JSON {"hosts": ["name:port", ...]}, fetched from a url
 * or given as text. On its own thread it resolves each host and opens a TCP connection to it, reports
 * progress 0..100 and an error per failed host, and completes with a JSONObject that lists for each
 * host its address and the resolve and connect times in ms.
 */
public class LLCDiagnose {
    public static final int ERROR_CONFIG = 1;
    public static final int ERROR_RESOLVE = 2;
    public static final int ERROR_CONNECT = 3;
    private static final int TIMEOUT = 5000;
    private static final LLCDiagnose instance = new LLCDiagnose();

    public static LLCDiagnose shared() {
        return instance;
    }

    public void diagnose(final String url, final IProgress progress) {
        new Thread(() -> {
            String body;
            try {
                body = fetch(url);
            } catch (IOException e) {
                progress.onError(ERROR_CONFIG, url + ": " + e);
                return;
            }
            run(body, progress);
        }, "llc_diagnose").start();
    }

    public void diagnoseForLocalConfig(final String body, final IProgress progress) {
        new Thread(() -> run(body, progress), "llc_diagnose").start();
    }

    private void run(String body, IProgress progress) {
        JSONArray hosts;
        try {
            hosts = new JSONObject(body).getJSONArray("hosts");
        } catch (JSONException | NullPointerException e) {
            progress.onError(ERROR_CONFIG, "bad config: " + e.getMessage());
            return;
        }
        JSONArray results = new JSONArray();
        progress.onProgress(0);
        for (int i = 0; i < hosts.length(); i++) {
            String entry = hosts.optString(i);
            int colon = entry.lastIndexOf(':');
            JSONObject item = new JSONObject();
            try {
                item.put("host", entry);
                long start = System.nanoTime();
                try {
                    InetAddress address = InetAddress.getByName(entry.substring(0, colon));
                    item.put("ip", address.getHostAddress()).put("dns_ms", (System.nanoTime() - start) / 1000000);
                    start = System.nanoTime();
                    try (Socket socket = new Socket()) {
                        socket.connect(new InetSocketAddress(address, Integer.parseInt(entry.substring(colon + 1))), TIMEOUT);
                    }
                    item.put("connect_ms", (System.nanoTime() - start) / 1000000);
                } catch (UnknownHostException e) {
                    item.put("error", "resolve failed");
                    progress.onError(ERROR_RESOLVE, entry + ": " + e.getMessage());
                } catch (IOException | RuntimeException e) {
                    item.put("error", "connect failed");
                    progress.onError(ERROR_CONNECT, entry + ": " + e.getMessage());
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            results.put(item);
            progress.onProgress((i + 1) * 100 / hosts.length());
        }
        JSONObject result = new JSONObject();
        try {
            result.put("hosts", results);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        progress.onComplete(result);
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
