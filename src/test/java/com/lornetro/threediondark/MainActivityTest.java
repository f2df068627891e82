/*
 * Drives MainActivity under Robolectric against the icon host server that TestSupport starts.
 * launch() waits for the app's startup loads before building the activity, and select() picks a
 * drawer item and waits for the fragment with the given tag. With these, each test begins from
 * Home with data present. The tests check screens and titles, Back handling, the theme-dependent
 * changelog page, and link and email intents. They also cover Google sign-in and billing callbacks
 * invoked directly, RemoteRepository's error paths with the server stopped and restarted on its
 * port, and analytics gated by the pref_usage preference.
 */
package com.lornetro.threediondark;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lornetro.threediondark.data.RemoteRepository;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.icons.pack.IconSearchDbHelper;
import app.state.flags.IconsLoadedFlag;
import app.theme.AppPreferences;
import app.wallpaper.WallpaperStore;
import iconhost.IconHostServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity: launch, drawer, changelog, links, premium sign-in and purchase. */
public class MainActivityTest extends TestSupport {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Waits up to 5 s for the wallpaper categories and the icons-loaded flag, so the screens built
     * next find their data. The 300 ms idle after setup lets posted startup work, such as the
     * changelog dialog, run before the test looks.
     */
    private MainActivity launch() {
        idleUntil(() -> WallpaperStore.getCategories() != null && IconsLoadedFlag.getEnabled(), 5000);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(app, MainActivity.class)).setup().get();
        idleUntil(() -> false, 300);
        return activity;
    }

    /**
     * With a tag, waits up to 3 s for that fragment and returns it. With a null tag the condition
     * holds after one 20 ms idle and null is returned; this is for items that start an activity or
     * show a dialog instead of a screen.
     */
    private Fragment select(MainActivity activity, long id, String tag) {
        activity.drawer.setSelection(id, true);
        idleUntil(() -> tag == null || activity.fragmentManager.findFragmentByTag(tag) != null, 3000);
        return tag == null ? null : activity.fragmentManager.findFragmentByTag(tag);
    }

    /**
     * The toolbar is a static field of MainActivity, so this reads whichever activity set it last.
     */
    private static String title() {
        return String.valueOf(MainActivity.toolbar.getTitle());
    }

    /**
     * Looked up on each call rather than kept in a field, because TestSupport clears the
     * preferences singleton between tests.
     */
    private AppPreferences prefs() {
        return ThemeApp.getInstance().getAppPreferences();
    }

    /**
     * url is a string resource id; its text must equal the intent's data exactly.
     */
    private void assertView(Intent intent, int url) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(app.getString(url), intent.getDataString());
    }

    private void assertEmail(Intent intent) {
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertArrayEquals(new String[]{app.getString(R.string.app_email)}, intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    /** Home, icon index, icon lists, wallpapers; changelog once after an update. */
    @Test
    public void launchShowsHomeAndLoadsData() {
        MainActivity activity = launch();
        assertNotNull(activity.getSupportActionBar());
        assertNotNull(activity.drawer);
        assertNotNull(activity.fragmentManager.findFragmentByTag("HomeFrag"));
        assertTrue(IconsLoadedFlag.getEnabled());
        assertFalse(WallpaperStore.getCategories().isEmpty());
        // The icon search table fills in the background, so the row count is polled for up to 5 s
        // until it is above zero.
        assertTrue(idleUntil(() -> {
            try (android.database.Cursor c = IconSearchDbHelper.getInstance(app).getReadableDatabase()
                    .rawQuery("SELECT count(*) FROM threediondark", null)) {
                return c.moveToFirst() && c.getInt(0) > 0;
            }
        }, 5000));
        MaterialDialog changelog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(changelog.isShowing());
        assertEquals("Changelog", changelog.getTitleView().getText().toString());
        // A second activity setup must not show another dialog: the latest dialog is still the
        // same instance, so the changelog appears once per update.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(changelog, ShadowDialog.getLatestDialog());
    }

    /** Drawer items open screens and titles; Back closes the drawer, goes Home, leaves. */
    @Test
    public void drawerItemsAndBack() {
        MainActivity activity = launch();
        // Parallel arrays holding each screen's drawer id, fragment tag and title resource. They
        // end with Home, so the loop leaves the activity on Home.
        long[] ids = {200, 300, 400, 605, 600, 100};
        String[] tags = {"LauncherFrag", "wallpaper", "IconsFrag", "iconpremiumrequest", "iconrequest", "HomeFrag"};
        int[] titles = {R.string.drawer_apply, R.string.drawer_wallpapers, R.string.drawer_icons,
                R.string.drawer_request_premium, R.string.drawer_request, R.string.drawer_home};
        for (int i = 0; i < ids.length; i++) {
            Fragment fragment = select(activity, ids[i], tags[i]);
            // Finding the fragment by tag is not enough; the title is only checked once the
            // fragment is resumed.
            assertTrue(tags[i], idleUntil(fragment::isResumed, 3000));
            assertEquals(app.getString(titles[i]), title());
        }
        // Drawer id 500 starts SettingsActivity and 601 shows a dialog, so neither has a fragment
        // tag to wait for.
        select(activity, 500, null);
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        select(activity, 601, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        select(activity, 200, "LauncherFrag");
        // The test expects the drawer to be open after this selection, so the first Back has
        // something to close.
        assertTrue(activity.drawer.isDrawerOpen());
        activity.onBackPressed();
        assertTrue(idleUntil(() -> {
            // computeScroll steps the drawer's slide on each poll, so its open state can change
            // while the looper idles.
            activity.drawer.getDrawerLayout().computeScroll();
            return !activity.drawer.isDrawerOpen();
        }, 2000));
        assertNotNull(activity.fragmentManager.findFragmentByTag("LauncherFrag"));
        // With the drawer closed, Back goes from the Apply screen to Home; a third Back on Home
        // finishes the activity.
        activity.onBackPressed();
        assertTrue(idleUntil(() -> activity.fragmentManager.findFragmentByTag("HomeFrag") != null, 2000));
        assertEquals(app.getString(R.string.drawer_home), title());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** The changelog page follows the theme. */
    @Test
    public void changelogPageFollowsTheme() {
        MainActivity activity = launch();
        // Index 0 of app_theme selects the light page and index 1 the dark one; the loop writes
        // each value before reopening the changelog.
        String[] pages = {"changelog_light.html", "changelog_dark.html"};
        for (int theme = 0; theme < 2; theme++) {
            app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit().putInt("app_theme", theme).commit();
            select(activity, 601, null);
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            WebView web = dialog.getCustomView().findViewById(R.id.webview);
            assertEquals("file:///android_asset/" + pages[theme], shadowOf(web).getLastLoadedUrl());
            Context context = web.getContext(); // pickers and dialogs of the page need the activity
            while (context instanceof ContextWrapper && context != activity) context = ((ContextWrapper) context).getBaseContext();
            // The loop above unwraps ContextWrappers until it reaches the activity; if the chain
            // ends anywhere else, this fails.
            assertSame(activity, context);
        }
    }

    /** Social row, rate card and request email intents; a toast when unhandled. */
    @Test
    public void contactLinksOpenIntents() {
        MainActivity activity = launch();
        // The first three icons pair with the three urls and must open view intents; the fourth
        // has no url and must send email.
        int[] icons = {R.id.website, R.id.discord, R.id.twitter, R.id.email};
        int[] urls = {R.string.app_faq, R.string.app_discord, R.string.app_twitter};
        RecyclerView list = activity.drawer.getRecyclerView();
        // The social row is the drawer list's last item, so it is scrolled into view and given
        // time to lay out before lookup.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleUntil(() -> false, 200);
        for (int i = 0; i < icons.length; i++) {
            list.findViewById(icons[i]).performClick();
            Intent sent = shadowOf(app).getNextStartedActivity();
            if (i < urls.length) assertView(sent, urls[i]);
            else assertEmail(sent);
        }
        View rate = activity.findViewById(R.id.card_back1);
        rate.performClick();
        assertView(shadowOf(app).getNextStartedActivity(), R.string.app_mywallapp);
        // checkActivities(true) makes startActivity fail when nothing resolves the intent, which
        // brings out the rate card's toast; it is switched back off right after.
        shadowOf(app).checkActivities(true);
        rate.performClick();
        assertEquals("Cannot Find Play Store to open", ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false);

        select(activity, 600, "iconrequest");
        activity.findViewById(R.id.icon_request_email).performClick();
        assertEmail(shadowOf(app).getNextStartedActivity());
    }

    /** Signed out, a purchase tap asks to sign in; a Google result registers the user. */
    @Test
    public void premiumSignIn() throws Exception {
        MainActivity activity = launch();
        // Drawer id 605 is the premium request screen, which holds five purchase buttons.
        select(activity, 605, "iconpremiumrequest");
        int[] buttons = {R.id.btn_purchase_1, R.id.btn_purchase_2, R.id.btn_purchase_3, R.id.btn_purchase_4, R.id.btn_purchase_5};
        for (int id : buttons) assertNotNull(activity.findViewById(id));
        // Signed out, any purchase tap opens the sign-in dialog instead of buying; cancel must
        // close it.
        activity.findViewById(R.id.btn_purchase_3).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog.getCustomView().findViewById(R.id.sign_in_button));
        dialog.getCustomView().findViewById(R.id.btn_signin_cancel).performClick();
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.btn_purchase_1).performClick();
        MaterialDialog signIn = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(signIn.isShowing());
        ((ViewGroup) signIn.getCustomView().findViewById(R.id.sign_in_button)).getChildAt(0).performClick();
        // The sign-in button's first child takes the click, which starts sign-in for a result; its
        // request code is replayed to onActivityResult below.
        int requestCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        // An account built from JSON with a far-future expiration time; the email becomes the key
        // the server stores the user under.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"displayName\":\"Ann Lee\",\"email\":\"ann@example.org\","
                + "\"expirationTime\":\"" + Long.MAX_VALUE / 2 + "\",\"grantedScopes\":[],\"obfuscatedIdentifier\":\"ann\"}");
        Intent data = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        activity.onActivityResult(requestCode, Activity.RESULT_OK, data);
        // Registration with the server runs in the background, so the test waits until the
        // preferences say signed in and the dialog has closed.
        assertTrue(idleUntil(() -> prefs().isSignedIn() && !signIn.isShowing(), 5000));
        assertEquals("Ann Lee", server.getUsers().get("ann@example.org"));
        assertEquals("ann@example.org", prefs().getUserEmail());
        idleUntil(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null, 2000);
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(app.getString(R.string.signed_in_snackbar), snackbar.getText().toString());
    }

    /** No store says so and buys nothing; a pending purchase is not recorded, a completed one is. */
    @Test
    public void purchaseFlow() throws Exception {
        MainActivity activity = launch();
        // Registers directly through RemoteRepository, so the purchase path below runs signed in
        // without the dialog.
        RemoteRepository.register("Bo Ray", "bo@example.org").subscribe();
        assertTrue(idleUntil(() -> prefs().isSignedIn(), 5000));
        select(activity, 605, "iconpremiumrequest");
        int before = server.getPurchases().size();
        // In tests no store is available, so the tap ends in a "not available" toast and the
        // server's purchase list stays the same size.
        activity.findViewById(R.id.btn_purchase_2).performClick();
        assertTrue(idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Purchases are not available"));
        assertEquals(before, server.getPurchases().size());

        // Gives the product a price of $2.99, so a completed purchase can report its amount.
        activity.skuDetails.put("threediondark_2", new SkuDetails(
                "{\"productId\":\"threediondark_2\",\"type\":\"inapp\",\"price\":\"$2.99\"}"));
        // This purchase carries purchaseState 4 and must not reach the server; the 1 s idle gives
        // a wrong recording time to appear.
        activity.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase("{\"orderId\":\"GPA.0\",\"productId\":\"threediondark_2\",\"purchaseState\":4}", "sig")));
        idleUntil(() -> false, 1000);
        assertEquals(before, server.getPurchases().size());
        // Without a purchaseState, the purchase is recorded with its order id, the signed-in
        // email, the product id and the price from skuDetails.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"threediondark_2\"}", "sig");
        activity.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));
        assertTrue(idleUntil(() -> server.getPurchases().size() == before + 1, 5000));
        IconHostServer.Purchase recorded = server.getPurchases().get(before);
        assertEquals(Arrays.asList("GPA.1", "bo@example.org", "threediondark_2", "$2.99"),
                Arrays.asList(recorded.orderid, recorded.email, recorded.app, recorded.amount));
    }

    /** RemoteRepository: FAIL answers and network errors reach the error path; a network error clears signed-in. */
    @Test
    public void remoteRepositoryFailurePaths() throws Exception {
        launch();
        // Collects both success values and errors, so the checks can tell which callback fired.
        List<Object> signals = new ArrayList<>();
        RemoteRepository.register("Cy", "cy@example.org").subscribe();
        assertTrue(idleUntil(() -> prefs().isSignedIn(), 5000));
        // A purchase for an email the server has no user for, and a registration with an empty
        // name, must both end in errors and store nothing.
        RemoteRepository.addPurchase("GPA.9", "nobody@example.org", "threediondark_1", "$1").subscribe(signals::add, signals::add);
        RemoteRepository.register("", "dee@example.org").subscribe(() -> signals.add("done"), signals::add);
        assertTrue(idleUntil(() -> signals.size() == 2, 5000));
        // Each signal being a Throwable shows that no success callback ran, including the "done"
        // callback.
        for (Object signal : signals) assertTrue(signal instanceof Throwable);
        assertFalse(server.getUsers().containsKey("dee@example.org"));
        for (IconHostServer.Purchase p : server.getPurchases()) assertFalse("GPA.9".equals(p.orderid));
        // With the host down the request fails: a network error.
        int port = server.getPort();
        server.stop();
        RemoteRepository.register("Cy", "cy@example.org").subscribe(() -> signals.add("done"), signals::add);
        // With the host down, registration fails with a network error, and that clears the
        // signed-in state; the wait allows 10 s for the failed connection.
        assertTrue(idleUntil(() -> !prefs().isSignedIn() && signals.size() == 3, 10000));
        // Restarts the shared server on the same port, so later tests reach it through the
        // unchanged base url.
        server = IconHostServer.start(port, new File("stubs/wallpapers"));
        assertTrue(signals.get(2) instanceof Throwable);
    }

    /** Usage rule: no-connection Okay logs analytics only while usage is enabled. */
    @Test
    public void noConnectionAnalyticsOnlyWithUsage() {
        MainActivity activity = launch();
        // With no active network, opening the wallpapers screen shows the no-connection dialog.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        boolean[] usage = {false, true};
        for (boolean enabled : usage) {
            // Runs first with usage off and then on, so the same steps must log nothing and then
            // exactly one event.
            app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit().putBoolean("pref_usage", enabled).commit();
            int before = countEvents("apply_wallpaper");
            // Going Home and then to wallpapers (id 300) opens the screen again, so the dialog
            // appears fresh in each pass.
            select(activity, 100, null);
            select(activity, 300, null);
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.noconnection), dialog.getTitleView().getText().toString());
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            assertFalse(dialog.isShowing());
            // Only the Okay tap adds an apply_wallpaper event, and only while usage is enabled.
            assertEquals(enabled ? before + 1 : before, countEvents("apply_wallpaper"));
        }
    }

    /**
     * Counts logged Firebase events with the given name across the whole run; callers compare
     * before and after.
     */
    private int countEvents(String name) {
        int n = 0;
        for (FirebaseAnalytics.Event e : FirebaseAnalytics.getInstance(app).getLoggedEvents()) {
            if (e.name.equals(name)) n++;
        }
        return n;
    }
}
