/*
 * Sends debug log lines only when DEBUG, read once from BuildFlags.isDebug() at class load, is
 * true; otherwise every method does nothing. Most methods log under Logger's own class-name tag
 * with the caller's class name prefixed to the message. logError instead uses the caller's class
 * name as the tag, and logTrace writes at verbose level like logVerbose.
 */
package com.dorlenor.tools;

import android.util.Log;

import com.dorlenor.config.BuildFlags;

public class Logger {
	
	private static final String TAG = Logger.class.getName();
	
	public static final boolean DEBUG = BuildFlags.isDebug();
	
	public static void logVerbose(String className, String message) {
		if (DEBUG) {
			Log.v(TAG, className + " " + message);
		}
	}
	
	public static void logDebug(String className, String message) {
		if (DEBUG) {
			Log.d(TAG, className + " " + message);
		}
	}

	public static void logInfo(String className, String message) {
		if (DEBUG) {
			Log.i(TAG, className + " " + message);
		}
	}
	
	public static void logTrace(String className, String message) {
		if (DEBUG) {
			Log.v(TAG, className + " " + message);
		}
	}
	
	public static void logError(String className, String message) {
		if (DEBUG) {
            Log.e(className, message);
		}
	}

    public static void logErrorWithCause(String className, String message, Throwable throwable) {
        if (DEBUG) {
            Log.e(TAG, className + " " + message);
        }
    }
}
