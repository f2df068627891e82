/*
 * Icons screen built from a ViewPager filled by IconsPagerAdapter, a scrollable TabLayout that
 * belongs to the activity, and a search action in the options menu. onViewCreated builds the
 * pager, shows the tabs and hides the activity's progress spinner. onResume rebuilds the adapter
 * once whenever CachedStateFlag is set, then clears the flag. The search view gets the activity's
 * searchable info and a query listener that reports every submit and change as handled. onPause
 * hides the soft keyboard and invalidates the menu, and onDestroy hides the shared tabs again.
 */
package app.ui;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ui.list.IconsPagerAdapter;
import app.state.flags.CachedStateFlag;

import com.lornetro.threediondark.R;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class IconsFragment extends Fragment {
    public SearchView searchView;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public SearchView.OnQueryTextListener queryTextListener;

    public void citrus() {
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        // Retaining the instance keeps this fragment, and its view fields, across configuration
        // changes instead of recreating it.
        setRetainInstance(true);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.icon_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        if (searchItem != null) {
            // If the item is missing, searchView keeps whatever value it held before.
            this.searchView = (SearchView) searchItem.getActionView();
        }
        // Resolves the platform id named search_src_text at runtime to reach the text field inside
        // the search view.
        AutoCompleteTextView autoCompleteTextView = this.searchView.findViewById(this.searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        try {
            // Reflection sets TextView's private mCursorDrawableRes to 0. Any failure, such as the
            // field not existing on this platform, is swallowed so that the menu still gets built.
            Field cursorDrawableField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorDrawableField.setAccessible(true);
            cursorDrawableField.set(autoCompleteTextView, 0);
        } catch (Exception e) {
        }
        if (this.searchView != null) {
            this.searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            this.queryTextListener = new SearchView.OnQueryTextListener() {
                public boolean onQueryTextSubmit(String str) {
                    // Returning true marks the query as handled, so SearchView does not perform
                    // its default submit action.
                    return true;
                }

                public boolean onQueryTextChange(String str) {
                    return true;
                }

                public void citrus() {
                }
            };
            this.searchView.setOnQueryTextListener(this.queryTextListener);
        }
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_icons, viewGroup, false);
    }

    public void onDestroy() {
        super.onDestroy();
        if (this.tabLayout != null) {
            this.tabLayout.setVisibility(View.GONE);
        }
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Returning false leaves the search item to normal menu handling. Any other item
        // re-installs the query listener before deferring to the superclass.
        if (menuItem.getItemId() == R.id.search) {
            return false;
        }
        this.searchView.setOnQueryTextListener(this.queryTextListener);
        return super.onOptionsItemSelected(menuItem);
    }

    public void onPause() {
        // getView must be non-null at this point because its window token is needed to hide the
        // keyboard before the fragment pauses.
        getActivity().invalidateOptionsMenu();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getView().getWindowToken(), 0);
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        // The flag is read and then cleared, so a set flag causes exactly one adapter rebuild, on
        // the next resume.
        if (CachedStateFlag.getEnabled()) {
            this.viewPager.setAdapter(new IconsPagerAdapter(getChildFragmentManager(), getActivity()));
            this.tabLayout.setupWithViewPager(this.viewPager);
            CachedStateFlag.setEnabled(false);
        }
    }

    public void onStart() {
        super.onStart();
    }

    public void onViewCreated(View view, Bundle bundle) {
        this.viewPager = view.findViewById(R.id.viewpager);
        this.viewPager.setVisibility(View.VISIBLE);
        this.viewPager.setAdapter(new IconsPagerAdapter(getChildFragmentManager(), getActivity()));
        // The tabs live in the activity layout rather than this fragment's view, which is why
        // onDestroy hides them again.
        this.tabLayout = getActivity().findViewById(R.id.tabs);
        this.tabLayout.setVisibility(View.VISIBLE);
        this.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        this.tabLayout.setupWithViewPager(this.viewPager);
        getActivity().findViewById(R.id.base_progressSpinner).setVisibility(View.INVISIBLE);
    }
}
