package com.lornetro.threediondark.data;

import crash.reporting.CrashReporter;

public class DatabaseObserver{

    private static final String TAG = "DatabaseObserver";

    /**
     * Returns a consumer usable as the error callback of a subscription, routing every error to
     * logError.
     */
    public static io.reactivex.functions.Consumer<Throwable> getErrorSubscriber() {
        return DatabaseObserver::logError;
    }

    /**
     * Prints the stack trace and hands the throwable to the crash reporter.
     */
    public static void logError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        CrashReporter.getInstance().reportException(throwable);
    }
}
