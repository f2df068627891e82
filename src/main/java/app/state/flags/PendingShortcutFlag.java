/*
 * Static one-shot switch: while it is true, the next icon tap in IconsGridFragment returns a
 * shortcut and clears it.
 */
package app.state.flags;

public class PendingShortcutFlag {

    public static boolean enabled;

    public static boolean getEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled_) {
        enabled = enabled_;
    }

}
