package app.theme;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Detects app updates by comparing the installed version code with the stored build number
 */
public class BuildNumberChecker extends Activity {

	public static Context appContext;

	/**
	 * Compares the installed version code with the build number stored in the preferences
	 * and stores the newer one
	 *
	 * @param context
	 *            Context used to read the package info
	 * @param prefs
	 *            Preferences holding the stored build number
	 * @return 0, if the installed version code is newer than the stored one, 1 otherwise
	 */
	public static int updateBuildNumber(Context context, SharedPreferences prefs) {
		// Kept in a static field, so the context passed last stays referenced after the call.
		appContext = context;

		int intOfCurrentBuildNumber = 0;

		PackageInfo pinfo;

		// get previous build number of app
		int intOfPreviousBuildNumber = prefs.getInt("Build Number", 1); // default
        PackageManager pm = appContext.getPackageManager();
        if(pm != null)
		    try {
			    pinfo = pm.getPackageInfo(appContext.getPackageName(), 0);
                // If the lookup fails or there is no PackageManager, this stays 0 and the method
                // returns 1.
                intOfCurrentBuildNumber = pinfo.versionCode; // get current
		    } catch (PackageManager.NameNotFoundException e) {
			    e.printStackTrace();
		    }

		// Only a strictly higher code is stored, so a downgrade never lowers the stored value.
		if (intOfCurrentBuildNumber > intOfPreviousBuildNumber) {

			// store the new build number

			SharedPreferences.Editor prefsEditor = prefs.edit();

            prefsEditor.putInt("Build Number", intOfCurrentBuildNumber);

            // commit changes
            prefsEditor.commit();

			return 0;

		}

		// no new installation detected
		return 1;
	}
}
