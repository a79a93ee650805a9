/*
 * Thin wrappers over android.util.Log under one tag, so the app's messages can be filtered
 * together; logInfo alone goes to DeployGate's remote log instead.
 */
package me.fenviria.search;

import android.util.Log;

import com.deploygate.sdk.DeployGate;

/**
 * アプリケーションのログ出力です。
 */
public final class Logger {

    private static final String TAG = "fenviria";

    private Logger() {
    }

    public static void debug(final String message) {
        Log.d(TAG, message);
    }

    public static void log(final String message) {
        Log.i(TAG, message);
    }

    public static void warn(final String message) {
        Log.w(TAG, message);
    }

    /**
     * The throwable's stack trace is logged along with the message.
     */
    public static void error(final String message, final Throwable e) {
        Log.e(TAG, message, e);
    }

    /**
     * リモートのログにも送ります。
     */
    public static void logInfo(final String message) {
        DeployGate.logInfo(message);
    }
}
