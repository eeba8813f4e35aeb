/*
 * Writes debug lines to the Android log under one tag, each tagged with the calling file, method
 * and zero-padded line number. Every public method does nothing while the static showed flag is
 * false, which is its default.
 */
package com.sylelin.tma.Model;

import android.util.Log;

import java.util.Locale;

public class HTLog {

    public static boolean showed;
    private static final String TAG = "HTLog";

    public final static int TEST_POINT_GOP_FRAME   = -1;
    public final static int TEST_POINT_ACTIVITY_ACTION = -2;
    public final static int TEST_POINT_PB_SEQUENCE = -3;
    public final static int TEST_POINT_NI_HELPER = -4;
    public final static int TEST_POINT_DB_Handler = -5;


    public static void debug() {
        if (showed == false) {
            return;
        }
        String log = "";
        log = buildLogMsg(log);
        Log.d(TAG, log);
    }

    public static void debug(String log) {
        if (showed == false) {
            return;
        }
        log = buildLogMsg(log);
        Log.d(TAG, log);
    }

    public static void testPoint(int type, String log) {
        if (showed == false) {
            return;
        }
        if (type <= 0) {
            return;
        }
        // Output looks like "TP03 text[File.java::method#0042] ". A type of zero or below is
        // dropped.
        Log.d(TAG, String.format("TP%02d ", type) + log + buildLogMsg(""));
    }

    public static void testPoint(int type, int logValue) {
        if (showed == false) {
            return;
        }
        if (type <= 0) {
            return;
        }
        Log.d(TAG, String.format("TP%02d ", type) + logValue + buildLogMsg(""));
    }

    private static String buildLogMsg(String msg) {
        // Index 4 skips the stack-trace machinery, this method and the public HTLog method, which
        // leaves the caller of that method. Adding another call layer in between would shift which
        // frame is reported.
        StackTraceElement ste = Thread.currentThread().getStackTrace()[4];

        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(ste.getFileName());
        sb.append("::");
        sb.append(ste.getMethodName());
        sb.append("#");
        sb.append(String.format(Locale.getDefault(), "%04d", ste.getLineNumber()));
        sb.append("] ");
        sb.append(msg);

        return sb.toString();
    }
}
