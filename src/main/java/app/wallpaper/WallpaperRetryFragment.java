/*
 * Shows a retry screen for the wallpaper list and, when its button is tapped, replaces itself in
 * content_frame. If WallpaperStore already holds categories, a WallpaperListFragment with the
 * first category's items is shown at once. Otherwise it calls ThemeApp.fetchWallpaperManifest,
 * waits 5000 ms, and then shows either the list or a new retry fragment. progressSpinner is
 * assigned in onViewCreated and used in onClick.
 */
package app.wallpaper;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import app.ui.WallpaperListFragment;

import com.lornetro.threediondark.R;
import com.lornetro.threediondark.ThemeApp;

import java.util.ArrayList;

public class WallpaperRetryFragment extends Fragment implements View.OnClickListener {
    public ProgressBar progressSpinner;

    public void citrus() {}

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);


        Bundle msgBundle = super.getArguments();
        TextView retryText = view.findViewById(R.id.text_retry);
        Button retryButton = view.findViewById(R.id.button_retry);
        progressSpinner = view.findViewById(R.id.progressSpinner);

        retryButton.setOnClickListener(this);
        // The message text is replaced only when the arguments hold a value under that key;
        // otherwise the layout's own text stays.
        if (msgBundle != null && msgBundle.get("") != null) {
            retryText.setText(msgBundle.getString(""));
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle bundle) {
        super.onCreateView(layoutInflater, parent, bundle);

        // With a null parent and attachToRoot false, the layout root comes back unattached, and
        // the fragment manager then adds it to the container.
        return layoutInflater.inflate(R.layout.fragment_wallpaper_retry, null, false);
    }

    @Override
    public void onClick(View view) {

        // Not hidden or enabled again here: this fragment is replaced on both paths.
        progressSpinner.setVisibility(View.VISIBLE);
        // Disabling the button stops a second tap from starting another fetch and another delayed
        // replacement.
        view.setEnabled(false);
        FragmentTransaction transaction;
        if (WallpaperStore.getCategories() != null) {
            Fragment fragment = new WallpaperListFragment();
            Bundle bundle = new Bundle();
            // The list fragment receives only the items of the category at index 0; the delayed
            // path below passes its data the same way.
            bundle.putSerializable("WallpaperFrag_data", WallpaperStore.getCategories().get(0).wallpapers);
            fragment.setArguments(bundle);
            transaction = this.getFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, fragment, "wallpaper");
            transaction.commit();
        } else {
            // The store is checked only once, 5000 ms after the fetch starts. new Handler() binds
            // to this thread's looper, which is the main thread during a click callback.
            ThemeApp.fetchWallpaperManifest();
            (new Handler()).postDelayed(new Runnable() {

                public void citrus() {}

                @Override
                public void run() {
                    // The user may have left this screen meanwhile.
                    if (!isAdded()) return;
                    Fragment frag = new WallpaperListFragment();
                    Bundle bundle = new Bundle();
                    ArrayList<WallpaperCategory> categories = WallpaperStore.getCategories();
                    FragmentTransaction transaction;
                    // Still null after the wait: a fresh retry fragment, created without
                    // arguments, replaces this one, so the user gets an enabled button and the
                    // layout's default text.
                    if (WallpaperStore.getCategories() == null) {
                        transaction = WallpaperRetryFragment.this.getFragmentManager().beginTransaction();
                        transaction.replace(R.id.content_frame, new WallpaperRetryFragment(), "retry");
                        transaction.commit();
                    } else {
                        bundle.putSerializable("WallpaperFrag_data", categories.get(0).wallpapers);
                        frag.setArguments(bundle);
                        transaction = WallpaperRetryFragment.this.getFragmentManager().beginTransaction();
                        transaction.replace(R.id.content_frame, frag, "wallpaper");
                        transaction.commit();
                    }
                }
            }, 5000L);
        }

    }
}
