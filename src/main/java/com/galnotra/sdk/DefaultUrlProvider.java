/*
 * Chooses the remote strings host by build mode: DEBUG gets the test host over plain http, and
 * every other mode gets the https host.
 */
package com.galnotra.sdk;

/**
 * Where the remote strings live for each build mode.
 */
public class DefaultUrlProvider implements ResourceUrlProvider {
    private final LocalizedStringManager.BuildMode buildMode;

    public DefaultUrlProvider(LocalizedStringManager.BuildMode buildMode) {
        this.buildMode = buildMode;
    }

    @Override
    public String getBaseUrl() {
        if (buildMode == LocalizedStringManager.BuildMode.DEBUG) {
            return "http://strings-test.example";
        }
        return "https://strings.example";
    }

    @Override
    public String getPathPrefix() {
        return getBaseUrl() + "/sdk/strings";
    }
}
