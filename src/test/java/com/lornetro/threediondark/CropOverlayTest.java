/*
 * Checks CropOverlay hit testing, moving and resizing on one fixed setup whose identity matrix
 * makes screen and image coordinates equal, so expected rectangles can be worked out by hand.
 */
package com.lornetro.threediondark;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.wallpaper.crop.CropOverlay;

import static org.junit.Assert.assertEquals;

public class CropOverlayTest extends TestSupport {

    /** A 400x300 crop at (100,100) on a 1000x800 image shown 1:1. */
    static CropOverlay overlay(boolean fixAspectRatio) {
        CropOverlay overlay = new CropOverlay(new View(RuntimeEnvironment.getApplication()));
        overlay.setup(new Matrix(), new Rect(0, 0, 1000, 800), new RectF(100, 100, 500, 400), fixAspectRatio);
        return overlay;
    }

    /**
     * Compares with a 0.01 tolerance because resized bounds come out fractional.
     */
    static void assertRect(RectF r, float l, float t, float w, float h) {
        assertEquals(l, r.left, 0.01f);
        assertEquals(t, r.top, 0.01f);
        assertEquals(w, r.width(), 0.01f);
        assertEquals(h, r.height(), 0.01f);
    }

    /** Hit test: 1 outside, 32 inside, edge bits 2|1, 4, 8, 16 combined at corners, 20 px tolerance. */
    @Test
    public void touchHandles() {
        CropOverlay o = overlay(true);
        assertEquals(1, o.getTouchHandle(900, 700));
        assertEquals(32, o.getTouchHandle(300, 250));
        assertEquals(3, o.getTouchHandle(105, 250));
        // 81 is 19 px left of the edge and still hits, while 80 at 20 px misses, so the tolerance
        // is strictly below 20.
        assertEquals(3, o.getTouchHandle(81, 250));
        assertEquals(1, o.getTouchHandle(80, 250));
        assertEquals(5, o.getTouchHandle(495, 250));
        assertEquals(9, o.getTouchHandle(300, 95));
        assertEquals(17, o.getTouchHandle(300, 419));
        // At a corner the bits add up: left 2, top 8 and 1 give 11; right 4, bottom 16 and 1 give
        // 21.
        assertEquals(11, o.getTouchHandle(100, 100));
        assertEquals(21, o.getTouchHandle(500, 400));
        // Within reach of the left edge horizontally but below the frame, so no handle is hit.
        assertEquals(1, o.getTouchHandle(105, 500));
    }

    /** Moving the crop shifts it and keeps it inside the image. */
    @Test
    public void moveClampsInsideImage() {
        CropOverlay o = overlay(true);
        o.moveHandle(32, 10, 20);
        assertRect(o.cropBounds, 110, 120, 400, 300);
        // Clamped at 1000-400=600 and 800-300=500.
        o.moveHandle(32, 2000, 2000);
        assertRect(o.cropBounds, 600, 500, 400, 300);
        o.moveHandle(32, -5000, -5000);
        assertRect(o.cropBounds, 0, 0, 400, 300);
        assertEquals(new Rect(0, 0, 400, 300), o.cropRect);
    }

    /** Edges grow on both sides with a fixed ratio, capped by the image, never below 25 px wide. */
    @Test
    public void resizeLimits() {
        CropOverlay o = overlay(true);
        // With the 4:3 ratio, moving the right edge by 50 widens the frame by 100 around its
        // centre (300,250): width 500, height 375, left 50, top 250-187.5=62.5.
        o.moveHandle(5, 50, 0);
        assertRect(o.cropBounds, 50, 62.5f, 500, 375);
        o = overlay(true);
        // Width caps at the image's 1000, giving height 750, and the centred top of -125 is pushed
        // to 0.
        o.moveHandle(5, 5000, 0);
        assertRect(o.cropBounds, 0, 0, 1000, 750);
        o = overlay(true);
        o.moveHandle(5, -5000, 0);
        // Shrinks to the 25 px minimum width and 18.75 height, still centred on (300,250).
        assertRect(o.cropBounds, 287.5f, 240.625f, 25, 18.75f);
        o = overlay(false);
        // Without a fixed ratio the left edge still grows both sides (width 400+100, height
        // unchanged); the bottom move then adds 40 above and below.
        o.moveHandle(3, -50, 0);
        assertRect(o.cropBounds, 50, 100, 500, 300);
        o.moveHandle(17, 0, 40);
        assertRect(o.cropBounds, 50, 60, 500, 380);
    }
}
