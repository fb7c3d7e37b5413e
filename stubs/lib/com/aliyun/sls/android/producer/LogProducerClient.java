package com.aliyun.sls.android.producer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the Aliyun log service Android producer's LogProducerClient (the producer is not
 * served here and loads native code). addLog posts the log on its own thread as JSON
 * {"project", "logstore", "logs": [contents]} to the config's endpoint and reports through the
 * callback: OK on HTTP 200, a server error on another status, a network error when it can't send.
 */
public class LogProducerClient {
    private final LogProducerConfig config;
    private final LogProducerCallback callback;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
        this.config = config;
        this.callback = callback;
    }

    public LogProducerResult addLog(Log log) {
        final byte[] body;
        try {
            body = new JSONObject().put("project", config.project).put("logstore", config.logstore)
                    .put("logs", new JSONArray().put(new JSONObject(log.contents))).toString()
                    .getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        new Thread(() -> send(body), "log_producer").start();
        return LogProducerResult.LOG_PRODUCER_OK;
    }

    private void send(byte[] body) {
        LogProducerResult result = LogProducerResult.LOG_PRODUCER_OK;
        String error = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) config.endpoint.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                result = LogProducerResult.LOG_PRODUCER_SEND_SERVER_ERROR;
                error = "HTTP " + status;
            }
            connection.disconnect();
        } catch (IOException e) {
            result = LogProducerResult.LOG_PRODUCER_SEND_NETWORK_ERROR;
            error = e.toString();
        }
        if (callback != null) {
            callback.onCall(result.ordinal(), null, error, body.length, body.length);
        }
    }
}
