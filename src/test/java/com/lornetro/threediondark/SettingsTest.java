/*
 * Tests the settings screen and SettingsFragment.formatSize under Robolectric. The first test
 * writes 1500-byte files into the wallpaper folder and into the image loader's disk cache,
 * including a nested folder, before opening SettingsActivity. It then clicks preferences and
 * checks their summaries, the deleted files and the view intents started. The second test checks
 * formatSize across SI and binary units.
 */
package com.lornetro.threediondark;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.ui.SettingsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends TestSupport {

    /**
     * Creates the folder if needed and writes 1500 zero bytes, so each cache measures at least
     * 1500 bytes.
     */
    private static File fill(File folder, String name) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1500]);
        }
        return file;
    }

    /** Version summary, both clear actions with new sizes, and the privacy and terms links. */
    @Test
    public void settingsShowVersionClearFoldersAndOpenLinks() throws Exception {
        File wallpaper = fill(ThemeApp.wallpaperFolders()[0], "old.png");
        File cached = fill(ImageLoader.getInstance().getDiskCache().getDirectory(), "thumb");
        // A file one folder down checks that clearing the cache also reaches subfolders.
        File nested = fill(new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "webview"), "page");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        Preference version = fragment.findPreference(activity.getString(R.string.pref_version));
        Preference directory = fragment.findPreference(activity.getString(R.string.pref_directory));
        Preference cache = fragment.findPreference(activity.getString(R.string.pref_cache));
        assertEquals("1.0", version.getSummary());
        // The summary ends with the wallpaper cache size formatted in SI units, matching the size
        // the app computes itself.
        assertTrue(directory.getSummary().toString().endsWith("Currently: " + SettingsFragment.formatSize(ThemeApp.getWallpaperCacheSize(), true)));
        assertTrue(ThemeApp.getWallpaperCacheSize() >= 1500 && ThemeApp.getCacheSize() >= 1500);

        // Clicking clears the folder and refreshes the summary, so it must read 0 B straight
        // after.
        directory.performClick(fragment.getPreferenceScreen());
        assertFalse(wallpaper.exists());
        assertTrue(directory.getSummary().toString().endsWith("Currently: 0 B"));
        cache.performClick(fragment.getPreferenceScreen());
        assertFalse(cached.exists() || nested.exists());
        assertTrue(cache.getSummary().toString().endsWith("Currently: 0 B"));

        // Each link preference must open a view intent for its own url resource: privacy to
        // app_privacy, terms to app_tos.
        for (int key : new int[]{R.string.pref_privacy, R.string.pref_tos}) {
            fragment.findPreference(activity.getString(key)).performClick(fragment.getPreferenceScreen());
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(activity.getString(key == R.string.pref_privacy ? R.string.app_privacy : R.string.app_tos), view.getDataString());
        }
    }

    /** SettingsFragment.formatSize: si and binary units, below one unit, and the exa range. */
    @Test
    public void formatSizeUnits() {
        // Below one unit the size stays in bytes: 999 in SI and 1023 in binary; negative sizes
        // stay in bytes too.
        assertEquals("999 B", SettingsFragment.formatSize(999, true));
        assertEquals("1023 B", SettingsFragment.formatSize(1023, false));
        assertEquals("-5 B", SettingsFragment.formatSize(-5, true));
        // One decimal place in each case: 1500/1000 gives 1.5 kB, and 1536/1024 gives 1.5 KiB.
        assertEquals("1.5 kB", SettingsFragment.formatSize(1500, true));
        assertEquals("1.5 KiB", SettingsFragment.formatSize(1536, false));
        assertEquals("2.0 MB", SettingsFragment.formatSize(2000000, true));
        assertEquals("1.0 GiB", SettingsFragment.formatSize(1L << 30, false));
        // Long.MAX_VALUE is about 9.22e18, which gives 9.2 EB, and divided by 2^60 it gives 7.99…
        // EiB, which rounds to 8.0.
        assertEquals("9.2 EB", SettingsFragment.formatSize(Long.MAX_VALUE, true));
        assertEquals("8.0 EiB", SettingsFragment.formatSize(Long.MAX_VALUE, false));
    }
}
