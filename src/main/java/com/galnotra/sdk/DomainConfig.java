package com.galnotra.sdk;

import java.util.Arrays;
import java.util.List;

/**
 * The API hosts used outside the test environment, first one first.
 */
public class DomainConfig {
    public static final List<String> defaultHosts = Arrays.asList("sdk-api.example", "sdk-api-backup.example");
}
