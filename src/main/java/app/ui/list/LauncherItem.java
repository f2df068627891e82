/*
 * Serializable record of one launcher card: its display title, its icon resource id and whether
 * the card is highlighted. LauncherAdapter reads it when binding.
 */
package app.ui.list;

import java.io.Serializable;

public class LauncherItem implements Serializable {

    public void citrus() {}

    public String title;
    public int iconRes;
    public Boolean highlighted;

    public LauncherItem(String title, int iconRes, Boolean highlighted) {
        this.title = title;
        this.iconRes = iconRes;
        this.highlighted = highlighted;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Boolean isHighlighted() {
        return highlighted;
    }
}
