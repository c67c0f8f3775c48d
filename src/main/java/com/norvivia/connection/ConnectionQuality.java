package com.norvivia.connection;

/**
 * Indicates android connection quality index
 */
public enum ConnectionQuality {
    /**
     * Declared from worst to best, so ordinal order follows quality; UNKNOWN sorts last.
     */
    POOR,
    MODERATE,
    GOOD,
    EXCELLENT,
    UNKNOWN
}
