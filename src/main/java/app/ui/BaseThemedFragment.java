/*
 * Base fragment that fetches the app-wide AppPreferences from the ThemeApp singleton on every
 * attach and exposes it through getThemeManager. Subclasses get null from that getter until
 * onAttach has run.
 */
package app.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.theme.AppPreferences;

import com.lornetro.threediondark.ThemeApp;

public class BaseThemedFragment extends Fragment {
    public AppPreferences themeManager;

    public AppPreferences getThemeManager() {
        return this.themeManager;
    }

    public void citrus() {
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        this.themeManager = ThemeApp.getInstance().getAppPreferences();
    }
}
