/*
 * Robolectric tests of the Icons screen, the launcher icon picker and the icon search provider,
 * driven through MainActivity and content queries. The helpers poll with idleUntil for background
 * loading, locate the grid tab holding the camera drawable and read the name shown in the latest
 * icon dialog. Each test that taps or searches first waits for the icon lists and the search
 * index.
 */
package com.lornetro.threediondark;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.state.flags.IconsLoadedFlag;
import app.state.flags.PendingShortcutFlag;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class IconsTest extends TestSupport {
    /**
     * Content Uri prefix of the search provider; the tests append search_suggest_query,
     * search_suggest_shortcut or threediondark, optionally followed by an id.
     */
    static final String BASE = "content://com.lornetro.threediondark.icons.core.SearchProvider/";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * setup runs create, start, resume and visible, so the controller holds a fully shown
     * activity; a null action launches it plainly.
     */
    static ActivityController<MainActivity> launch(String action) {
        Intent intent = new Intent(app(), MainActivity.class);
        if (action != null) intent.setAction(action);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * The search text goes in selectionArgs under a placeholder selection; the provider returns
     * null when nothing matches and rejects a query without selectionArgs.
     */
    static Cursor suggest(String text) {
        return app().getContentResolver().query(Uri.parse(BASE + "search_suggest_query"), null, " ?", new String[]{text}, null);
    }

    /** Waits for the icon lists and the last search index row (calendar_alt). */
    static void waitForIcons() {
        // Both must hold, the loaded flag and a non-null cursor for the last indexed name, so
        // indexing is complete; gives up after 10000 ms.
        assertTrue(idleUntil(() -> {
            if (!IconsLoadedFlag.getEnabled()) return false;
            Cursor c = suggest("calendar alt");
            boolean found = c != null;
            if (c != null) c.close();
            return found;
        }, 10000));
    }

    /** Waits for the Icons screen and taps the first icon of its first tab's grid. */
    static void tapFirstIcon(MainActivity activity) {
        // Polls up to 8000 ms until IconsFrag has a view, the camera tab's grid exists and its
        // first holder is bound.
        assertTrue(idleUntil(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("IconsFrag");
            return f != null && f.getView() != null && grid(f) != null
                    && grid(f).findViewHolderForAdapterPosition(0) != null;
        }, 8000));
        Fragment icons = activity.getSupportFragmentManager().findFragmentByTag("IconsFrag");
        grid(icons).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Idling the main looper runs what the click posted, such as showing the dialog or
        // finishing the activity.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static RecyclerView grid(Fragment icons) {
        for (Fragment f : icons.getChildFragmentManager().getFragments()) {
            // Picks the tab whose IconsGrid argument list contains the camera drawable; null is
            // returned while no such tab has a view.
            if (f instanceof app.icons.grid.IconsGridFragment && f.getView() != null && f.getArguments() != null
                    && ((java.util.List) f.getArguments().getSerializable("IconsGrid")).contains(R.drawable.camera)) {
                return f.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    static String shownIconName() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.icon_name)).getText().toString();
    }

    /** Drawer Icons shows loading, then 7 section tabs and a grid sized for the density; a tapped icon shows its indexed name. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void iconsScreenShowsTabsGridAndIconDialog() {
        // Only create runs before the drawer selection, so the screen is chosen before the
        // activity starts; 400 is the drawer identifier the assertions below show to be Icons.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).create();
        MainActivity activity = controller.get();
        activity.drawer.setSelection(400, true);
        controller.start().resume().visible();
        // Right after resume the loading fragment is shown, before the icon lists are ready.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("loading"));
        waitForIcons();
        tapFirstIcon(activity);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(7, tabs.getTabCount());
        assertEquals("New", tabs.getTabAt(0).getText().toString());
        assertEquals("Calendar", tabs.getTabAt(6).getText().toString());
        assertEquals("Icons", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Camera", shownIconName());
        assertFalse(activity.isFinishing());
        RecyclerView grid = grid(activity.getSupportFragmentManager().findFragmentByTag("IconsFrag"));
        View icon = ((app.ui.list.IconsAdapter.IconViewHolder) grid.findViewHolderForAdapterPosition(0)).iconView;
        // With the xhdpi qualifier the density is 2, so 72 dp must give an icon 144 px wide.
        assertEquals(app.theme.DimensionUtils.dpToPx(activity, 72), icon.getLayoutParams().width);
    }

    /** Launcher pick actions open the Icons screen; a tap returns the icon and finishes. */
    @Test
    public void iconPickerReturnsTappedIcon() {
        String[] actions = {Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK,
                "org.adw.launcher.icons.ACTION_PICK_ICON", "com.novalauncher.THEME"};
        for (String action : actions) {
            MainActivity activity = launch(action).get();
            // Waits until the launch has set the pending shortcut flag, which the tap below must
            // clear.
            assertTrue(action, idleUntil(PendingShortcutFlag::getEnabled, 8000));
            tapFirstIcon(activity);
            assertEquals(action, Activity.RESULT_OK, shadowOf(activity).getResultCode());
            Intent result = shadowOf(activity).getResultIntent();
            // The result carries the tapped camera drawable's resource id; 0 would mean the extra
            // is missing.
            assertEquals(R.drawable.camera, result.getIntExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, 0));
            assertTrue(activity.isFinishing());
            assertFalse(PendingShortcutFlag.getEnabled());
        }
    }

    /** Suggestions match icon names by prefix; the chosen suggestion's VIEW uri shows that icon. */
    @Test
    public void searchSuggestionOpensIconDialog() {
        ActivityController<MainActivity> controller = launch(null);
        waitForIcons();
        // Matching ignores case: CAM finds Camera and nothing else.
        Cursor cursor = suggest("CAM");
        assertEquals(1, cursor.getCount());
        assertEquals("Camera", cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        String rowId = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID));
        cursor.close();
        // cal matches two indexed names where CAM matched one.
        Cursor two = suggest("cal");
        assertEquals(2, two.getCount());
        two.close();
        assertNull(suggest("xyz"));

        // The suggestion's row id appended to the threediondark route is delivered to the running
        // activity as a VIEW intent, which opens that icon's dialog.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(BASE + "threediondark/" + rowId)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Camera", shownIconName());
    }

    /** SearchProvider: type per route, unknown uris and missing selectionArgs rejected, read-only. */
    @Test
    public void searchProviderRoutesAndErrors() {
        android.content.ContentResolver resolver = app().getContentResolver();
        assertEquals(SearchManager.SUGGEST_MIME_TYPE, resolver.getType(Uri.parse(BASE + "search_suggest_query")));
        assertEquals(SearchManager.SUGGEST_MIME_TYPE, resolver.getType(Uri.parse(BASE + "search_suggest_query/cam")));
        assertEquals(SearchManager.SHORTCUT_MIME_TYPE, resolver.getType(Uri.parse(BASE + "search_suggest_shortcut")));
        assertEquals(SearchManager.SHORTCUT_MIME_TYPE, resolver.getType(Uri.parse(BASE + "search_suggest_shortcut/3")));
        assertEquals("vnd.android.cursor.dir/vnd.example.android.searchabledict", resolver.getType(Uri.parse(BASE + "threediondark")));
        assertEquals("vnd.android.cursor.item/vnd.example.android.searchabledict", resolver.getType(Uri.parse(BASE + "threediondark/3")));
        // A non-numeric id fits no route, so both getType and query throw
        // IllegalArgumentException.
        Uri unknown = Uri.parse(BASE + "threediondark/abc");
        assertThrows(IllegalArgumentException.class, () -> resolver.getType(unknown));
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        // Queries without selectionArgs are rejected on both the suggestion route and the list
        // route.
        assertThrows(IllegalArgumentException.class, () -> resolver.query(Uri.parse(BASE + "search_suggest_query"), null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.query(Uri.parse(BASE + "threediondark"), null, null, null, null));
        Uri uri = Uri.parse(BASE + "threediondark");
        // Each write method throws UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class, () -> resolver.insert(uri, new android.content.ContentValues()));
        assertThrows(UnsupportedOperationException.class, () -> resolver.update(uri, new android.content.ContentValues(), null, null));
        assertThrows(UnsupportedOperationException.class, () -> resolver.delete(uri, null, null));
    }
}
