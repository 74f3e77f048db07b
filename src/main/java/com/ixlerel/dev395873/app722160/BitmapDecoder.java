package com.ixlerel.dev395873.app722160;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes photos scaled down by a power of two so they fit the largest texture the GPU takes.
 */
public final class BitmapDecoder {

    /**
     * Texture limits; BitmapLoader replaces these defaults with the GPU's own when it can read
     * them.
     */
    public static int maxTextureWidth = 2048;
    public static int maxTextureHeight = 2048;

    /**
     * Set by the first decode; the limits in force by then are the ones kept.
     */
    private static boolean initialized = false;

    private BitmapDecoder() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static int getMaxWidth() {
        return maxTextureWidth;
    }

    public static int getMaxHeight() {
        return maxTextureHeight;
    }

    /**
     * Reads the stream whole, then decodes it with the smallest power-of-two sample size that
     * keeps the bitmap within maxWidth x maxHeight; null when the data is no image.
     */
    public static Bitmap decode(InputStream is, int maxWidth, int maxHeight) throws IOException {
        initialized = true;
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        int length;
        while ((length = is.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        final byte[] data = out.toByteArray();
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
