package com.lilithclient.base.prots;

/**
 * Stands in for the diagnose library's progress listener (com.lilithclient, not served here):
 * the members NetworkDiagnose and NetworkDiagnoseActivity use.
 */
public interface IProgress {
    void onProgress(int progress);

    void onError(int code, String message);

    void onComplete(Object result);
}
