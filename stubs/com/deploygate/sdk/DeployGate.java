/*
 * Stand-in for the DeployGate SDK (a remote log service that can't be had here): logInfo writes
 * the message to android.util.Log and sends nothing.
 */
package com.deploygate.sdk;

import android.util.Log;

public final class DeployGate {

    private DeployGate() {
    }

    public static void logInfo(String message) {
        Log.i("DeployGate", message);
    }
}
