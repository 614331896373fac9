package com.velrizo.timeglass.quizbase.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.velrizo.timeglass.quizbase.game.QuizQuestion;

import java.util.Random;

/**
 * Logo image utilities.
 * 
 */
public class LogoImageUtils {

	// Number of logo pieces on a single axis
	private final static int ROWS = 3;

	private static final Paint PAINT = new Paint();

  /**
   * Shuffle logo pieces
   * 
   * @param input
   *            Logo
   * @param randomSeed
   *            Random seed used for shuffling
   * @return Shuffled logo
   */
  public static Bitmap shuffleBitmap(final Bitmap input, final Integer randomSeed) {
    // A null seed returns the input bitmap itself, unchanged.
    if (randomSeed != null) {
      // Get boundaries
      final int[] bounds = calculateBoundaries(input.getWidth());
      final int[] rowBounds = calculateBoundaries(input.getHeight());
      final Rect[] sourceRectangles = makeTiles(bounds, rowBounds);
      // Two separate arrays are needed because shuffle works in place: input tile i is drawn at
      // shuffled slot i. The same seed always gives the same layout.
      final Rect[] targetRectangles = shuffle(makeTiles(bounds, rowBounds), new Random(
          randomSeed));

      final Bitmap output = Bitmap.createBitmap(input.getWidth(),
          input.getHeight(), Bitmap.Config.ARGB_8888);

      final Canvas canvas = new Canvas(output);
      for (int i = 0; i < ROWS * ROWS; i++) {
        canvas.drawBitmap(input, sourceRectangles[i], targetRectangles[i],
            LogoImageUtils.PAINT);
      }
      return output;
    }

    return input;
  }

	/**
	 * Shuffle tiles.
	 * 
	 * @param tiles
	 *            Tiles to shuffle
	 * @param random
	 *            Deterministic random used for shuffling
	 * @return Shuffled tiles
	 */
	private static Rect[] shuffle(final Rect[] tiles, final Random random) {
		final int count = tiles.length;
		// Fisher-Yates: each slot, working from the end, swaps with a random index at or below it,
		// so every order is equally likely.
		for (int i = count; i > 1; i--) {
			swap(tiles, i - 1, random.nextInt(i));
		}
		return tiles;
	}

	private static void swap(final Rect[] array, final int idx1, final int idx2) {
		final Rect tmp = array[idx1];
		array[idx1] = array[idx2];
		array[idx2] = tmp;
	}

	/**
	 * Returns evenly spaced boundaries dividing a side into ROWS parts.
	 * 
	 * @param totalSize
	 *            Total dimension of a side
	 * @return Array
	 */
	private static int[] calculateBoundaries(final float totalSize) {
		final int[] result = new int[ROWS + 1];
		for (int i = 0; i < ROWS; i++) {
			result[i] = (int) (i * totalSize / ROWS);
		}
		result[ROWS] = (int) totalSize;
		return result;
	}

	/**
	 * Makes tiles for an image based on passed coordinates
	 * 
	 * @param boundaries
	 *            Boundaries across the width
	 * @param rowBoundaries
	 *            Boundaries across the height
	 * @return Tiles
	 */
	private static Rect[] makeTiles(final int[] boundaries, final int[] rowBoundaries) {
		final Rect[] tiles = new Rect[ROWS * ROWS];

		for (int x = 0; x < ROWS; x++) {
			for (int y = 0; y < ROWS; y++) {
				final Rect tile = new Rect(boundaries[x], rowBoundaries[y],
						boundaries[x + 1], rowBoundaries[y + 1]);
				// Tiles are numbered column by column, so x=1, y=0 is tile 3.
				tiles[(x * ROWS) + y] = tile;
			}
		}
		return tiles;
	}

	/**
	 * Get resource ID of logo image to display
	 * 
	 * @param question
	 *            Current question
	 * @param context
	 *            Current context
	 * @return Logo image resource, or 0 if not available
	 */
	public static int getLogoImageResId(final QuizQuestion question,
			final Context context) {
		// Display original logo if feature enabled
		final int result = Utils.getResourceByName(
				context,
				(Constants.REPLACE_ORIGINALS && question.isCompleted()) ? question
						.getOriginal() : question.getImage(), "drawable");
		// 0 means no drawable exists for the chosen name, so fall back to the question image.
		if (result == 0) {
      return Utils.getResourceByName(context, question.getImage(), "drawable");
    } else {
      return result;
    }
	}
}
