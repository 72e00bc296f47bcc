package com.lanterel.disdukcapil.utils;

import android.graphics.Bitmap;

/**
 * Scales bitmaps for upload (Funct.imageToString).
 */
public class ScalingUtilities {

    public enum ScalingLogic {
        /** The whole image fits inside the requested box, keeping its aspect ratio. */
        FIT
    }

    public static Bitmap createScaledBitmap(Bitmap bitmap, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        float scale = Math.min((float) dstWidth / bitmap.getWidth(), (float) dstHeight / bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
