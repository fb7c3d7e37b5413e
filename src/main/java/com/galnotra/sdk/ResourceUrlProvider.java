package com.galnotra.sdk;

/**
 * 获取国际化本地化信息的 URL Provider
 *
 */
public interface ResourceUrlProvider {
    /**
     * 获取根Url
     * @return Url
     */
    String getBaseUrl();

    /**
     * Prefix of the remote strings path. LocalizedStringManager appends "/" + locale tag +
     * ".json".
     */
    String getPathPrefix();
}
