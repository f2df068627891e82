/*
 * Process-wide static holder of the wallpaper categories. It is null until setCategories runs, and
 * WallpaperRetryFragment treats null as not yet loaded.
 */
package app.wallpaper;

import java.util.ArrayList;

public class WallpaperStore {
    public static ArrayList<WallpaperCategory> categories;

    public static ArrayList<WallpaperCategory> getCategories() {
        return categories;
    }

    public static void setCategories(ArrayList<WallpaperCategory> cats) {
        WallpaperStore.categories = cats;
    }
}
