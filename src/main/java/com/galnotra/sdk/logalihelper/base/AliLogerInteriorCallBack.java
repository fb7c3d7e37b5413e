package com.galnotra.sdk.logalihelper.base;

/**
 * Outcome of one report upload through AliLogerDiagnoseManager.
 */
public interface AliLogerInteriorCallBack {
    void onSuccess();

    void onFailure();
}
