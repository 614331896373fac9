/*
 * Question fragment that builds its info hint from the question's category. The category text is
 * turned into a string resource name, looked up, and placed into the info hint template.
 */
package com.bririno.game.logoquiz;

import com.velrizo.timeglass.quizbase.BaseQuestionTiledLettersFragment;
import com.velrizo.timeglass.quizbase.utils.Utils;

/**
 * Question UI fragment class
 */

public class QuestionTiledLettersFragment extends BaseQuestionTiledLettersFragment {

    private static final String QUESTION_CATEGORY_PREFIX = "question_category_";

    @Override
    protected String getInfoHintMessage() {
        return getString(
                R.string.info_hint_text,
                getString(
                        Utils.getResourceByName(
                                getActivity(),
                                getInfoMessageId(
                                        question.getInfo()
                                ),
                                "string"
                        )
                )
        );
    }

    /**
     * Prefixes the raw category, so an info of FOOD becomes the resource name
     * question_category_FOOD.
     */
    private String getInfoMessageId(String info) {
        return QUESTION_CATEGORY_PREFIX + info;
    }
}
