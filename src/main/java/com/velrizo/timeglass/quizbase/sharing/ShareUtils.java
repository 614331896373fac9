/*
 * Builds the share text for a question and the public URL of its image on the S3 image host.
 */
package com.velrizo.timeglass.quizbase.sharing;

import android.content.Context;
import android.net.Uri;

import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.game.GameMode;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.utils.Utils;

public class ShareUtils {

	private static final String IMAGE_HOST_PREFIX = "http://s3.amazonaws.com/";
	private static final String IMAGE_NAME_PREFIX = "x";

	/**
	 * @param showPicture if true uses the generic share text, otherwise the question source
	 */
	public static String getShareText(Context context, QuizQuestion question, boolean showPicture) {
		String questionOrImageTitle = showPicture ? context.getString(R.string.share_question_text) : question.getSource();
		// Whichever line is chosen is followed by a blank line and the prompt formatted with the
		// app name.
		return questionOrImageTitle + "\n\n" +
		context.getString(R.string.share_question_prompt, context.getString(R.string.app_name));
	}

	public static Uri getOnlineImageUri(Context context, String fileName, GameMode gameMode) {
		// Expert mode hashes the name with "|x" appended, so expert and normal modes map to
		// different images. Example: "apple" is hashed as "apple" in normal mode and as "apple|x"
		// in expert mode, giving host, bucket, "/x", the hash and ".png".
		String key = gameMode.isExpert() ? fileName+"|"+IMAGE_NAME_PREFIX : fileName;
		String path = IMAGE_HOST_PREFIX + context.getString(R.string.s3_bucket_name) +
						"/" + IMAGE_NAME_PREFIX + Utils.md5(key) + ".png";
		return Uri.parse(path);
	}


}
