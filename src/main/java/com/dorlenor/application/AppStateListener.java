/*
 * Callbacks for the app moving to the foreground or to the background.
 */
package com.dorlenor.application;

public interface AppStateListener {

    void onForeground();

    void onBackground();
}
