/*
 * Converts a drawable into JPEG-encoded bytes, first rendering it onto a bitmap when it is not
 * already bitmap-backed.
 */
package com.nortator.globerewardz.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

public class AppHelper {

    /**
     * Returns the drawable as JPEG bytes, for an "image/jpeg" file part.
     */
    public static byte[] getFileDataFromDrawable(Context context, Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Other drawables are drawn onto a new ARGB bitmap of their intrinsic size.
            // Bitmap.createBitmap throws IllegalArgumentException if either size is zero or less.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Without bounds that match the canvas, the drawable would draw into its current
            // bounds, which may be empty.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 80 of 100 trades size for detail, and JPEG keeps no alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }
}
