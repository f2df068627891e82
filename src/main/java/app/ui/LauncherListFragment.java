/*
 * Lists launchers in a three-column grid with a header and marks each entry as installed or not.
 * Tapping an entry calls applyLauncherTheme only when that item's isHighlighted is true.
 * onViewCreated combines three parallel resource arrays (titles, package names and icon ids) by
 * index into LauncherItem objects. It checks installation by comparing the string that
 * LauncherIntents.isLauncherInstalled returns with the installed string resource.
 */
package app.ui;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.theme.LauncherIntents;
import app.ui.list.LauncherAdapter;
import app.ui.list.LauncherItem;

import com.bartoszlipinski.recyclerviewheader.RecyclerViewHeader;
import com.lornetro.threediondark.R;

import java.util.ArrayList;

public class LauncherListFragment extends Fragment {
    public RecyclerView recyclerView;
    /**
     * Cleared and rebuilt in onViewCreated. The click listener reads items from it by adapter
     * position, so its order must match the order the adapter was given.
     */
    public final ArrayList<LauncherItem> launcherItems = new ArrayList<>();

    public void citrus() {
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_launcher_list, viewGroup, false);
    }

    public void onStart() {
        super.onStart();
    }

    public void onViewCreated(View view, Bundle bundle) {
        boolean installed;
        String[] titles = getResources().getStringArray(R.array.launchers_titles);
        // packages and icons are read at the same index as titles, so each array must have at
        // least as many entries as titles.
        String[] packages = getResources().getStringArray(R.array.launcher_packages);
        TypedArray icons = getResources().obtainTypedArray(R.array.launchers_icons);
        this.recyclerView = view.findViewById(R.id.recycler_view);
        RecyclerViewHeader recyclerViewHeader = view.findViewById(R.id.header);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerViewHeader.attachTo(this.recyclerView, true);
        this.launcherItems.clear();
        for (int i = 0; i < titles.length; i++) {
            // A title matching launcher_lucid, ignoring case, skips its packages entry. It is
            // checked against two fixed package names instead and counts as installed if either
            // one is.
            if (titles[i].equalsIgnoreCase(getString(R.string.launcher_lucid))) {
                // The non-short-circuit | always evaluates both checks; the boolean result is the
                // same as with ||.
                if (LauncherIntents.isLauncherInstalled(getActivity(), "com.powerpoint45.launcher").equals(getString(R.string.installed)) | LauncherIntents.isLauncherInstalled(getActivity(), "com.powerpoint45.launcherpro").equals(getString(R.string.installed))) {
                    installed = true;
                } else {
                    installed = false;
                }
                // -1 is the fallback resource id when the icons entry at i holds none.
                this.launcherItems.add(new LauncherItem(titles[i], icons.getResourceId(i, -1), installed));
            } else {
                if (LauncherIntents.isLauncherInstalled(getActivity(), packages[i]).equals(getString(R.string.installed))) {
                    installed = true;
                } else {
                    installed = false;
                }
                this.launcherItems.add(new LauncherItem(titles[i], icons.getResourceId(i, -1), installed));
            }
        }
        LauncherAdapter launcherAdapter = new LauncherAdapter(getActivity());
        launcherAdapter.replaceItems(this.launcherItems);
        launcherAdapter.setListener(new LauncherAdapter.OnLauncherClickListener() {
            public void onItemClick(View view, int position) {
                String title = LauncherListFragment.this.launcherItems.get(position).getTitle();
                if (LauncherListFragment.this.launcherItems.get(position).isHighlighted()) {
                    LauncherIntents.applyLauncherTheme(LauncherListFragment.this.getActivity(), title);
                }
            }

            @Override
            public void citrus() {
            }
        });
        this.recyclerView.setAdapter(launcherAdapter);
        // The TypedArray is recycled only after every icon id has been read; it must not be used
        // after this call.
        icons.recycle();
        this.recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
    }
}
