/*
 * Base fragment that shows one quiz question. onCreateView reads levelId and questionId from the
 * arguments, looks up the question, its state and its level in GameState, asks the subclass for
 * its layout through makeFragmentView, and puts the logo into the question_image view. Subclasses
 * call onCorrectAnswer or onWrongAnswer. A correct answer marks the question completed, then
 * showOverlay fills and reveals the answered overlay, whose continue button asks the hosting
 * BaseQuestionPagerActivity to change question. From API 18 up, decoded logos are kept in a static
 * three-slot array shared by all instances; below API 18, onDestroy recycles the image bitmaps
 * instead.
 */
package com.velrizo.timeglass.quizbase;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GaUtils;
import com.velrizo.timeglass.quizbase.animation.Animations;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuestionState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.lazyload.ImageUtils;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.DialogUtils;
import com.velrizo.timeglass.quizbase.utils.LogoImageUtils;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;
import com.velrizo.timeglass.quizbase.utils.VibrationUtils;

/**
 * Base fragment for questions.
 * <p/>
 * Children fragments should create their layout in the makeFragmentView method.
 * This layout must contain following views:
 * <ul>
 * <li>ImageView @id question_image</li>
 * <li>View @id question_answered_overlay</li>
 * <li>TextView @id question_real_answer_text</li>
 * <li>TextView @id question_score</li>
 * <li>TextView @id question_score_value</li>
 * <li>TextView @id question_praise</li>
 * <li>Button @id continue_button</li>
 * </ul>
 */
public abstract class QuestionFragment extends Fragment {
    /**
     * Prefix for string resources for question praises.
     */
    private static final String QUESTION_PRAISE_PREFIX = "question_praise_";

    /**
     * Number of slots in logoBitmap. A question's slot is questionId modulo this, so questions 1,
     * 4 and 7 all share slot 1.
     */
    protected static final int STORED_LOGOS = 3;

    /**
     * Filled from the fragment arguments in onCreateView, and null before that. Bundle.getInt
     * yields 0 when the key is absent.
     */
    protected Integer levelId = null;

    protected Integer questionId = null;

    /**
     * Static, so it is shared by every QuestionFragment instance. Each slot holds the last bitmap
     * decoded for that slot and is passed back into decodeBitmap on the next decode for the same
     * slot. Used from API 18 up only.
     */
    protected static Bitmap[] logoBitmap = new Bitmap[STORED_LOGOS];

    /**
     * All three are set in onCreateView; questionState is whatever question.getState() returned at
     * that moment.
     */
    protected QuizQuestion question = null;
    protected QuestionState questionState = null;
    protected QuizLevel level = null;

    protected View fragmentView;

    /**
     * Read by onDestroy, which recycles image bitmaps only while this is true.
     */
    protected boolean hasImage = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An arguments bundle must be set; getArguments returns null otherwise and the next line
        // throws.
        Bundle extras = getArguments();
        levelId = extras.getInt("levelId");
        questionId = extras.getInt("questionId");
        // The order matters: getQuestion and getLevel need both ids, and makeFragmentView and
        // setLogoImage rely on question already being set.
        question = getQuestion();
        questionState = question.getState();
        level = getLevel();
        fragmentView = makeFragmentView(inflater, container, savedInstanceState);
        ImageView imageView = (ImageView) fragmentView.findViewById(R.id.question_image);
        // On API levels above 11 up to and including 17, the image view is given a software layer.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }
        setLogoImage(imageView);
        return fragmentView;
    }

    /**
     * Overridable lookup; by default it fetches the question from GameState using the two ids.
     */
    protected QuizQuestion getQuestion() {
        return GameState.getQuestion(levelId, questionId);
    }

    protected QuizLevel getLevel() {
        return GameState.getLevel(levelId);
    }

    public Integer getQuestionId() {
        return questionId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycling happens only below API 18, where getLogoBitmap decodes a fresh bitmap per
        // fragment instead of keeping it in logoBitmap.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && hasImage) {
            ImageView imageView = (ImageView) fragmentView.findViewById(R.id.question_image);
            if (imageView != null) {
                try {
                    Drawable drawable = imageView.getDrawable();
                    if (drawable != null) {
                        // A plain BitmapDrawable comes from setLogoImage via setImageBitmap. A
                        // TransitionDrawable comes from replaceLogoImage after an animated
                        // overlay.
                        if (drawable instanceof BitmapDrawable) {
                            recycleBitmapDrawable((BitmapDrawable) drawable);
                            imageView.setBackgroundDrawable(null);
                        }
                        if (drawable instanceof TransitionDrawable) {
                            TransitionDrawable transitionDrawable = (TransitionDrawable) drawable;
                            // Each layer gets its own index as its id, so setDrawableByLayerId
                            // below can clear layer i. Here layer 0 is the previous image and
                            // layer 1 the new logo.
                            for (int i = 0; i < transitionDrawable.getNumberOfLayers(); i++) {
                                transitionDrawable.setId(i, i);
                            }
                            // Each bitmap layer is recycled and then removed from the transition.
                            // Null layers and other drawable types are only reported to analytics.
                            for (int i = 0; i < transitionDrawable.getNumberOfLayers(); i++) {
                                drawable = transitionDrawable.getDrawable(i);
                                if (drawable instanceof BitmapDrawable) {
                                    recycleBitmapDrawable((BitmapDrawable) drawable);
                                    transitionDrawable.setDrawableByLayerId(i, null);
                                } else if (drawable == null) {
                                    GaUtils.trackEvent(EventName.ON_DESTROY_IMAGE, "null layer");
                                } else {
                                    GaUtils.trackEvent(EventName.ON_DESTROY_IMAGE, "unexpected class: " + drawable.getClass());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while recycling is reported instead of thrown, so the fragment
                    // still finishes being destroyed.
                    GaUtils.trackEvent(EventName.ON_DESTROY_IMAGE, "exception: " + e.toString());
                }
            }
        }
    }

    /**
     * Recycles the drawable's bitmap, skipping a null drawable or a null bitmap.
     */
    private void recycleBitmapDrawable(BitmapDrawable drawable) {
        if (drawable != null) {
            Bitmap bitmap = drawable.getBitmap();
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Creates layout for the fragment.
     *
     * @param inflater           layout inflater
     * @param container          view container
     * @param savedInstanceState previous state
     * @return fragment's view
     */
    protected abstract View makeFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * A completed question passes a null seed to LogoImageUtils.shuffleBitmap; an open question
     * passes its own shuffle seed.
     */
    protected void setLogoImage(ImageView imageView) {
        Integer seed = question.isCompleted() ? null : question.getImageShuffleSeed();
        Bitmap bitmap = getLogoBitmap();
        imageView.setImageBitmap(LogoImageUtils.shuffleBitmap(bitmap, seed));
    }

    private Bitmap getLogoBitmap() {
        Bitmap bitmap;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // The slot is questionId modulo 3, so questionId 5 uses slot 2. The slot's previous
            // bitmap and question.getImage() go into decodeBitmap, and the result replaces the
            // slot.
            int index = questionId % STORED_LOGOS;
            bitmap = ImageUtils.decodeBitmap(getResources(), LogoImageUtils.getLogoImageResId(question, getActivity()),
                    logoBitmap[index], question.getImage());
            logoBitmap[index] = bitmap;
        } else {
            // Below API 18, each call decodes a new bitmap and no slot is kept.
            bitmap = ImageUtils.decodeBitmap(getResources(), LogoImageUtils.getLogoImageResId(question, getActivity()));
        }
        return bitmap;
    }

    /**
     * Cross-fades over 500 ms from the current drawable to a freshly decoded logo; showOverlay
     * uses this when animating. onDestroy later unpacks the TransitionDrawable set here, one layer
     * at a time.
     */
    private void replaceLogoImage(ImageView imageView) {
        Bitmap bitmap = getLogoBitmap();
        Drawable newDrawable = new BitmapDrawable(getResources(), bitmap);
        Drawable currentDrawable = imageView.getDrawable();
        Drawable[] drawables = new Drawable[]{currentDrawable, newDrawable};
        TransitionDrawable transitionDrawable = new TransitionDrawable(drawables);
        transitionDrawable.setCrossFadeEnabled(true);
        imageView.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(500);
    }

    /**
     * Calls when one of the answers is the correct one.
     *
     * @param earnHints should this question return hint or not
     */
    protected void onCorrectAnswer(View view, boolean earnHints) {
        // The return value says whether a hint was earned, and it drives the hint toast and
        // updateHintsCount below. Marking comes before showOverlay because setLogoImage reads
        // question.isCompleted to choose its seed.
        boolean earnedHint = GameState.markQuestionCompleted(question, earnHints);
        showOverlay(view, true);
        VibrationUtils.vibrateOnCorrectAnswer();
        // When this answer finishes the level, the level toast, the level sound and the level
        // callbacks take the place of the usual correct-answer sound.
        if (level.isCompleted()) {
            Logger.log("level is completed :)");
            DialogUtils.toastLong(getActivity(), getString(R.string.level_completed_toast, Constants.LEVEL_BONUS_HINTS));
            Sounds.playLevelCompleted();
            GameState.markLevelCompleted(getActivity());
            getParentActivity().onLevelComplete();
        } else {
            Sounds.playCorrectAnswer();
        }
        if (earnedHint) {
            DialogUtils.toastShort(getActivity(), R.string.hint_awarded);
        }
        // The host activity then refreshes the title and the hint count and may show the rate
        // dialog. It is told about the answer last, through onAnswerComplete.
        BaseQuestionPagerActivity activity = getParentActivity();
        activity.updateQuestionTitle(question);
        activity.updateHintsCount(earnedHint);
        if (GameState.showRateMeDialog()) {
            DialogUtils.showRateMeDialog(activity);
        }
        getParentActivity().onAnswerComplete(questionId);
    }

    /**
     * Calls when one of the answers is the wrong one.
     */
    public void onWrongAnswer(boolean closeAnswer) {
        // Records the wrong attempt in GameState. closeAnswer only chooses which sound and toast
        // text are used.
        VibrationUtils.vibrateOnWrongAnswer();
        GameState.markQuestionHasWrongAnswer(question);
        if (closeAnswer) {
            Sounds.playCloseAnswer();
            DialogUtils.toastShort(getActivity(), R.string.almost_answer);
        } else {
            Sounds.playWrongAnswer();
            DialogUtils.toastShort(getActivity(), R.string.wrong_answer);
        }
    }

    /**
     * Shows overlay with all required information about the question.
     *
     * @param view fragment main view
     * @param animate should overlay animate
     */
    protected void showOverlay(View view, boolean animate) {
        // The subclass hook runs first, before the shared overlay views are filled in.
        onShowOverlay(view, animate);
        // The logo is redrawn only in expert mode or when REPLACE_ORIGINALS is set. Animated calls
        // cross-fade, and the others set the image directly.
        if (Constants.REPLACE_ORIGINALS || question.getGameMode().isExpert()) {
            ImageView imageView = (ImageView) view.findViewById(R.id.question_image);
            if (animate) {
                replaceLogoImage(imageView);
            } else {
                setLogoImage(imageView);
            }
        }
        View overlay = view.findViewById(R.id.question_answered_overlay);
        overlay.setVisibility(View.VISIBLE);
        if (animate) {
            overlay.startAnimation(Animations.fadeInAnimation());
        }
        TextView textView = (TextView) view.findViewById(R.id.question_real_answer_text);
        textView.setText(question.getAnswer());
        textView = (TextView) view.findViewById(R.id.question_score);
        // A perfect question shows the perfect label instead of the score label; the numeric score
        // is shown in both cases.
        textView.setText(questionState.isPerfect() ? R.string.question_perfect : R.string.score_text);
        textView = (TextView) view.findViewById(R.id.question_score_value);
        textView.setText(String.valueOf(questionState.getScore()));
        textView = (TextView) view.findViewById(R.id.question_praise);
        // The praise text is looked up by a string resource name built by getQuestionPraiseId.
        textView.setText(Utils.getResourceByName(getActivity(), getQuestionPraiseId(), "string"));
        Button button = (Button) view.findViewById(R.id.continue_button);
        // The system click sound is turned off because the listener plays Sounds.playButton
        // itself.
        button.setSoundEffectsEnabled(false);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseQuestionPagerActivity activity = getParentActivity();
                // getActivity returns null once the fragment is detached; a click at that point
                // does nothing.
                if (activity != null) {
                    activity.changeQuestion(questionId);
                    Sounds.playButton();
                }
            }
        });
    }

    /**
     * Called at the very start of showOverlay with the same view and animate arguments.
     */
    protected abstract void onShowOverlay(View view, boolean animate);

    /**
     * Returns praise comment identifier according to question and level id.
     *
     * @return question praise id
     */
    private String getQuestionPraiseId() {
        // The same question always gets the same praise. For example, questionId 2 and levelId 1
        // give 14 + 11 + 13 = 38; with a count of 10 that selects question_praise_8.
        int identifier = (((questionId * 7) + (levelId * 11) + 13) % Constants.PRAISES_COUNT);
        return QUESTION_PRAISE_PREFIX + identifier;
    }

    private BaseQuestionPagerActivity getParentActivity() {
        // The cast assumes the host is a BaseQuestionPagerActivity; any other host makes it throw
        // ClassCastException.
        return (BaseQuestionPagerActivity) super.getActivity();
    }
}
