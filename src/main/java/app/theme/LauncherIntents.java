/*
 * Hands this app's package to one of many third-party home-screen launchers so it can apply the
 * icon theme, using each launcher's own intent action, explicit component or broadcast.
 * applyLauncherTheme is the entry point: it may log an analytics event, then matches the
 * user-visible launcher name against string resources and calls the matching apply method. Most
 * apply methods store the caller's context in the static launcherContext, catch
 * ActivityNotFoundException and show a toast. isLauncherInstalled turns a package lookup into an
 * "installed" or "not installed" label.
 */
package app.theme;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.lornetro.threediondark.R;
import com.lornetro.threediondark.ThemeApp;

import app.theme.core.AppInitializer;

public class LauncherIntents {
    /**
     * Written by most apply methods and by isLauncherInstalled, it holds a reference to whatever
     * Context was passed last, which may be an Activity.
     */
    public static Context launcherContext;

    public static void applyAdwTheme(Context context) {
        launcherContext = context;
        // The intent is implicit, so any activity that declares this action may answer; it
        // receives this app's package name in the NAME extra.
        Intent i = new Intent("org.adw.launcher.SET_THEME");
        i.putExtra("org.adw.launcher.theme.NAME", launcherContext.getPackageName());
        try {
            launcherContext.startActivity(i);
        } catch (ActivityNotFoundException e) {
            // This message appears whenever no activity handles the intent, whatever the launcher;
            // the success toast below is then not shown.
            Toast.makeText(launcherContext, "Cannot Find Play Store to open", Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(launcherContext, launcherContext.getString(R.string.applyadwtoast), Toast.LENGTH_SHORT).show();
    }

    public static void applyAdwFreakTheme(Context context) {
        launcherContext = context;
        // Follows the same flow as applyAdwTheme, but with the ADW Freak action and extra key, and
        // it reuses the ADW success toast string.
        Intent i = new Intent("org.adwfreak.launcher.SET_THEME");
        i.putExtra("org.adwfreak.launcher.theme.NAME", launcherContext.getPackageName());
        try {
            launcherContext.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(launcherContext, "Cannot Find Play Store to open", Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(launcherContext, launcherContext.getString(R.string.applyadwtoast), Toast.LENGTH_SHORT).show();
    }

    public static void applyApexTheme(Context context) {
        launcherContext = context;
        // Apex reads the package from THEME_PACKAGE_NAME. On success the Apex-specific toast
        // follows; on failure the catch returns before it.
        Intent i = new Intent("com.anddoes.launcher.SET_THEME");
        i.putExtra("com.anddoes.launcher.THEME_PACKAGE_NAME", launcherContext.getPackageName());
        try {
            launcherContext.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(launcherContext, "Cannot Find Play Store to open", Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(launcherContext, launcherContext.getString(R.string.applyapextoast), Toast.LENGTH_SHORT).show();
    }

    public static void applyEvieTheme(Context context) {
        Intent intent;
        // Starts the launcher's main activity by explicit component and passes no theme data.
        // There is no try/catch, so an ActivityNotFoundException reaches the caller of
        // applyLauncherTheme.
        intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName("is.shortcut", "com.voxel.launcher3.Launcher"));
        // NEW_TASK lets startActivity work from a non-Activity context, and NO_HISTORY keeps the
        // launched screen off the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void applyGoTheme(Context context) {
        launcherContext = context;
        // GO Launcher is reached by broadcast rather than startActivity, with type 1 and the
        // package name as extras.
        Intent intent = new Intent("com.gau.go.launcherex.MyThemes.mythemeaction");
        intent.putExtra("type", 1);
        intent.putExtra("pkgname", launcherContext.getPackageName());
        try {
            launcherContext.sendBroadcast(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(launcherContext, "Cannot Find Play Store to open", Toast.LENGTH_SHORT).show();
        }
        // This toast sits after the try and the catch does not return, so it is shown in every
        // case.
        Toast.makeText(launcherContext, launcherContext.getString(R.string.applygotoast), Toast.LENGTH_SHORT).show();
    }

    public static void applyHoloTheme(Context context) {
        Intent intent;
        intent = new Intent(Intent.ACTION_MAIN);
        // Opens the Holo launcher's settings activity by explicit component with no extras;
        // failures are not caught here, so they propagate to the caller.
        intent.setComponent(new ComponentName("com.mobint.hololauncher", "com.mobint.hololauncher.Settings"));
        context.startActivity(intent);
    }

    public static void applyHoloIcsTheme(Context context) {
        Intent intent;
        intent = new Intent(Intent.ACTION_MAIN);
        // Works like applyHoloTheme, but targets the HD package and its SettingsActivity class.
        intent.setComponent(new ComponentName("com.mobint.hololauncher.hd", "com.mobint.hololauncher.SettingsActivity"));
        context.startActivity(intent);
    }

    public static void applyLaunchairTheme(Context context) {
        launcherContext = context;
        // Lawnchair gets the package under the packageName extra. This method shows no success
        // toast, only the failure one.
        Intent intent = new Intent("ch.deletescape.lawnchair.APPLY_ICONS");
        intent.putExtra("packageName", launcherContext.getPackageName());
        try {
            launcherContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(launcherContext, "Cannot Find Play Store to open", Toast.LENGTH_SHORT).show();
        }
    }

    public static void applyLucidTheme(Context context) {
        launcherContext = context;
        // The package goes in the icontheme extra. As with Lawnchair, only the failure toast
        // exists.
        Intent i = new Intent("com.powerpoint45.action.APPLY_THEME");
        i.putExtra("icontheme", launcherContext.getPackageName());
        try {
            launcherContext.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(launcherContext, "Cannot Find Play Store to open", Toast.LENGTH_SHORT).show();
        }
    }

    public static void applyNextTheme(Context context) {
        launcherContext = context;
        // Resolved before the broadcast; getLaunchIntentForPackage returns null when the package
        // manager finds no launch intent for that package.
        Intent home = context.getPackageManager().getLaunchIntentForPackage("com.gtp.nextlauncher");
        // Send broadcast to activate.
        Intent intent = new Intent("com.gau.go.launcherex.MyThemes.mythemeaction");
        intent.putExtra("type", 1);
        intent.putExtra("pkgname", context.getPackageName());
        context.sendBroadcast(intent);
        // Launch Next Launcher.
        try {
            context.startActivity(home);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(launcherContext, "Cannot Find Play Store to open", Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown only when startActivity returned normally, because the catch returns before this
        // line.
        Toast.makeText(launcherContext, launcherContext.getString(R.string.applynexttoast), Toast.LENGTH_LONG).show();
    }

    public static void applyNiagaraTheme(Context context) {
        launcherContext = context;
        try {
            // setPackage limits the intent to the Niagara package, so no other app can answer it.
            // The toast inside the try runs only if startActivity did not throw, and it uses the
            // applysmarttoast text.
            context.startActivity(
                    new Intent("bitpit.launcher.APPLY_ICONS")
                            .setPackage("bitpit.launcher")
                            .putExtra("packageName", launcherContext.getPackageName()));
            Toast.makeText(launcherContext, launcherContext.getString(R.string.applysmarttoast), Toast.LENGTH_LONG).show();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(launcherContext, "Cannot Find Play Store to open", Toast.LENGTH_SHORT).show();
        }
    }

    public static void applyNovaTheme(Context context) {
        launcherContext = context;
        Intent intent = new Intent("com.teslacoilsw.launcher.APPLY_ICON_THEME");
        // The intent is restricted to Nova's package, and the theme type "GO" and this app's
        // package are passed as extras.
        intent.setPackage("com.teslacoilsw.launcher");
        intent.putExtra("com.teslacoilsw.launcher.extra.ICON_THEME_TYPE", "GO");
        intent.putExtra("com.teslacoilsw.launcher.extra.ICON_THEME_PACKAGE", launcherContext.getPackageName());
        try {
            launcherContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(launcherContext, "Cannot Find Play Store to open", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(launcherContext, launcherContext.getString(R.string.applynovatoast), Toast.LENGTH_LONG).show();
    }

    public static void applyOnePlusTheme(Context context) {
        launcherContext = context;
        Intent intent = new Intent();
        // The intent carries only a component, with no action or extras, so the choice is left to
        // that activity; only the failure toast exists here.
        intent.setComponent(new ComponentName("net.oneplus.launcher", "net.oneplus.launcher.IconPackSelectorActivity"));
        try {
            launcherContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(launcherContext, "Cannot Find Play Store to open", Toast.LENGTH_SHORT).show();
        }
    }

    public static void applyPosidonTheme(Context context) {
        launcherContext = context;
        Intent i = new Intent(Intent.ACTION_MAIN);
        // Uses an explicit component plus the iconpack extra carrying this app's package name;
        // there is no success toast.
        i.setComponent(new ComponentName("posidon.launcher", "posidon.launcher.external.ApplyIcons"));
        i.putExtra("iconpack", launcherContext.getPackageName());
        try {
            launcherContext.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(launcherContext, "Cannot Find Play Store to open", Toast.LENGTH_SHORT).show();
        }
    }

    public static void applySmartTheme(Context context) {
        launcherContext = context;
        try {
            // Also serves the Smart Pro name through applyLauncherTheme. The toast is inside the
            // try, so it appears only if startActivity did not throw.
            context.startActivity(
                    new Intent()
                            .setAction("ginlemon.smartlauncher.setGSLTHEME")
                            .putExtra("package", launcherContext.getPackageName()));
            Toast.makeText(launcherContext, launcherContext.getString(R.string.applysmarttoast), Toast.LENGTH_LONG).show();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(launcherContext, "Cannot Find Play Store to open", Toast.LENGTH_SHORT).show();
        }
    }

    public static void applySoloTheme(Context context) {
        launcherContext = context;
        // Solo receives both the package and the display name from R.string.app_name by broadcast.
        // As in applyGoTheme, the success toast after the try always runs.
        Intent intent = new Intent("home.solo.launcher.free.APPLY_THEME");
        intent.putExtra("EXTRA_PACKAGENAME", launcherContext.getPackageName());
        intent.putExtra("EXTRA_THEMENAME", launcherContext.getString(R.string.app_name));
        try {
            launcherContext.sendBroadcast(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(launcherContext, "Cannot Find Play Store to open", Toast.LENGTH_SHORT).show();
        }
        Toast.makeText(launcherContext, launcherContext.getString(R.string.applysolotoast), Toast.LENGTH_LONG).show();
    }

    public static void applyLauncherTheme(Context context, String launcherName) {

        // Logging happens before matching, so a name that matches no launcher is still recorded;
        // when the usage preference was never set it defaults to true.
        if(ThemeApp.getInstance().getAppPreferences().isUsageEnabled()) {
            Bundle launcherBundle = new Bundle();
            launcherBundle.putString("launcher", launcherName);
            launcherBundle.putString("screen", "launcher_installed");
            AppInitializer.getInstance().getTracker(AppInitializer.Category.APP).logEvent("apply", launcherBundle);
        }

        // Names are compared with equals against localized string resources, and the first match
        // wins. launcherName must be non-null; an unmatched name does nothing beyond the logging.
        // Both the Smart and Smart Pro names route to applySmartTheme.
        if (launcherName.equals(context.getString(R.string.launcher_adw)))
            applyAdwTheme(context);
        else if (launcherName.equals(context.getString(R.string.launcher_adwex)))
            applyAdwFreakTheme(context);
        else if (launcherName.equals(context.getString(R.string.launcher_apex)))
            applyApexTheme(context);
        else if (launcherName.equals(context.getString(R.string.launcher_evie)))
            applyEvieTheme(context);
        else if (launcherName.equals(context.getString(R.string.launcher_go)))
            applyGoTheme(context);
        else if (launcherName.equals(context.getString(R.string.launcher_holo)))
            applyHoloTheme(context);
        else if (launcherName.equals(context.getString(R.string.launcher_holo_ics)))
            applyHoloIcsTheme(context);
        else if (launcherName.equals(context.getString(R.string.launcher_launchair)))
            applyLaunchairTheme(context);
        else if (launcherName.equals(context.getString(R.string.launcher_lucid)))
            applyLucidTheme(context);
        else if (launcherName.equals(context.getString(R.string.launcher_next)))
            applyNextTheme(context);
        else if (launcherName.equals(context.getString(R.string.launcher_niagara)))
            applyNiagaraTheme(context);
        else if (launcherName.equals(context.getString(R.string.launcher_nova)))
            applyNovaTheme(context);
        else if (launcherName.equals(context.getString(R.string.launcher_oneplus)))
            applyOnePlusTheme(context);
        else if (launcherName.equals(context.getString(R.string.launcher_posidon)))
            applyPosidonTheme(context);
        else if (launcherName.equals(context.getString(R.string.launcher_smart)) || launcherName.equals(context.getString(R.string.launcher_smart_pro)))
            applySmartTheme(context);
        else if (launcherName.equals(context.getString(R.string.launcher_solo)))
            applySoloTheme(context);
    }

    /**
     * Returns the localized "installed" or "not installed" label rather than a boolean.
     */
    public static String isLauncherInstalled(Context context, String packageName) {
        launcherContext = context;
        // without a PackageManager the launcher is reported as installed
        boolean installed = true;
        PackageManager pm = context.getPackageManager();
        if(pm != null)
            try {
                // The returned PackageInfo is not used; only whether the lookup throws
                // NameNotFoundException decides the label.
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                installed = false;
            }
        if (installed) {
            return context.getResources().getString(R.string.installed);
        } else {
            return context.getResources().getString(R.string.not_installed);
        }
    }

}
