/*
 * Turns a named drawable into a shareable PNG file in the public Pictures directory and returns a
 * file Uri to it. The image is loaded from resources, drawn onto a white background, passed
 * through a seeded shuffle and written out. Each call picks one of a hundred two-digit file names
 * and replaces any earlier file of that name.
 */
package com.velrizo.timeglass.quizbase.sharing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;

import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.utils.LogoImageUtils;
import com.velrizo.timeglass.quizbase.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.RandomStringUtils;

public class ShareImageUtils {

	private static final String SHARED_IMAGE_NAME = "pictureQuiz_%s.png";

	/**
	 * Resolved once at class load, under the public Pictures directory in cache/picturequiz.
	 */
	private static File SHARED_IMAGE_DIR = new File(
	Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "cache/picturequiz");

	public static Uri getLocalImageResSharedUri(Context context, String imageName, Integer shuffleSeed) {
		File file = writeImageResToFile(context, imageName, shuffleSeed);
		return Uri.fromFile(file);
	}

	/**
	 * @param context the context
	 * @param imageName drawable resource name of the image
	 * @return file with the image saved
	 */
	private static File writeImageResToFile(Context context, String imageName, Integer shuffleSeed) {
		// On IOException the error is logged and rethrown, so no absent or partly written file is
		// shared; the streams are closed on every path.
		File file = createSharedImageFile();
		InputStream imageInputStream = null;
		OutputStream os = null;
		try {
			int resId = Utils.getResourceByName(context, imageName, "drawable");
			imageInputStream = context.getResources().openRawResource(resId);
			Bitmap bitmap = paintImageWithWhiteBackground(context, imageInputStream);
			bitmap = LogoImageUtils.shuffleBitmap(bitmap, shuffleSeed);

			os = new FileOutputStream(file);
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			// Closing inside the try lets a failed flush or close surface as an IOException; the
			// quiet closes in finally cover exits that happen before these lines.
			imageInputStream.close();
			os.close();
		} catch (IOException e) {
			Logger.log("ExternalStorage error writing " + file, e);
			throw new IllegalStateException("Cannot write " + file, e);
		} finally {
			IOUtils.closeQuietly(imageInputStream);
			IOUtils.closeQuietly(os);
		}
		return file;
	}

	/**
	 * Draws the image onto a white background.
	 */
	private static Bitmap paintImageWithWhiteBackground(Context context, InputStream imageInputStream) {
		BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), imageInputStream);
		Bitmap logo = bitmapDrawable.getBitmap();
		// The result is an ARGB_8888 canvas of the same size, filled white first, so transparent
		// areas of the source come out white.
		Bitmap result = Bitmap.createBitmap(logo.getWidth(), logo.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas();
		canvas.setBitmap(result);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(logo, 0, 0, new Paint());
		return result;
	}

	private static File createSharedImageFile() {
		// The result of mkdirs is not checked; if the directory is missing, opening the output
		// stream throws, and that error is rethrown as IllegalStateException.
		SHARED_IMAGE_DIR.mkdirs();
		// randomNumeric(2) gives "00" to "99", so names repeat and a new share can replace an
		// older file.
		String imageFileName = String.format(SHARED_IMAGE_NAME, RandomStringUtils.randomNumeric(2));
		File file = new File(SHARED_IMAGE_DIR, imageFileName);
		//remove old image
		file.delete();
		return file;
	}
}
