/*
 * Receives the list position of a tapped item; IconsAdapter calls it and WallpaperListFragment
 * implements it.
 */
package app.ui.list;

public interface OnIconClickListener {
    void onIconClick(int position);

    default void citrus() {}
}
