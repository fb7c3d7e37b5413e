package com.aliyun.sls.android.producer;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Stands in for the Aliyun log service Android producer's LogProducerConfig (the producer is not
 * served here and loads native code). The endpoint here is the full URL that logs are posted to.
 */
public class LogProducerConfig {
    final URL endpoint;
    final String project;
    final String logstore;

    public LogProducerConfig(Context context, String endpoint, String project, String logstore) throws LogProducerException {
        try {
            this.endpoint = new URL(endpoint);
        } catch (MalformedURLException e) {
            throw new LogProducerException("bad endpoint " + endpoint);
        }
        this.project = project;
        this.logstore = logstore;
    }
}
