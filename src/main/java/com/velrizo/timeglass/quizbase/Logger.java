package com.velrizo.timeglass.quizbase;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * Debug log of the quiz base, written to android.util.Log.
 */
public class Logger {
    private static final String TAG = "QuizBase";

    public static void log(final String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Formats the message with String.format (a bad format logs the format as it is). A Throwable
     * passed as the last argument is also logged with its stack trace.
     */
    public static void log(final String format, final Object... args) {
        String msg;
        try {
            msg = String.format(format, args);
        } catch (IllegalFormatException e) {
            msg = format;
        }
        if (args.length > 0 && args[args.length - 1] instanceof Throwable) {
            Log.d(TAG, msg, (Throwable) args[args.length - 1]);
        } else {
            Log.d(TAG, msg);
        }
    }
}
