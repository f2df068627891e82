package app.wallpaper;

/**
 * Target size of the wallpaper being applied, read by the crop step.
 */
public class WallpaperSize {
    /**
     * Static and shared across the process. Both values stay 0 until their setters are called.
     */
    public static int width;
    public static int height;

    public static int getWidth() {
        return width;
    }

    public static void setWidth(int width_) {
        width = width_;
    }

    public static int getHeight() {
        return height;
    }

    public static void setHeight(int height_) {
        height = height_;
    }
}
