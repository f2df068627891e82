/*
 * Tests the launcher Apply screen and the LauncherIntents helper under Robolectric. The first test
 * registers two packages in the shadow package manager and opens MainActivity's Apply screen
 * through the drawer. It then taps rows through tap() and judges each tap by the next started
 * activity or by the broadcasts that broadcasts() counts. The second test calls applyLauncherTheme
 * by name and compares Firebase's logged events with a snapshot taken first. It ends by turning
 * pref_usage off, to show that the intent still goes out while no event is logged.
 */
package com.lornetro.threediondark;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.theme.LauncherIntents;
import app.ui.LauncherListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LauncherTest extends TestSupport {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Fills in both the package name and the application name, so lookups by package name find an
     * entry; the highlight checks below depend on these installs.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void tap(RecyclerView list, int position) {
        idleUntil(() -> false, 600); // the adapter ignores taps within 500 ms of the last one
        list.scrollToPosition(position);
        // The view holder exists only after the scrolled row has been laid out; clicking any
        // earlier would dereference a null holder.
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private int broadcasts(String action) {
        int n = 0;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Counts only broadcasts whose pkgname extra is this app's package, so unrelated
            // broadcasts don't inflate the count.
            if (action.equals(intent.getAction()) && app.getPackageName().equals(intent.getStringExtra("pkgname"))) n++;
        }
        return n;
    }

    /** The Apply screen marks installed launchers; a tap sends that launcher's apply intent or broadcast. */
    @Test
    public void applyScreenSendsInstalledLaunchersIntent() {
        install("com.teslacoilsw.launcher");
        install("com.gau.go.launcherex");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drawer id 200 is the Apply screen; the short idle lets its fragment transaction run
        // before the lookup by tag.
        activity.drawer.setSelection(200, true);
        idleUntil(() -> false, 100);
        LauncherListFragment fragment = (LauncherListFragment) activity.getSupportFragmentManager().findFragmentByTag("LauncherFrag");
        String[] titles = app.getResources().getStringArray(R.array.launchers_titles);
        assertEquals(titles.length, fragment.launcherItems.size());
        // A view made again, as after a detach and attach, lists each launcher once.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertEquals(titles.length, fragment.launcherItems.size());
        // Row indices into launchers_titles. The next line pins them to their titles, so a
        // reordered array fails there instead of tapping the wrong row.
        int nova = 11, go = 4, adw = 0;
        assertEquals("Nova GO ADW", titles[nova] + " " + titles[go] + " " + titles[adw]);
        // Exactly the two packages installed above are highlighted; row 0 was never installed.
        assertTrue(fragment.launcherItems.get(nova).isHighlighted());
        assertTrue(fragment.launcherItems.get(go).isHighlighted());
        assertFalse(fragment.launcherItems.get(adw).isHighlighted());

        tap(fragment.recyclerView, nova);
        Intent apply = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.teslacoilsw.launcher.APPLY_ICON_THEME", apply.getAction());
        assertEquals(app.getPackageName(), apply.getStringExtra("com.teslacoilsw.launcher.extra.ICON_THEME_PACKAGE"));
        tap(fragment.recyclerView, go);
        // The second launcher is applied by a broadcast rather than by starting an activity.
        assertEquals(1, broadcasts("com.gau.go.launcherex.MyThemes.mythemeaction"));
        tap(fragment.recyclerView, adw);
        // The uninstalled row starts nothing and sends nothing, so the total stays at the single
        // broadcast from the previous tap.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }

    /** LauncherIntents: names map to their launcher's intent, an unknown name to nothing; analytics only while usage is on. */
    @Test
    public void launcherNamesMapToIntentsAndUsageGatesAnalytics() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Snapshot taken so that the event count below is relative to whatever earlier work
        // logged.
        List<FirebaseAnalytics.Event> before = FirebaseAnalytics.getInstance(app).getLoggedEvents();
        LauncherIntents.applyLauncherTheme(activity, "Apex");
        Intent apex = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.anddoes.launcher.SET_THEME", apex.getAction());
        assertEquals(app.getPackageName(), apex.getStringExtra("com.anddoes.launcher.THEME_PACKAGE_NAME"));
        LauncherIntents.applyLauncherTheme(activity, "Smart Pro");
        Intent smart = shadowOf(activity).getNextStartedActivity();
        assertEquals("ginlemon.smartlauncher.setGSLTHEME", smart.getAction());
        assertEquals(app.getPackageName(), smart.getStringExtra("package"));
        LauncherIntents.applyLauncherTheme(activity, "Posidon");
        assertEquals("posidon.launcher.external.ApplyIcons", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        LauncherIntents.applyLauncherTheme(activity, "Solo");
        // This launcher takes a broadcast, the first one sent in this test, hence index 0.
        Intent solo = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("home.solo.launcher.free.APPLY_THEME", solo.getAction());
        assertEquals(app.getPackageName(), solo.getStringExtra("EXTRA_PACKAGENAME"));

        LauncherIntents.applyLauncherTheme(activity, "Unknown");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());

        List<FirebaseAnalytics.Event> after = FirebaseAnalytics.getInstance(app).getLoggedEvents();
        // Five calls give five events: the unknown name is logged even though nothing is sent.
        assertEquals(before.size() + 5, after.size());
        // Second to last because the unknown name's call logged the last event.
        FirebaseAnalytics.Event soloEvent = after.get(after.size() - 2);
        assertEquals("apply Solo", soloEvent.name + " " + soloEvent.params.getString("launcher"));
        // commit() writes synchronously, so the very next call already sees usage off.
        app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit().putBoolean("pref_usage", false).commit();
        LauncherIntents.applyLauncherTheme(activity, "Apex");
        assertEquals("com.anddoes.launcher.SET_THEME", shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(after.size(), FirebaseAnalytics.getInstance(app).getLoggedEvents().size());
    }
}
