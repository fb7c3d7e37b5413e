/*
 * Gives each pay channel the integer code the SDK uses for it, with every code taken from
 * SdkConstants.PayKeys so the numbers are kept in one place.
 */
package com.galnotra.sdk.common.constant;

import com.galnotra.sdk.SdkConstants;

/**
 * The pay channels, by the codes of SdkConstants.PayKeys.
 */
public enum PayType {
    TYPE_NONE(SdkConstants.PayKeys.payNoneCode),
    TYPE_ALIPAY(SdkConstants.PayKeys.payCode2),
    TYPE_WECHAT(SdkConstants.PayKeys.payCode3),
    TYPE_UNION(SdkConstants.PayKeys.payCode4),
    TYPE_GOOGLE(SdkConstants.PayKeys.payCode5),
    TYPE_PLAY_PHONE(SdkConstants.PayKeys.payCode6),
    TYPE_MY_CARD(SdkConstants.PayKeys.payCode7),
    TYPE_HUAWEI_ABROAD(SdkConstants.PayKeys.payCode8),
    TYPE_PAYPAL(SdkConstants.PayKeys.payCode9),
    TYPE_SAMSUNG(SdkConstants.PayKeys.payCode10),
    TYPE_PAYSSION(SdkConstants.PayKeys.payCode15),
    TYPE_LILITH_POINTS(SdkConstants.PayKeys.payCode100);

    private final int payType;

    PayType(int payType) {
        this.payType = payType;
    }

    /**
     * This code, not ordinal(), identifies the channel, so reordering the constants leaves it
     * unchanged.
     */
    public int getPayType() {
        return payType;
    }
}
