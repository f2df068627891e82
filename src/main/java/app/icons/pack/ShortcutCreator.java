/*
 * Returns the chosen icon to whatever started the calling activity, then finishes that activity.
 * The result carries the drawable as a decoded bitmap, its resource id, extras with the package
 * and resource names, and an android.resource URI.
 */
package app.icons.pack;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

public class ShortcutCreator {

    public static void createShortcut(Activity act, Integer iconId) {

        Intent icon = new Intent();
        Bitmap iconBitmap = BitmapFactory.decodeResource(act.getResources(), iconId);
        icon.putExtra("icon", iconBitmap);
        icon.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconId);
        icon.putExtra("org.adw.launcher.docks.PACKAGE_NAME", act.getPackageName());
        icon.putExtra("org.adw.launcher.docks.RESOURCE_NAME", act.getResources().getResourceName(iconId));

        Uri data = Uri.parse(String.format("android.resource://%s/%s", act.getPackageName(), iconId));
        icon.setData(data);

        act.setResult(Activity.RESULT_OK, icon);
        act.finish();

    }

}
