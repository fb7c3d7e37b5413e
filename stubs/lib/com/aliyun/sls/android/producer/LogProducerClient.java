/*
 * Stand-in for the log service's Android producer (not served by the registries here, and it loads
 * native code): addLog posts one log as JSON {"project", "logstore", "logs": [contents]} to the
 * endpoint on its own thread and tells the callback whether the server took it (HTTP 200).
 */
package com.aliyun.sls.android.producer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class LogProducerClient {
    private final URL endpoint;
    private final String project;
    private final String logstore;
    private final LogProducerCallback callback;

    public LogProducerClient(String endpoint, String project, String logstore, LogProducerCallback callback) throws LogProducerException {
        try {
            this.endpoint = new URL(endpoint);
        } catch (MalformedURLException e) {
            throw new LogProducerException("bad endpoint " + endpoint);
        }
        this.project = project;
        this.logstore = logstore;
        this.callback = callback;
    }

    public void addLog(Map<String, String> contents) {
        final byte[] body;
        try {
            body = new JSONObject().put("project", project).put("logstore", logstore)
                    .put("logs", new JSONArray().put(new JSONObject(contents))).toString()
                    .getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // Sends each log at once on a new thread of its own; the library's producer instead queues
        // logs in batches and can retry.
        new Thread(() -> send(body), "log_producer").start();
    }

    private void send(byte[] body) {
        String error = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) endpoint.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                error = "HTTP " + status;
            }
            connection.disconnect();
        } catch (IOException e) {
            error = e.toString();
        }
        callback.onResult(error == null, error);
    }
}
