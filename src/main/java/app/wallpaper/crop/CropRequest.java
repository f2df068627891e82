/*
 * Collects a source file Uri, an output Uri and minimum and maximum sizes, then starts
 * CropActivity with them in its intent.
 */
package app.wallpaper.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Describes a crop of a local image file and starts the crop screen for it.
 */
public class CropRequest {
    public final Uri source;
    public Uri outputUri;
    public int minWidth, minHeight, maxWidth, maxHeight;

    public CropRequest(Uri source) {
        this.source = source;
    }

    public void setOutputUri(Uri outputUri) {
        this.outputUri = outputUri;
    }

    public void setMinimumSize(int width, int height) {
        this.minWidth = width;
        this.minHeight = height;
    }

    public void setMaximumSize(int width, int height) {
        this.maxWidth = width;
        this.maxHeight = height;
    }

    /**
     * Values are copied into the intent here, so the setters must run first; each size pair goes
     * as a two-element {width, height} array under CropActivity's extra keys, which its onCreate
     * reads by index.
     */
    public void start(Activity activity) {
        Intent intent = new Intent(activity, CropActivity.class);
        intent.setData(source);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra(CropActivity.EXTRA_MIN_SIZE, new int[]{minWidth, minHeight});
        intent.putExtra(CropActivity.EXTRA_MAX_SIZE, new int[]{maxWidth, maxHeight});
        activity.startActivity(intent);
    }
}
