package com.lornetro.threediondark;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.flags.AppFlags;
import app.icons.pack.IconSearchDbHelper;
import app.state.flags.CachedStateFlag;
import app.state.flags.IconsLoadedFlag;
import app.state.flags.PendingShortcutFlag;
import app.theme.AppPreferences;
import app.wallpaper.WallpaperStore;
import iconhost.IconHostServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's Robolectric tests: starts the stand-in icon host once per run and points the
 * app at it, resets the app's process-wide state after each test, and waits for background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
    public static IconHostServer server;

    /** Runs before the app is created, so the app reads the base url before its first use. */
    @BeforeClass
    public static synchronized void startServer() throws java.io.IOException {
        if (server == null) {
            server = IconHostServer.start(0, new File("stubs/wallpapers"));
            System.setProperty("threediondark.base_url", server.baseUrl());
        }
    }

    /** Each test gets a new application and data folder; the app's statics would outlive them. */
    @After
    public void resetAppState() {
        ImageLoader.getInstance().destroy();
        IconSearchDbHelper.instance = null;
        AppPreferences.instance = null;
        IconsLoadedFlag.enabled = false;
        PendingShortcutFlag.enabled = false;
        CachedStateFlag.enabled = false;
        AppFlags.wallpaperFullOpen = false;
        AppFlags.wallpaperPicker = false;
        WallpaperStore.categories = null;
    }

    /**
     * Runs the main looper, its clock keeping pace with real time, until the condition holds or
     * the time is up; returns the condition.
     */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Texts of the shown TextViews (buttons included) under a view, in layout order. */
    public static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
