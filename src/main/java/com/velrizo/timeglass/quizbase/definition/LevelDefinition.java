package com.velrizo.timeglass.quizbase.definition;

import com.velrizo.timeglass.quizbase.game.GameMode;

import java.util.List;

/**
 * One level of the definitions resource, as Gson reads it: its game mode ("CLASSIC" or "EXPERT"),
 * an optional drawable name for a custom background and its questions in grid order.
 */
public class LevelDefinition {

	private GameMode mode;
	private String background;
	private List<QuestionDefinition> questions;

	public GameMode getMode() {
		return mode;
	}

	public String getBackground() {
		return background;
	}

	public List<QuestionDefinition> getQuestions() {
		return questions;
	}

	/**
	 * One question: the answer, the drawable names of the logo and of its original, the category
	 * (info), the source text and the difficulty (1 to Constants.MAX_DIFFICULTY).
	 */
	public static class QuestionDefinition {

		private String answer;
		private String image;
		private String original;
		private String info;
		private String source;
		private int difficulty;

		public String getAnswer() {
			return answer;
		}

		public String getImage() {
			return image;
		}

		public String getOriginal() {
			return original;
		}

		public String getInfo() {
			return info;
		}

		public String getSource() {
			return source;
		}

		public int getDifficulty() {
			return difficulty;
		}
	}
}
