package com.lornetro.threediondark;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import iconhost.IconHostServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in icon host once per run and points the app at it; helpers to wait for the
 * app's background work.
 */
public class TestSupport {
    public static IconHostServer server;

    /** Call from @BeforeClass, so the app reads the base url before its first use. */
    public static synchronized IconHostServer startServer() throws java.io.IOException {
        if (server == null) {
            server = IconHostServer.start(0, new File("stubs/wallpapers"));
            System.setProperty("threediondark.base_url", server.baseUrl());
        }
        return server;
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
