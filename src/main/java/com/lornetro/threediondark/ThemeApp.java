/*
 * Runs once per process at startup: it records itself as the global instance, opens the icon
 * search database, configures the Universal Image Loader with memory and disk caching, loads the
 * icon lists and starts the wallpaper manifest download. The static helpers take their context
 * from that global instance, so they work only after onCreate has run. The cache helpers measure
 * and empty the image loader's disk cache and the wallpaper folders by walking each file tree
 * recursively.
 */
package com.lornetro.threediondark;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.lornetro.threediondark.data.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.icons.pack.IconLists;
import app.icons.pack.IconSearchDbHelper;
import app.theme.AppPreferences;
import app.wallpaper.WallpaperParser;
import app.wallpaper.WallpaperStore;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import java.io.File;

/**
 * Application: builds the icon search index, loads the icon lists, sets up the image loader and
 * fetches the wallpaper manifest.
 */
public class ThemeApp extends Application {
    public static ThemeApp instance;
    public static IconSearchDbHelper iconSearchDbHelper;

    public static ThemeApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public AppPreferences getAppPreferences() {
        return AppPreferences.getInstance(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so code reached from the rest of onCreate can already use
        // getInstance and getAppContext.
        instance = this;

        // Opening the database creates the search table and starts indexing the icons.
        iconSearchDbHelper = IconSearchDbHelper.getInstance(this);
        iconSearchDbHelper.getWritableDatabase();

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // ImageLoader has to be initialised before any image is displayed or getCacheSize and
        // clearCache read its disk cache.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .build());

        IconLists.loadIcons(this);
        fetchWallpaperManifest();
    }

    /**
     * Downloads and parses wallpapers.json off the main thread; a failed download or an
     * unreadable manifest leaves the store as it was.
     */
    public static void fetchWallpaperManifest() {
        // No observeOn is used, so WallpaperStore.setCategories runs on the IO thread that did the
        // download.
        Single.fromCallable(() -> {
            // BASE_URL is joined by plain concatenation, so it must end with its path separator.
            Request request = new Request.Builder().url(Constant.BASE_URL + "wallpapers.json").build();
            // try-with-resources closes the response once the whole body has been read into a
            // string.
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                return new WallpaperParser().parseCategories(new JSONObject(response.body().string()));
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(WallpaperStore::setCategories, Throwable::printStackTrace);
    }

    public static long getCacheSize() {
        return folderSize(ImageLoader.getInstance().getDiskCache().getDirectory());
    }

    public static void clearCache(Activity activity) {
        ImageLoader.getInstance().clearMemoryCache();
        deleteContents(ImageLoader.getInstance().getDiskCache().getDirectory());
    }

    public static long getWallpaperCacheSize() {
        long size = 0;
        for (File folder : wallpaperFolders()) {
            size += folderSize(folder);
        }
        return size;
    }

    public static void clearWallpaperCache() {
        for (File folder : wallpaperFolders()) {
            deleteContents(folder);
        }
    }

    /**
     * The folders WallpaperFullActivity writes to: saved copies, applied copies (Q and later) and
     * the shared wallpaper folder (before Q).
     */
    public static File[] wallpaperFolders() {
        // The first two are the roots of the app's external and internal files storage, so
        // clearWallpaperCache empties everything under them; getExternalFilesDir returns null when
        // external storage is unavailable, which folderSize and deleteContents both accept.
        Context context = getAppContext();
        return new File[]{
                context.getExternalFilesDir(null),
                context.getFilesDir(),
                new File(android.os.Environment.getExternalStorageDirectory(),
                        context.getString(R.string.main_external_storage_folder) + "/" +
                                context.getString(R.string.theme_external_storage_folder) + "/" +
                                context.getString(R.string.wallpaper_external_storage_folder))
        };
    }

    /**
     * Sums file lengths recursively, counting null, missing or unlistable folders as 0; a folder
     * with files of 100 and 250 bytes and a subfolder holding 50 bytes gives 400.
     */
    public static long folderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    /**
     * Depth first: each subfolder is emptied before its own delete, since File.delete fails on a
     * non-empty directory; failed deletes are ignored and the folder passed in is kept.
     */
    public static void deleteContents(File folder) {
        File[] children = folder == null ? null : folder.listFiles();
        if (children == null) return;
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }
}
