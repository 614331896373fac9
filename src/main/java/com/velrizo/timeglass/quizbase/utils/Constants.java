package com.velrizo.timeglass.quizbase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Display;

import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;

import java.util.Locale;

/**
 * Settings shared across the game. Most fields are read from resources by initConstants and stay
 * zero, false or null until it has run.
 */
public class Constants {

	// Parameters used for shared preferences
	public static final String GAME_STATE = "quiz_game_state";
	/**
	 * Keys for saved state. Renaming one loses any value already stored under the old key.
	 */
	public static final String SAVE_GAME_FIXED = "saveGameFixed";
	public static final String QUESTION_ID = "questionId";
	public static final String TRIES = "tries";
	public static final String HINTS_AVAILABLE = "hintsAvailable";
	public static final String HINTS_USED = "hintsUsed";
	public static final String LEVEL_ID = "levelId";
	public static final String LEVEL_SCORE = "levelScore";
	public static final String HINTFREE_IN_A_ROW = "hintfreeInARow";
	public static final String PERFECT_TRIES = "perfectTries";
	public static final String PERFECT_IN_A_ROW = "perfectInARow";
	public static final String RUN_DAYS_IN_A_ROW = "runDaysInARow";
	public static final String HINTS_PROGRESS = "hintsProgress";
	public static final String FULLSCREEN_SETTING = "fullscreenSetting";
	public static final String SOUNDS_SETTING = "soundsSetting";
	public static final String VIBRATIONS_SETTING = "vibrationSetting";
	public static final String APPLICATION_STATE = "quiz_application_state";
	public static final String LOG_IN_ON_STARTUP = "logInOnStartup";
	public static final String LAST_DAILY_BONUS_DAY = "lastDailyBonusDay";
	public static final String LAST_GAME_RESET = "lastGameReset";
	public static final String RATE_ME_BONUS_AWARDED = "rateMeBonusAwarded";
	public static final String NEED_TO_SHOW_RATE_ME = "needToShowRateMe";
	public static final String NEED_TO_SHOW_HELP = "needToShowHelp";
	public static final int PRAISES_COUNT = 10;
	public static final int MAX_HINTS = 9999; // Maximum hints
	/**
	 * Set by initConstants with a "v " prefix, and stays "" if the package info cannot be read.
	 */
	public static String APP_VERSION = ""; // Version name

	public static int SCREEN_HEIGHT; // Screen height
	public static int SCREEN_WIDTH; // Screen width

	// ---------------------------------------------------------------------------------------------
	// Game constants. These should rarely be changed
	// ---------------------------------------------------------------------------------------------
	public static final int MAX_LETTER_TILES = 32;
	public static final int LETTER_TILES_IN_ROW = 8; // Number of letters per
														// row
	public static final int MIN_EXTRA_IN_ROW = 2; // Minimum number of tiles in
													// row
	public static final int TABLET_HOLE_TILES_IN_ROW = 9; // Number of holes per
															// row on tablet
	public static final int PHONE_HOLE_TILES_IN_ROW = 8; // Number of holes per
															// row on phone
	public static int HOLE_TILES_IN_ROW; // Number of holes per row
	/**
	 * Comes from R.bool.const_is_tablet, not from the measured screen size.
	 */
	public static boolean IS_TABLET = false; // true if running on tablet
	public static final int TILE_MARGIN = 1; // Margin size for letter tiles
	public static final int TILE_PADDING = 2; // Padding size for letter tiles
	// Maximum number of answer rows on tab/expert
	public static final int MAX_LETTER_ROWS = 4;
	public static final int MAX_DIFFICULTY = 4; // Maximum question difficulty
	public static final Character[] EXTRA_LETTERS = { 'A', 'B', 'C', 'D', 'E',
			'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R',
			'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' }; // Available letters
	/**
	 * This is 26, one for each letter in EXTRA_LETTERS.
	 */
	public static final int EXTRA_LETTERS_COUNT = EXTRA_LETTERS.length;
	public static String ANSWER_NORMALIZER_REGEX; // Regex for normalizing
													// answers
	public static Locale ANSWER_LOCALE; // Locale used in converting answers to
										// uppercase
	public static int MAX_ANSWER_LENGTH; // Max answer length supported by game.
											// Defined in resources
	public static int LEVEL_SIZE; // Number of questions in a game level
	public static boolean EXPERT_ENABLED; // true - enable expert mode, false -
											// disable expert mode
	public static int EXPERT_NEED_LEVELS_TO_UNLOCK; // How many completed
													// levels are needed to
													// unlock expert mode
	public static String CLASSIC_GAME_MODIFIER_CLASS; // Class name for
														// CLASSIC game
														// modifier
	public static String EXPERT_GAME_MODIFIER_CLASS; // Class name for EXPERT
														// game modifier
	public static boolean REPLACE_ORIGINALS; // If false original logos are not
												// displayed for completed questions
	// Minor critical constants. Customize as you like.
	public static int BASE_ANSWERS_HANDICAP; // Base number of questions
												// displayed BEFORE displaying
												// hole tiles (CLASSIC MODE)
	public static int EXPERT_ANSWERS_HANDICAP; // Base number of questions
												// displayed BEFORE displaying
												// hole tiles (EXPERT MODE)
	public static float LEVEL_THRESHOLD_MODIFIER; // Threshold score for moving
													// to next level modifier.
													// Raise to make go to next
													// level more difficult.
													// Defined in resources as
													// % and divided by 100 here
	public static int BASE_SCORE; // Base score. Defined in resources
	public static int ADD_EXTRA_LETTERS; // Custom difficulty. Number of
											// additional letter tiles to add
											// AFTER displaying holes.
	// Gameplay parameters. Customize as you like.
	public static int STARTING_HINTS; // Initial number of hints for user
	public static int LEVEL_BONUS_HINTS; // Bonus for each completed level
	public static int PERFECT_BONUS_MODIFIER; // Modifier for perfect answer
												// bonus
	public static int HINT_INFO_COST; // Cost for using hint Info
	public static int HINT_LETTER_COST; // Cost for using hint Letter
	public static int HINT_REMOVE_LETTERS_COST; // Cost for using hint Remove
												// letters
	public static int HINT_ANSWER_COST; // Cost for using hint Drop answer
	public static int HINTS_PROGRESS_POINTS_REQUIRED; // How many perfect
														// answers required to
														// get free hint in
														// HINTS_PROGRESS step
	public static int SHOW_RATE_ME_AFTER_QUESTIONS; // If user didn't yet rate
													// app after playing for X
													// questions show
													// 'RATE ME' dialog
	public static int SHOW_RATE_ME_HINTS_REWARD; // Hint reward for rating the
													// game
	public static int DAILY_BONUS_HINTS_REWARD; // Hint reward for each day user
												// plays
	public static int NEED_DAYS_IN_A_ROW_FOR_ACHIEV; // Days in a row needed to
														// get achievement
	// Social network settings
	public static int MAX_AUTO_SIGN_IN_ATTEMPTS; // Max attempts to
													// automatically log in
													// user

	/**
	 * Prepare regex for normalizing answers: matches every character that is
	 * not an allowed answer letter or a space
	 */
	private static void initAnswerRegex(final String[] answerLetters) {
		// Builds a negated character class. For the entries "A", "B" and "-" the result is "[^AB\-
		// ]", which matches anything other than those letters and a space.
		final StringBuilder result = new StringBuilder();
		result.append("[^");

		for (final String s : answerLetters) {
			// Only the first character of each entry is used.
			final Character k = s.charAt(0);
			// Escape '-' so it is not read as a range inside [ ]
			if (k == '-') {
				result.append("\\");
			}
			result.append(k);
		}

		result.append(" ]");
		ANSWER_NORMALIZER_REGEX = result.toString();
	}

	/**
	 * Must run before any code reads the non-final fields. It takes an Activity because the screen
	 * size comes from that activity's window. Calling it again re-reads every value.
	 */
	public static void initConstants(final Activity activity) {
		final Context context = activity.getApplicationContext();

		// Get version information from Android Manifest
		try {
			APP_VERSION = "v "
					+ context.getPackageManager().getPackageInfo(
							context.getPackageName(), 0).versionName;
		} catch (final PackageManager.NameNotFoundException e) {
			Logger.log("Problem reading version number", e);
		}

		// Screen resolution
		final Display display = activity.getWindowManager()
				.getDefaultDisplay();
		// Pixel size of the display the activity is on. showToast lifts toasts by a sixth of this
		// height, for example 200 px on a screen 1200 px high.
		SCREEN_HEIGHT = display.getHeight();
		SCREEN_WIDTH = display.getWidth();

		// Detect if using tablet
		IS_TABLET = context.getResources().getBoolean(R.bool.const_is_tablet);
		// Tablets get 9 hole tiles per row and phones get 8.
		HOLE_TILES_IN_ROW = IS_TABLET ? TABLET_HOLE_TILES_IN_ROW
				: PHONE_HOLE_TILES_IN_ROW;

		// Now init answer letters regex
		initAnswerRegex(context.getResources().getStringArray(
				R.array.const_allowed_answer_letters));
		// Built from the locale string in resources and used when upper-casing answers.
		ANSWER_LOCALE = new Locale(context.getResources().getString(
				R.string.answer_normalizer_locale));

		// Read max answer length from resources
		MAX_ANSWER_LENGTH = context.getResources().getInteger(
				R.integer.const_max_answer_length);
		// Fails at startup, because an answer longer than the 32 letter tiles could not be laid
		// out.
		if (MAX_ANSWER_LENGTH > MAX_LETTER_TILES) {
			throw new RuntimeException("Max tiles = " + MAX_LETTER_TILES
					+ ", Max answer length " + MAX_ANSWER_LENGTH);
		}

		// Read other resource constants
		LEVEL_SIZE = context.getResources().getInteger(
				R.integer.const_level_size);
		EXPERT_ENABLED = context.getResources().getBoolean(
				R.bool.const_expert_enabled);
		EXPERT_NEED_LEVELS_TO_UNLOCK = context.getResources().getInteger(
				R.integer.const_expert_need_levels_to_unlock);
		CLASSIC_GAME_MODIFIER_CLASS = context.getResources().getString(
				R.string.const_classic_game_modifier);
		EXPERT_GAME_MODIFIER_CLASS = context.getResources().getString(
				R.string.const_expert_game_modifier);
		REPLACE_ORIGINALS = context.getResources().getBoolean(
				R.bool.const_replace_original);
		BASE_ANSWERS_HANDICAP = context.getResources().getInteger(
				R.integer.const_base_answer_handicap);
		EXPERT_ANSWERS_HANDICAP = context.getResources().getInteger(
				R.integer.const_expert_answer_handicap);
		// The resource holds a percentage, so 120 becomes 1.2f.
		LEVEL_THRESHOLD_MODIFIER = context.getResources().getInteger(
				R.integer.const_level_threshold_modifier) / 100f;
		BASE_SCORE = context.getResources().getInteger(R.integer.const_base_score);
		ADD_EXTRA_LETTERS = context.getResources().getInteger(
				R.integer.const_add_extra_letters);

		// Gameplay parameters. Customize as you like.
		STARTING_HINTS = context.getResources().getInteger(
				R.integer.const_starting_hints);
		LEVEL_BONUS_HINTS = context.getResources().getInteger(
				R.integer.const_level_bonus_hints);
		PERFECT_BONUS_MODIFIER = context.getResources().getInteger(
				R.integer.const_perfect_bonus_modifier);
		HINT_INFO_COST = context.getResources().getInteger(
				R.integer.const_hint_info_cost);
		HINT_LETTER_COST = context.getResources().getInteger(
				R.integer.const_hint_letter_cost);
		HINT_REMOVE_LETTERS_COST = context.getResources().getInteger(
				R.integer.const_hint_remove_letter_cost);
		HINT_ANSWER_COST = context.getResources().getInteger(
				R.integer.const_hint_answer_cost);
		HINTS_PROGRESS_POINTS_REQUIRED = context.getResources().getInteger(
				R.integer.const_hints_progress_point_required);
		SHOW_RATE_ME_AFTER_QUESTIONS = context.getResources().getInteger(
				R.integer.const_show_rate_me_after_questions);
		SHOW_RATE_ME_HINTS_REWARD = context.getResources().getInteger(
				R.integer.const_show_rate_me_hints_reward);
		DAILY_BONUS_HINTS_REWARD = context.getResources().getInteger(
				R.integer.const_daily_bonus_hints_reward);

		// Social network settings
		MAX_AUTO_SIGN_IN_ATTEMPTS = context.getResources().getInteger(
				R.integer.const_max_auto_sign_in_attempts);

		// Achievements
		NEED_DAYS_IN_A_ROW_FOR_ACHIEV = context.getResources().getInteger(
				R.integer.const_need_days_in_a_row_for_achiev);
	}
}
