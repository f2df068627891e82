/*
 * Shows one wallpaper full screen, then lets the user save it or hand it to a crop step that
 * applies it. onCreate checks the connection and loads the image URL from the intent through
 * Universal Image Loader. The `cloudLoading` flag, set only when the image is not in the disk
 * cache, tells the load callbacks whether the progress dialog exists. When loading completes, a
 * Palette color tints the bars and buttons, and scaleForDisplay stores a size-bucketed
 * `scaledBitmap` with `targetWidth`/`targetHeight`. Saving and applying both read those fields, so
 * they only produce output once an image has loaded.
 */
package com.lornetro.threediondark;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.snackbar.Snackbar;

import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import app.theme.DensityHelper;
import app.theme.ThemeManager;
import app.flags.AppFlags;
import app.wallpaper.ConnectionChecker;
import app.wallpaper.ImageScaler;
import app.wallpaper.WallpaperItem;
import app.wallpaper.WallpaperSize;
import app.wallpaper.crop.CropRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen viewer activity; the save and apply buttons get listeners only when a connection was
 * found at creation time.
 */
public class WallpaperFullActivity extends AppCompatActivity {
    /**
     * Bar behind the buttons; its background takes the Palette color once the image loads.
     */
    View bottomBar;
    /**
     * Folder under the external storage root named by three string resources; it is created
     * lazily, only on the pre-Q paths of save and apply.
     */
    File wallpaperDir;
    /**
     * Item read from the intent extra; only its `url` and `name` are used, for loading, cache
     * lookup and output file names.
     */
    WallpaperItem wallpaperData;
    FrameLayout fullLayout;
    /**
     * Download progress dialog, built only on a disk-cache miss; every callback that touches it
     * first checks `cloudLoading`, so it is never read while unset.
     */
    MaterialDialog progressDialog;
    /**
     * Static image view that the loader draws into and that the loader's cancel call targets.
     */
    public static PhotoView photoView;
    /**
     * Bitmap chosen by scaleForDisplay, either a cropped copy or the loaded bitmap itself; it
     * stays null until the first load completes.
     */
    private Bitmap scaledBitmap;
    private Bitmap originalBitmap;
    /**
     * Size of the chosen bucket; ApplyWallpaperTask copies it into WallpaperSize to fix the crop
     * size.
     */
    private int targetHeight;
    private int targetWidth;
    /**
     * True only between a cache-miss onLoadingStarted and the matching complete or failed
     * callback, while the progress dialog is showing.
     */
    Boolean cloudLoading = false;

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Integer resource themetype 0 or 1 is saved as the theme mode; any other value leaves the
        // saved mode as it was.
        if (getResources().getInteger(R.integer.themetype) == 0){
            ThemeManager.saveThemeMode(WallpaperFullActivity.this, 0);
        } else if (getResources().getInteger(R.integer.themetype) == 1){
            ThemeManager.saveThemeMode(WallpaperFullActivity.this, 1);
        }

        // The theme is applied before super.onCreate and setContentView so the inflated layout
        // picks it up.
        ThemeManager.applyWallpaperTheme(WallpaperFullActivity.this);
        super.onCreate(savedInstanceState);
        // Builds the path only; nothing is created on disk here.
        wallpaperDir = new File(Environment.getExternalStorageDirectory(),
                getResources().getString(R.string.main_external_storage_folder) + "/" +
                        getResources().getString(R.string.theme_external_storage_folder) + "/" +
                        getResources().getString(R.string.wallpaper_external_storage_folder));

        setContentView(R.layout.activity_wallpaper_full);

        // Has an effect only on KitKat and below, where it makes the bars translucent and tints
        // them with fixed colors.
        setupSystemBars();

        photoView = findViewById(R.id.wp_image);
        // CENTER_CROP fills the view and trims the overflowing edges instead of letting them show
        // as bars.
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        bottomBar = findViewById(R.id.wp_bottom_bar);

        fullLayout = findViewById(R.id.full_layout);

        Button saveButton = findViewById(R.id.wp_save);
        Button applyButton = findViewById(R.id.wp_apply);
        Button backButton = findViewById(R.id.wp_back);
        // On Lollipop and up, the buttons start with the navbar color until the Palette color
        // replaces it. Below that, the bars are translucent (see setupSystemBars), so the layout
        // is padded by the navigation bar height to keep the buttons above it.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            int color = getResources().getColor(R.color.navbar_bg);
            // A single-entry state list, so the one color serves as the button background tint.
            ColorStateList csl = new ColorStateList(
                    new int[][]{
                            new int[]{0}

                    },
                    new int[]{
                            color

                    }
            );
            saveButton.setBackgroundTintList(csl);
            backButton.setBackgroundTintList(csl);
            applyButton.setBackgroundTintList(csl);
        } else{
            //Set Padding
            int paddingValue = getNavigationBarHeight();
            // Padding is 0 when the system defines no navigation_bar_height dimension.
            fullLayout.setPadding(0,0,0,paddingValue);
        }


        // The back button handler is where this flag is set back to false.
        AppFlags.setWallpaperFullOpen(true);

        //Get wallpaper data passed with the intent
        Intent intent = getIntent();
        // Cast from a Serializable extra; a missing extra yields null here.
        wallpaperData = (WallpaperItem) intent.getSerializableExtra("wallpaper_activity_data");

        //Check if there's connection
        if (!ConnectionChecker.isConnected(this)){

            //If no connection, display error message
            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
            dialogBuilder
                    .title(getString(R.string.noconnection))
                    .content(getString(R.string.noconnection_msg))
                    .positiveText(R.string.okay)
                    .callback(new MaterialDialog.ButtonCallback() {
                        public void citrus() {}

                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .theme(getThemeMode());
            MaterialDialog dialog = dialogBuilder.build();

            dialog.show();
        } else {
            //If there's connection, load full wallpaper
            final ImageLoader imageLoader = ImageLoader.getInstance();
            // Callbacks arrive as onLoadingStarted, then any onProgressUpdate calls, then
            // onLoadingComplete or onLoadingFailed; the null argument means the loader's default
            // display options.
            imageLoader.displayImage(wallpaperData.url, photoView, null, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                    // The dialog exists only on a cache miss, so it is dismissed only when the
                    // flag says it was shown.
                    if (cloudLoading){
                        //if cloudLoading is true, dismiss the progressDialog
                        progressDialog.dismiss();
                        cloudLoading = false;
                    }

                    // Palette runs asynchronously, so the tint may land after the fade-in below
                    // has already started.
                    Palette.from(loadedImage).generate(new Palette.PaletteAsyncListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                        public void onGenerated(final Palette palette) {
                            Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
                            Palette.Swatch mutedSwatch = palette.getMutedSwatch();

                            // Color falls back from vibrant to muted swatch to the theme color. An
                            // image with no vibrant swatch but a muted one is tinted with the
                            // muted RGB.
                            int color;
                            if (vibrantSwatch != null) {
                                color = vibrantSwatch.getRgb();
                            } else if (mutedSwatch != null){
                                color = mutedSwatch.getRgb();
                            } else color = getResources().getColor(R.color.theme);

                            //Apply color to navbar & statusbar
                            if(android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT){
                                SystemBarTintManager tintManager = new SystemBarTintManager(WallpaperFullActivity.this);
                                tintManager.setStatusBarTintEnabled(true);
                                tintManager.setNavigationBarTintEnabled(true);
                                tintManager.setStatusBarTintColor(color);
                                tintManager.setNavigationBarTintColor(color);
                            } else{
                                Window window = getWindow();
                                // Without this flag the window does not draw the status and
                                // navigation bar colors set next.
                                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                window.setNavigationBarColor(color);
                                window.setStatusBarColor(color);

                                ColorStateList csl = new ColorStateList(
                                        new int[][]{
                                                new int[]{0}

                                        },
                                        new int[]{
                                                color

                                        }
                                );
                                saveButton.setBackgroundTintList(csl);
                                backButton.setBackgroundTintList(csl);
                                applyButton.setBackgroundTintList(csl);
                            }

                            //Apply color to bottombar
                            bottomBar.setBackgroundColor(color);

                        }

                        public void citrus() {}
                    });

                    // Runs on the UI thread as soon as the bitmap arrives, so save and apply only
                    // have data after this point.
                    scaleForDisplay(loadedImage);

                    //Load wallpaper with animation
                    YoYo.with(Techniques.FadeIn)
                            .duration(500)
                            .playOn(photoView);
                }

                @SuppressLint("NewApi")
                @Override
                public void onLoadingStarted(final String imageUri, final View view) {
                    // A null cache file means the image must come over the network. Only then is
                    // the progress dialog shown and `cloudLoading` set.
                    File cacheFile = DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiskCache());
                    if (cacheFile == null) {
                        cloudLoading = true;

                        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(WallpaperFullActivity.this);
                        // The dialog is not cancelable, so only its Cancel button closes it. That
                        // button stops the pending display task and leaves the activity.
                        dialogBuilder
                                .title("Grabbing wall from cloud")
                                .negativeText("Cancel")
                                .customView(R.layout.dialog_loading_full, false)
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        super.onNegative(dialog);
                                        dialog.dismiss();
                                        imageLoader.cancelDisplayTask(photoView);
                                        finish();
                                    }

                                    public void citrus() {}
                                })
                                .cancelable(false)
                                .theme(getThemeMode());
                        progressDialog = dialogBuilder.build();

                        ProgressBar progressBar = progressDialog.getCustomView().findViewById(R.id.progressHorizontal);
                        // Starts the bar at 0 before the first progress callback.
                        progressBar.setProgress(0);
                        progressDialog.show();
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    failReason.getType().name();
                    // Clears the dialog the same way as a successful load, then reports the
                    // failure with a snackbar.
                    if (cloudLoading){
                        progressDialog.dismiss();
                        cloudLoading = false;
                    }
                    Snackbar.make(findViewById(android.R.id.content), "Something Went Wrong, Please Try Again!", Snackbar.LENGTH_SHORT).show();
                }

                public void citrus() {}

            }, new ImageLoadingProgressListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    // Progress views are updated only while the cache-miss dialog is showing.
                    if (cloudLoading){
                        View dialogLayout = progressDialog.getCustomView();
                        TextView currentText = dialogLayout.findViewById(R.id.current);
                        TextView totalText = dialogLayout.findViewById(R.id.total);
                        TextView divider = dialogLayout.findViewById(R.id.slash);


                        ProgressBar progress = dialogLayout.findViewById(R.id.progressHorizontal);

                        currentText.setVisibility(View.VISIBLE);
                        totalText.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.VISIBLE);
                        // Percent of bytes received. For example, current 250000 of total 1000000
                        // gives round(25.0) = 25.
                        progress.setProgress(Math.round(current * 100.0F / total));

                        // Make sure the colors change depending on the selected theme
                        if (getResources().getInteger(R.integer.themetype) == 0) {
                            currentText.setTextColor(getResources().getColor(R.color.textdark));
                            totalText.setTextColor(getResources().getColor(R.color.textdark));
                        } else {
                            currentText.setTextColor(getResources().getColor(R.color.textlight));
                            totalText.setTextColor(getResources().getColor(R.color.textlight));
                        }

                        //Format Size Text
                        int currentKb = current/1000;
                        int totalKb = total/1000;

                        currentText.setText(currentKb + " KB");
                        totalText.setText(totalKb + " KB");

                        // The indeterminate spinner is a separate view from the horizontal bar. It
                        // is hidden once more than 5 bytes have arrived.
                        ProgressBar progressBar = progressDialog.getCustomView().findViewById(R.id.wall_progressSpinner);
                        if(current > 5){
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                public void citrus() {}
            });
            //Set On Click for saveButton
            saveButton.setOnClickListener(new View.OnClickListener() {
                public void citrus() {}

                @Override
                public void onClick(View v) {
                    // Task permission
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        saveWallpaper();
                    } else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                            ContextCompat.checkSelfPermission(WallpaperFullActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED){
                        saveWallpaper();
                    } else{
                        // Ask for permission
                        WallpaperFullActivity.this.requestPermissions(
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                                , 2);
                    }
                }
            });
            //Set On Click for applyButton
            applyButton.setOnClickListener(new View.OnClickListener() {
                public void citrus() {}

                @Override
                public void onClick(View v) {
                    // Task permission
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        applyWallpaper();
                    } else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                             ContextCompat.checkSelfPermission(WallpaperFullActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED){
                        applyWallpaper();
                    } else{
                        // Ask for permission
                        WallpaperFullActivity.this.requestPermissions(
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                                , 3);
                    }
                }
            });
            //Set On Click for backButton
            backButton.setOnClickListener(new View.OnClickListener() {
                public void citrus() {}

                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onClick(View v) {
                    // Closes the viewer and clears the open flag set in onCreate.
                    finish();
                    AppFlags.setWallpaperFullOpen(false);
                }
            });
        }
    }

    /**
     * The task shows its own dialog, writes `scaledBitmap` to a file in the background and then
     * starts the crop screen.
     */
    public void applyWallpaper(){
        new ApplyWallpaperTask().execute();
    }

    /**
     * Runs the copy and the write off the main thread, since the copy may have to fetch the image
     * from the network.
     */
    public void saveWallpaper(){
        // No dialog is shown; the outcome appears as a snackbar posted back to the UI thread.
        new Thread(this::writeWallpaperToStorage).start();
    }

    //Method for saving wallpaper
    void writeWallpaperToStorage() {
        File mediaStorageDir = ContextCompat.getExternalFilesDirs(
                getApplicationContext(),
                null)[0];

        File imageFile = new File(mediaStorageDir, wallpaperData.name + ".png");
        try {
            // Prefers the disk-cache file for the URL and downloads the image again only when the
            // cache has none.
            File source = ImageLoader.getInstance().getDiskCache().get(wallpaperData.url);
            InputStream inputStream;
            if (source != null && source.exists()) {
                inputStream = new FileInputStream(source);
            } else {
                inputStream = new BaseImageDownloader(this).getStream(wallpaperData.url, null);
            }

            // A null stream skips both writes, so no success or error snackbar appears.
            if (inputStream != null) {
                FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                // Copies raw bytes, so this file holds whatever format the server sent, under a
                // .png name.
                IoUtils.copyStream(inputStream, fileOutputStream, null);
                fileOutputStream.close();
                inputStream.close();

                //Save file based from folder
                OutputStream imageOutStream;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Store image in PNG format
                    ContentValues contentValues = new ContentValues();
                    ContentResolver resolver = getContentResolver();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, wallpaperData.name + ".png");
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "Orvane");
                    // Inserts a new MediaStore row named after the item and opens a stream to it;
                    // the PNG bytes are written below.
                    Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    imageOutStream = resolver.openOutputStream(imageUri);
                } else {
                    // Store image in PNG format
                    if (!wallpaperDir.exists()) {
                        wallpaperDir.mkdirs();
                    }
                    File wallpaperFile = new File(wallpaperDir, wallpaperData.name + ".png");
                    imageOutStream = new FileOutputStream(wallpaperFile);
                    Intent intent;
                    if (android.os.Build.VERSION.SDK_INT <= 4.3) {
                        intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + wallpaperFile));
                        sendBroadcast(intent);
                    } else if (Build.VERSION.SDK_INT >= 4.4) {
                        intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + wallpaperFile));
                        sendBroadcast(intent);
                    }
                }
                // PNG is lossless, so the quality value 100 has no effect on the output. The saved
                // image is the bucket-sized bitmap, which for the max buckets is the loaded bitmap
                // itself.
                scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, imageOutStream);
                imageOutStream.close();

                // Snackbar must be shown from the UI thread, while this method runs on the thread
                // started by saveWallpaper.
                runOnUiThread(() -> Snackbar.make(getWindow().findViewById(android.R.id.content), "Wallpaper Saved Successfully!", Snackbar.LENGTH_LONG).show());
            }

        } catch (Exception e) {
            // Any failure lands here, whether in the copy, the insert or the compress (including a
            // null `scaledBitmap` before the image has loaded). It is logged and shown as an error
            // snackbar.
            e.printStackTrace();
            runOnUiThread(() -> Snackbar.make(getWindow().findViewById(android.R.id.content), "Something Went Wrong, Please Try Again!", Snackbar.LENGTH_SHORT).show());
        }
    }

    //Method for checking theme mode
    private Theme getThemeMode() {
        // Maps themetype 0 to the light dialog theme and every other value to dark.
        if (getResources().getInteger(R.integer.themetype) == 0)return Theme.LIGHT;
        else return Theme.DARK;
    }

    //Method for getting a system dimension
    private int getSystemDimen(String dimen) {
        Resources resources =  getResources();
        // Looks up a framework dimension by name; getIdentifier returns 0 when the name does not
        // exist, which yields 0 here.
        int systemId = resources.getIdentifier(dimen, "dimen", "android");
        if (systemId > 0) {
            return resources.getDimensionPixelSize(systemId);
        } else {
            return 0;
        }
    }

    //Method for getting navigation bar height
    private int getNavigationBarHeight() {
        return getSystemDimen("navigation_bar_height");
    }

    //Scale Image Here
    public void scaleForDisplay(Bitmap value) {
        //Get Max Width and Height
        int max_width = getResources().getInteger(R.integer.wall_max_width);
        int max_height = getResources().getInteger(R.integer.wall_max_height);

        //Get Large Width and Height
        int xlarge_width = getResources().getInteger(R.integer.wall_large_width);
        int xlarge_height = getResources().getInteger(R.integer.wall_large_height);

        //Get Medium Width and Height
        int medium_width = getResources().getInteger(R.integer.wall_medium_width);
        int medium_height = getResources().getInteger(R.integer.wall_medium_height);

        //Get Small Width and Height
        int small_width = getResources().getInteger(R.integer.wall_small_width);
        int small_height = getResources().getInteger(R.integer.wall_small_height);

        //Check Size Bucket
        originalBitmap = value;
        // && binds tighter than ||, so each size/density pair here is tested as one unit.
        if (DensityHelper.getScreenSizeBucket(this).equalsIgnoreCase("small")
                && DensityHelper.getDensityBucket(this).equalsIgnoreCase("hdpi")  ||
                DensityHelper.getScreenSizeBucket(this).equalsIgnoreCase("small")
                        && DensityHelper.getDensityBucket(this).equalsIgnoreCase("mdpi")  ||
                DensityHelper.getScreenSizeBucket(this).equalsIgnoreCase("normal")
                        && DensityHelper.getDensityBucket(this).equalsIgnoreCase("hdpi")  ||
                DensityHelper.getScreenSizeBucket(this).equalsIgnoreCase("normal")
                        && DensityHelper.getDensityBucket(this).equalsIgnoreCase("mdpi")) {
            //Small Bitmap Generator
            targetWidth = small_width;
            targetHeight = small_height;
            scaledBitmap = scaleAndCrop(originalBitmap, small_width, small_height);
        } else if (DensityHelper.getScreenSizeBucket(this).equalsIgnoreCase("normal")
                && DensityHelper.getDensityBucket(this).equalsIgnoreCase("xhdpi")) {
            //Medium Bitmap Generator
            targetWidth = medium_width;
            targetHeight = medium_height;
            scaledBitmap = scaleAndCrop(originalBitmap, medium_width, medium_height);
        } else if (DensityHelper.getScreenSizeBucket(this).equalsIgnoreCase("normal")
                && DensityHelper.getDensityBucket(this).equalsIgnoreCase("xxhdpi")) {
            //XLarge Bitmap Generator
            targetWidth = xlarge_width;
            targetHeight = xlarge_height;
            scaledBitmap =  scaleAndCrop(originalBitmap, xlarge_width, xlarge_height);
        } else if (DensityHelper.getScreenSizeBucket(this).equalsIgnoreCase("normal")
                && DensityHelper.getDensityBucket(this).equalsIgnoreCase("xxxhdpi")) {
            //Max Bitmap Generator
            targetWidth = max_width;
            targetHeight = max_height;
            scaledBitmap = originalBitmap;
        } else if (DensityHelper.getScreenSizeBucket(this).equalsIgnoreCase("large")
                && DensityHelper.getDensityBucket(this).equalsIgnoreCase("hdpi")) {
            //Medium Bitmap Generator
            targetWidth = medium_width;
            targetHeight = medium_height;
            scaledBitmap = scaleAndCrop(originalBitmap, medium_width, medium_height);
        } else if (DensityHelper.getScreenSizeBucket(this).equalsIgnoreCase("large")
                && DensityHelper.getDensityBucket(this).equalsIgnoreCase("xxhdpi")
                || DensityHelper.getScreenSizeBucket(this).equalsIgnoreCase("large")
                && DensityHelper.getDensityBucket(this).equalsIgnoreCase("xhdpi")) {
            //XLarge Bitmap Generator
            targetWidth = xlarge_width;
            targetHeight = xlarge_height;
            scaledBitmap =  scaleAndCrop(originalBitmap, xlarge_width, xlarge_height);
        } else if (DensityHelper.getScreenSizeBucket(this).equalsIgnoreCase("large")
                && DensityHelper.getDensityBucket(this).equalsIgnoreCase("xxxhdpi")
                || DensityHelper.getScreenSizeBucket(this).equalsIgnoreCase("large")
                && DensityHelper.getDensityBucket(this).equalsIgnoreCase("xxhdpi")) {
            //Max Bitmap Generator
            targetWidth = max_width;
            targetHeight = max_height;
            scaledBitmap = originalBitmap;
        } else if (DensityHelper.getScreenSizeBucket(this).equalsIgnoreCase("xlarge")
                && DensityHelper.getDensityBucket(this).equalsIgnoreCase("hdpi")) {
            //Medium Bitmap Generator
            targetWidth = medium_width;
            targetHeight = medium_height;
            scaledBitmap = scaleAndCrop(originalBitmap, medium_width, medium_height);
        } else if (DensityHelper.getScreenSizeBucket(this).equalsIgnoreCase("xlarge")
                && DensityHelper.getDensityBucket(this).equalsIgnoreCase("xxhdpi")
                || DensityHelper.getScreenSizeBucket(this).equalsIgnoreCase("xlarge")
                && DensityHelper.getDensityBucket(this).equalsIgnoreCase("xhdpi")) {
            //XLarge Bitmap Generator
            targetWidth = xlarge_width;
            targetHeight = xlarge_height;
            scaledBitmap =  scaleAndCrop(originalBitmap, xlarge_width, xlarge_height);
        } else {
            //Max Bitmap Generator
            targetWidth = max_width;
            targetHeight = max_height;
            scaledBitmap = originalBitmap;
        }
    }

    /**
     * Scales the source so both sides reach at least the target, then center-crops to the target
     * size.
     */
    private Bitmap scaleAndCrop(Bitmap source, final int targetWidth, final int targetHeight) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        float widthScale;
        float heightScale;

        float scaledWidth;
        float scaledHeight;

        // need to guarantee scaling by largest dimension, in order to crop to fill
        widthScale = (targetWidth - sourceWidth) / (float) sourceWidth * 100;
        scaledHeight = widthScale * sourceHeight / 100 + sourceHeight;
        scaledWidth = targetWidth;

        // Height still short, so the percent is raised until height meets the target and width
        // follows it. For source 2000x1000 to 1080x1920: widthScale = -46, scaledHeight = 540,
        // heightScale = -46 + 138 = 92, which gives 3840x1920.
        if (scaledHeight < targetHeight) {
            heightScale = widthScale + (targetHeight - scaledHeight) / sourceHeight * 100;
            scaledHeight = heightScale * sourceHeight / 100 + sourceHeight;
            scaledWidth = sourceWidth + heightScale * sourceWidth / 100;
        }

        Bitmap scaledBitmap = ImageScaler.scaleToFit(source, (int) scaledWidth, (int) scaledHeight);

        // crop
        int targetX = (scaledBitmap.getWidth() - targetWidth) / 2;
        int targetY = (scaledBitmap.getHeight() - targetHeight) / 2;

        // The crop runs only when the scaled height or width is greater than the target. Otherwise
        // the scaled bitmap is returned as it is.
        if (scaledBitmap.getHeight() > targetHeight || scaledBitmap.getWidth() > targetWidth) {
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, targetX, targetY,
                    targetWidth, targetHeight);
        }
        return scaledBitmap;
    }

    //Toggle translucent status and navigation bars
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {

        Window w = getWindow();

        WindowManager.LayoutParams winParams = w.getAttributes();

        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        if(on){

            winParams.flags |= bits;

            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        } else{

            winParams.flags &= ~bits;

            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }

        w.setAttributes(winParams);
    }

    /**
     * Acts only on KitKat and below. It sets fixed statusbar_bg and navbar_bg tints, which the
     * Palette callback later replaces with the image color.
     */
    void setupSystemBars() {
        if(android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT){

            setTranslucentStatus(true);

            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);

            tintManager.setStatusBarTintResource(R.color.statusbar_bg);
            tintManager.setNavigationBarTintResource(R.color.navbar_bg);
        }
    }

    public void citrus() {}

    @Override
    public void onStart() {
        super.onStart();
    }

    //Async Task for apply
    private class ApplyWallpaperTask extends AsyncTask<Void, Void, List<Uri>> {

        MaterialDialog dialog;
        @Override
        protected void onPreExecute() {
            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(WallpaperFullActivity.this);
            dialogBuilder
                    .title("Applying Wallpaper")
                    .negativeText("Cancel")
                    .customView(R.layout.dialog_loading, false)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            ApplyWallpaperTask.this.dialog.dismiss();
                        }

                        public void citrus() {}
                    })
                    .cancelable(false)
                    .theme(getThemeMode());
            dialog = dialogBuilder.build();
            dialog.show();
        }

        @Override
        protected List<Uri> doInBackground(Void... params) {
            List<Uri> contentUri = new ArrayList<>();
            File newDir;
            // Q and up write to internal app storage. Older versions use `wallpaperDir`, which
            // needs the write permission requested by the apply button.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                newDir = getFilesDir();
            } else {
                newDir = wallpaperDir;
            }
            try{
                // Apply before the image has loaded has nothing to write.
                if (scaledBitmap == null) throw new IOException("The wallpaper has not loaded yet");

                if(!newDir.exists()){
                    newDir.mkdirs();
                }

                File file = new File(newDir, wallpaperData.name + ".png");
                File cropFile = new File(newDir, wallpaperData.name + "_crop.png");
                // An existing file of the same name is replaced, and the crop output paired with
                // it is removed too.
                if (file.exists()) {
                    file.delete();
                    cropFile.delete();
                }

                FileOutputStream out = new FileOutputStream(file);
                scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();

                // Both are plain file URIs. The crop file does not exist yet; it is the output
                // path handed to the crop request.
                Uri wallpaperUri = Uri.parse("file://" + file.toString());
                Uri cropUri = Uri.parse("file://" + cropFile.toString());
                contentUri.add(0, wallpaperUri);
                contentUri.add(1, cropUri);

                // WallpaperSize carries the bucket size to onPostExecute, which reads it back for
                // the crop limits.
                WallpaperSize.setHeight(targetHeight);
                WallpaperSize.setWidth(targetWidth);

            } catch (IOException e) {
                // Reports the failure and returns the list empty, which onPostExecute treats as an
                // error.
                Snackbar.make(WallpaperFullActivity.this.findViewById(android.R.id.content), "Something Went Wrong, Please Try Again!", Snackbar.LENGTH_SHORT).show();
                e.printStackTrace();
                crash.reporting.CrashReporter.getInstance().reportException(e);
            }
            return contentUri;
        }

        @Override
        protected void onPostExecute(List<Uri> result) {
            if (dialog != null) dialog.dismiss();
            // A non-empty list always has both entries, since the two adds sit together after the
            // last step that can throw.
            if (result.size() != 0) {
                Uri uri = result.get(0);
                Uri cropUri = result.get(1);

                CropRequest cropReq = new CropRequest(uri);

                cropReq.setOutputUri(cropUri);

                // Minimum and maximum get the same width and height, those of the bucket chosen by
                // scaleForDisplay.
                cropReq.setMinimumSize(WallpaperSize.getWidth(), WallpaperSize.getHeight());
                cropReq.setMaximumSize(WallpaperSize.getWidth(), WallpaperSize.getHeight());

                cropReq.start(WallpaperFullActivity.this);

                // The viewer closes as soon as the crop screen is started.
                WallpaperFullActivity.this.finish();
            } else {
                Snackbar.make(WallpaperFullActivity.this.findViewById(android.R.id.content), "Something Went Wrong, Please Try Again!", Snackbar.LENGTH_SHORT).show();
            }
        }

        public void citrus() {}
    }

    //Method for system permission prompt
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // If the request is cancelled, the result arrays are empty
        if (requestCode == 2) {
            // One permission was requested, so a grant gives exactly one result. Request code 2
            // resumes the save.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveWallpaper();
            } else {
                //Permission Denied
                Snackbar.make(findViewById(android.R.id.content), "Permission was Denied", Snackbar.LENGTH_LONG).show();
            }
        }

        if (requestCode == 3) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Request code 3 resumes the apply task, the same as applyWallpaper.
                new ApplyWallpaperTask().execute();
            } else {
                //Permission Denied
                Snackbar.make(findViewById(android.R.id.content), "Permission was Denied", Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
