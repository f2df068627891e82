package app.flags;

/**
 * Process-wide toggles kept in static fields; both start false and only the setters change them.
 * wallpaperFullOpen is set when the full wallpaper view opens, until its back button or
 * MainActivity clears it; wallpaperPicker is set when the wallpaper list opens for SET_WALLPAPER.
 */
public class AppFlags {
    public static boolean wallpaperFullOpen = false;
    public static boolean wallpaperPicker = false;



    public static boolean getWallpaperFullOpen() {
        return wallpaperFullOpen;
    }

    public static void setWallpaperFullOpen(boolean flag){
        wallpaperFullOpen = flag;
    }

    public static boolean getWallpaperPicker() {

        return wallpaperPicker;
    }

    public static void setWallpaperPicker(boolean flag) {
        wallpaperPicker = flag;
    }


}
