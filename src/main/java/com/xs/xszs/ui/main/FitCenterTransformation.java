/*
 * Glide bitmap transformation that scales an image up or down so it fits entirely inside the
 * requested box while keeping its aspect ratio. transform returns the input untouched when either
 * the requested size or the computed size equals the input size. Otherwise it takes a bitmap from
 * Glide's pool, or allocates one, copies the alpha setting, and draws the source through a uniform
 * scale matrix. updateDiskCacheKey feeds a constant identifier into the digest so Glide can tell
 * cached results of this transformation apart.
 */
package com.xs.xszs.ui.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class FitCenterTransformation extends BitmapTransformation {


    private static final String TAG = "FitCenterTransformation";
    /**
     * Fixed identity of this transformation, encoded once with Glide's key charset and reused by
     * updateDiskCacheKey on every call.
     */
    private static final String ID = "com.xs.xszs.ui.main.FitCenterTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    public FitCenterTransformation() {}

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toFit, int requestedWidth, int requestedHeight) {


        if (toFit.getWidth() == requestedWidth && toFit.getHeight() == requestedHeight) {
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "requested target size matches input, returning input");
            }
            return toFit;
        }

        // Scale by the smaller of the width and height ratios so the whole image fits
        // inside the requested size while keeping its aspect ratio.
        final float minPct = Math.min(
                (float) requestedWidth / toFit.getWidth(), ((float) requestedHeight / toFit.getHeight()));
        // The int cast truncates sizes toward zero. For example, a 400x200 input with a 100x100
        // request gives ratios 0.25 and 0.5, so minPct is 0.25 and the target is 100x50.
        final int targetWidth = (int) (minPct * toFit.getWidth());
        final int targetHeight = (int) (minPct * toFit.getHeight());
        // Reached when the computed target equals the input. For example, a 100x50 input with a
        // 200x50 request gives ratios 2 and 1, so minPct is 1 and nothing needs redrawing.
        if (toFit.getWidth() == targetWidth && toFit.getHeight() == targetHeight) {
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "adjusted target size matches input, returning input");
            }
            return toFit;
        }

        // A bitmap with no reported config falls back to ARGB_8888, so the pool lookup and
        // createBitmap always receive a non-null config.
        Bitmap.Config config = getSafeConfig(toFit);


        // A pooled bitmap is reused when one with this exact size and config is available;
        // otherwise a new one is allocated.
        Bitmap toReuse = pool.get(targetWidth, targetHeight, config);
        if (toReuse == null) {
            toReuse = Bitmap.createBitmap(targetWidth, targetHeight, config);
        }


        // Copies the source's alpha flag onto the destination before drawing.
        TransformationUtils.setAlpha(toFit, toReuse);
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "request: " + requestedWidth + "x" + requestedHeight);
            Log.v(TAG, "toFit:   " + toFit.getWidth() + "x" + toFit.getHeight());
            Log.v(TAG, "toReuse: " + toReuse.getWidth() + "x" + toReuse.getHeight());
            Log.v(TAG, "minPct:   " + minPct);
        }

        Canvas canvas = new Canvas(toReuse);
        Matrix matrix = new Matrix();
        matrix.setScale(minPct, minPct);
        // Filtering smooths the scaled pixels, and dithering reduces banding when the destination
        // config has fewer colour bits.
        canvas.drawBitmap(toFit, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        return toReuse;

    }

    private static Bitmap.Config getSafeConfig(Bitmap bitmap) {
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }


}
