package com.aliyun.sls.android.producer;

/**
 * Stands in for the Aliyun log service Android producer's result codes: the ones this stand-in
 * gives back.
 */
public enum LogProducerResult {
    LOG_PRODUCER_OK,
    LOG_PRODUCER_SEND_NETWORK_ERROR,
    LOG_PRODUCER_SEND_SERVER_ERROR;

    public static LogProducerResult fromInt(int code) {
        return values()[code];
    }
}
