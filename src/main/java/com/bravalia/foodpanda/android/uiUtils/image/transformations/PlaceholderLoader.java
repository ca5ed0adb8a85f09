/*
 * Glide bitmap transformation that redraws a logo greyscale and partly transparent into a pooled
 * bitmap of the source's size. A paint with a zero-saturation colour matrix and reduced alpha does
 * the drawing. The equals, hashCode and updateDiskCacheKey methods all rest on the fixed ID, so
 * Glide treats every instance as the same transformation when caching.
 */
package com.bravalia.foodpanda.android.uiUtils.image.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Renders a logo the way a placeholder looks: desaturated and faded. Used for vendors that
 * are closed (or test vendors), whose logos shouldn't stand out in the lists.
 */
public class PlaceholderLoader extends BitmapTransformation {

    private static final String ID = "com.bravalia.foodpanda.android.uiUtils.image.transformations.PlaceholderLoader";

    /**
     * Multiplied by 255 in transform: (int) (255 * 0.6) = 153.
     */
    private static final float FADED_ALPHA = 0.6f;

    /**
     * Screen density read at construction and stamped on each result bitmap.
     */
    private final int density;

    public PlaceholderLoader(Context context) {
        density = context.getResources().getDisplayMetrics().densityDpi;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the source's width and height; outWidth and outHeight are not used.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        result.setDensity(density);

        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 makes the colour filter map each pixel to grey.
        matrix.setSaturation(0f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        paint.setAlpha((int) (255 * FADED_ALPHA));

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, 0, 0, paint);
        // Detaches the canvas so it no longer holds the result bitmap that is returned to Glide.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances are equal; density takes no part in equality or in the cache key.
        return o instanceof PlaceholderLoader;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Uses the same ID as hashCode, so cached results are shared by all instances.
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
    }
}
