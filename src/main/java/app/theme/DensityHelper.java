/*
 * Classifies the current display into Android resource-qualifier names: one from the pixel
 * density, one from the screen-size class in the configuration.
 */
package app.theme;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class DensityHelper {
    public static String getDensityBucket(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        double density = displayMetrics.density;

        // Thresholds are checked from highest to lowest, so the first match wins; for example,
        // density 2.625 is below 3.0 but meets 2.0 and yields "xhdpi", while 0.75 falls through to
        // "ldpi".
        if (density >= 4.0) {
            return "xxxhdpi";
        }
        if (density >= 3.0) {
            return "xxhdpi";
        }
        if (density >= 2.0) {
            return "xhdpi";
        }
        if (density >= 1.5) {
            return "hdpi";
        }
        if (density >= 1.0) {
            return "mdpi";
        }
        return "ldpi";
    }

    public static String getScreenSizeBucket(Context context) {
        // The mask keeps only the size bits of screenLayout; any value other than the four listed
        // constants returns "undefined".
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return "normal";
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return "large";
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return "small";
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "xlarge";
            default:
                return "undefined";
        }
    }
}
