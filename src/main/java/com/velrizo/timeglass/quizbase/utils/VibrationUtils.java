/*
 * Buzzes the system vibrator fetched by init, briefly on a correct answer and longer on a wrong
 * one, doing nothing before init or while the vibrations setting is off.
 */
package com.velrizo.timeglass.quizbase.utils;

import android.content.Context;
import android.os.Vibrator;

import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GaUtils;
import com.velrizo.timeglass.quizbase.game.GameState;

/**
 * Vibrations on answers, only while the vibrations setting is on.
 */
public class VibrationUtils {
    /**
     * A wrong answer buzzes three times as long as a correct one: 300 ms against 100 ms.
     */
    private static final long CORRECT_ANSWER_MILLIS = 100;
    private static final long WRONG_ANSWER_MILLIS = 300;

    private static Vibrator vibrator;
    private static boolean missingVibratorTracked = false;

    public static void init(final Context appContext) {
        vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
        missingVibratorTracked = false;
    }

    public static void vibrateOnCorrectAnswer() {
        vibrate(CORRECT_ANSWER_MILLIS);
    }

    public static void vibrateOnWrongAnswer() {
        vibrate(WRONG_ANSWER_MILLIS);
    }

    /**
     * A device without a vibrator is reported once after each init (EventName.MISSING_VIBRATIONS)
     * and never vibrates.
     */
    @SuppressWarnings("deprecation")
    private static void vibrate(final long millis) {
        if (vibrator == null || !GameState.isVibrationsEnabled()) {
            return;
        }
        // The hardware check runs on every call, but the flag keeps the event to a single send.
        if (!vibrator.hasVibrator()) {
            if (!missingVibratorTracked) {
                missingVibratorTracked = true;
                GaUtils.trackEvent(EventName.MISSING_VIBRATIONS);
            }
            return;
        }
        // One buzz of the given length in milliseconds through the deprecated single-duration
        // call.
        vibrator.vibrate(millis);
    }
}
