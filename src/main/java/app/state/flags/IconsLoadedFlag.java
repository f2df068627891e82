/*
 * Process-wide switch that IconPackLoader sets to true once every icon category is published.
 */
package app.state.flags;

public class IconsLoadedFlag {

    public static boolean enabled;

    public static boolean getEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled_) {
        enabled = enabled_;
    }

}
