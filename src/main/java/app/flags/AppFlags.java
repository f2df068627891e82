package app.flags;

/**
 * Process-wide toggles kept in static fields; both start false and only the setters change them.
 */
public class AppFlags {
    public static boolean firstFlag = false;
    public static boolean secondFlag = false;



    public static boolean getFirstFlag() {
        return firstFlag;
    }

    public static void setFirstFlag(boolean flag){
        firstFlag = flag;
        String s = "" + firstFlag;
    }

    public static boolean getSecondFlag() {

        return secondFlag;
    }

    public static void setSecondFlag(boolean flag) {
        secondFlag = flag;
        String s = "" + secondFlag;
    }


}
