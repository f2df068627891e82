/*
 * Runs the app's main screen. A navigation drawer swaps fragments into the content frame, and the
 * screen also shows dialogs for the changelog, icon previews and a Google sign-in used for premium
 * registration. onCreate must run first: it fills the static toolbar, actionBar and
 * currentActivity fields and builds the drawer that the click listener, showFragment, handleIntent
 * and onBackPressed all use. Drawer clicks and incoming intents both route through showFragment.
 * lastSelectedId, selectedWallpaper and the app-wide flags carry state between those paths, back
 * navigation and saved instance state. Sign-in runs from the purchase callback, through the
 * sign-in activity result, to a registration call whose subscription is kept in disposables.
 */
package com.lornetro.threediondark;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import com.lornetro.threediondark.data.DatabaseObserver;
import com.lornetro.threediondark.data.RemoteRepository;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import app.theme.core.AppInitializer;
import app.ui.HomeFragment;
import app.ui.IconRequestFragment;
import app.ui.IconPremiumFragment;
import app.ui.WallpaperListFragment;
import app.wallpaper.WallpaperCategory;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Implements IconPremiumFragment.PurchaseCallback, so the premium fragment reports a chosen
 * product or an unavailable purchase back through onProductSelected and onPurchaseUnavailable.
 */
public class MainActivity extends BaseActivity implements IconPremiumFragment.PurchaseCallback
{

    /**
     * Request code for the Google sign-in activity; onActivityResult matches it to pick the
     * sign-in result out from any other result.
     */
    final private static int RC_SIGN_IN = 9001;
    /**
     * toolbar, actionBar and currentActivity are static and are set in onCreate, so they hold the
     * most recently created instance's objects. showFragment, the drawer listener and
     * onBackPressed read them and need onCreate to have run.
     */
    public static Toolbar toolbar;
    public static androidx.appcompat.app.ActionBar actionBar;
    public static Activity currentActivity;
    /**
     * Shared image loader instance; only the automatic changelog path clears its memory and disk
     * caches.
     */
    public final ImageLoader imageLoader = ImageLoader.getInstance();
    public Drawer drawer = null;
    /**
     * Holds the sign-in dialog built by showSignInDialog. dismissDialog and onSignedIn dismiss
     * whatever this field holds, while the changelog and icon dialogs use locals of the same name
     * that shadow it.
     */
    public MaterialDialog dialog;
    /**
     * Copied from the last showFragment call. It only decides whether the app bar expands or
     * collapses; it never puts anything on the back stack itself.
     */
    public boolean addToBackStack = false;
    /**
     * Filled from WallpaperStore whenever a wallpaper list opens. Its first category becomes
     * selectedWallpaper, which is saved under "list_cache" and read back in onCreate.
     */
    public ArrayList<WallpaperCategory> wallpaperList;
    public WallpaperCategory selectedWallpaper;
    /**
     * Identifier of the last clicked drawer item, starting at 100 to match the drawer's initially
     * selected Home item. It changes on every click, including non-selectable items such as
     * Settings (500) or Changelog (601), and is saved under selectedStateKey.
     */
    public Long lastSelectedId = 100L;
    public String selectedStateKey = "state_selected";
    public AppBarLayout appBarLayout;
    public LayoutTransition layoutTransition;
    public androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Created with the activity. Both icon paths use it to wait 2000 ms before swapping the
     * loading fragment for the icons fragment.
     */
    public Handler handler = new Handler();
    /**
     * Routes a drawer click by its identifier: 100 Home, 200 Launcher, 300 Wallpapers, 400 Icons,
     * 500 Settings, 600 icon request, 601 changelog, 605 premium request, and 602 to 604 for links
     * and email.
     */
    public Drawer.OnDrawerItemClickListener drawerItemListener = new Drawer.OnDrawerItemClickListener()
    {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onItemClick(View view, int position, com.mikepenz.materialdrawer.model.interfaces.IDrawerItem drawerItem)
        {
            if (drawerItem != null)
            {
                // getIdentifier() is a long, so the boxed lastSelectedId is unboxed and compared by
                // value; reselecting any current item below 500 except Icons only closes the drawer.
                if (lastSelectedId == drawerItem.getIdentifier() & lastSelectedId != 400 & lastSelectedId < 500)
                {
                    // Example: with lastSelectedId at 200, clicking Launcher again ends here and
                    // returns true. Clicking Settings while at 500 is not below 500, so it falls
                    // through and opens settings again.
                    drawer.closeDrawer();
                    return true;
                }
                else
                {
                    // The identifier is recorded before dispatch, so later reselect checks and
                    // saved state see this item even when its branch only opens a dialog, a link
                    // or another activity.
                    lastSelectedId = drawerItem.getIdentifier();
                }


                // If a full-screen wallpaper is showing, it is popped off the back stack first and
                // the toolbar and system bar colors are put back, as onBackPressed does, before
                // the chosen screen replaces it.
                if (app.flags.AppFlags.getWallpaperFullOpen())
                {
                    fragmentManager.popBackStack();
                    app.flags.AppFlags.setWallpaperFullOpen(false);
                    toolbar.setBackgroundColor(getResources().getColor(R.color.actionbar_bg));
                    // KitKat and older tint the bars through SystemBarTintManager, since window
                    // bar colors need Lollipop; newer versions set the colors on the window and
                    // the drawer layout.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
                    {
                        com.readystatesoftware.systembartint.SystemBarTintManager tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(MainActivity.this);
                        tintManager.setStatusBarTintEnabled(true);
                        tintManager.setNavigationBarTintEnabled(true);
                        tintManager.setStatusBarTintResource(R.color.statusbar_bg);
                        tintManager.setNavigationBarTintResource(R.color.navbar_bg);
                    }
                    else
                    {
                        Window window = currentActivity.getWindow();
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        drawer.getDrawerLayout().setStatusBarBackgroundColor(getResources().getColor(R.color.statusbar_bg));
                        window.setNavigationBarColor(getResources().getColor(R.color.navbar_bg));
                    }
                }


                if (drawerItem.getIdentifier() == 100)//Home
                {
                    showFragment(new HomeFragment(), "HomeFrag", true, getString(R.string.drawer_home));
                }

                else if (drawerItem.getIdentifier() == 200)//Launcher
                {
                    showFragment(new app.ui.LauncherListFragment(), "LauncherFrag", true, getString(R.string.drawer_apply));
                }

                else if (drawerItem.getIdentifier() == 300)//Wallpapers
                {
                    // The list opens only when the device is connected and WallpaperStore already
                    // holds categories; either failure shows the same no-connection dialog.
                    if (!app.wallpaper.ConnectionChecker.isConnected(MainActivity.this) || app.wallpaper.WallpaperStore.getCategories() == null)
                    {
                        MaterialDialog.Builder noConnection = new MaterialDialog.Builder(MainActivity.this);
                        noConnection.title(getString(R.string.noconnection));
                        noConnection.content(getString(R.string.noconnection_msg));
                        noConnection.positiveText("Okay");
                        noConnection.positiveColor(getResources().getColor(R.color.theme));
                        noConnection.callback(new MaterialDialog.ButtonCallback()
                        {
                            @Override
                            public void onPositive(MaterialDialog dialog)
                            {
                                // The dismissal is logged to the tracker only when usage reporting
                                // is enabled in the app settings.
                                if (getAppSettings().isUsageEnabled())
                                {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("apply_wallpaper", "no_connection");
                                    bundle.putString("screen", "MainActivity");
                                    AppInitializer.getInstance().getTracker(AppInitializer.Category.APP).logEvent("apply_wallpaper", bundle);
                                }
                                dialog.dismiss();
                            }
                        });

                        noConnection.theme(resolveTheme());
                        noConnection.build().show();
                    }
                    else
                    {
                        Fragment fragment = new WallpaperListFragment();
                        Bundle bundle = new Bundle();
                        wallpaperList = app.wallpaper.WallpaperStore.getCategories();
                        // Always opens on the first category; an empty category list would throw
                        // here.
                        selectedWallpaper = wallpaperList.get(0);
                        bundle.putSerializable("WallpaperFrag_data", selectedWallpaper.wallpapers);
                        fragment.setArguments(bundle);
                        showFragment(fragment, "wallpaper", true, getString(R.string.drawer_wallpapers));
                    }
                }

                else if (drawerItem.getIdentifier() == 400)//Icons
                {
                    // When IconsLoadedFlag is not set yet, a loading fragment shows first. The
                    // icons fragment replaces it after a fixed 2000 ms, without checking the flag
                    // again.
                    if (!app.state.flags.IconsLoadedFlag.getEnabled())
                    {
                        showFragment(new app.wallpaper.LoadingFragment(), "loading", true, "Loading");
                        handler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                showFragment(new app.ui.IconsFragment(), "IconsFrag", true, getString(R.string.drawer_icons));
                            }
                        }, 2000);
                    }
                    else
                    {
                        showFragment(new app.ui.IconsFragment(), "IconsFrag", true, getString(R.string.drawer_icons));
                    }
                }

                else if (drawerItem.getIdentifier() == 500)//Settings
                {
                    // Settings is a separate activity. Its item is not selectable, so the drawer
                    // highlight stays on the previous screen.
                    Intent openSettings = new Intent(MainActivity.this, SettingsActivity.class);
                    startActivity(openSettings);
                }

                else if (drawerItem.getIdentifier() == 600)//Request
                {
                    showFragment(new IconRequestFragment(), "iconrequest", true, getString(R.string.drawer_request));
                }

                else if (drawerItem.getIdentifier() == 605)//Premium request
                {
                    showFragment(new IconPremiumFragment(), "iconpremiumrequest", true, getString(R.string.drawer_request_premium));
                }

                else if (drawerItem.getIdentifier() == 601)//Changelog
                {
                    // Boolean.TRUE makes the changelog dialog show whatever the stored build
                    // number check returns.
                    showChangelogDialog(Boolean.TRUE);
                }
                else if (drawerItem.getIdentifier() == 602)//FAQ
                {
                    openLink(getString(R.string.app_faq));
                }
                else if (drawerItem.getIdentifier() == 603)//Email
                {
                    sendEmail(getString(R.string.app_email), getString(R.string.app_name));
                }
                else if (drawerItem.getIdentifier() == 604)//Discord
                {
                    openLink(getString(R.string.app_discord));
                }
                else if (drawerItem.getIdentifier() == 605)//Twitter
                {
                    openLink(getString(R.string.app_twitter));
                }


            }
            // Returning false leaves the click unconsumed, so the drawer library goes on with its
            // own handling after each routed item.
            return false;
        }
    };
    /**
     * Built only in signIn when no account is cached, so startSignInIntent depends on signIn
     * having set it.
     */
    public GoogleSignInClient googleSignInClient;
    /**
     * A single-profile header showing the app name, built in initDrawer before the drawer that
     * embeds it.
     */
    public com.mikepenz.materialdrawer.AccountHeader accountHeader = null;
    /**
     * Holds the registration subscription; onDestroy clears it so that a late registration result
     * does not reach a destroyed activity.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    //Methods:

    private void dismissDialog(View v)
    {
        // Cancel-button handler of the sign-in dialog; the view argument is not used.
        dialog.dismiss();
    }


    //Helper Methods:
    public void showFragment(Fragment fragment, String fragTag, boolean shouldAddToBackstack, String title)
    {
        // Replaces whatever is in content_frame. Only the tag "wallpaperfull", matched
        // case-insensitively, goes on the back stack, so the full wallpaper view is the one screen
        // back can pop; every other screen is swapped in with no back stack entry. A null fragment
        // skips the transaction but still adjusts the app bar and the title.
        FragmentTransaction ft = super.getSupportFragmentManager().beginTransaction();
        addToBackStack = shouldAddToBackstack;
        if (fragment != null)
        {
            ft.replace(R.id.content_frame, fragment, fragTag);

            if (fragTag.equalsIgnoreCase("wallpaperfull"))
                ft.addToBackStack(fragTag);

                try
                {
                    // A failed commit, such as one attempted after the activity's state was saved,
                    // is printed and, when usage reporting is on, sent to the crash reporter
                    // instead of crashing the app.
                    ft.commit();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    if (getAppSettings().isUsageEnabled())
                    {
                        crash.reporting.CrashReporter.getInstance().reportException(e);
                    }
                }
        }

        // true expands the app bar at once, with no animation; false collapses it with animation.
        // Every call in this activity passes true.
        if (addToBackStack)
        {
            appBarLayout.setExpanded(true, false);
        }
        else
        {
            appBarLayout.setExpanded(false, true);
        }
        actionBar.setTitle(title);
    }

    /**
     * Sets or clears translucent status and navigation together. Only setupStatusBar calls it, on
     * KitKat and older, with true.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void setTranslucentFlags(boolean on)
    {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        } else {
            // Clearing ANDs with the complement of both bits, so both flags are removed whatever
            // their current state and all other window flags stay as they were.
            winParams.flags &= ~bits & ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        win.setAttributes(winParams);
    }



    //Changelog:
    public final void showChangelogDialog(Boolean menuClicked)
    {
        // updateBuildNumber runs on every call, so the stored build number is refreshed even when
        // only the menu opened this dialog.
        SharedPreferences themePreferences = getSharedPreferences(getResources().getString(R.string.theme_title), Context.MODE_PRIVATE);
        int version = app.theme.BuildNumberChecker.updateBuildNumber(this, themePreferences);

        // The menu request and the version check are tested separately, so when both hold, two
        // changelog dialogs open one after the other.
        if (menuClicked)
        {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title("Changelog");
            builder.customView(R.layout.dialog_changelog, false);
            builder.positiveText("Close");
            builder.theme(resolveTheme());
            MaterialDialog dialog = builder.build();
            WebView web = dialog.getCustomView().findViewById(R.id.webview);
            web.getSettings();
            int theme = app.theme.ThemeManager.getThemeMode(this);
            web.setBackgroundColor(getResources().getColor(R.color.transparent));
            // Theme mode 0 loads the light asset; any other value loads the dark one.
            if (theme == 0)
            {
                web.loadUrl("file:///android_asset/changelog_light.html");
            }
            else
            {
                web.loadUrl("file:///android_asset/changelog_dark.html");
            }
            dialog.show();
        }

        // A result of 0 from updateBuildNumber triggers the automatic changelog.
        if (version == 0)
        {
            // The image caches are cleared before the automatic changelog shows.
            imageLoader.clearMemoryCache();
            imageLoader.clearDiskCache();
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title("Changelog");
            builder.customView(R.layout.dialog_changelog, false);
            builder.positiveText("Close");
            builder.backgroundColorRes(R.color.transparent);
            builder.theme(resolveTheme());
            MaterialDialog dialog = builder.build();
            WebView web = dialog.getCustomView().findViewById(R.id.webview);
            web.getSettings();
            int theme = app.theme.ThemeManager.getThemeMode(this);
            web.setBackgroundColor(getResources().getColor(R.color.transparent));
            if (theme == 0)
            {
                web.loadUrl("file:///android_asset/changelog_light.html");
            }
            else
            {
                web.loadUrl("file:///android_asset/changelog_dark.html");
            }
            dialog.show();
        }
    }

    /**
     * Maps the saved theme to the dialog library's theme: 0 gives Theme.LIGHT and any other value
     * gives Theme.DARK. Each dialog built in this activity takes its theme from here.
     */
    public final Theme resolveTheme()
    {
        if (app.theme.ThemeManager.applySavedTheme(this) == 0)
            return Theme.LIGHT;
        else
            return Theme.DARK;
    }




    //Registration:

    @Override
    public void onProductSelected(String type)
    {
        // A chosen product goes straight to startPurchase, which is inherited from BaseActivity.
        startPurchase(type);
    }

    /**
     * When a purchase is not available, the user is offered Google sign-in for registration
     * instead.
     */
    @Override
    public void onPurchaseUnavailable()
    {
        showSignInDialog();
    }

    /**
     * The dialog is not cancelable and is kept in the dialog field, so it closes only through its
     * cancel button or through onSignedIn after a successful registration.
     */
    public final void showSignInDialog()
    {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.customView(R.layout.dialog_icon_premium, false);
        builder.cancelable(false);
        builder.theme(resolveTheme());
        dialog = builder.build();
        dialog.show();

        View view = dialog.getCustomView();


        Button cancelButton = view.findViewById(R.id.btn_signin_cancel);
        cancelButton.setOnClickListener(v -> dismissDialog(v));
        SignInButton googleSignInButton = view.findViewById(R.id.sign_in_button);

        // The sign-in button follows the saved theme the same way resolveTheme does: 0 gives
        // light, anything else gives dark.
        if (app.theme.ThemeManager.applySavedTheme(this) == 0)
            googleSignInButton.setColorScheme(SignInButton.COLOR_LIGHT);
        else
            googleSignInButton.setColorScheme(SignInButton.COLOR_DARK);


        googleSignInButton.setSize(SignInButton.SIZE_STANDARD);
        googleSignInButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                signIn();
            }
        });
    }

    public final void startSignInIntent()
    {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * A cached account goes straight to registration. Otherwise a client that asks for the email
     * scope is built and the sign-in activity is launched; its result returns through
     * onActivityResult.
     */
    public void signIn()
    {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if(account == null)
        {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();
            googleSignInClient = GoogleSignIn.getClient(this, gso);
            startSignInIntent();
        }
        else
        {
            handleSignInAccount(account);
        }

    }

    /**
     * A null account is ignored, so nothing is registered and the sign-in dialog stays open.
     */
    public final void handleSignInAccount(GoogleSignInAccount account)
    {
        // Only the display name and email are sent to registration.
        if(account != null)
        {
            String personName = account.getDisplayName();
            String personEmail = account.getEmail();

            registerUser(personName, personEmail);
        }

    }

    /**
     * On success the registration calls onSignedIn; errors go to DatabaseObserver's shared error
     * subscriber. The subscription is kept in disposables so onDestroy can dispose it.
     */
    public final void registerUser(String name, String email)
    {
        disposables.add
                (
                RemoteRepository.register(name, email)
                .subscribe(this::onSignedIn, DatabaseObserver.getErrorSubscriber())
                );
    }

    /**
     * Confirms with a snackbar on the content root, then closes the sign-in dialog held in the
     * dialog field.
     */
    public void onSignedIn()
    {
        showSnackbar(findViewById(android.R.id.content), getString(R.string.signed_in_snackbar));
        dialog.dismiss();
    }



    public final void handleSignInResult(Task<GoogleSignInAccount> completedTask)
    {
        try
        {
            // getResult throws ApiException when sign-in fails. The catch below swallows it, so
            // nothing is registered and the sign-in dialog stays open.
            GoogleSignInAccount acct = completedTask.getResult(ApiException.class);
            handleSignInAccount(acct);
        }
        catch (ApiException e)
        {
            // The ApiException status code indicates the detailed failure reason.
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the sign-in request code is handled here; the base class still receives every
        // result afterwards.
        if (requestCode == RC_SIGN_IN)
        {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    //Intents:
    @SuppressLint("MissingSuperCall")
    @Override
    public void onNewIntent(Intent intent)
    {
        handleIntent(intent);
    }

    /**
     * Handles three kinds of intent in turn: a VIEW from search for a single icon, a SET_WALLPAPER
     * request, and icon-pick requests from launchers. The action checks are separate ifs, not
     * else-ifs.
     */
    public final void handleIntent(Intent intent)
    {
        final String action = intent.getAction();
        if ("android.intent.action.VIEW".equals(intent.getAction()))
        {
            Uri uri = intent.getData();
            // The VIEW data URI is queried, and the first row's "suggest_icon_1" column is read as
            // a drawable resource id.
            Cursor cursor = managedQuery(uri, null, null, null, null);

            // PendingShortcutFlag is set by the icon-picker branch below. After the activity has
            // been opened as an icon picker, a search result therefore creates a shortcut for the
            // icon rather than showing its preview.
            if (app.state.flags.PendingShortcutFlag.getEnabled())
            {
                if (cursor != null)
                {
                    cursor.moveToFirst();
                    app.icons.pack.ShortcutCreator.createShortcut(this, cursor.getInt(cursor.getColumnIndexOrThrow("suggest_icon_1")));

                }
            }
            else
            {
                // In this branch the cursor is used without a null check. Any failure, including a
                // null cursor or a missing column, ends in the "no name" toast.
                try
                {
                    cursor.moveToFirst();
                    //Get Resources
                    int resId = cursor.getInt(cursor.getColumnIndexOrThrow("suggest_icon_1"));
                    String resName = cursor.getString(cursor.getColumnIndex("suggest_text_1"));

                    MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                    builder.customView(R.layout.dialog_icon, false);
                    builder.theme(resolveTheme());
                    builder.positiveText("Close");
                    builder.callback(new MaterialDialog.ButtonCallback()
                    {
                        @Override
                        public void onPositive(MaterialDialog dialog)
                        {
                            dialog.dismiss();
                        }
                    });

                    MaterialDialog dialog = builder.build();
                    View dialogLayout = dialog.getCustomView();
                    TextView icon_name = dialogLayout.findViewById(R.id.icon_name);
                    ImageView icon = dialogLayout.findViewById(R.id.icon);

                    // The dialog shows the icon's text label and the drawable whose resource id
                    // was read from the cursor.
                    icon_name.setText(resName);
                    icon.setImageResource(resId);

                    dialog.show();

                }
                catch (Exception e)
                {
                    Toast.makeText(this, "No name for this icon!", Toast.LENGTH_SHORT).show();
                }
            }
        }


        // Reset on every intent, so the picker flag is true only while a SET_WALLPAPER request
        // with loaded categories is being served.
        app.flags.AppFlags.setWallpaperPicker(false);
        if (action != null && (action.equalsIgnoreCase("android.intent.action.SET_WALLPAPER")))
        {
            //Check network and stuff
            if (!app.wallpaper.ConnectionChecker.isConnected(this))
            {
                // Unlike the drawer's Wallpapers item, the two failures are handled apart here:
                // offline shows this dialog, while online with no categories opens the retry
                // fragment.
                MaterialDialog.Builder noConnection = new MaterialDialog.Builder(this);
                noConnection.title(getString(R.string.noconnection));
                noConnection.content(getString(R.string.noconnection_msg));
                noConnection.positiveText("Okay");
                noConnection.positiveColor(getResources().getColor(R.color.theme));
                noConnection.callback(new MaterialDialog.ButtonCallback()
                {
                    @Override
                    public void onPositive(MaterialDialog dialog)
                    {
                        if (getAppSettings().isUsageEnabled())
                        {
                            Bundle bundle = new Bundle();
                            bundle.putString("apply_wallpaper", "no_connection");
                            bundle.putString("screen", "MainActivity");
                            AppInitializer.getInstance().getTracker(AppInitializer.Category.APP).logEvent("apply_wallpaper", bundle);
                        }
                        dialog.dismiss();
                    }
                });
                noConnection.theme(resolveTheme());
                noConnection.build().show();
            }
            else
            {
                if (app.wallpaper.WallpaperStore.getCategories() == null)
                {
                    showFragment(new app.wallpaper.WallpaperRetryFragment(), "retry", true, "Retry");
                }
                else
                {
                    // Marks the wallpaper list as opened for picking a wallpaper, then opens it on
                    // the first category as the drawer does.
                    app.flags.AppFlags.setWallpaperPicker(true);
                    Fragment fragment = new WallpaperListFragment();
                    Bundle bundle = new Bundle();
                    wallpaperList = app.wallpaper.WallpaperStore.getCategories();
                    selectedWallpaper = wallpaperList.get(0);
                    bundle.putSerializable("WallpaperFrag_data", selectedWallpaper.wallpapers);
                    fragment.setArguments(bundle);
                    showFragment(fragment, "wallpaper", true, getString(R.string.drawer_wallpapers));
                }
            }
        }


        //Load Icon Picker
        if (action != null && (action.equalsIgnoreCase("android.intent.action.GET_CONTENT") || action.equalsIgnoreCase("android.intent.action.PICK") || action.equalsIgnoreCase("org.adw.launcher.icons.ACTION_PICK_ICON") || action.equalsIgnoreCase("com.novalauncher.THEME")))
        {
            // Uses the same 2000 ms loading delay as the drawer's Icons item. The title, the
            // drawer highlight and PendingShortcutFlag are applied only once the icons fragment
            // shows, so they wait inside the runnable while icons are still loading.
            if (!app.state.flags.IconsLoadedFlag.getEnabled())
            {
                showFragment(new app.wallpaper.LoadingFragment(), "loading", true, "Loading");
                handler.postDelayed(new Runnable() //Loading/API Handler
                {
                    @Override
                    public void run()
                    {
                        showFragment(new app.ui.IconsFragment(), "IconsFrag", true, getString(R.string.drawer_icons));
                        setTitle(getResources().getString(R.string.icon_title));
                        // Highlights Icons without firing the click listener, so the icons branch
                        // is not run a second time.
                        drawer.setSelection(400, false);
                        app.state.flags.PendingShortcutFlag.setEnabled(true);
                    }

                }, 2000);
            }
            else
            {
                showFragment(new app.ui.IconsFragment(), "IconsFrag", true, getString(R.string.drawer_icons));
                setTitle(getResources().getString(R.string.icon_title));
                drawer.setSelection(400, false);
                app.state.flags.PendingShortcutFlag.setEnabled(true);
            }


        }


    }




    //Initialization

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Set before the drawer is built, because initDrawer looks up main_content through it on
        // KitKat and older.
        currentActivity = this;


        //Set layout
        setContentView(R.layout.activity_main);

        appBarLayout = findViewById(R.id.appbar);
        toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the action bar first, so actionBar can be read from it and
        // initDrawer can attach the drawer toggle to it.
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();

        layoutTransition = new LayoutTransition();
        appBarLayout.setLayoutTransition(layoutTransition);


        // Bar tinting is applied before the drawer is built; it does anything only on KitKat and
        // older.
        setupStatusBar();

        initDrawer(savedInstanceState);



        // The changelog integer resource gates the automatic check: only 0 calls
        // showChangelogDialog, and even then a dialog shows only when the build number check
        // returns 0.
        final int changelog = this.getResources().getInteger(R.integer.changelog);

        // Display changelog on first run or manually
        if (changelog == 0)
        {
            showChangelogDialog(Boolean.FALSE);
        }

        // A fresh start shows Home. On recreation the fragment manager restores the previous
        // fragment, and only the saved wallpaper category is read back, which is null if none was
        // saved.
        if (savedInstanceState == null)
        {
            //Show HomeFrag Initially
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.content_frame, new HomeFragment(), "HomeFrag");
            ft.commit();
        }
        else
        {
            selectedWallpaper = (WallpaperCategory) savedInstanceState.get("list_cache");
        }

        // The launch intent is handled after the drawer exists, because handleIntent calls
        // drawer.setSelection.
        handleIntent(getIntent());

    }

    /**
     * On KitKat and older, makes both system bars translucent and tints them with the app's bar
     * colors; newer versions are left untouched here.
     */
    public void setupStatusBar()
    {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
        {
            setTranslucentFlags(true);
            com.readystatesoftware.systembartint.SystemBarTintManager tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.statusbar_bg);
            tintManager.setNavigationBarTintResource(R.color.navbar_bg);
        }
    }


    public final void initDrawer(Bundle savedInstanceState)
    {
        // The drawer background follows the themetype resource: 0 uses the light color, and any
        // other value uses the dark one.
        int background = this.getResources().getInteger(R.integer.themetype) == 0 ? R.color.navigation_background_light : R.color.navigation_background_dark;

        //Set Header
        com.mikepenz.materialdrawer.model.ProfileDrawerItem name = new com.mikepenz.materialdrawer.model.ProfileDrawerItem();
        name.withName(getResources().getString(R.string.app_name));
        // The header has the app name as its only profile, with profile images and selection lists
        // turned off. It takes the saved state so it can be restored on recreation.
        com.mikepenz.materialdrawer.AccountHeaderBuilder headerBuilder = new com.mikepenz.materialdrawer.AccountHeaderBuilder();
        headerBuilder.withActivity(this);
        headerBuilder.withCompactStyle(false);
        headerBuilder.withTranslucentStatusBar(false);
        headerBuilder.withHeaderBackground(getResources().getDrawable(R.drawable.app_drawer_header));
        headerBuilder.addProfiles(name);
        headerBuilder.withDividerBelowHeader(false);
        headerBuilder.withSavedInstance(savedInstanceState);
        headerBuilder.withSelectionListEnabledForSingleProfile(false);
        headerBuilder.withCloseDrawerOnProfileListClick(false);
        headerBuilder.withProfileImagesVisible(false);
        headerBuilder.withSelectionListEnabled(false);
        accountHeader = headerBuilder.build();

        //Set Drawer
        com.mikepenz.materialdrawer.DrawerBuilder drawerBuilder = new com.mikepenz.materialdrawer.DrawerBuilder();
        drawerBuilder.withActivity(this);
        drawerBuilder.withToolbar(toolbar);
        drawerBuilder.withActionBarDrawerToggleAnimated(true);
        // Home (100) starts selected, matching the initial lastSelectedId and the HomeFragment
        // that onCreate shows.
        drawerBuilder.withSelectedItem(100);
        drawerBuilder.withAccountHeader(accountHeader);
        drawerBuilder.withSliderBackgroundColorRes(background);
        // These identifiers must match the branches in drawerItemListener. Settings and Changelog
        // are not selectable, so clicking them keeps the previous highlight.
        drawerBuilder.addDrawerItems
                (
                //home
                new com.mikepenz.materialdrawer.model.PrimaryDrawerItem().withName(R.string.drawer_home).withIcon(R.drawable.app_ic_slide_home_dark).withIconTintingEnabled(true).withIdentifier(100).withSelectable(true),

                //apply (Launcher)
                new com.mikepenz.materialdrawer.model.PrimaryDrawerItem().withName(R.string.drawer_apply).withIcon(R.drawable.app_ic_slide_apply_dark).withIconTintingEnabled(true).withIdentifier(200).withSelectable(true),

                //wallpaper
                new com.mikepenz.materialdrawer.model.PrimaryDrawerItem().withName(R.string.drawer_wallpapers).withIcon(R.drawable.app_ic_slide_wallpaper_dark).withIconTintingEnabled(true).withIdentifier(300).withSelectable(true),

                //icons
                new com.mikepenz.materialdrawer.model.PrimaryDrawerItem().withName(R.string.drawer_icons).withIcon(R.drawable.app_ic_slide_icons_dark).withIconTintingEnabled(true).withIdentifier(400).withSelectable(true),

                //settings
                new com.mikepenz.materialdrawer.model.PrimaryDrawerItem().withName(R.string.drawer_settings).withIcon(R.drawable.app_ic_slide_settings_dark).withIconTintingEnabled(true).withIdentifier(500).withSelectable(false),

                //icon premium request
                new com.mikepenz.materialdrawer.model.PrimaryDrawerItem().withName(R.string.drawer_request_premium).withIcon(R.drawable.app_ic_slide_requestp_dark).withIconTintingEnabled(true).withIdentifier(605).withSelectable(true),

                new com.mikepenz.materialdrawer.model.DividerDrawerItem(),

                //icon request
                new SecondaryDrawerItem().withName(R.string.drawer_request).withIdentifier(600).withSelectable(true),

                //changelog
                new SecondaryDrawerItem().withName(R.string.drawer_changelog).withIdentifier(601).withSelectable(false),

                //social
                new app.theme.SocialItem().withIdentifier(602).withSelectable(false)

                );

        // Returns true for every navigation click.
        drawerBuilder.withOnDrawerNavigationListener(new Drawer.OnDrawerNavigationListener()
        {
            @Override
            public boolean onNavigationClickListener(View view)
            {
                return true;
            }
        });
        drawerBuilder.withOnDrawerItemClickListener(drawerItemListener);
        drawerBuilder.withSavedInstance(savedInstanceState);
        drawerBuilder.withShowDrawerOnFirstLaunch(true);

        drawer = drawerBuilder.build();

        // On KitKat and older, where the bars are translucent, main_content fits system windows so
        // its content is laid out clear of the status and navigation bars.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
        {
            currentActivity.findViewById(R.id.main_content).setFitsSystemWindows(true);
        }

        drawer.getDrawerLayout();

    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    /**
     * Saves the current wallpaper category, when there is one, and the last drawer identifier;
     * onCreate and onRestoreInstanceState read them back.
     */
    @Override
    public void onSaveInstanceState(Bundle savedState)
    {
        if (selectedWallpaper != null)
        {
            savedState.putSerializable("list_cache", selectedWallpaper);
        }
        savedState.putLong(selectedStateKey, lastSelectedId);
        super.onSaveInstanceState(savedState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to 0, which matches no identifier set in initDrawer, when nothing was saved.
        // The restored id is highlighted without firing the click listener.
        lastSelectedId = savedInstanceState.getLong(selectedStateKey, 0);
        drawer.setSelection(lastSelectedId, false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The stored theme is applied again on every resume.
        app.theme.ThemeManager.applyStoredTheme(this);
    }


    /**
     * Back is handled in priority order: close the drawer, leave the full-screen wallpaper, return
     * to Home, and only from Home fall back to the default, which leaves the activity.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBackPressed()
    {
        // Closes an open drawer, and only that, in this press.
        if (drawer.isDrawerOpen())
            drawer.closeDrawer();
        else if (app.flags.AppFlags.getWallpaperFullOpen())
        {
            // Pops the full wallpaper entry, the only screen showFragment puts on the back stack,
            // and restores the bar colors.
            fragmentManager.popBackStack();
            toolbar.setBackgroundColor(getResources().getColor(R.color.actionbar_bg));
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
            {
                com.readystatesoftware.systembartint.SystemBarTintManager tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setNavigationBarTintEnabled(true);
                tintManager.setStatusBarTintResource(R.color.statusbar_bg);
                tintManager.setNavigationBarTintResource(R.color.navbar_bg);
            }
            else
            {
                Window window = currentActivity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                drawer.getDrawerLayout().setStatusBarBackgroundColor(getResources().getColor(R.color.statusbar_bg));
                window.setNavigationBarColor(getResources().getColor(R.color.navbar_bg));
            }

            app.flags.AppFlags.setWallpaperFullOpen(false);
            toolbar.setTitle("Wallpaper");
            // Re-highlights Wallpapers without firing the listener, since the wallpaper list is
            // already back from the pop.
            drawer.setSelection(300, false);
        }
        else if (drawer.getCurrentSelection() != 100)
        {
            // Firing the click here runs drawerItemListener's Home branch, which shows
            // HomeFragment. For example, from Launcher (200) one back press returns to Home and
            // the next one leaves the activity.
            drawer.setSelection(100, true);
            toolbar.setTitle("Home");
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy()
    {
        // Disposes any pending registration subscription before the activity is torn down.
        disposables.clear();
        super.onDestroy();
    }
}
