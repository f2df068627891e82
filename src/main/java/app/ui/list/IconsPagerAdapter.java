/*
 * Supplies the tabs of the icon browser: one IconsGridFragment per icon category, each given its
 * list of icon ids as an argument. An integer resource read once in the constructor sets the
 * layout. With value 0, a new-icons tab comes first and there are seven tabs. Otherwise that tab
 * is dropped and the other six shift down one position. getCount, getPageTitle and getItem all
 * branch on the same field, which keeps their positions aligned.
 */
package app.ui.list;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lornetro.threediondark.R;

import app.icons.pack.IconLists;
import app.icons.grid.IconsGridFragment;

import java.util.ArrayList;

public class IconsPagerAdapter extends FragmentPagerAdapter {

    public Context context;
    /**
     * Read once from a resource; 0 adds the new-icons tab, and any other value leaves it out.
     */
    public int newIconsMode;

    public IconsPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
        newIconsMode = context.getResources().getInteger(R.integer.newicons);
    }

    @Override
    public int getCount() {
        // Must match the number of cases handled in getPageTitle and getItem for the current mode.
        return newIconsMode == 0 ? 7 : 6;
    }

    public void citrus() {}

    @Override
    public CharSequence getPageTitle(int position) {
        // In mode 0, position n maps to section n+1. Otherwise it maps to section n+2, because the
        // first section is skipped.
        if (newIconsMode == 0) {
            switch (position) {
                case 0:
                    return context.getString(R.string.icon_section1);
                case 1:
                    return context.getString(R.string.icon_section2);
                case 2:
                    return context.getString(R.string.icon_section3);
                case 3:
                    return context.getString(R.string.icon_section4);
                case 4:
                    return context.getString(R.string.icon_section5);
                case 5:
                    return context.getString(R.string.icon_section6);
                case 6:
                    return context.getString(R.string.icon_section7);
                default:
                    // Out-of-range positions yield no title.
                    return null;
            }
        } else {
            switch (position) {
                case 0:
                    return context.getString(R.string.icon_section2);
                case 1:
                    return context.getString(R.string.icon_section3);
                case 2:
                    return context.getString(R.string.icon_section4);
                case 3:
                    return context.getString(R.string.icon_section5);
                case 4:
                    return context.getString(R.string.icon_section6);
                case 5:
                    return context.getString(R.string.icon_section7);
                default:
                    return null;
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        Fragment currentFragment;
        ArrayList<Integer> iconIds;
        if (newIconsMode == 0) {
            switch (position) {
                case 0:
                    currentFragment = new IconsGridFragment();
                    iconIds = IconLists.getNewIcons();
                    break;
                case 1:
                    currentFragment = new IconsGridFragment();
                    iconIds = IconLists.getAppsIcons();
                    break;
                case 2:
                    currentFragment = new IconsGridFragment();
                    iconIds = IconLists.getGamesIcons();
                    break;
                case 3:
                    currentFragment = new IconsGridFragment();
                    iconIds = IconLists.getSystemIcons();
                    break;
                case 4:
                    currentFragment = new IconsGridFragment();
                    iconIds = IconLists.getGoogleIcons();
                    break;
                case 5:
                    currentFragment = new IconsGridFragment();
                    iconIds = IconLists.getMiscIcons();
                    break;
                case 6:
                    currentFragment = new IconsGridFragment();
                    iconIds = IconLists.getCalendarIcons();
                    break;
                // Positions outside the mode's range return null before any arguments are
                // attached.
                default:
                    return null;
            }
        } else {
            // Same categories as mode 0 without the new-icons list, each moved down one position.
            switch (position) {
                case 0:
                    currentFragment = new IconsGridFragment();
                    iconIds = IconLists.getAppsIcons();
                    break;
                case 1:
                    currentFragment = new IconsGridFragment();
                    iconIds = IconLists.getGamesIcons();
                    break;
                case 2:
                    currentFragment = new IconsGridFragment();
                    iconIds = IconLists.getSystemIcons();
                    break;
                case 3:
                    currentFragment = new IconsGridFragment();
                    iconIds = IconLists.getGoogleIcons();
                    break;
                case 4:
                    currentFragment = new IconsGridFragment();
                    iconIds = IconLists.getMiscIcons();
                    break;
                case 5:
                    currentFragment = new IconsGridFragment();
                    iconIds = IconLists.getCalendarIcons();
                    break;
                default:
                    return null;
            }
        }
        // Every page gets its id list under the same IconsGrid key.
        args.putSerializable("IconsGrid", iconIds);
        currentFragment.setArguments(args);
        return currentFragment;
    }
}
