package com.dorlenor.tools;

public class FeatureFlags {

    /**
     * A constant false, so every isEnabled check takes the disabled path.
     */
    private static final boolean ENABLED = false;

    public static boolean isEnabled() {
        return ENABLED;
    }
}
