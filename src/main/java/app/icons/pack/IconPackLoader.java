/*
 * Background task that turns the icon names in seven string-array resources into drawable resource
 * ids and publishes each category to IconLists. doInBackground repeats the same steps for each
 * category: read the array, prefix each name with "drawable/", look it up with getIdentifier in
 * the app's own package, and keep only non-zero ids. Each list is set in IconLists as soon as it
 * is built, so earlier categories become visible before later ones. onPostExecute then runs on the
 * main thread and sets IconsLoadedFlag. setContext must be called before execute.
 */
package app.icons.pack;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import com.lornetro.threediondark.R;

import app.state.flags.IconsLoadedFlag;

import java.util.ArrayList;

public class IconPackLoader extends AsyncTask<Void, Integer, ArrayList<Integer>> {

    /**
     * Supplies resources and the package name; doInBackground throws if it is still null.
     */
    public Context context;

    /**
     * Working copies of the lists; these same list objects are handed to IconLists.
     */
    public ArrayList<Integer> newIcons, appsIcons, gamesIcons, systemIcons, googleIcons, miscIcons, calendarIcons;

    @Override
    public void onPreExecute() {

    }

    @Override
    public ArrayList<Integer>doInBackground(Void... args) {

        int icon_id;

        // Resolve the drawable ids of each icon category
        Resources res = context.getResources();

        newIcons = new ArrayList<>();
        String[] newIconsTemp = res.getStringArray(R.array.icon_pack_new);
        for (int i = 0, n = newIconsTemp.length; i < n; i++) {
            // Example: an entry "camera" becomes "drawable/camera"; with a null type argument,
            // getIdentifier reads the type from that prefix.
            String iconName = "drawable/" + newIconsTemp[i];
            icon_id = context.getResources().getIdentifier(iconName, null, context.getPackageName());
            // getIdentifier returns 0 for a name with no matching drawable, so missing icons are
            // dropped and the list can be shorter than the array.
            if (icon_id != 0)
                newIcons.add(icon_id);
        }
        IconLists.setNewIcons(newIcons);

        appsIcons = new ArrayList<>();
        String[] appsIconsTemp = res.getStringArray(R.array.icon_pack_apps);
        for (int i = 0, n = appsIconsTemp.length; i < n; i++) {
            String iconName = "drawable/" + appsIconsTemp[i];
            icon_id = context.getResources().getIdentifier(iconName, null, context.getPackageName());
            if (icon_id != 0)
                appsIcons.add(icon_id);
        }
        IconLists.setAppsIcons(appsIcons);

        gamesIcons = new ArrayList<>();
        String[] gamesIconsTemp = res.getStringArray(R.array.icon_pack_games);
        for (int i = 0, n = gamesIconsTemp.length; i < n; i++) {
            String iconName = "drawable/" + gamesIconsTemp[i];
            icon_id = context.getResources().getIdentifier(iconName, null, context.getPackageName());
            if (icon_id != 0)
                gamesIcons.add(icon_id);
        }
        IconLists.setGamesIcons(gamesIcons);

        systemIcons = new ArrayList<>();
        String[] systemIconsTemp = res.getStringArray(R.array.icon_pack_system);
        for (int i = 0, n = systemIconsTemp.length; i < n; i++) {
            String iconName = "drawable/" + systemIconsTemp[i];
            icon_id = context.getResources().getIdentifier(iconName, null, context.getPackageName());
            if (icon_id != 0)
                systemIcons.add(icon_id);
        }
        IconLists.setSystemIcons(systemIcons);

        googleIcons = new ArrayList<>();
        String[] googleIconsTemp = res.getStringArray(R.array.icon_pack_google);
        for (int i = 0, n = googleIconsTemp.length; i < n; i++) {
            String iconName = "drawable/" + googleIconsTemp[i];
            icon_id = context.getResources().getIdentifier(iconName, null, context.getPackageName());
            if (icon_id != 0)
                googleIcons.add(icon_id);
        }
        IconLists.setGoogleIcons(googleIcons);

        miscIcons = new ArrayList<>();
        String[] miscIconsTemp = res.getStringArray(R.array.icon_pack_misc);
        for (int i = 0, n = miscIconsTemp.length; i < n; i++) {
            String iconName = "drawable/" + miscIconsTemp[i];
            icon_id = context.getResources().getIdentifier(iconName, null, context.getPackageName());
            if (icon_id != 0)
                miscIcons.add(icon_id);
        }
        IconLists.setMiscIcons(miscIcons);

        calendarIcons = new ArrayList<>();
        String[] calendarIconsTemp = res.getStringArray(R.array.icon_pack_calendars);
        for (int i = 0, n = calendarIconsTemp.length; i < n; i++) {
            String iconName = "drawable/" + calendarIconsTemp[i];
            icon_id = context.getResources().getIdentifier(iconName, null, context.getPackageName());
            if (icon_id != 0)
                calendarIcons.add(icon_id);
        }
        IconLists.setCalendarIcons(calendarIcons);

        // The result is unused; callers get the lists only through IconLists.
        return null;

    }

    @Override
    public void onProgressUpdate(Integer... updates) {

    }

    @Override
    public void onPostExecute(ArrayList<Integer> a) {

        // Runs only after doInBackground returns, and by then every category has been published to
        // IconLists.
        IconsLoadedFlag.setEnabled(true);

    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void citrus() {

    }
}
