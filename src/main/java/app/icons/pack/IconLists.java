/*
 * Keeps the drawable id lists for seven icon categories in static fields, so they are resolved
 * once and shared across the app. loadIcons starts an IconPackLoader, which fills each list
 * through its setter from a background thread. Each getter returns null until its category has
 * been published.
 */
package app.icons.pack;

import android.content.Context;

import java.util.ArrayList;

/**
 * Holds processed icon lists, avoids having to reprocess each time this info is needed.
 */
public class IconLists {

    public static ArrayList<Integer> newIcons, appsIcons, gamesIcons, systemIcons, googleIcons, miscIcons, calendarIcons;

    /**
     * The most recent loader; each loadIcons call replaces it with a fresh task.
     */
    public static IconPackLoader loader;

    public IconLists() {

    }

    /**
     * Passes the given context to the loader for resource lookups. Each call resolves every
     * category again, and the lists are complete only once IconsLoadedFlag is set.
     */
    public static void loadIcons(Context context) {

        loader = new IconPackLoader();
        loader.setContext(context);
        loader.execute();

    }

    public static ArrayList<Integer> getNewIcons() {
        return newIcons;
    }

    public static void setNewIcons(ArrayList<Integer> newIcons) {
        IconLists.newIcons = newIcons;
    }

    public static ArrayList<Integer> getAppsIcons() {
        return appsIcons;
    }

    public static void setAppsIcons(ArrayList<Integer> appsIcons) {
        IconLists.appsIcons = appsIcons;
    }

    public static ArrayList<Integer> getGamesIcons() {
        return gamesIcons;
    }

    public static void setGamesIcons(ArrayList<Integer> gamesIcons) {
        IconLists.gamesIcons = gamesIcons;
    }

    public static ArrayList<Integer> getSystemIcons() {
        return systemIcons;
    }

    public static void setSystemIcons(ArrayList<Integer> systemIcons) {
        IconLists.systemIcons = systemIcons;
    }

    public static ArrayList<Integer> getGoogleIcons() {
        return googleIcons;
    }

    public static void setGoogleIcons(ArrayList<Integer> googleIcons) {
        IconLists.googleIcons = googleIcons;
    }

    public static ArrayList<Integer> getMiscIcons() {
        return miscIcons;
    }

    public static void setMiscIcons(ArrayList<Integer> miscIcons) {
        IconLists.miscIcons = miscIcons;
    }

    public static ArrayList<Integer> getCalendarIcons() {
        return calendarIcons;
    }

    public static void setCalendarIcons(ArrayList<Integer> calendarIcons) {
        IconLists.calendarIcons = calendarIcons;
    }
}
