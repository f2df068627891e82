/*
 * Builds scaled copies of bitmaps by drawing one source rectangle into the full output rectangle
 * of a new ARGB_8888 bitmap. getSourceRect picks either a centred crop (CROP) or the whole image
 * (FIT), getDestRect always covers the whole output, and scaleBitmap joins the two in one filtered
 * drawBitmap call.
 */
package app.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class ImageScaler {

    /**
     * For CROP, returns the centred part of the srcWidth×srcHeight source with the
     * dstWidth:dstHeight aspect ratio; otherwise the whole source. Example: 400×200 into 100×100
     * gives srcRatio=2 > dstRatio=1, newWidth=200, cropWidth=100, Rect(100,0,300,200).
     */
    public static Rect getSourceRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScaleMode scaleMode) {
        if (scaleMode == ScaleMode.CROP) {
            float srcRatio = (float) srcWidth / (float) srcHeight;
            float dstRatio = (float) dstWidth / (float) dstHeight;
            if (srcRatio > dstRatio) {
                // the source will be cropped horizontally
                int newWidth = (int) (srcHeight * dstRatio);
                int cropWidth = (srcWidth - newWidth) / 2;

                return new Rect(cropWidth, 0, newWidth + cropWidth, srcHeight);
            } else {
                // the source will be cropped vertically

                int newHeight = (int) (srcWidth / dstRatio);
                int cropHeight = (srcHeight - newHeight) / 2;

                return new Rect(0, cropHeight, srcWidth, newHeight + cropHeight);
            }
        } else {
            return new Rect(0, 0, srcWidth, srcHeight);
        }
    }

    /**
     * Both modes give the same full output rectangle, so the chosen source area is always
     * stretched over all of outW×outH.
     */
    public static Rect getDestRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScaleMode scaleMode) {
        if (scaleMode == ScaleMode.CROP) {
            return new Rect(0, 0, dstWidth, dstHeight);
        } else {
            return new Rect(0, 0, dstWidth, dstHeight);
        }
    }

    public static Bitmap scaleBitmap(Bitmap src, int outW, int outH, ScaleMode scaleMode) {
        Rect srcRect = getSourceRect(src.getWidth(), src.getHeight(), outW, outH, scaleMode);
        Rect dstRect = getDestRect(src.getWidth(), src.getHeight(), outW, outH, scaleMode);

        Bitmap out = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);

        // FILTER_BITMAP_FLAG smooths the resampling when the source area is shrunk or enlarged.
        new Canvas(out).drawBitmap(
                src,
                srcRect, dstRect,
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /**
     * FIT maps the whole source onto width×height, so a source with a different aspect ratio comes
     * out stretched.
     */
    public static Bitmap scaleToFit(Bitmap source, int width, int height) {
        return scaleBitmap(source, width, height, ScaleMode.FIT);
    }

    public enum ScaleMode {
        CROP,
        FIT;
    }
}
