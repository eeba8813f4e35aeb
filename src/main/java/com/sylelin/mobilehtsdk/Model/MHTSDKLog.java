/*
 * Writes debug lines to Android's log under one fixed tag, each prefixed with the caller's file,
 * method and line, but only while showed is true.
 */
package com.sylelin.mobilehtsdk.Model;

import android.util.Log;

import java.util.Locale;

public class MHTSDKLog {

    private static final String TAG = "MHTSDK_JAVA";
    public static boolean showed = false;

    public static void debug(String msg) {
        if (!showed) return;
        Log.d(TAG, buildLogMsg(msg));
    }

    private static String buildLogMsg(String message) {
        // Index 4 steps past the stack-trace frames, buildLogMsg and debug, so it names the right
        // caller only when this is reached through debug.
        StackTraceElement ste = Thread.currentThread().getStackTrace()[4];
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(ste.getFileName());
        sb.append("::");
        sb.append(ste.getMethodName());
        sb.append("#");
        sb.append(String.format(Locale.getDefault(), "%04d", ste.getLineNumber()));
        sb.append("] ");
        sb.append(message);
        return sb.toString();
    }
}
