package com.lornetro.threediondark.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(wrapContext(context), attrs);
    }

    /**
     * On Lollipop (API 21 and 22) alone, the WebView gets a context built from an empty
     * Configuration instead of the caller's own.
     */
    public static Context wrapContext(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M ?
                context.createConfigurationContext(new Configuration()) : context;
    }

}
