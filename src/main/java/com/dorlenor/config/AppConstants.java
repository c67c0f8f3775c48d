package com.dorlenor.config;

/**
 * Marker of the screens that keep app-wide constants; it holds none.
 */
public interface AppConstants {
}
