/*
 * Measures, scales, loads and rotates bitmaps taken from app resources or assets, through one
 * shared instance created on the first getInstance call. The methods share one
 * BitmapFactory.Options object. The measuring methods set its bounds-only flag, decode, then read
 * the width and height it was filled with, so each call's result comes from that shared object
 * rather than from a returned bitmap.
 */
package com.evmetia.android.service.units;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.io.InputStream;

public class Resource {

    public final String TAG = Resource.class.getName();
    /**
     * Reused across calls; after a measuring call it holds the most recently measured width and
     * height.
     */
    private BitmapFactory.Options decodeOptions;

    // no public constructor
    private Resource() {
        initOptions();
    }

    public static Resource getInstance() {
        return ResourceHolder.INSTANCE;
    }

    static class ResourceHolder {
        private static final Resource INSTANCE = new Resource();
    }

    private void initOptions() {
        decodeOptions = new BitmapFactory.Options();
    }

    /*
     * ---------------------------------------------------------------------
     * ----- measuring bitmap
     * ---------------------------------------------------------------------
     * -----
     */
    public int[] getBitmapDimensions(Context context, String imgSrc) {
        // Bounds-only decoding reads just the image header without allocating pixels and fills
        // outWidth and outHeight; a missing asset or read error returns null.
        decodeOptions.inJustDecodeBounds = true;
        // Try-with-resources closes the asset stream on success and on failure.
        try (InputStream in = context.getAssets().open(imgSrc)) {
            BitmapFactory.decodeStream(in, null, decodeOptions);
            return new int[]{decodeOptions.outWidth, decodeOptions.outHeight};
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public int[] getBitmapDimensions(Context context, int resId) {
        decodeOptions.inJustDecodeBounds = true;
        // Same bounds-only measurement for a resource id, returned as {width, height}, with no
        // exception handling around the decode.
        BitmapFactory.decodeResource(context.getResources(), resId, decodeOptions);
        return new int[]{decodeOptions.outWidth, decodeOptions.outHeight};
    }

    /*
     * ---------------------------------------------------------------------
     * ----- scaling bitmap
     * ---------------------------------------------------------------------
     * -----
     */
    public Drawable getDrawable(Context context, int resId, int width, int height) {
        decodeOptions.inJustDecodeBounds = false;
        // The bitmap decodes at full size without decodeOptions. It is then stretched to exactly
        // width by height, ignoring aspect ratio.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return new BitmapDrawable(Bitmap.createScaledBitmap(bitmap, width, height, true/* filter */));
    }

    public Drawable getDrawable(Context context, String imgSrc, int width, int height) {
        decodeOptions.inJustDecodeBounds = false;
        try (InputStream in = context.getAssets().open(imgSrc)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // Decodes at full size, then stretches to exactly width by height like the resource
            // variant; a failure to open or decode returns null.
            return new BitmapDrawable(Bitmap.createScaledBitmap(bitmap, width, height, true/* filter */));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Drawable getDrawable(Context context, int id) {
        // API 21 added the theme-aware getDrawable, so themed attributes resolve against the
        // context's theme there; older levels use the unthemed overload.
        if (Build.VERSION.SDK_INT >= 21) {
            return context.getResources().getDrawable(id, context.getTheme());
        } else {
            return context.getResources().getDrawable(id);
        }
    }

    public BitmapDrawable rotateDrawable(Context context, int drawableRes, int angle) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), drawableRes);
        // The canvas keeps the source's size and turns by angle degrees about its centre, so a
        // non-square image is clipped: a 200 by 100 source rotated 90 degrees pivots at (100, 50),
        // keeps only the middle 100 rows of its rotated 100 by 200 shape, and leaves transparent
        // bands at the sides.
        Bitmap rotatedBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rotatedBitmap);
        canvas.rotate(angle, source.getWidth() / 2, source.getHeight() / 2);
        canvas.drawBitmap(source, 0, 0, null);
        return new BitmapDrawable(rotatedBitmap);
    }
}
