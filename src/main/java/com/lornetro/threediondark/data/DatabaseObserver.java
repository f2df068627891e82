package com.lornetro.threediondark.data;

import crash.reporting.CrashReporter;

import retrofit2.HttpException;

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
     * Prints the stack trace and hands the throwable to the crash reporter; the built status
     * message is not used further.
     */
    public static void logError(Throwable throwable) throws Exception {
        if(throwable instanceof HttpException){
            String message = "response: " + Integer.toString(((HttpException) throwable).code());
        }

        throwable.printStackTrace();
        CrashReporter.getInstance().reportException(throwable);
    }
}
