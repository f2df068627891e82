/*
 * Tests the wallpaper flow under Robolectric against the icon host's wallpaper manifest. Helpers
 * launch MainActivity with a given action, open the wallpapers grid from the drawer, and tap its
 * first cell to build WallpaperFullActivity from the intent that tap started. The tests follow
 * that path through offline and retry handling, saving, and cropping and applying. Static helpers
 * are also tested directly: WallpaperParser, ImageScaler, the full view's private scale-and-crop
 * and DensityHelper. Expected image sizes come from the small-bucket wallpaper resources.
 */
package com.lornetro.threediondark;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.theme.DensityHelper;
import app.wallpaper.ImageScaler;
import app.wallpaper.WallpaperCategory;
import app.wallpaper.WallpaperItem;
import app.wallpaper.WallpaperParser;
import app.wallpaper.WallpaperRetryFragment;
import app.wallpaper.WallpaperStore;
import app.wallpaper.crop.CropActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WallpaperTest extends TestSupport {

    private final Context app = RuntimeEnvironment.getApplication();
    // The default Robolectric screen (normal, mdpi) falls in the small size bucket.
    private final int width = app.getResources().getInteger(R.integer.wall_small_width);
    private final int height = app.getResources().getInteger(R.integer.wall_small_height);

    /**
     * Builds and sets up MainActivity with the given intent action, so the launch path for that
     * action runs during setup.
     */
    private MainActivity launch(String action) {
        Intent intent = new Intent(app, MainActivity.class).setAction(action);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Returns null until the wallpaper fragment exists and has a view, so callers can poll it
     * safely.
     */
    private static RecyclerView grid(MainActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("wallpaper");
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.recycler_view);
    }

    /**
     * Waits for the categories before launching, so the grid has items; drawer id 300 opens the
     * wallpapers screen. The wait ends once the first cell has a view holder.
     */
    private MainActivity wallpapersFromDrawer() {
        assertTrue(idleUntil(() -> WallpaperStore.getCategories() != null, 5000));
        MainActivity activity = launch(Intent.ACTION_MAIN);
        activity.drawer.setSelection(300, true);
        assertTrue(idleUntil(() -> grid(activity) != null && grid(activity).findViewHolderForAdapterPosition(0) != null, 5000));
        return activity;
    }

    private WallpaperFullActivity openFirstWallpaper() {
        MainActivity activity = wallpapersFromDrawer();
        // Tapping the first cell starts the full view; the same intent is then used to build it,
        // carrying the serialized WallpaperItem.
        grid(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperFullActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("blue_square", ((WallpaperItem) started.getSerializableExtra("wallpaper_activity_data")).name);
        WallpaperFullActivity full = Robolectric.buildActivity(WallpaperFullActivity.class, started).setup().get();
        // The loaded image appears on a static photoView, so the wait reads it through the class.
        assertTrue(idleUntil(() -> WallpaperFullActivity.photoView.getDrawable() != null, 5000));
        return full;
    }

    /** The manifest becomes categories (combined first) and the drawer's Wallpapers item shows the grid. */
    @Test
    public void wallpapersScreenShowsServerGrid() {
        MainActivity activity = wallpapersFromDrawer();
        List<WallpaperCategory> categories = WallpaperStore.getCategories();
        // Three categories, with the combined one first. It holds 4 wallpapers, which is also the
        // grid's item count.
        assertEquals(3, categories.size());
        assertEquals(4, categories.get(0).wallpapers.size());
        assertEquals("green_circle", categories.get(2).wallpapers.get(0).name);
        assertEquals(4, grid(activity).getAdapter().getItemCount());
        List<String> texts = new ArrayList<>();
        // Cell texts bind after layout, so they are collected again on each poll until the first
        // wallpaper's name shows.
        assertTrue(idleUntil(() -> {
            texts.clear();
            collectTexts(grid(activity), texts);
            return texts.contains("blue_square");
        }, 5000));
    }

    /** A SET_WALLPAPER launch says so when offline, and without a list its retry button fetches again. */
    @Test
    public void setWallpaperIntentOfflineAndRetry() {
        assertTrue(idleUntil(() -> WallpaperStore.getCategories() != null, 5000));
        idleUntil(() -> false, 500); // lets any fetch still in flight land first
        // Clearing the list after any fetch has landed makes the next launch see no categories.
        WallpaperStore.categories = null;
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        launch(Intent.ACTION_SET_WALLPAPER);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        collectTexts(dialog.getWindow().getDecorView(), texts);
        // Offline, the SET_WALLPAPER launch shows a dialog whose texts include the no-connection
        // string.
        assertTrue(dialog.isShowing() && texts.contains(app.getString(R.string.noconnection)));

        // Back online but still without a list, the launch shows the retry fragment, and its
        // button fetches the 4 wallpapers again.
        shadowOf(cm).setActiveNetworkInfo(online);
        MainActivity activity = launch(Intent.ACTION_SET_WALLPAPER);
        Fragment retry = activity.getSupportFragmentManager().findFragmentByTag("retry");
        assertTrue(retry instanceof WallpaperRetryFragment);
        retry.getView().findViewById(R.id.button_retry).performClick();
        assertTrue(idleUntil(() -> grid(activity) != null, 8000));
        assertEquals(4, grid(activity).getAdapter().getItemCount());

        // Leaving the retry screen before its 5 s check is fine.
        WallpaperStore.categories = null;
        MainActivity left = launch(Intent.ACTION_SET_WALLPAPER);
        left.getSupportFragmentManager().findFragmentByTag("retry").getView().findViewById(R.id.button_retry).performClick();
        // Switching to the Apply screen right after the retry tap, then idling 5.5 s past the 5 s
        // check, must leave the new screen resumed.
        left.drawer.setSelection(200, true);
        idleUntil(() -> false, 5500);
        assertTrue(left.getSupportFragmentManager().findFragmentByTag("LauncherFrag").isResumed());
    }

    /** A tap opens the full view, which loads and scales the image; Save writes it as PNG. */
    @Test
    public void fullWallpaperLoadsScalesAndSaves() {
        WallpaperFullActivity full = openFirstWallpaper();
        ShadowContentResolver resolver = shadowOf(full.getContentResolver());
        resolver.setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Registers png as the output stream for the image uri the save is expected to write to,
        // so the written bytes can be decoded below.
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), png);
        full.findViewById(R.id.wp_save).performClick();

        assertTrue(idleUntil(() -> "Wallpaper Saved Successfully!".equals(snackbar(full)), 5000));
        // Besides the media store entry, a PNG copy lands in the app's external files folder under
        // the wallpaper's name.
        assertTrue(new File(app.getExternalFilesDir(null), "blue_square.png").length() > 0);
        ContentValues values = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("image/png", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals("blue_square.png", values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        Bitmap written = BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
        // The saved image is scaled to the small-bucket wallpaper size read in the fields above.
        assertEquals(width + "x" + height, written.getWidth() + "x" + written.getHeight());
    }

    /** Apply opens the crop fixed to the target size; Done sets that wallpaper, Cancel leaves. */
    @Test
    public void applyCropsAndSetsWallpaper() {
        WallpaperFullActivity full = openFirstWallpaper();
        full.findViewById(R.id.wp_apply).performClick();
        Intent[] crop = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the assignment inside the
        // condition keeps the one found.
        assertTrue(idleUntil(() -> (crop[0] = shadowOf(full).getNextStartedActivity()) != null, 5000));
        assertEquals(CropActivity.class.getName(), crop[0].getComponent().getClassName());
        // Equal minimum and maximum sizes fix the crop to exactly the target wallpaper size.
        assertArrayEquals(new int[]{width, height}, crop[0].getIntArrayExtra(CropActivity.EXTRA_MIN_SIZE));
        assertArrayEquals(new int[]{width, height}, crop[0].getIntArrayExtra(CropActivity.EXTRA_MAX_SIZE));
        // Before starting the crop, the image is written to the file the intent's data points to,
        // and the full view then finishes.
        assertTrue(new File(crop[0].getData().getPath()).length() > 0);
        assertTrue(full.isFinishing());

        CropActivity done = Robolectric.buildActivity(CropActivity.class, crop[0]).setup().get();
        // Done is clicked only once the overlay has crop bounds; before that there is nothing to
        // crop.
        assertTrue(idleUntil(() -> done.cropImageView.overlay.cropBounds != null, 2000));
        done.findViewById(R.id.crop_done).performClick();
        // Done sets the system wallpaper at the target size and writes the cropped file to the
        // intent's output uri.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(width + "x" + height, wallpaper.getWidth() + "x" + wallpaper.getHeight());
        Uri output = crop[0].getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(new File(output.getPath()).length() > 0);
        assertTrue(done.isFinishing());

        // A second crop screen from the same intent checks that Cancel only finishes.
        CropActivity cancel = Robolectric.buildActivity(CropActivity.class, crop[0]).setup().get();
        cancel.findViewById(R.id.crop_cancel).performClick();
        assertTrue(cancel.isFinishing());

        // An image that fails to load closes its loading dialog; Apply then says it went wrong.
        WallpaperItem missing = new WallpaperItem();
        missing.name = "missing";
        // A url under the server for which it serves no image, so loading fails.
        missing.url = server.baseUrl() + "wallpapers/none/missing.png";
        WallpaperFullActivity broken = Robolectric.buildActivity(WallpaperFullActivity.class,
                new Intent(app, WallpaperFullActivity.class).putExtra("wallpaper_activity_data", missing)).setup().get();
        // The failed load must close its loading dialog; Apply then shows and closes its own
        // dialog, ends in an error snackbar and starts nothing.
        assertTrue(idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
        broken.findViewById(R.id.wp_apply).performClick();
        assertTrue(idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
        assertEquals("Something Went Wrong, Please Try Again!", snackbar(broken));
        assertNull(shadowOf(broken).getNextStartedActivity());
    }

    /**
     * Null while no snackbar is shown, so it can be polled inside idleUntil.
     */
    private static String snackbar(android.app.Activity activity) {
        android.widget.TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** WallpaperParser: good, partial and bad manifests. */
    @Test
    public void parserHandlesGoodPartialAndBadJson() throws Exception {
        WallpaperParser parser = new WallpaperParser();
        // The manifest JSON has unquoted keys, which org.json accepts. Two categories yield three
        // lists: first the combined one with x, y and z, then one per category.
        List<WallpaperCategory> two = parser.parseCategories(new JSONObject("{wallpapers:{category:["
                + "{name:a,wallpaper:[{name:x,author:p,thumbUrl:t,url:u}]},{name:b,wallpaper:[{name:y},{name:z}]}]}}"));
        assertEquals(3, two.size());
        assertEquals("x,y,z", names(two.get(0)));
        assertEquals("u", two.get(1).wallpapers.get(0).url);
        // A wallpaper without a url field gets a null url rather than failing the parse.
        assertNull(two.get(2).wallpapers.get(0).url);
        // A single category with no wallpaper array yields one list, which is empty.
        List<WallpaperCategory> one = parser.parseCategories(new JSONObject("{wallpapers:{category:[{name:a}]}}"));
        assertEquals(1, one.size());
        assertEquals(0, one.get(0).wallpapers.size());
        // A missing category array, a non-object entry, a wallpaper field of the wrong type or
        // null input each give null. The valid second entry on the next line does not save the
        // rest.
        assertNull(parser.parseCategories(new JSONObject("{wallpapers:{}}")));
        assertNull(parser.parseCategories(new JSONObject("{wallpapers:{category:[5]}}")));
        assertNull(parser.parseCategories(new JSONObject("{wallpapers:{category:[{wallpaper:7},{name:b}]}}")));
        assertNull(parser.parseCategories(null));
    }

    private static String names(WallpaperCategory category) {
        StringBuilder sb = new StringBuilder();
        for (WallpaperItem item : category.wallpapers) sb.append(sb.length() > 0 ? "," : "").append(item.name);
        return sb.toString();
    }

    /** ImageScaler's source rects and output size, and the full view's scale-and-crop of tall and wide images. */
    @Test
    public void imageScalerAndScaleAndCrop() throws Exception {
        // CROP takes a centered square: for 400x200 into 100x100 it is 200 wide, starting at
        // (400-200)/2 = 100; the tall case shifts top by 100. FIT keeps the whole image.
        assertEquals(new Rect(100, 0, 300, 200), ImageScaler.getSourceRect(400, 200, 100, 100, ImageScaler.ScaleMode.CROP));
        assertEquals(new Rect(0, 100, 200, 300), ImageScaler.getSourceRect(200, 400, 100, 100, ImageScaler.ScaleMode.CROP));
        assertEquals(new Rect(0, 0, 400, 200), ImageScaler.getSourceRect(400, 200, 100, 100, ImageScaler.ScaleMode.FIT));
        Bitmap source = Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888);
        // scaleToFit returns exactly 30x50 even though the 100x400 source has a different aspect.
        Bitmap fit = ImageScaler.scaleToFit(source, 30, 50);
        assertEquals("30x50", fit.getWidth() + "x" + fit.getHeight());

        // The method is private, so it is reached by reflection; the activity is built without
        // setup, since no lifecycle is needed for a pure computation.
        Method scaleAndCrop = WallpaperFullActivity.class.getDeclaredMethod("scaleAndCrop", Bitmap.class, int.class, int.class);
        scaleAndCrop.setAccessible(true);
        WallpaperFullActivity full = Robolectric.buildActivity(WallpaperFullActivity.class).get();
        // Both the tall 100x400 and the wide 400x100 sources come out exactly 200x100.
        Bitmap tall = (Bitmap) scaleAndCrop.invoke(full, source, 200, 100);
        assertEquals("200x100", tall.getWidth() + "x" + tall.getHeight());
        Bitmap wide = (Bitmap) scaleAndCrop.invoke(full, Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888), 200, 100);
        assertEquals("200x100", wide.getWidth() + "x" + wide.getHeight());
    }

    /** DensityHelper's density and screen-size buckets. */
    @Test
    public void densityHelperBuckets() {
        assertEquals("mdpi normal", buckets());
        // Qualifiers starting with + add to the current ones, so the size set earlier stays: the
        // last two lines still report xlarge. 420dpi falls into the xhdpi bucket.
        RuntimeEnvironment.setQualifiers("+small-ldpi");
        assertEquals("ldpi small", buckets());
        RuntimeEnvironment.setQualifiers("+large-420dpi");
        assertEquals("xhdpi large", buckets());
        RuntimeEnvironment.setQualifiers("+xlarge-xxhdpi");
        assertEquals("xxhdpi xlarge", buckets());
        RuntimeEnvironment.setQualifiers("+xxxhdpi");
        assertEquals("xxxhdpi xlarge", buckets());
        RuntimeEnvironment.setQualifiers("+hdpi");
        assertEquals("hdpi xlarge", buckets());
    }

    /**
     * Reports the density bucket, then the size bucket, joined by a space, for the current
     * qualifiers.
     */
    private String buckets() {
        Context context = RuntimeEnvironment.getApplication();
        return DensityHelper.getDensityBucket(context) + " " + DensityHelper.getScreenSizeBucket(context);
    }
}
