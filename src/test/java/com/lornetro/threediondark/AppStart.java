/*
 * Runs MainActivity as a printing check with no assertions: it waits for the wallpaper manifest,
 * launches the activity with an optional action and lets it settle. It then prints the toolbar
 * title, the named drawer items, the texts in the content frame and the texts of each dialog still
 * showing.
 */
package com.lornetro.threediondark;

import android.app.Dialog;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.wallpaper.WallpaperStore;

/**
 * The start command (see README): starts the stand-in server, opens MainActivity under
 * Robolectric, optionally with the intent action given as -Dstart.action, and prints what the
 * screen shows.
 */
public class AppStart extends TestSupport {

    @Test
    public void start() {
        // The result is not checked, so after 5000 ms the launch goes ahead even without
        // categories.
        TestSupport.idleUntil(() -> WallpaperStore.getCategories() != null, 5000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Defaults to an empty string, which leaves the intent without an action.
        String action = System.getProperty("start.action", "");
        if (!action.isEmpty()) intent.setAction(action);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Give images and delayed screens time to arrive.
        TestSupport.idleUntil(() -> false, 3000);

        System.out.println("== Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        System.out.println("== Drawer items:");
        for (IDrawerItem item : activity.drawer.getDrawerItems()) {
            if (item instanceof Nameable && ((Nameable) item).getName() != null) {
                System.out.println("   " + ((Nameable) item).getName().getText(activity));
            }
        }
        List<String> texts = new ArrayList<>();
        TestSupport.collectTexts(activity.findViewById(R.id.content_frame), texts);
        System.out.println("== Screen: " + texts);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                texts.clear();
                TestSupport.collectTexts(dialog.getWindow().getDecorView(), texts);
                System.out.println("== Dialog: " + texts);
            }
        }
        TestSupport.server.stop();
    }
}
