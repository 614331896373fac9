/*
 * List adapter that draws one row per QuizLevel using one of three layouts: a slim row for locked
 * levels, and otherwise a classic or an expert row chosen by the level's game mode.
 * getItemViewType classifies each level. getView inflates a row only when no recycled view is
 * given and caches its child views in a ViewHolder tag. fillLevelView then writes the name, custom
 * background, progress and award into the row on every call. Locked rows report themselves as
 * disabled, so they cannot be selected.
 */
package com.velrizo.timeglass.quizbase.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.utils.Fonts;
import com.velrizo.timeglass.quizbase.utils.Utils;

import java.util.List;

/**
 * Adapter for the levels list.
 * Uses custom layout with an adaptive progress text (locked text, completed text or percentage of completed questions).
 */
public class LevelsListAdapter extends ArrayAdapter<QuizLevel> {
    /**
     * Row types returned by getItemViewType. Their values 0 to 3 stay below getViewTypeCount,
     * which is 4, as a ListView requires.
     */
    private final static int LEVEL_UNLOCKED = 0;
    private final static int LEVEL_COMPLETED = 1;
    private final static int LEVEL_LOCKED = 2;
    private final static int LEVEL_EXPERT = 3;

    protected final List<QuizLevel> levels;
    protected final LayoutInflater layoutInflater;
    /**
     * Loaded once in the constructor and applied to expert level names.
     */
    private final Typeface extremeFont;

    public LevelsListAdapter(Context context, int textViewResourceId, List<QuizLevel> levels) {
        super(context, textViewResourceId, levels);
        this.levels = levels;
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        extremeFont = Fonts.getExtremeFont(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list recycles views per view type, so a non-null convertView already has the layout
        // and holder that match this type.
        int viewType = getItemViewType(position);
        QuizLevel level = levels.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            switch (viewType) {
                case LEVEL_LOCKED:
                    // The locked layout only fills the name, bottom text and custom image, so the
                    // holder's other fields stay null; fillLevelView checks them before use.
                    convertView = layoutInflater.inflate(R.layout.item_level_locked, null);
                    viewHolder.levelName = (TextView) convertView.findViewById(R.id.level_name);
                    viewHolder.bottomText = (TextView) convertView.findViewById(R.id.level_progress_text);
                    viewHolder.customImage = (ImageView) convertView.findViewById(R.id.level_progress_custom_image);
                    break;
                default:
                    // Unlocked, completed and expert rows all share this branch, where the layout
                    // depends only on whether the game mode is classic.
                    convertView = layoutInflater.inflate(level.getGameMode().isClassic() ? R.layout.item_level : R.layout.item_level_expert,
                            null);
                    viewHolder.levelName = (TextView) convertView.findViewById(R.id.level_name);
                    viewHolder.levelProgress = (TextView) convertView.findViewById(R.id.level_progress);
                    viewHolder.levelScore = (TextView) convertView.findViewById(R.id.level_score);
                    viewHolder.bottomText = (TextView) convertView.findViewById(R.id.level_progress_text);
                    viewHolder.bar = (ProgressBar) convertView.findViewById(R.id.level_progress_bar);
                    viewHolder.levelShape = convertView.findViewById(R.id.level_shape);
                    viewHolder.levelAward = (ImageView) convertView.findViewById(R.id.level_award);
                    viewHolder.customImage = (ImageView) convertView.findViewById(R.id.level_progress_custom_image);
                    break;
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        fillLevelView(position, viewHolder, level);
        return convertView;
    }

    @SuppressLint("StringFormatInvalid")
    private void fillLevelView(int position, ViewHolder holder, QuizLevel level) {
        // Runs for fresh and recycled rows alike, so each state is set both ways, image shown or
        // cleared and award shown or hidden, to overwrite whatever a recycled row held.
        if (level != null && holder != null) {
            if (level.getGameMode().isClassic()) {
                holder.levelName.setTypeface(Typeface.DEFAULT);
                holder.levelName.setText(Utils.getLevelName(getContext(), level, R.string.level_name));
            } else {
                holder.levelName.setTypeface(extremeFont);
                holder.levelName.setText(Utils.getLevelName(getContext(), level, R.string.level_expert_name));
            }
            if (level.hasCustomBackground()) {
                int imageRes = Utils.getResourceByName(getContext(), level.getCustomBackgroundRes(), "drawable");
                holder.customImage.setImageResource(imageRes);
                holder.customImage.setVisibility(View.VISIBLE);
            } else {
                holder.customImage.setImageDrawable(null);
                holder.customImage.setVisibility(View.INVISIBLE);
            }

            if (level.isLocked()) {
                // The count is passed twice: once to choose the plural form and once as the format
                // argument, so 3 selects the form for 3 and prints 3.
                int count = level.answeredToUnlock();
                String text = getContext().getResources().getQuantityString(R.plurals.level_locked_text, count, count);
                holder.bottomText.setText(text);
            } else {
                // Guarded because the progress views may be absent from the inflated layout.
                if (holder.levelProgress != null && holder.bar != null) {
                    holder.levelProgress.setText(level.getTotalCompleted() + "/" + level.getQuestionsCount());
                    holder.levelScore.setText(String.valueOf(level.getTotalScore()));
                    holder.bar.setMax(level.getQuestionsCount());
                    holder.bar.setProgress(level.getTotalCompleted());
                }
                if (level.isCompleted()) {
                    holder.bottomText.setText(getContext().getString(R.string.level_completed_text));
                    // The shape and award views may be missing from the layout, so both are
                    // null-checked before use.
                    if (holder.levelAward != null && holder.levelShape != null) {
                        holder.levelShape.setBackgroundResource(R.drawable.shape_level_completed);
                        holder.levelAward.setImageResource(R.drawable.ic_level_award);
                        holder.levelAward.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Otherwise the bottom text is the completed share from Utils.percentage
                    // followed by a percent sign.
                    int percentage = Utils.percentage(level.getTotalCompleted(), level.getQuestionsCount());
                    String text = percentage + "%";
                    holder.bottomText.setText(text);
                    if (holder.levelAward != null && holder.levelShape != null) {
                        holder.levelShape.setBackgroundResource(R.drawable.shape_level);
                        holder.levelAward.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        QuizLevel level = levels.get(position);
        // Locked takes priority over expert, and expert over completed, because an expert row has
        // its own layout. A completed expert level therefore reports LEVEL_EXPERT.
        return level.isLocked() ? LEVEL_LOCKED : (level.getGameMode().isExpert() ? LEVEL_EXPERT : (level.isCompleted() ? LEVEL_COMPLETED
                : LEVEL_UNLOCKED));
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getCount() {
        return levels.size();
    }

    @Override
    public boolean isEnabled(int position) {
        // Only locked levels are disabled; every other row type can be tapped.
        return getItemViewType(position) != LEVEL_LOCKED;
    }

    /**
     * Child views looked up once per inflated row and kept as the row's tag. Fields whose views
     * are not in that row's layout stay null.
     */
    static class ViewHolder {
        TextView levelName;
        TextView levelProgress;
        TextView levelScore;
        TextView bottomText;
        ProgressBar bar;
        View levelShape;
        ImageView levelAward;
        ImageView customImage;
    }
}
