/*
 * A drawer layout that lets multi-finger gestures still reach its own interception after a child
 * has asked it not to intercept.
 */
package com.lornetro.threediondark.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.drawerlayout.widget.DrawerLayout;

public class HackyDrawerLayout extends DrawerLayout {
    /**
     * Mirrors the last value passed to requestDisallowInterceptTouchEvent.
     */
    public boolean disallowIntercept;

    public HackyDrawerLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.disallowIntercept = false;
    }

    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // With two or more pointers, interception is turned back on for this one dispatch and then
        // disallowed again, which leaves the flag true.
        if (motionEvent.getPointerCount() > 1 && this.disallowIntercept) {
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(motionEvent);
            requestDisallowInterceptTouchEvent(true);
            return handled;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }
}
