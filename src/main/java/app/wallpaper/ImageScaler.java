package app.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class ImageScaler {

    /**
     * For CROP, returns the centred part of the w1×h1 source with the w2:h2 aspect ratio;
     * otherwise the whole source. Example: 400×200 into 100×100 gives f1=2 > f2=1, newWidth=200,
     * cropWidth=100, Rect(100,0,300,200).
     */
    public static Rect getSourceRect(int w1, int h1, int w2, int h2, ScaleMode scaleMode) {
        if (scaleMode == ScaleMode.CROP) {
            float f1 = (float) w1 / (float) h1;
            float f2 = (float) w2 / (float) h2;
            if (f1 > f2) {
                // the source will be cropped horizontally
                int newWidth = (int) (h1 * f2);
                int cropWidth = (w1 - newWidth) / 2;

                return new Rect(cropWidth, 0, newWidth + cropWidth, h1);
            } else {
                // the source will be cropped vertically

                int newHeight = (int) (w1 / f2);
                int cropHeight = (h1 - newHeight) / 2;

                return new Rect(0, cropHeight, w1, newHeight + cropHeight);
            }
        } else {
            return new Rect(0, 0, w1, h1);
        }
    }

    /**
     * Always the full output size in both modes, so FIT stretches the whole source without
     * borders.
     */
    public static Rect getDestRect(int w1, int h1, int w2, int h2, ScaleMode scaleMode) {
        if (scaleMode == ScaleMode.CROP) {
            return new Rect(0, 0, w2, h2);
        } else {
            return new Rect(0, 0, w2, h2);
        }
    }

    public static Bitmap scaleBitmap(Bitmap src, int outW, int outH, ScaleMode scaleMode) {
        Rect srcRect = getSourceRect(src.getWidth(), src.getHeight(), outW, outH, scaleMode);
        Rect dstRect = getDestRect(src.getWidth(), src.getHeight(), outW, outH, scaleMode);

        Bitmap out = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);

        // FILTER_BITMAP_FLAG smooths sampling when the source is scaled.
        new Canvas(out).drawBitmap(
                src,
                srcRect, dstRect,
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    public static Bitmap scaleToFit(Bitmap source, int tw, int th) {
        return scaleBitmap(source, tw, th, ScaleMode.FIT);
    }

    public enum ScaleMode {
        CROP,
        FIT;
    }
}
