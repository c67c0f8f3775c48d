package com.dorlenor.application;

/**
 * Told by UIApplication when a member logs in or out.
 */
public interface OnUserChangeListener {

    /**
     * Called on login; onUserLogout is the matching call on logout.
     */
    void onUserLogin();

    void onUserLogout();
}
