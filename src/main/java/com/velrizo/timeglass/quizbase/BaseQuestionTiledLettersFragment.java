/*
 * Builds the letter-tile question view. The answer is upper-cased, cleaned with the normaliser
 * regex and stripped of spaces, giving one hole per letter, while makeLetters makes a tile set
 * that comes out the same every time. Tapping a tile drops it into the first empty hole, tapping a
 * hole gives its tile back, and a full board is checked against the answer. Four hint buttons
 * charge through payHint, then show the category message, fix one letter, hide unneeded tiles or
 * fill in the whole answer. Hole and tile changes are stored through saveState, which saves via
 * GameState and redraws.
 */
package com.velrizo.timeglass.quizbase;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GaUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.DialogUtils;
import com.velrizo.timeglass.quizbase.utils.Sounds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Question fragment where the answer is put together from letter tiles.
 * <p/>
 * The stored question state names tiles by index: holesContent holds the tile index in each
 * hole, lettersFree tells per tile whether it may still be tapped. Tile views are tagged
 * "tile_N" and hole views "hole_N".
 */
public abstract class BaseQuestionTiledLettersFragment extends QuestionFragment {

    /**
     * Normalised answer without spaces, one letter per hole.
     */
    private String answer;
    /**
     * Letter of each tile.
     */
    private List<Character> letters;
    /**
     * Tile views, indexed like letters and lettersFree.
     */
    private TextView[] tiles;
    /**
     * Hole views, indexed like answer and holesContent.
     */
    private TextView[] holes;

    protected abstract String getInfoHintMessage();

    @Override
    protected View makeFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question, container, false);
        // normalized keeps its spaces so makeHoles can split it into words; answer drops them.
        String normalized = question.getAnswer().toUpperCase(Constants.ANSWER_LOCALE)
                .replaceAll(Constants.ANSWER_NORMALIZER_REGEX, "").trim();
        answer = normalized.replace(" ", "");
        letters = makeLetters();
        // A new question's state has no holes or tiles yet.
        if (questionState.getHolesContent() == null || questionState.getHolesContent().length != answer.length()
                || questionState.getLettersFree() == null || questionState.getLettersFree().length != letters.size()) {
            // A saved state whose sizes no longer fit the answer or the tile count is also
            // replaced, with every tile free and every hole empty.
            Boolean[] lettersFree = new Boolean[letters.size()];
            Arrays.fill(lettersFree, Boolean.TRUE);
            questionState.setHolesContent(new Integer[answer.length()]);
            questionState.setLettersFree(lettersFree);
        }
        // After trim, splitting on runs of spaces yields no empty words, even when words are
        // separated by several spaces.
        makeHoles((LinearLayout) view.findViewById(R.id.question_holes), normalized.split(" +"));
        makeTiles((LinearLayout) view.findViewById(R.id.question_tiles));
        updateTiles();
        setHintListener(view, R.id.hint_category_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useCategoryHint();
            }
        });
        setHintListener(view, R.id.hint_letter_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useLetterHint();
            }
        });
        setHintListener(view, R.id.hint_remove_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useRemoveHint();
            }
        });
        setHintListener(view, R.id.hint_solve_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useSolveHint();
            }
        });
        // A completed question opens with the overlay shown without animation, which hides holes,
        // tiles and hints.
        if (question.isCompleted()) {
            showOverlay(view, false);
        }
        return view;
    }

    /**
     * The answer's letters plus extra ones, filled up to whole rows and shuffled with a seed taken
     * from the question, so the same question always gets the same tiles.
     */
    private List<Character> makeLetters() {
        int handicap = question.getGameMode().isExpert() ? Constants.EXPERT_ANSWERS_HANDICAP : Constants.BASE_ANSWERS_HANDICAP;
        // At least MIN_EXTRA_IN_ROW extra letters are added beyond the answer.
        int extra = Math.max(handicap + Constants.ADD_EXTRA_LETTERS, Constants.MIN_EXTRA_IN_ROW);
        // Rows are rounded up, as (length + extra + perRow - 1) / perRow. If a row held 8 tiles, a
        // 7-letter answer with 5 extra would give 19 / 8 = 2 rows and 16 tiles, within the
        // MAX_LETTER_ROWS and MAX_LETTER_TILES caps.
        int rows = Math.min(Constants.MAX_LETTER_ROWS,
                (answer.length() + extra + Constants.LETTER_TILES_IN_ROW - 1) / Constants.LETTER_TILES_IN_ROW);
        int count = Math.min(Constants.MAX_LETTER_TILES, rows * Constants.LETTER_TILES_IN_ROW);
        // Under the caps, a long answer can have more letters than there are tiles; the event is
        // logged, and only the first count letters become tiles.
        if (answer.length() > count) {
            GaUtils.trackEvent(EventName.MISSING_LETTERS, question.getAnswer());
        }
        // The seed mixes the answer's hash with the level index and the question id, so the extra
        // letters and their order are the same on every rebuild, which the stored tile indices
        // rely on.
        Random random = new Random(question.getAnswer().hashCode() + 31L * (question.getLevelIndex() * 1000 + question.getId()));
        List<Character> result = new ArrayList<Character>();
        for (int i = 0; i < count; i++) {
            // The answer's own letters fill the first slots, so each one has a tile; random extra
            // letters fill the rest, and then all are shuffled together.
            result.add(i < answer.length() ? answer.charAt(i)
                    : Constants.EXTRA_LETTERS[random.nextInt(Constants.EXTRA_LETTERS_COUNT)]);
        }
        Collections.shuffle(result, random);
        return result;
    }

    /**
     * One row of holes per word; a word longer than a row goes on in the next one.
     */
    private void makeHoles(LinearLayout holesView, String[] words) {
        // Holes are numbered across words in answer order, matching the space-free answer.
        holes = new TextView[answer.length()];
        int index = 0;
        for (String word : words) {
            // If a row held 8 holes, a 10-letter word would take one row of 8 and one of 2.
            for (int start = 0; start < word.length(); start += Constants.HOLE_TILES_IN_ROW) {
                LinearLayout row = makeRow(holesView);
                for (int i = start; i < Math.min(word.length(), start + Constants.HOLE_TILES_IN_ROW); i++) {
                    final int hole = index++;
                    holes[hole] = makeTile(row, "hole_" + hole, R.color.hole, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onHoleClick(hole);
                        }
                    });
                }
            }
        }
    }

    private void makeTiles(LinearLayout tilesView) {
        tiles = new TextView[letters.size()];
        LinearLayout row = null;
        for (int i = 0; i < tiles.length; i++) {
            // A new row starts every LETTER_TILES_IN_ROW tiles, so row is set before its first
            // use.
            if (i % Constants.LETTER_TILES_IN_ROW == 0) {
                row = makeRow(tilesView);
            }
            final int tile = i;
            tiles[tile] = makeTile(row, "tile_" + tile, R.color.tile, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTileClick(tile);
                }
            });
            tiles[tile].setText(String.valueOf(letters.get(tile)));
        }
    }

    private LinearLayout makeRow(LinearLayout parent) {
        LinearLayout row = new LinearLayout(getActivity());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_HORIZONTAL);
        parent.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /**
     * A square letter view; every row is as wide as the screen allows for the longest row.
     */
    private TextView makeTile(LinearLayout row, String tag, int colorRes, View.OnClickListener listener) {
        float density = getResources().getDisplayMetrics().density;
        int margin = (int) (Constants.TILE_MARGIN * density);
        int padding = (int) (Constants.TILE_PADDING * density);
        // The size comes from the longer of the two row lengths, so holes and tiles share one
        // size; the text takes half of it.
        int size = Constants.SCREEN_WIDTH / Math.max(Constants.HOLE_TILES_IN_ROW, Constants.LETTER_TILES_IN_ROW) - 2 * margin;
        TextView tile = new TextView(getActivity());
        tile.setTag(tag);
        tile.setGravity(Gravity.CENTER);
        tile.setPadding(padding, padding, padding, padding);
        tile.setBackgroundResource(colorRes);
        tile.setTextColor(getResources().getColor(R.color.text_dark));
        tile.setTextSize(TypedValue.COMPLEX_UNIT_PX, size / 2f);
        // The system click is off; the handlers play Sounds.playButton themselves, and only when a
        // tap changes something.
        tile.setSoundEffectsEnabled(false);
        tile.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        row.addView(tile, params);
        return tile;
    }

    private void setHintListener(View view, int buttonId, View.OnClickListener listener) {
        View button = view.findViewById(buttonId);
        button.setSoundEffectsEnabled(false);
        button.setOnClickListener(listener);
    }

    /**
     * Shows the state: a tile that is not free is hidden, a hole shows the letter of its tile.
     */
    private void updateTiles() {
        Integer[] holesContent = questionState.getHolesContent();
        Boolean[] lettersFree = questionState.getLettersFree();
        for (int i = 0; i < tiles.length; i++) {
            // INVISIBLE rather than GONE keeps the tile's place, so the other tiles don't shift.
            tiles[i].setVisibility(lettersFree[i] ? View.VISIBLE : View.INVISIBLE);
        }
        for (int i = 0; i < holes.length; i++) {
            holes[i].setText(holesContent[i] == null ? "" : String.valueOf(letters.get(holesContent[i])));
            // Holes filled by a hint show their letter in the accent colour.
            holes[i].setTextColor(getResources().getColor(
                    questionState.getHintLettersUsed().contains(i) ? R.color.accent : R.color.text_dark));
        }
    }

    private void saveState() {
        GameState.saveQuestionState(question);
        updateTiles();
    }

    private void onTileClick(int tile) {
        Integer[] holesContent = questionState.getHolesContent();
        // The target is the first empty hole; on a full board or a used tile the tap does nothing
        // and plays no sound.
        int hole = Arrays.asList(holesContent).indexOf(null);
        if (hole < 0 || !questionState.getLettersFree()[tile]) {
            return;
        }
        Sounds.playButton();
        holesContent[hole] = tile;
        questionState.getLettersFree()[tile] = false;
        saveState();
        if (!Arrays.asList(holesContent).contains(null)) {
            // The holes keep their letters after a wrong answer, so the player can fix them.
            int wrong = countWrongHoles();
            if (wrong == 0) {
                onCorrectAnswer(fragmentView, true);
            } else {
                // The flag passed tells whether exactly one hole is wrong.
                onWrongAnswer(wrong == 1);
            }
        }
    }

    private void onHoleClick(int hole) {
        Integer[] holesContent = questionState.getHolesContent();
        // Empty holes and hint letters ignore taps, so hint letters can't be removed.
        if (holesContent[hole] == null || questionState.getHintLettersUsed().contains(hole)) {
            return;
        }
        Sounds.playButton();
        // The tile is freed before the hole is cleared, because holesContent[hole] is what names
        // it.
        questionState.getLettersFree()[holesContent[hole]] = true;
        holesContent[hole] = null;
        saveState();
    }

    /**
     * Number of holes that do not hold their answer letter, empty ones included.
     */
    private int countWrongHoles() {
        int wrong = 0;
        for (int i = 0; i < holes.length; i++) {
            if (!isRightLetter(i)) {
                wrong++;
            }
        }
        return wrong;
    }

    private boolean isRightLetter(int hole) {
        Integer tile = questionState.getHolesContent()[hole];
        // letters.get returns a Character and charAt a char, so == unboxes and compares the
        // letters.
        return tile != null && letters.get(tile) == answer.charAt(hole);
    }

    /**
     * A tile with the hole's answer letter: a free one, or one sitting in a hole where it is wrong
     * (taken out of that hole).
     */
    private Integer takeTileFor(int hole) {
        Character letter = answer.charAt(hole);
        Integer[] holesContent = questionState.getHolesContent();
        Boolean[] lettersFree = questionState.getLettersFree();
        // Free tiles are tried first, lowest index first, and taking one marks it used.
        for (int i = 0; i < letters.size(); i++) {
            if (lettersFree[i] && letters.get(i).equals(letter)) {
                lettersFree[i] = false;
                return i;
            }
        }
        for (int i = 0; i < holesContent.length; i++) {
            // Only a tile from a wrong hole may move, so right letters, hint letters included,
            // stay put; the hole it leaves becomes empty.
            if (i != hole && !isRightLetter(i) && holesContent[i] != null && letters.get(holesContent[i]).equals(letter)) {
                Integer tile = holesContent[i];
                holesContent[i] = null;
                return tile;
            }
        }
        // null when every tile with this letter sits in a right hole, or no tile has it.
        return null;
    }

    /**
     * Puts the answer letter in the hole for good, giving back a wrong letter held there.
     */
    private void placeHintLetter(int hole) {
        Integer[] holesContent = questionState.getHolesContent();
        // A hole that already holds its right letter keeps its tile and is only marked as a hint
        // letter.
        if (!isRightLetter(hole)) {
            if (holesContent[hole] != null) {
                questionState.getLettersFree()[holesContent[hole]] = true;
                holesContent[hole] = null;
            }
            Integer tile = takeTileFor(hole);
            // Without a matching tile the hole stays empty and unmarked, and the event is logged.
            if (tile == null) {
                GaUtils.trackEvent(EventName.MISSING_LETTERS, question.getAnswer());
                return;
            }
            holesContent[hole] = tile;
        }
        // The check keeps the list free of duplicates when a hint hole is placed again, as the
        // solve hint does.
        if (!questionState.getHintLettersUsed().contains(hole)) {
            questionState.getHintLettersUsed().add(hole);
        }
    }

    private boolean payHint(int cost) {
        Sounds.playButton();
        // On false the hint stops and a toast says there are too few hints.
        if (!GameState.useHints(cost)) {
            DialogUtils.toastShort(getActivity(), R.string.not_enough_hints);
            return false;
        }
        ((BaseQuestionPagerActivity) getActivity()).updateHintsCount(false);
        return true;
    }

    private void useCategoryHint() {
        // Only the first use costs hints; later taps show the message again for free.
        if (!questionState.isInfoHintUsed()) {
            if (!payHint(Constants.HINT_INFO_COST)) {
                return;
            }
            questionState.setInfoHintUsed(true);
            GameState.saveQuestionState(question);
        } else {
            Sounds.playButton();
        }
        DialogUtils.toastLong(getActivity(), getInfoHintMessage());
    }

    private void useLetterHint() {
        // Picks the first hole without its right letter, empty or wrong; if every hole is right,
        // nothing is paid.
        int hole = 0;
        while (hole < holes.length && isRightLetter(hole)) {
            hole++;
        }
        if (hole == holes.length || !payHint(Constants.HINT_LETTER_COST)) {
            return;
        }
        placeHintLetter(hole);
        saveState();
        // Placing the last missing letter finishes the question, passing true as a tile tap does.
        if (countWrongHoles() == 0) {
            onCorrectAnswer(fragmentView, true);
        }
    }

    /**
     * Hides every free tile the answer does not need; letters in the holes count as needed first.
     */
    private void useRemoveHint() {
        // needed starts as the answer's letters with repeats, and one is removed for each letter
        // in a hole. For answer AAB with one A in a hole, needed is A, B; free tiles A, A, B, C
        // then leave the second A and the C as extra.
        List<Character> needed = new ArrayList<Character>();
        for (int i = 0; i < answer.length(); i++) {
            needed.add(answer.charAt(i));
        }
        for (Integer tile : questionState.getHolesContent()) {
            if (tile != null) {
                needed.remove(letters.get(tile));
            }
        }
        List<Integer> extra = new ArrayList<Integer>();
        Boolean[] lettersFree = questionState.getLettersFree();
        for (int i = 0; i < letters.size(); i++) {
            if (lettersFree[i] && !needed.remove(letters.get(i))) {
                extra.add(i);
            }
        }
        // Nothing is charged when there is no tile to hide.
        if (extra.isEmpty() || !payHint(Constants.HINT_REMOVE_LETTERS_COST)) {
            return;
        }
        for (Integer tile : extra) {
            lettersFree[tile] = false;
        }
        saveState();
    }

    private void useSolveHint() {
        if (!payHint(Constants.HINT_ANSWER_COST)) {
            return;
        }
        // Every hole gets its right letter, with wrong ones swapped out as for a letter hint.
        for (int i = 0; i < holes.length; i++) {
            placeHintLetter(i);
        }
        saveState();
        // Passes false, unlike the tile and letter-hint paths, which pass true.
        onCorrectAnswer(fragmentView, false);
    }

    @Override
    protected void onShowOverlay(View view, boolean animate) {
        view.findViewById(R.id.question_holes).setVisibility(View.GONE);
        view.findViewById(R.id.question_tiles).setVisibility(View.GONE);
        view.findViewById(R.id.question_hints).setVisibility(View.GONE);
    }
}
