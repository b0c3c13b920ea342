package com.nortator.globerewardz.helper;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * Static helpers for camera capture. mImageName is shared static state, rewritten by each
 * getOutputMediaFile call that asks for an image.
 */
public class TakingPictureHelper {

	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final String IMAGE_DIRECTORY_NAME = "CarreoMate";
	public static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;

	static Uri fileUri;

	static Bitmap imageBitmap;

	static String mImageName;

	/**
	 * Returns a new bitmap rotated by degree, with filtering on; src itself is not changed. For
	 * example, 90 degrees turns a 400x300 source into a 300x400 result.
	 */
	public static Bitmap rotateImage(Bitmap src, float degree) {
		// create a matrix object
		Matrix matrix = new Matrix();

		// set rotation degree
		matrix.postRotate(degree);

		// create a new bitmap from the original using the matrix to transform
		// the result
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(),
				src.getHeight(), matrix, true);
	}

	/**
	 * returning image
	 * */
	public static File getOutputMediaFile(int type) {

		// External sdcard location
		File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/Aurora/");

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			// When mkdirs fails the caller gets null instead of a file.
			if (!mediaStorageDir.mkdirs()) {
				Log.d("Aurora",
						"Oops! Failed create " + IMAGE_DIRECTORY_NAME
								+ " directory");
				return null;
			}
		}

		Log.d("Aurora", "before create image name");
		// Create a media file name
		File mediaFile;

		// Any type other than MEDIA_TYPE_IMAGE yields null.
		if (type == MEDIA_TYPE_IMAGE) {

			// The name is fixed, so every call points at the same file and a new capture replaces
			// the previous one.
			mImageName = "MyPhoto" + ".jpeg";

			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ mImageName);
			return mediaFile;
		} else

		{
			return null;
		}
	}

	/**
	 * creating file uri to store image; null when getOutputMediaFile gives no file
	 */
	public static Uri getOutputMediaFileUri(int type) {

		Log.d("Aurora", "type before return " + type);
		File mediaFile = getOutputMediaFile(type);
		return mediaFile == null ? null : Uri.fromFile(mediaFile);
	}

}
