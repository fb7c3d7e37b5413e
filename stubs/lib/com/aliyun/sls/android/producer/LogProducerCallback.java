package com.aliyun.sls.android.producer;

/**
 * Stands in for the Aliyun log service Android producer's send callback.
 */
public interface LogProducerCallback {
    void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes);
}
