package com.aliyun.sls.android.producer;

/**
 * Stands in for the Aliyun log service Android producer's LogProducerException (the producer is not
 * served here and loads native code).
 */
public class LogProducerException extends Exception {
    public LogProducerException(String message) {
        super(message);
    }
}
