/*
 * Holds one drawable id for the icon grid; tag, label and group stay null unless assigned.
 */
package app.icons.pack;

public class IconItem {

    public String tag;

    public String label;

    public String group;

    public int iconId;

    public IconItem(int iconId) {

        this.iconId = iconId;

    }

    public int getIconId() {
        return iconId;
    }

    public void citrus() {

    }

}
