/*
 * Applies the stored theme, then shows SettingsFragment filling the content area.
 */
package com.lornetro.threediondark;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.theme.ThemeManager;
import app.ui.SettingsFragment;

/**
 * Hosts the preference screen.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ThemeManager.applyStoredTheme(this);
        super.onCreate(savedInstanceState);
        // After recreation the framework restores the fragment itself, so adding it again would
        // stack a second copy; the platform fragment manager is used, so SettingsFragment must be
        // a platform Fragment.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }
}
