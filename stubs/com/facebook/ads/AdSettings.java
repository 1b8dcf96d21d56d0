/*
 * Stand-in for the Audience Network ad SDK (not rebuilt here): settings are accepted and ignored.
 */
package com.facebook.ads;

public class AdSettings {
    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CRASH_DEBUG_MODE
    }

    /**
     * Ignored here; the SDK registers the test device.
     */
    public static void addTestDevice(String deviceHash) {
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
    }
}
