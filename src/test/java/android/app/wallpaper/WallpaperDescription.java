package android.app.wallpaper;

/** Placeholder for an Android 16 class that Robolectric's ShadowWallpaperManager names; absent from the SDK 35 jar. */
public final class WallpaperDescription {
}
