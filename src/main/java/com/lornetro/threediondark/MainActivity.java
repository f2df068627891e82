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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import c.k.a.o;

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

import d.a.a.f_2;
import d.a.a.p;
import d.c.a.j_2;
import d.c.a.k_2;
import app.ui.g_2;
import app.ui.h_2;
import app.ui.i_2;
import app.ui.m;
import d.c.a.q.a.e_2;
import d.g.c.c_2;
import d.g.c.s.l;
import d.h.a.b.d_2;

import java.util.ArrayList;

public class MainActivity extends k_2 implements i_2.a
{

    final private static int RC_SIGN_IN = 9001;
    public static Toolbar toolbar;
    public static c.b.k.a actionBar;
    public static Activity currentActivity;
    public final d_2 preferences = d_2.k();
    public c_2 drawer = null;
    public f_2 dialog;
    public boolean addToBackStack = false;
    public ArrayList<e_2> wallpaperList;
    public e_2 selectedWallpaper;
    public Long lastSelectedId = (long) 100;
    public String selectedStateKey = "state_selected";
    public AppBarLayout appBarLayout;
    public LayoutTransition layoutTransition;
    public c.k.a.i_2 fragmentManager = getSupportFragmentManager();
    public Handler handler = new Handler();
    public c_2.a drawerItemListener = new c_2.a()
    {
        @TargetApi(21)
        @Override
        public boolean a(View view, int i, d.g.c.s.m.a iDrawerItem)
        {
            if (iDrawerItem != null)
            {
                // lastSelectedId is a boxed Long, so == compares references; only values cached by
                // Long.valueOf (-128..127) compare equal by value, so reselecting items 200 and up
                // never takes the early-close path.
                if (lastSelectedId == iDrawerItem.b() & lastSelectedId != 400 & lastSelectedId < 500)
                {
                    // Reselecting the current fragment item only closes the drawer; returning true
                    // keeps the drawer library from doing its own handling.
                    drawer.a();
                    return true;
                }
                else
                {
                    lastSelectedId = iDrawerItem.b();
                }


                // When the flag is set, pop the back stack and restore toolbar, status bar and
                // navigation bar colours before switching screens. The flag is cleared right after
                // the pop so the restore runs once.
                if (d.c.a.p.h.a.a())
                {
                    fragmentManager.f();
                    d.c.a.p.h.a.c(false);
                    toolbar.setBackgroundColor(getResources().getColor(R.color.actionbar_bg));
                    // Up to KITKAT there is no Window.setNavigationBarColor, so the bars are
                    // tinted through the tint manager; later versions set them on the window
                    // directly.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
                    {
                        d.i.a.a tintManager = new d.i.a.a(MainActivity.this);
                        tintManager.f(true);
                        tintManager.c(true);
                        tintManager.g(R.color.statusbar_bg);
                        tintManager.d(R.color.navbar_bg);
                    }
                    else
                    {
                        Window window = currentActivity.getWindow();
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        drawer.g().setStatusBarBackgroundColor(getResources().getColor(R.color.statusbar_bg));
                        window.setNavigationBarColor(getResources().getColor(R.color.navbar_bg));
                    }
                }


                if (iDrawerItem.b() == 100)//Home
                {
                    showFragment(new g_2(), "HomeFrag", true, getString(R.string.drawer_home));
                }

                else if (iDrawerItem.b() == 200)//Launcher
                {
                    showFragment(new d.c.a.n.k_2(), "LauncherFrag", true, getString(R.string.drawer_apply));
                }

                else if (iDrawerItem.b() == 300)//Wallpapers
                {
                    // The wallpaper screen needs both connectivity and a loaded wallpaper list. A
                    // null list is treated like no connection.
                    if (!d.c.a.q.a.d_2.a(MainActivity.this) || d.c.a.q.a.i_2.a() == null)
                    {
                        f_2.d_2 noConnection = new f_2.d_2(MainActivity.this);
                        noConnection.u(getString(R.string.noconnection));
                        noConnection.g(getString(R.string.noconnection_msg));
                        noConnection.r("Okay");
                        noConnection.o(getResources().getColor(R.color.theme));
                        noConnection.b(new f_2.e_2()
                        {
                            @Override
                            public void d(f_2 dialog)
                            {
                                if (getAppSettings().c())
                                {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("apply_wallpaper", "no_connection");
                                    bundle.putString("screen", "MainActivity");
                                    j_2.b().a(j_2.b.APP).a("apply_wallpaper", bundle);
                                }
                                dialog.dismiss();
                            }
                        });

                        noConnection.s(themeOf(MainActivity.this));
                        noConnection.a().show();
                    }
                    else
                    {
                        Fragment fragment = new m();
                        Bundle bundle = new Bundle();
                        wallpaperList = d.c.a.q.a.i_2.a();
                        // Opens on the first wallpaper. This assumes the list is non-empty: an
                        // empty list throws IndexOutOfBoundsException.
                        selectedWallpaper = wallpaperList.get(0);
                        bundle.putSerializable("WallpaperFrag_data", selectedWallpaper.b);
                        fragment.setArguments(bundle);
                        showFragment(fragment, "wallpaper", true, getString(R.string.drawer_wallpapers));
                    }
                }

                else if (iDrawerItem.b() == 400)//Icons
                {
                    // If the icon data is not ready, show a loading fragment and swap in the icons
                    // fragment after a fixed 2000 ms instead of waiting for a completion signal.
                    if (!d.c.a.n.o.c_2.a())
                    {
                        showFragment(new d.c.a.q.a.b(), "loading", true, "Loading");
                        handlerOf(MainActivity.this).postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                showFragment(new d.c.a.n.j_2(), "IconsFrag", true, getString(R.string.drawer_icons));
                            }
                        }, 2000);
                    }
                    else
                    {
                        showFragment(new d.c.a.n.j_2(), "IconsFrag", true, getString(R.string.drawer_icons));
                    }
                }

                else if (iDrawerItem.b() == 500)//Settings
                {
                    Intent openSettings = new Intent(MainActivity.this, SettingsActivity.class);
                    startActivity(openSettings);
                }

                else if (iDrawerItem.b() == 600)//Request
                {
                    showFragment(new h_2(), "iconrequest", true, getString(R.string.drawer_request));
                }

                else if (iDrawerItem.b() == 605)//Premium request
                {
                    showFragment(new i_2(), "iconpremiumrequest", true, getString(R.string.drawer_request_premium));
                }

                else if (iDrawerItem.b() == 601)//Changelog
                {
                    showChangelogFrom(MainActivity.this, Boolean.TRUE);
                }
                else if (iDrawerItem.b() == 602)//FAQ
                {
                    openLink(getString(R.string.app_faq));
                }
                else if (iDrawerItem.b() == 603)//Email
                {
                    sendEmail(getString(R.string.app_email), getString(R.string.app_name));
                }
                else if (iDrawerItem.b() == 604)//Discord
                {
                    openLink(getString(R.string.app_discord));
                }
                else if (iDrawerItem.b() == 605)//Twitter
                {
                    openLink(getString(R.string.app_twitter));
                }


            }
            // Returning false lets the drawer library apply its default handling, such as closing
            // the drawer and marking the item selected.
            return false;
        }
    };
    public GoogleSignInClient googleSignInClient;
    public d.g.c.a accountHeader = null;
    public final g.a.p.a disposables = new g.a.p.a();

    //Methods:

    public static Handler handlerOf(MainActivity activity) {
        return activity.handler;
    }

    public static c.k.a.i_2 fragmentManagerOf(MainActivity activity) {
        return activity.fragmentManager;
    }

    public static p themeOf(MainActivity activity) {
        return activity.resolveTheme();
    }

    public static void showChangelogFrom(MainActivity activity, Boolean b) {
        activity.showChangelogDialog(b);
    }

    private void dismissDialog(View v)
    {
        dialog.dismiss();
    }


    //Helper Methods:
    public void showFragment(Fragment fragment, String fragTag, boolean shouldAddToBackstack, String title)
    {
        // Builds a fresh transaction each call. It is committed only when fragment is non-null,
        // but the app bar and title are updated either way.
        o ft = super.getSupportFragmentManager().a();
        addToBackStack = shouldAddToBackstack;
        if (fragment != null)
        {
            ft.o(R.id.content_frame, fragment, fragTag);

            // Only the "wallpaperfull" tag goes onto the back stack. The commit below runs for
            // every non-null fragment, despite its indentation.
            if (fragTag.equalsIgnoreCase("wallpaperfull"))
                ft.e(fragTag);

                try
                {
                    // Commit can throw, for example after the state is saved. The exception is
                    // logged, and sent to crash reporting only when the app setting allows it.
                    ft.g();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    if (getAppSettings().c())
                    {
                        d.e.b.l.c_2.a().c(e);
                    }
                }
        }

        // Screens that enter the back stack force the app bar expanded without animation; other
        // screens collapse it with animation.
        if (addToBackStack)
        {
            appBarLayout.n(true, false);
        }
        else
        {
            appBarLayout.n(false, true);
        }
        actionBar.w(title);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void setTranslucentFlags(boolean on)
    {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears translucent status and navigation together. In the clear branch, ~a &
            // ~b equals ~(a|b).
            winParams.flags |= bits | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        } else {
            winParams.flags &= ~bits & ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        win.setAttributes(winParams);
    }



    //Changelog:
    public final void showChangelogDialog(Boolean menuClicked)
    {
        SharedPreferences themePreferences = getSharedPreferences(getResources().getString(R.string.theme_title), Context.MODE_PRIVATE);
        // version comes from the theme preferences and drives the automatic first-run display
        // below.
        int version = d.c.a.p.b.a(this, themePreferences);

        // A manual open from the menu always shows the dialog. If version is also 0, a second
        // dialog is shown after it.
        if (menuClicked)
        {
            f_2.d_2 builder = new f_2.d_2(this);
            builder.u("Changelog");
            builder.h(R.layout.dialog_changelog, false);
            builder.r("Close");
            builder.s(resolveTheme());
            f_2 dialog = builder.a();
            WebView web = dialog.h().findViewById(R.id.webview);
            web.getSettings();
            // Theme 0 loads the light changelog page; any other value loads the dark one.
            int theme = d.c.a.p.a.d(this);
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

        if (version == 0)
        {
            // Preference updates made before the automatic changelog shows.
            preferences.c();
            preferences.d();
            f_2.d_2 builder = new f_2.d_2(this);
            builder.u("Changelog");
            builder.h(R.layout.dialog_changelog, false);
            builder.r("Close");
            builder.k(R.color.transparent);
            builder.s(resolveTheme());
            f_2 dialog = builder.a();
            WebView web = dialog.h().findViewById(R.id.webview);
            web.getSettings();
            int theme = d.c.a.p.a.d(this);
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

    public final p resolveTheme()
    {
        if (d.c.a.p.a.f(this) == 0)
            return p.LIGHT;
        else
            return p.DARK;
    }




    //Registration:

    @Override
    public void onProductSelected(String type)
    {
        startPurchase(type);
    }

    @Override
    public void onPurchaseUnavailable()
    {
        showSignInDialog();
    }

    public final void showSignInDialog()
    {
        f_2.d_2 builder = new f_2.d_2(this);
        builder.h(R.layout.dialog_icon_premium, false);
        // The sign-in dialog is not cancelable and closes only through its cancel button or after
        // sign-in. It is kept in the dialog field so onSignedIn can dismiss it.
        builder.c(false);
        builder.s(resolveTheme());
        dialog = builder.a();
        dialog.show();

        View view = dialog.h();


        Button cancelButton = view.findViewById(R.id.btn_signin_cancel);
        cancelButton.setOnClickListener(v -> dismissDialog(v));
        SignInButton mGoogleSignInButton = view.findViewById(R.id.sign_in_button);

        if (d.c.a.p.a.f(this) == 0)
            mGoogleSignInButton.setColorScheme(SignInButton.COLOR_LIGHT);
        else
            mGoogleSignInButton.setColorScheme(SignInButton.COLOR_DARK);


        mGoogleSignInButton.setSize(SignInButton.SIZE_STANDARD);
        mGoogleSignInButton.setOnClickListener(new View.OnClickListener()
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

    public void signIn()
    {
        // An account already signed in is used directly. Otherwise the client is built here, so
        // googleSignInClient stays null until the first interactive sign-in.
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

    public final void handleSignInAccount(GoogleSignInAccount account)
    {
        // Only the display name and email are sent to registration; the other profile fields are
        // read but not used.
        if(account != null)
        {
            String personName = account.getDisplayName();
            String personGivenName = account.getGivenName();
            String personFamilyName = account.getFamilyName();
            String personEmail = account.getEmail();
            String personId = account.getId();
            Uri personPhoto = account.getPhotoUrl();

            registerUser(personName, personEmail);
        }

    }

    public final void registerUser(String name, String email)
    {
        // The subscription is held in disposables so it is released in onDestroy.
        disposables.d
                (
                RemoteRepository.register(name, email)
                .a(new d.c.a.a(this), DatabaseObserver.getErrorSubscriber())
                );
    }

    public void onSignedIn()
    {
        showSnackbar(findViewById(android.R.id.content), getString(R.string.signed_in_snackbar));
        // Assumes showSignInDialog has run first; otherwise dialog may be null.
        dialog.dismiss();
    }



    public final void handleSignInResult(Task<GoogleSignInAccount> completedTask)
    {
        try
        {
            // getResult rethrows a sign-in failure as ApiException. On failure no user is
            // registered and the dialog stays open.
            GoogleSignInAccount acct = completedTask.getResult(ApiException.class);
            handleSignInAccount(acct);
        }
        catch (ApiException e)
        {
            // The ApiException status code indicates the detailed failure reason.
            String status = "signInResult:failed code=" + e.getStatusCode();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RC_SIGN_IN results are handled here; every result still reaches super.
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
        // The new intent is not stored with setIntent, so getIntent() still returns the launch
        // intent.
        handleIntent(intent);
    }

    public final void handleIntent(Intent intent)
    {
        final String action = intent.getAction();
        if ("android.intent.action.VIEW".equals(intent.getAction()))
        {
            Uri uri = intent.getData();
            // The VIEW data URI is queried as a search suggestion row, and the icon resource id is
            // read from suggest_icon_1.
            Cursor cursor = managedQuery(uri, null, null, null, null);

            if (d.c.a.n.o.a.a())
            {
                if (cursor != null)
                {
                    cursor.moveToFirst();
                    d.c.a.o.a.f_2.a(this, cursor.getInt(cursor.getColumnIndexOrThrow("suggest_icon_1")));

                }
            }
            else
            {
                // In this branch the cursor is used without a null check or moveToFirst. Any
                // failure, including a null cursor or a missing column, ends in the "no name"
                // toast.
                try
                {
                    //Get Resources
                    int resId = cursor.getInt(cursor.getColumnIndexOrThrow("suggest_icon_1"));
                    String resName = cursor.getString(cursor.getColumnIndex("suggest_text_1"));

                    f_2.d_2 builder = new f_2.d_2(this);
                    builder.h(R.layout.dialog_icon, false);
                    builder.s(resolveTheme());
                    builder.r("Close");
                    builder.b(new f_2.e_2()
                    {
                        @Override
                        public void d(f_2 dialog)
                        {
                            dialog.dismiss();
                        }
                    });

                    f_2 dialog = builder.a();
                    View dialogLayout = dialog.h();
                    TextView icon_name = dialogLayout.findViewById(R.id.icon_name);
                    ImageView icon = dialogLayout.findViewById(R.id.icon);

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


        // Cleared on every intent and set to true only when a wallpaper screen is opened for
        // SET_WALLPAPER.
        d.c.a.p.h.a.d(false);
        if (action != null && (action.equalsIgnoreCase("android.intent.action.SET_WALLPAPER")))
        {
            //Check network and stuff
            if (!d.c.a.q.a.d_2.a(this))
            {
                f_2.d_2 noConnection = new f_2.d_2(this);
                noConnection.u(getString(R.string.noconnection));
                noConnection.g(getString(R.string.noconnection_msg));
                noConnection.r("Okay");
                noConnection.o(getResources().getColor(R.color.theme));
                noConnection.b(new f_2.e_2()
                {
                    @Override
                    public void d(f_2 dialog)
                    {
                        if (getAppSettings().c())
                        {
                            Bundle bundle = new Bundle();
                            bundle.putString("apply_wallpaper", "no_connection");
                            bundle.putString("screen", "MainActivity");
                            j_2.b().a(j_2.b.APP).a("apply_wallpaper", bundle);
                        }
                        dialog.dismiss();
                    }
                });
                noConnection.s(resolveTheme());
                noConnection.a().show();
            }
            else
            {
                // A null list while online shows a retry screen instead of the wallpaper fragment.
                if (d.c.a.q.a.i_2.a() == null)
                {
                    showFragment(new d.c.a.q.a.g_2(), "retry", true, "Retry");
                }
                else
                {
                    d.c.a.p.h.a.d(true);
                    Fragment fragment = new m();
                    Bundle bundle = new Bundle();
                    wallpaperList = d.c.a.q.a.i_2.a();
                    selectedWallpaper = wallpaperList.get(0);
                    bundle.putSerializable("WallpaperFrag_data", selectedWallpaper.b);
                    fragment.setArguments(bundle);
                    showFragment(fragment, "wallpaper", true, getString(R.string.drawer_wallpapers));
                }
            }
        }


        //Load Icon Picker
        if (action != null && (action.equalsIgnoreCase("android.intent.action.GET_CONTENT") || action.equalsIgnoreCase("android.intent.action.PICK") || action.equalsIgnoreCase("org.adw.launcher.icons.ACTION_PICK_ICON") || action.equalsIgnoreCase("com.novalauncher.THEME")))
        {
            if (!d.c.a.n.o.c_2.a())
            {
                showFragment(new d.c.a.q.a.b(), "loading", true, "Loading");
                handler.postDelayed(new Runnable() //Loading/API Handler
                {
                    @Override
                    public void run()
                    {
                        showFragment(new d.c.a.n.j_2(), "IconsFrag", true, getString(R.string.drawer_icons));
                        setTitle(getResources().getString(R.string.icon_title));
                        drawer.t(400, false);
                        d.c.a.n.o.a.b(true);
                    }

                }, 2000);
            }
            else
            {
                showFragment(new d.c.a.n.j_2(), "IconsFrag", true, getString(R.string.drawer_icons));
                setTitle(getResources().getString(R.string.icon_title));
                drawer.t(400, false);
                d.c.a.n.o.a.b(true);
            }


        }


    }




    //Initialization

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Static reference to this activity. Other code reaches the window through it, and it
        // lives on past destruction until it is replaced.
        currentActivity = this;


        //Set layout
        setContentView(R.layout.activity_main);

        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();

        layoutTransition = new LayoutTransition();
        appBarLayout.setLayoutTransition(layoutTransition);


        // The status bar must be set up before initDrawer, because the drawer reads the window's
        // system bar flags.
        setupStatusBar();

        initDrawer(savedInstanceState);



        // A changelog value of 0 in resources turns on the automatic first-run changelog check.
        final int changelog = this.getResources().getInteger(R.integer.changelog);

        // Display changelog on first run or manually
        if (changelog == 0)
        {
            showChangelogDialog(Boolean.FALSE);
        }

        // The home fragment is added only on a fresh start. After recreation the fragment manager
        // restores the previous one, and the selected wallpaper comes back from "list_cache".
        if (savedInstanceState == null)
        {
            //Show HomeFrag Initially
            o ft = fragmentManager.a();
            ft.o(R.id.content_frame, new g_2(), "HomeFrag");
            ft.g();
        }
        else
        {
            selectedWallpaper = (e_2) savedInstanceState.get("list_cache");
        }

        // The launch intent is handled after the drawer exists, because handleIntent calls
        // drawer.t.
        handleIntent(getIntent());

    }

    public void setupStatusBar()
    {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
        {
            setTranslucentFlags(true);
            d.i.a.a tintManager = new d.i.a.a(this);
            tintManager.f(true);
            tintManager.c(true);
            tintManager.g(R.color.statusbar_bg);
            tintManager.d(R.color.navbar_bg);
        }
    }


    public final void initDrawer(Bundle savedInstanceState)
    {
        int background = this.getResources().getInteger(R.integer.themetype) == 0 ? R.color.navigation_background_light : R.color.navigation_background_dark;

        //Set Header
        d.g.c.s.k_2 name = new d.g.c.s.k_2();
        name.M(getResources().getString(R.string.app_name));
        d.g.c.b headerBuilder = new d.g.c.b();
        headerBuilder.q(this);
        headerBuilder.s(false);
        headerBuilder.z(false);
        headerBuilder.u(getResources().getDrawable(R.drawable.app_drawer_header));
        headerBuilder.c(name);
        headerBuilder.t(false);
        headerBuilder.w(savedInstanceState);
        headerBuilder.x(false);
        headerBuilder.r(false);
        headerBuilder.v(false);
        headerBuilder.y(false);
        accountHeader = headerBuilder.d();

        //Set Drawer
        d.g.c.d_2 drawerBuilder = new d.g.c.d_2();
        drawerBuilder.p(this);
        drawerBuilder.y(toolbar);
        drawerBuilder.r(true);
        // Item 100 (home) is selected at start, which matches the initial lastSelectedId.
        drawerBuilder.v(100);
        drawerBuilder.n(accountHeader);
        drawerBuilder.x(background);
        drawerBuilder.a
                (
                //home
                new d.g.c.s.j_2().T(R.string.drawer_home).R(R.drawable.app_ic_slide_home_dark).S(true).m(100).z(true),

                //apply (Launcher)
                new d.g.c.s.j_2().T(R.string.drawer_apply).R(R.drawable.app_ic_slide_apply_dark).S(true).m(200).z(true),

                //wallpaper
                new d.g.c.s.j_2().T(R.string.drawer_wallpapers).R(R.drawable.app_ic_slide_wallpaper_dark).S(true).m(300).z(true),

                //icons
                new d.g.c.s.j_2().T(R.string.drawer_icons).R(R.drawable.app_ic_slide_icons_dark).S(true).m(400).z(true),

                //settings
                new d.g.c.s.j_2().T(R.string.drawer_settings).R(R.drawable.app_ic_slide_settings_dark).S(true).m(500).z(false),

                //icon premium request
                new d.g.c.s.j_2().T(R.string.drawer_request_premium).R(R.drawable.app_ic_slide_requestp_dark).S(true).m(605).z(true),

                new d.g.c.s.g_2(),

                //icon request
                new l().T(R.string.drawer_request).m(600).z(true),

                //changelog
                new l().T(R.string.drawer_changelog).m(601).z(false),

                //social
                new d.c.a.p.g_2().m(602).z(false)

                );

        // The listener returns true, so this header/navigation callback is consumed and does
        // nothing.
        drawerBuilder.t(new c_2.d_2()
        {
            @Override
            public boolean a(View view)
            {
                return true;
            }
        });
        drawerBuilder.s(drawerItemListener);
        drawerBuilder.u(savedInstanceState);
        drawerBuilder.w(true);

        drawer = drawerBuilder.b();

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
        {
            ((View) currentActivity.findViewById(R.id.main_content)).setFitsSystemWindows(true);
        }

        drawer.g();

    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle savedState)
    {
        if (selectedWallpaper != null)
        {
            savedState.putSerializable("list_cache", selectedWallpaper);
        }
        // lastSelectedId is unboxed here; it is never null because every assignment comes from a
        // long.
        savedState.putLong(selectedStateKey, lastSelectedId);
        super.onSaveInstanceState(savedState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to 0 if the key is absent; no drawer item uses id 0.
        lastSelectedId = savedInstanceState.getLong(selectedStateKey, 0);
        drawer.t(lastSelectedId, false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        d.c.a.p.a.a(this);
    }


    @TargetApi(21)
    @Override
    public void onBackPressed()
    {
        // Closes an open drawer but still goes on to the navigation below in the same press.
        if (drawer.l())
            drawer.a();
        // If the flag is set, pop the back stack, restore bar colours and drawer selection 300,
        // and clear the flag.
        if (d.c.a.p.h.a.a())
        {
            fragmentManager.f();
            toolbar.setBackgroundColor(getResources().getColor(R.color.actionbar_bg));
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
            {
                d.i.a.a tintManager = new d.i.a.a(this);
                tintManager.f(true);
                tintManager.c(true);
                tintManager.g(R.color.statusbar_bg);
                tintManager.d(R.color.navbar_bg);
            }
            else
            {
                Window window = currentActivity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                drawer.g().setStatusBarBackgroundColor(getResources().getColor(R.color.statusbar_bg));
                window.setNavigationBarColor(getResources().getColor(R.color.navbar_bg));
            }

            d.c.a.p.h.a.c(false);
            toolbar.setTitle("Wallpaper");
            drawer.t(300, false);
        }
        else if (drawer.d() != 100)
        {
            drawer.t(100, true);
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
        // Disposes pending registration calls so their callbacks do not reach a destroyed
        // activity.
        disposables.c();
        super.onDestroy();
    }
}
