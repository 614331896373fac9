/*
 * Grid adapter that shows a thumbnail and a difficulty icon for each QuizQuestion, using one
 * layout for completed questions and another for open ones. getView inflates a cell only when no
 * recycled view is given and keeps its two image views in a ViewHolder. fillQuestionView then
 * loads the logo through loadBitmap and sets the difficulty icon by drawable name. loadBitmap uses
 * the ImageUtils cache when it already has the image, and otherwise starts a BitmapWorkerTask
 * behind a placeholder AsyncDrawable.
 */
package com.velrizo.timeglass.quizbase.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.game.QuestionState;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.lazyload.AsyncDrawable;
import com.velrizo.timeglass.quizbase.lazyload.BitmapWorkerTask;
import com.velrizo.timeglass.quizbase.lazyload.ImageUtils;
import com.velrizo.timeglass.quizbase.utils.LogoImageUtils;
import com.velrizo.timeglass.quizbase.utils.Utils;

import java.util.List;

/**
 * Adapter for the questions grid view.
 * Uses custom layout and the asynchronous bitmap loading with a cache.
 */
public class QuestionsGridAdapter extends BaseAdapter {
    /**
     * View types 0 and 1, matching getViewTypeCount of 2.
     */
    private final static int QUESTION_OPEN = 0;
    private final static int QUESTION_COMPLETED = 1;

    protected final List<QuizQuestion> questions;
    protected Context context;
    /**
     * Decoded once in the constructor at THUMB_SIZE by THUMB_SIZE and reused as the placeholder in
     * every AsyncDrawable.
     */
    private final Bitmap placeHolderBitmap;
    protected LayoutInflater layoutInflater;

    public QuestionsGridAdapter(Context context, List<QuizQuestion> questions) {
        this.context = context;
        placeHolderBitmap = ImageUtils.decodeBitmapWithResample(context.getResources(), R.drawable.thumb_placeholder,
                ImageUtils.THUMB_SIZE, ImageUtils.THUMB_SIZE);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.questions = questions;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            switch (viewType) {
                case QUESTION_COMPLETED:
                    // Inflated against the parent without attaching, so the layout parameters
                    // apply and the grid attaches the view itself.
                    convertView = layoutInflater.inflate(R.layout.item_question_answered, parent, false);
                    break;
                default:
                    convertView = layoutInflater.inflate(R.layout.item_question, parent, false);
                    break;
            }
            viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.question_thumbnail);
            viewHolder.difficulty = (ImageView) convertView.findViewById(R.id.question_difficulty);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        fillQuestionView(position, viewHolder);
        return convertView;
    }

    private void fillQuestionView(int position, ViewHolder holder) {
        QuizQuestion question = questions.get(position);
        if (question != null) {
            int resImageId = LogoImageUtils.getLogoImageResId(question, context);
            // The question's shuffle seed is passed whether or not the question is completed.
            loadBitmap(holder.thumbnail, resImageId, question.getImageShuffleSeed());
            holder.difficulty.setImageResource(Utils.getResourceByName(context, Utils.getDifficultyImage(question), "drawable"));
        }
    }

    private void loadBitmap(ImageView imageView, int resImageId, Integer shuffleSeed) {
        // A seeded image is looked up under the negated resource id: resource 2131 with a seed
        // uses key -2131, so it never collides with the plain image under 2131. The seed value
        // itself is not part of the key.
        int key = shuffleSeed == null ? resImageId : -resImageId;
        Bitmap shuffledBitmap = ImageUtils.getImageFromCache(key);
        if (shuffledBitmap != null) {
            imageView.setImageBitmap(shuffledBitmap);
        } else {
            try {
                // cancelPotentialWork decides whether this view needs a new task for this
                // resource. When it returns false, the view is left as it is.
                if (BitmapWorkerTask.cancelPotentialWork(resImageId, imageView)) {
                    final BitmapWorkerTask bitmapWorkerTask = new BitmapWorkerTask(imageView, context.getResources(), shuffleSeed);
                    final AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(), placeHolderBitmap, bitmapWorkerTask);
                    // The placeholder drawable is set before execute, so the view shows it while
                    // the task runs.
                    imageView.setImageDrawable(asyncDrawable);
                    bitmapWorkerTask.execute(resImageId);
                }
            } catch (Throwable e) {
                // On any error, including while creating or starting the task, the resource is set
                // directly on this thread without shuffling.
                imageView.setImageResource(resImageId);
                // The plain image is cached under the unshuffled key only
                ImageUtils.putImageToCache(resImageId, ((BitmapDrawable) imageView.getDrawable()).getBitmap());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        QuestionState state = questions.get(position).getState();
        // A completed state selects the answered layout.
        return state.isCompleted() ? QUESTION_COMPLETED : QUESTION_OPEN;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public QuizQuestion getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    static class ViewHolder {
        ImageView thumbnail;
        ImageView difficulty;
    }
}
