package com.dorlenor.config;

/**
 * Marks the screens that report analytics events.
 */
public interface EventNames {
}
