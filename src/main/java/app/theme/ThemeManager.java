/*
 * Reads and writes an integer theme mode under "app_theme" in the same "my_prefs" file that
 * AppPreferences uses, and applies the matching style to a Context. Mode 0 selects the light
 * styles and 1 the dark ones, and the static themeMode caches the last value read. setTheme only
 * takes effect for views inflated after it runs.
 */
package app.theme;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.lornetro.threediondark.R;

public class ThemeManager {
    public static String themeKey = "app_theme";
    public static String prefsName = "my_prefs";
    public static int themeMode;

    public static void applyStoredTheme(Context context) {
        themeMode = getThemeMode(context);
        // A stored value other than 0 or 1 leaves the context's theme unchanged.
        if(themeMode == 0) {
            context.setTheme(R.style.AppTheme);
        } else if(themeMode == 1) {
            context.setTheme(R.style.AppThemeDark);
        }
    }

    public static void applyMuzeiTheme(Context context) {
        themeMode = getThemeMode(context);
        // Any nonzero mode, for example 2, selects the dark Muzei style.
        if(themeMode == 0) {
            context.setTheme(R.style.MuzeiTheme);
        } else {
            context.setTheme(R.style.MuzeiThemeDark);
        }
    }

    public static void applyWallpaperTheme(Context context) {
        themeMode = getThemeMode(context);
        if(themeMode == 0) {
            context.setTheme(R.style.WallpaperFull);
        } else {
            context.setTheme(R.style.WallpaperFullDark);
        }
    }

    public static int getThemeMode(Context context) {
        SharedPreferences prefs = getPreferences(context);
        return prefs.getInt(themeKey, 0);
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static int applySavedTheme(Context context) {
        themeMode = getThemeMode(context);
        if(themeMode == 0) {
            context.setTheme(R.style.AppTheme);
            return 0;
        } else if(themeMode == 1) {
            context.setTheme(R.style.AppThemeDark);
            return 1;
        } else {
            // Unlike applyStoredTheme, an out-of-range value such as 2 falls back to AppTheme and
            // returns 0, so this method only ever returns 0 or 1.
            context.setTheme(R.style.AppTheme);
            return 0;
        }
    }

    public static void saveThemeMode(Activity activity, int mode) {
        SharedPreferences prefs = getPreferences(activity);
        SharedPreferences.Editor editor = prefs.edit();
        // There is no range check, so any int is stored, and each reader above decides how to
        // treat values other than 0 and 1.
        editor.putInt(themeKey, mode).apply();
    }
}
