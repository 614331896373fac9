/*
 * Loads six game sounds into one shared SoundPool held in static fields and plays them on request.
 * init must run before anything sounds: it builds the pool, loads each raw sample and keeps the
 * sample id that load returns. Every play method hands its id to play, which plays only when a
 * pool exists and the sounds setting is on.
 */
package com.velrizo.timeglass.quizbase.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.game.GameState;

/**
 * Game sounds from res/raw, played through one SoundPool only while the sounds setting is on.
 */
public class Sounds {
    /**
     * The pool plays up to four streams at once.
     */
    private static final int MAX_STREAMS = 4;

    private static SoundPool soundPool;
    private static int buttonSound;
    private static int showPopupSound;
    private static int correctAnswerSound;
    private static int wrongAnswerSound;
    private static int closeAnswerSound;
    private static int levelCompletedSound;

    /**
     * Loads the sounds into a new pool, releasing the one an earlier init loaded.
     */
    @SuppressWarnings("deprecation")
    public static void init(final Context appContext) {
        // A repeat init frees the earlier pool and its samples before replacing it.
        if (soundPool != null) {
            soundPool.release();
        }
        soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
        // SoundPool loads in the background, so a sound played right after init may not be ready
        // yet and stays silent.
        buttonSound = soundPool.load(appContext, R.raw.button, 1);
        showPopupSound = soundPool.load(appContext, R.raw.popup, 1);
        correctAnswerSound = soundPool.load(appContext, R.raw.correct, 1);
        wrongAnswerSound = soundPool.load(appContext, R.raw.wrong, 1);
        closeAnswerSound = soundPool.load(appContext, R.raw.close, 1);
        levelCompletedSound = soundPool.load(appContext, R.raw.level_completed, 1);
    }

    public static void playButton() {
        play(buttonSound);
    }

    public static void playShowPopup() {
        play(showPopupSound);
    }

    public static void playCorrectAnswer() {
        play(correctAnswerSound);
    }

    public static void playWrongAnswer() {
        play(wrongAnswerSound);
    }

    public static void playCloseAnswer() {
        play(closeAnswerSound);
    }

    public static void playLevelCompleted() {
        play(levelCompletedSound);
    }

    /**
     * Nothing plays before init or while the sounds setting is off.
     */
    private static void play(final int soundId) {
        if (soundPool != null && GameState.isSoundsEnabled()) {
            // Full volume on both channels, priority 1, no loop, normal rate.
            soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }
}
