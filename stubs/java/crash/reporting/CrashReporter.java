// Stand-in for Firebase Crashlytics (not served here): logs and keeps the reported exceptions.
package crash.reporting;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CrashReporter {

    private static final String TAG = "CrashReporter";

    private static CrashReporter instance;

    private final List<Throwable> reported = new ArrayList<>();

    public static synchronized CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }

    public synchronized void reportException(Throwable throwable) {
        Log.e(TAG, "reported exception", throwable);
        reported.add(throwable);
    }
}
