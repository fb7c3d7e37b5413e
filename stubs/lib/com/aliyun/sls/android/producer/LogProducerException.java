package com.aliyun.sls.android.producer;

/**
 * Part of the log producer stand-in (see LogProducerClient): the producer cannot be set up.
 */
public class LogProducerException extends Exception {
    public LogProducerException(String message) {
        super(message);
    }
}
