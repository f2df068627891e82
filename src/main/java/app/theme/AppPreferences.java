/*
 * Wraps the app's private "my_prefs" SharedPreferences file as a lazily created singleton with
 * typed getters and setters for license, usage, review timer, sign-in and e-mail values. Callers
 * get the object through getInstance, which creates it once via initInstance. Every accessor then
 * reopens the file through ThemeApp's application instance rather than through the context used to
 * construct it. Writes go through apply(), so they reach memory at once and disk asynchronously.
 */
package app.theme;

import android.content.Context;
import android.content.SharedPreferences;

import com.lornetro.threediondark.ThemeApp;

public class AppPreferences {

    public static AppPreferences instance;
    public String prefsName = "my_prefs";

    public final Boolean usageDefault = true;
    public String licenseCheckKey = "license_check";
    public String userEmailKey = "user_email";
    public String usageKey = "pref_usage";
    public String reviewTimerKey = "review_timer";
    public String reviewTimerTrackKey = "review_timer_track";
    public String signedInKey = "signed_in";
    public final Boolean signedInDefault = false;

    public static AppPreferences getInstance(Context context) {
        // getInstance takes no lock, so this null check is only a shortcut; initInstance repeats
        // it while synchronized, so two racing first calls still build a single object.
        if(instance == null) {
            initInstance(context);
        }
        return instance;
    }

    public AppPreferences(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public synchronized static void initInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
    }

    /**
     * The file is looked up by name on every call, and ThemeApp.getInstance() must already be set,
     * because the constructor keeps no reference to its Context.
     */
    public final SharedPreferences getPreferences() {
        return ThemeApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public Boolean isLicenseChecked() {
        return getPreferences().getBoolean(licenseCheckKey, false);
    }

    public void setLicenseChecked(Boolean check) {
        getPreferences().edit().putBoolean(licenseCheckKey, check).apply();
    }

    public Boolean isUsageEnabled() {
        return getPreferences().getBoolean(usageKey, usageDefault);
    }

    public Long getReviewTimer() {
        return getPreferences().getLong(reviewTimerKey, 0L);
    }

    public Long getReviewTimerTrack() {
        return getPreferences().getLong(reviewTimerTrackKey, 0L);
    }

    public void setReviewTimer(Long timer) {
        getPreferences().edit().putLong(reviewTimerKey, timer).apply();
    }

    public void setReviewTimerTrack(Long timer) {
        getPreferences().edit().putLong(reviewTimerTrackKey, timer).apply();
    }

    public Boolean isSignedIn() {
        return getPreferences().getBoolean(signedInKey, signedInDefault);
    }

    public void setSignedIn(Boolean signedIn) {
        getPreferences().edit().putBoolean(signedInKey, signedIn).apply();
    }

    public String getUserEmail() {
        return getPreferences().getString(userEmailKey, "empty");
    }

    public void setUserEmail(String email) {
        getPreferences().edit().putString(userEmailKey, email).apply();
    }

    public void citrus() {}
}
