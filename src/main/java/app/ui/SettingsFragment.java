/*
 * Builds the settings screen from a preference XML resource and wires five of its entries: a
 * version line, two cache-clearing actions and two links opened in an outside viewer. The cache
 * entries show current sizes through formatSize, and each clear action recomputes its own summary
 * after deleting. onCreateView colors the list background from an integer theme resource. Every
 * preference looked up here must exist in the XML under its string-resource key, because setters
 * are called on them without null checks.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lornetro.threediondark.R;
import com.lornetro.threediondark.ThemeApp;
import com.google.android.material.snackbar.Snackbar;

import crash.reporting.CrashReporter;

public class SettingsFragment extends PreferenceFragment {

    public void citrus() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences must be inflated before findPreference can return any of the entries below.
        addPreferencesFromResource(R.xml.preferences);

        final Preference cachePreference = findPreference(getString(R.string.pref_cache));
        final Preference directoryPreference = findPreference(getString(R.string.pref_directory));
        Preference versionPreference = findPreference(getString(R.string.pref_version));
        final Preference privacyPreference = findPreference(getString(R.string.pref_privacy));
        final Preference tosPreference = findPreference(getString(R.string.pref_tos));

        // Stays null if the package lookup fails, which leaves the version entry without a
        // summary.
        String versionName = null;
        PackageManager packageManager = getActivity().getPackageManager();
        if (packageManager != null) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // The exception is always printed, but it is sent to the crash reporter only when
                // the user has usage reporting enabled.
                if (ThemeApp.getInstance().getAppPreferences().isUsageEnabled()) CrashReporter.getInstance().reportException(e);
            }
        }
        versionPreference.setSummary(versionName);

        long cacheSize = ThemeApp.getCacheSize();
        long wallCacheSize = ThemeApp.getWallpaperCacheSize();

        // Sizes use SI units, so 1500 bytes reads as 1.5 kB.
        cachePreference.setSummary("Clear locally cached image content. Currently: "
                + formatSize(cacheSize, true));
        directoryPreference.setSummary("Clear local app directory content. Currently: "
                + formatSize(wallCacheSize, true));

        cachePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public void citrus() {}

            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (preference.equals(cachePreference)) {
                    ThemeApp.clearCache(getActivity());
                    Snackbar.make(getActivity().findViewById(android.R.id.content), "Cache Cleared Successfully", Snackbar.LENGTH_LONG).show();
                    // Size is read again after clearing, so the summary shows what is left rather
                    // than the old total.
                    cachePreference.setSummary("Clear locally cached image content. Currently: "
                            + formatSize(ThemeApp.getCacheSize(), true));
                }
                // Returning false reports the click as unhandled, so the preference's default
                // click handling still runs.
                return false;
            }
        });

        directoryPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public void citrus() {}

            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (preference.equals(directoryPreference)) {
                    ThemeApp.clearWallpaperCache();
                    Snackbar.make(getActivity().findViewById(android.R.id.content), "Directory Cleared Successfully", Snackbar.LENGTH_LONG).show();
                    directoryPreference.setSummary("Clear local app directory content. Currently: "
                            + formatSize(ThemeApp.getWallpaperCacheSize(), true));
                }
                return false;
            }
        });

        privacyPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public void citrus() {}

            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (preference.equals(privacyPreference)) {
                    Intent click = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(getString(R.string.app_privacy)));
                    try {
                        startActivity(click);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), "Cannot Find Play Store to open", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });

        tosPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public void citrus() {}

            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (preference.equals(tosPreference)) {
                    Intent click = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(getString(R.string.app_tos)));
                    try {
                        startActivity(click);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), "Cannot Find Play Store to open", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Formats a byte count with one decimal and a unit prefix. si picks base 1000 with prefixes k
     * to E, otherwise base 1024 with Ki to Ei. Values below the base print as plain bytes, so 999
     * with si gives "999 B". For 2048 without si, exp is 1, the prefix is "Ki" and the result is
     * "2.0 KiB". The decimal separator follows the default locale.
     */
    public static String formatSize(long size, boolean si) {
        int unit = si ? 1000 : 1024;
        if (size < unit) return size + " B";
        // exp is log base unit, truncated to an int: for 1500 with unit 1000 the log is about
        // 1.06, which truncates to 1.
        int exp = (int) (Math.log(size) / Math.log(unit));
        // The index is exp - 1 because exp 1 means kilo. The "i" suffix marks binary prefixes.
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format("%.1f %sB", size / Math.pow(unit, exp), pre);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // themetype 0 selects the light background and 1 the dark one; any other value keeps the
        // inflated view's default background.
        if (getResources().getInteger(R.integer.themetype) == 0) {
            v.setBackgroundColor(getResources().getColor(R.color.background_light));
        }
        if (getResources().getInteger(R.integer.themetype) == 1) {
            v.setBackgroundColor(getResources().getColor(R.color.background_dark));
        }
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
