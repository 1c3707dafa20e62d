/*
 * Converts bitmaps to and from Base64 text, and takes a bitmap out of a camera or gallery result
 * Intent.
 */
package com.android.repair.trepair.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapUtil {
	public static String bitmapToBase64(Bitmap bitmap) {
		// A null bitmap or any exception while compressing yields the empty string, never null.
		String result = "";
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				// JPEG at quality 90 drops any alpha channel, so a round trip through
				// base64ToBitmap is lossy.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);

				baos.flush();
				baos.close();

				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static Bitmap base64ToBitmap(String base64String) {
		// Malformed Base64 makes decode throw IllegalArgumentException, and bytes that are not an
		// image make decodeByteArray return null.
		byte[] decode = Base64.decode(base64String, Base64.DEFAULT);
		Bitmap bitmap = BitmapFactory
				.decodeByteArray(decode, 0, decode.length);
		return bitmap;
	}

	/**
	 * The picture of a camera result ("data" extra) or of an album result (a content Uri); null
	 * when there is none.
	 */
	public static Bitmap fromResult(Context context, Intent data) {
		Bitmap bitmap = data.getParcelableExtra("data");
		// The inline extra wins over the Uri, and a failed stream read leaves the result null.
		if (bitmap == null && data.getData() != null) {
			try {
				InputStream is = context.getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
}
