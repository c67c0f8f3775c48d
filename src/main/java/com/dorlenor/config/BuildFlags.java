package com.dorlenor.config;

import com.dorlenor.AppConfig;

/**
 * Build switches: environment choice is fixed off, and debug follows AppConfig.DEBUG.
 */
public class BuildFlags {

    /**
     * A constant false, so every isEnvChoiceEnabled check takes the disabled path.
     */
    private static final boolean ENABLED = false;

    public static boolean isEnvChoiceEnabled() {
        return ENABLED;
    }

    public static boolean isDebug() {
        return AppConfig.DEBUG;
    }
}
