package com.velrizo.timeglass.quizbase.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Process;
import android.view.Window;
import android.view.WindowManager;

import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small helpers shared by the screens.
 */
public class Utils {

    /**
     * @return the id of the app's resource with this name and type, or 0 when there is none
     */
    public static int getResourceByName(final Context context, final String name, final String type) {
        if (name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Sets or clears the full-screen flag of the window by the stored setting.
     */
    public static void updateFullscreen(final Window window) {
        if (GameState.isFullscreen()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * The level's name is its 1-based number; with formatRes it is put into that format string.
     */
    public static String getLevelName(final Context context, final QuizLevel level, final Integer formatRes) {
        final String name = String.valueOf(level.getId() + 1);
        if (formatRes == null) {
            return name;
        }
        return context.getString(formatRes, name);
    }

    /**
     * Whole percent, rounded down; 0 when total is 0.
     */
    public static int percentage(final int part, final int total) {
        if (total == 0) {
            return 0;
        }
        return part * 100 / total;
    }

    /**
     * Drawable name of the question's difficulty icon, difficulty_1 to difficulty_MAX_DIFFICULTY.
     */
    public static String getDifficultyImage(final QuizQuestion question) {
        return "difficulty_" + question.getDifficulty();
    }

    /**
     * While the app is being replaced, a process left running has lost its resources; it ends
     * itself.
     */
    public static void checkAppReplacingState(final Activity activity) {
        if (activity.getResources() == null) {
            Logger.log("App is being replaced, killing the process");
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * @return the MD5 digest of the UTF-8 text as 32 lowercase hex digits
     */
    public static String md5(final String text) {
        try {
            final byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            final StringBuilder hex = new StringBuilder();
            for (final byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
