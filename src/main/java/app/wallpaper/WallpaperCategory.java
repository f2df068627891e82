/*
 * Serializable holder for one category's wallpaper items, filled by WallpaperParser.
 */
package app.wallpaper;

import java.io.Serializable;
import java.util.ArrayList;

public class WallpaperCategory implements Serializable {

    public ArrayList<WallpaperItem> wallpapers;

    public WallpaperCategory() {
    }
}
