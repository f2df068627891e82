// Stand-in for Firebase Crashlytics (not served here): logs the reported exceptions.
package crash.reporting;

import android.util.Log;

public class CrashReporter {

    private static final String TAG = "CrashReporter";

    private static CrashReporter instance;

    public static synchronized CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }

    public synchronized void reportException(Throwable throwable) {
        Log.e(TAG, "reported exception", throwable);
    }
}
