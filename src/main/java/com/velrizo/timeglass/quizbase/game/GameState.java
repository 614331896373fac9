package com.velrizo.timeglass.quizbase.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GaUtils;
import com.velrizo.timeglass.quizbase.definition.ByteDefinitionReader;
import com.velrizo.timeglass.quizbase.definition.LevelDefinition;
import com.velrizo.timeglass.quizbase.game.modifier.GameModifier;
import com.velrizo.timeglass.quizbase.game.savedgames.SavedGame;
import com.velrizo.timeglass.quizbase.game.storage.QuestionSolutionDto;
import com.velrizo.timeglass.quizbase.game.storage.QuestionStateDto;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.DateUtils;
import com.velrizo.timeglass.quizbase.utils.DialogUtils;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.VibrationUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * The game and the player's progress. Game progress is stored under Constants.GAME_STATE (each
 * question under its QuestionStateDto and QuestionSolutionDto keys), settings and app flags under
 * Constants.APPLICATION_STATE; a reset clears only the game progress.
 */
public class GameState {

	/**
	 * Application the game was initialized for; another one (a new process) initializes again.
	 */
	private static Context appContext;
	private static SharedPreferences gameState;
	private static SharedPreferences appState;
	private static QuizGame classicGame;
	private static QuizGame expertGame;
	private static boolean signedIn;
	/**
	 * Mode of the last completed question, which tells markLevelCompleted which game moved.
	 */
	private static GameMode lastCompletedMode;

	/**
	 * Initializes the game once per process: constants, definitions and modifiers, stored
	 * progress, sounds, vibrations, the tracker and the daily bonus.
	 */
	public static synchronized void verifyGameInit(final Activity activity) {
		final Context context = activity.getApplicationContext();
		if (context == appContext) {
			return;
		}
		Logger.log("Initializing game state");
		Constants.initConstants(activity);
		gameState = context.getSharedPreferences(Constants.GAME_STATE, Context.MODE_PRIVATE);
		appState = context.getSharedPreferences(Constants.APPLICATION_STATE, Context.MODE_PRIVATE);

		final List<LevelDefinition> definitions = new ByteDefinitionReader().read(context, R.raw.definitions);
		classicGame = createGame(context, GameMode.CLASSIC, definitions, Constants.CLASSIC_GAME_MODIFIER_CLASS);
		expertGame = createGame(context, GameMode.EXPERT, definitions, Constants.EXPERT_GAME_MODIFIER_CLASS);
		loadQuestionStates();
		signedIn = false;
		lastCompletedMode = null;

		Sounds.init(context);
		VibrationUtils.init(context);
		GaUtils.initTracker(context);
		checkDailyBonus(context);
		appContext = context;
	}

	private static QuizGame createGame(final Context context, final GameMode gameMode,
			final List<LevelDefinition> definitions, final String modifierClass) {
		final QuizGame game = new QuizGame(gameMode, definitions);
		final GameModifier modifier;
		try {
			modifier = (GameModifier) Class.forName(modifierClass).newInstance();
		} catch (final Exception e) {
			throw new RuntimeException("Cannot create game modifier " + modifierClass, e);
		}
		modifier.modifyGame(context, game);
		return game;
	}

	private static void loadQuestionStates() {
		for (final QuizQuestion question : getAllGameQuestions()) {
			question.setState(new QuestionState(
					QuestionSolutionDto.decodeState(gameState.getString(
							QuestionSolutionDto.getQuestionKey(question), QuestionSolutionDto.defaultNewStateString())),
					QuestionStateDto.decodeState(gameState.getString(
							QuestionStateDto.getQuestionKey(question), QuestionStateDto.defaultNewStateString()))));
		}
	}

	/**
	 * On the first start of a day after an earlier one: DAILY_BONUS_HINTS_REWARD hints and a
	 * queued message. The days in a row go on when the last start was yesterday, else start at 1.
	 */
	private static void checkDailyBonus(final Context context) {
		final Date today = DateUtils.today();
		final Date lastDay = DateUtils.stringToDate(appState.getString(Constants.LAST_DAILY_BONUS_DAY, null), null);
		if (lastDay != null && !lastDay.before(today)) {
			return;
		}
		int runDays = 1;
		if (lastDay != null) {
			if (DateUtils.wasYesterday(lastDay)) {
				runDays = getRunDaysInARow() + 1;
			}
			addHints(Constants.DAILY_BONUS_HINTS_REWARD);
			DialogUtils.enqueueMessage(context.getString(R.string.daily_bonus_message,
					Constants.DAILY_BONUS_HINTS_REWARD));
		}
		appState.edit()
				.putString(Constants.LAST_DAILY_BONUS_DAY, DateUtils.dateToString(today))
				.putInt(Constants.RUN_DAYS_IN_A_ROW, runDays)
				.apply();
	}

	// Lookups

	public static QuizLevel getLevel(final int levelId) {
		return classicGame.getLevels().get(levelId);
	}

	public static QuizQuestion getQuestion(final int levelId, final int questionId) {
		return getLevel(levelId).getQuestions().get(questionId);
	}

	public static QuizLevel getExpertLevel(final int levelId) {
		return expertGame.getLevels().get(levelId);
	}

	public static QuizQuestion getExpertQuestion(final int levelId, final int questionId) {
		return getExpertLevel(levelId).getQuestions().get(questionId);
	}

	public static Collection<QuizLevel> getCurrentGameLevels() {
		return classicGame.getLevels();
	}

	public static Collection<QuizLevel> getExpertGameLevels() {
		return expertGame.getLevels();
	}

	/**
	 * Every question of both modes, classic first.
	 */
	public static Collection<QuizQuestion> getAllGameQuestions() {
		final List<QuizQuestion> questions = new ArrayList<QuizQuestion>();
		for (final QuizLevel level : classicGame.getLevels()) {
			questions.addAll(level.getQuestions());
		}
		for (final QuizLevel level : expertGame.getLevels()) {
			questions.addAll(level.getQuestions());
		}
		return questions;
	}

	public static int getCurrentGameQuestionsCount() {
		return countQuestions(classicGame.getLevels());
	}

	public static int getExpertGameQuestionsCount() {
		return countQuestions(expertGame.getLevels());
	}

	private static int countQuestions(final Collection<QuizLevel> levels) {
		int count = 0;
		for (final QuizLevel level : levels) {
			count += level.getQuestionsCount();
		}
		return count;
	}

	// Counters

	public static int getCompletedQuestions() {
		return countCompletedQuestions(classicGame.getLevels());
	}

	/**
	 * Completed questions of both modes: the progress a cloud save is compared by.
	 */
	public static int getTotalCompletedQuestions() {
		return getCompletedQuestions() + getExpertCompletedQuestions();
	}

	public static int getExpertCompletedQuestions() {
		return countCompletedQuestions(expertGame.getLevels());
	}

	private static int countCompletedQuestions(final Collection<QuizLevel> levels) {
		int count = 0;
		for (final QuizLevel level : levels) {
			count += level.getTotalCompleted();
		}
		return count;
	}

	public static int getCompletedLevels() {
		return countCompletedLevels(classicGame.getLevels(), false);
	}

	/**
	 * Completed classic levels that have a custom background.
	 */
	public static int getCustomCompletedLevels() {
		return countCompletedLevels(classicGame.getLevels(), true);
	}

	public static int getExpertCompletedLevels() {
		return countCompletedLevels(expertGame.getLevels(), false);
	}

	private static int countCompletedLevels(final Collection<QuizLevel> levels, final boolean customOnly) {
		int count = 0;
		for (final QuizLevel level : levels) {
			if (level.isCompleted() && (!customOnly || level.hasCustomBackground())) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Score of every question of both modes.
	 */
	public static int getTotalScore() {
		int score = 0;
		for (final QuizQuestion question : getAllGameQuestions()) {
			score += question.getState().getScore();
		}
		return score;
	}

	/**
	 * Questions answered (each completion counts once).
	 */
	public static int getTries() {
		return gameState.getInt(Constants.TRIES, 0);
	}

	public static int getPerfectTries() {
		return gameState.getInt(Constants.PERFECT_TRIES, 0);
	}

	public static int getPerfectInARow() {
		return gameState.getInt(Constants.PERFECT_IN_A_ROW, 0);
	}

	public static int getHintfreeInARow() {
		return gameState.getInt(Constants.HINTFREE_IN_A_ROW, 0);
	}

	public static int getRunDaysInARow() {
		return appState.getInt(Constants.RUN_DAYS_IN_A_ROW, 0);
	}

	public static int getHintsAvailable() {
		return gameState.getInt(Constants.HINTS_AVAILABLE, Constants.STARTING_HINTS);
	}

	public static int getHintsUsed() {
		return gameState.getInt(Constants.HINTS_USED, 0);
	}

	/**
	 * Perfect answers counted towards the next hint (0 to HINTS_PROGRESS_POINTS_REQUIRED - 1).
	 */
	public static int getScoreProgressForNextHint() {
		return gameState.getInt(Constants.HINTS_PROGRESS, 0);
	}

	public static boolean isCompleted() {
		return getCompletedLevels() == classicGame.getLevels().size();
	}

	public static boolean isExpertCompleted() {
		return getExpertCompletedLevels() == expertGame.getLevels().size();
	}

	public static boolean isExpertUnlocked() {
		return Constants.EXPERT_ENABLED && getCompletedLevels() >= Constants.EXPERT_NEED_LEVELS_TO_UNLOCK;
	}

	public static long getLastGameReset() {
		return appState.getLong(Constants.LAST_GAME_RESET, 0);
	}

	// Actions

	/**
	 * Completes the question: perfect when it had no wrong answer and no hint, scoring
	 * BASE_SCORE * PERFECT_BONUS_MODIFIER, else BASE_SCORE. With earnHints a perfect answer moves
	 * the hints progress; HINTS_PROGRESS_POINTS_REQUIRED points give a hint (MAX_HINTS at most).
	 *
	 * @return true when a hint was earned
	 */
	public static boolean markQuestionCompleted(final QuizQuestion question, final boolean earnHints) {
		final QuestionState state = question.getState();
		if (state.isCompleted()) {
			return false;
		}
		final boolean hintUsed = state.isHintUsed();
		final boolean perfect = state.isPerfect() && !hintUsed;
		state.setCompleted(true);
		state.setPerfect(perfect);
		state.setScore(perfect ? Constants.BASE_SCORE * Constants.PERFECT_BONUS_MODIFIER : Constants.BASE_SCORE);
		lastCompletedMode = question.getGameMode();

		final SharedPreferences.Editor editor = gameState.edit()
				.putInt(Constants.TRIES, getTries() + 1)
				.putInt(Constants.PERFECT_TRIES, getPerfectTries() + (perfect ? 1 : 0))
				.putInt(Constants.PERFECT_IN_A_ROW, perfect ? getPerfectInARow() + 1 : 0)
				.putInt(Constants.HINTFREE_IN_A_ROW, hintUsed ? 0 : getHintfreeInARow() + 1);
		boolean earnedHint = false;
		if (perfect && earnHints) {
			int progress = getScoreProgressForNextHint() + 1;
			if (progress >= Constants.HINTS_PROGRESS_POINTS_REQUIRED) {
				progress = 0;
				if (getHintsAvailable() < Constants.MAX_HINTS) {
					editor.putInt(Constants.HINTS_AVAILABLE, getHintsAvailable() + 1);
					earnedHint = true;
				}
			}
			editor.putInt(Constants.HINTS_PROGRESS, progress);
		}
		putQuestionState(editor, question);
		editor.apply();
		return earnedHint;
	}

	/**
	 * A wrong answer: the question can no longer be perfect.
	 */
	public static void markQuestionHasWrongAnswer(final QuizQuestion question) {
		question.getState().setPerfect(false);
		saveQuestionState(question);
	}

	/**
	 * Called once the level of the last completed question is complete: LEVEL_BONUS_HINTS, and
	 * the expert unlock or game completion that this level brought is tracked.
	 */
	public static void markLevelCompleted(final Activity activity) {
		addHints(Constants.LEVEL_BONUS_HINTS);
		if (lastCompletedMode == GameMode.EXPERT) {
			if (isExpertCompleted()) {
				GaUtils.trackEvent(EventName.EXPERT_GAME_COMPLETED);
			}
		} else {
			if (Constants.EXPERT_ENABLED && getCompletedLevels() == Constants.EXPERT_NEED_LEVELS_TO_UNLOCK) {
				GaUtils.trackEvent(EventName.EXPERT_GAME_UNLOCKED);
			}
			if (isCompleted()) {
				GaUtils.trackEvent(EventName.GAME_COMPLETED);
			}
		}
	}

	private static void addHints(final int hints) {
		gameState.edit()
				.putInt(Constants.HINTS_AVAILABLE, Math.min(Constants.MAX_HINTS, getHintsAvailable() + hints))
				.apply();
	}

	/**
	 * Spends hints.
	 *
	 * @return false, changing nothing, when fewer than cost hints are available
	 */
	public static boolean useHints(final int cost) {
		if (getHintsAvailable() < cost) {
			return false;
		}
		gameState.edit()
				.putInt(Constants.HINTS_AVAILABLE, getHintsAvailable() - cost)
				.putInt(Constants.HINTS_USED, getHintsUsed() + cost)
				.apply();
		return true;
	}

	public static void saveQuestionState(final QuizQuestion question) {
		final SharedPreferences.Editor editor = gameState.edit();
		putQuestionState(editor, question);
		editor.apply();
	}

	private static void putQuestionState(final SharedPreferences.Editor editor, final QuizQuestion question) {
		final QuestionState state = question.getState();
		editor.putString(QuestionStateDto.getQuestionKey(question), new QuestionStateDto(state).encodeState())
				.putString(QuestionSolutionDto.getQuestionKey(question),
						new QuestionSolutionDto(state.isCompleted(), state.isPerfect(), state.getScore()).encodeState());
	}

	/**
	 * True every SHOW_RATE_ME_AFTER_QUESTIONS answers until the player rates or refuses ("remind
	 * later" keeps asking).
	 */
	public static boolean showRateMeDialog() {
		final int tries = getTries();
		return appState.getBoolean(Constants.NEED_TO_SHOW_RATE_ME, true)
				&& tries > 0 && tries % Constants.SHOW_RATE_ME_AFTER_QUESTIONS == 0;
	}

	/**
	 * Stops the rate-me dialog; a first rating adds SHOW_RATE_ME_HINTS_REWARD hints.
	 *
	 * @return true when hints were added
	 */
	public static boolean processRateMeAction(final boolean rated) {
		final SharedPreferences.Editor editor = appState.edit().putBoolean(Constants.NEED_TO_SHOW_RATE_ME, false);
		final boolean reward = rated && !appState.getBoolean(Constants.RATE_ME_BONUS_AWARDED, false);
		if (reward) {
			addHints(Constants.SHOW_RATE_ME_HINTS_REWARD);
			editor.putBoolean(Constants.RATE_ME_BONUS_AWARDED, true);
		}
		editor.apply();
		return reward;
	}

	// Google Play Games

	public static void setSignedIn(final boolean signedIn) {
		GameState.signedIn = signedIn;
	}

	public static boolean isSignedIn() {
		return signedIn;
	}

	public static void setLogInOnStartup(final boolean logInOnStartup) {
		appState.edit().putBoolean(Constants.LOG_IN_ON_STARTUP, logInOnStartup).apply();
	}

	public static boolean isLogInOnStartup() {
		return appState.getBoolean(Constants.LOG_IN_ON_STARTUP, false);
	}

	// Settings

	public static boolean isSoundsEnabled() {
		return appState.getBoolean(Constants.SOUNDS_SETTING, true);
	}

	public static void setSoundsEnabled(final boolean enabled) {
		appState.edit().putBoolean(Constants.SOUNDS_SETTING, enabled).apply();
	}

	public static boolean isVibrationsEnabled() {
		return appState.getBoolean(Constants.VIBRATIONS_SETTING, true);
	}

	public static void setVibrationsEnabled(final boolean enabled) {
		appState.edit().putBoolean(Constants.VIBRATIONS_SETTING, enabled).apply();
	}

	public static boolean isFullscreen() {
		return appState.getBoolean(Constants.FULLSCREEN_SETTING, false);
	}

	public static void setFullscreen(final boolean fullscreen) {
		appState.edit().putBoolean(Constants.FULLSCREEN_SETTING, fullscreen).apply();
	}

	public static boolean isNeedToShowHelp() {
		return appState.getBoolean(Constants.NEED_TO_SHOW_HELP, true);
	}

	public static void setNeedToShowHelp(final boolean needToShowHelp) {
		appState.edit().putBoolean(Constants.NEED_TO_SHOW_HELP, needToShowHelp).apply();
	}

	// New game and cloud save

	/**
	 * Starts a new game with STARTING_HINTS and records when; settings and app flags stay.
	 */
	public static void resetGame() {
		gameState.edit().clear().putInt(Constants.HINTS_AVAILABLE, Constants.STARTING_HINTS).apply();
		appState.edit().putLong(Constants.LAST_GAME_RESET, System.currentTimeMillis()).apply();
		loadQuestionStates();
		lastCompletedMode = null;
	}

	/**
	 * Takes a cloud save's counters and question states, only when it holds more completed
	 * questions than this device.
	 */
	public static void applySavedGame(final SavedGame savedGame) {
		if (!savedGame.hasMoreProgress(getTotalCompletedQuestions())) {
			Logger.log("Saved game has no more progress, not applied");
			return;
		}
		final SharedPreferences.Editor editor = gameState.edit()
				.putInt(Constants.TRIES, savedGame.getTries())
				.putInt(Constants.PERFECT_TRIES, savedGame.getPerfectTries())
				.putInt(Constants.HINTS_AVAILABLE, savedGame.getHintsAvailable())
				.putInt(Constants.HINTS_USED, savedGame.getHintsUsed())
				.putInt(Constants.HINTS_PROGRESS, savedGame.getScoreProgressForNextHint());
		for (final QuizQuestion question : getAllGameQuestions()) {
			question.setState(new QuestionState(savedGame.getSolutionDto(question), savedGame.getStateDto(question)));
			putQuestionState(editor, question);
		}
		editor.apply();
		Logger.log("Saved game applied");
	}
}
