/*
 * One wallpaper's name, thumbnail URL and image URL; each is null when the JSON lacks it.
 */
package app.wallpaper;

import java.io.Serializable;

public class WallpaperItem implements Serializable {
    public String name;
    public String thumbUrl;
    public String url;

    public WallpaperItem() {
    }
}
