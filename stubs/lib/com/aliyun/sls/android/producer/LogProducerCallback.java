package com.aliyun.sls.android.producer;

/**
 * Part of the log producer stand-in (see LogProducerClient): told whether a log arrived.
 */
public interface LogProducerCallback {
    void onResult(boolean success, String error);
}
