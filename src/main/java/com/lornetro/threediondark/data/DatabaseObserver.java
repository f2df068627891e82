package com.lornetro.threediondark.data;

import d.e.b.l.c_2;

import k.h_2;

public class DatabaseObserver{

    private static final String TAG = "DatabaseObserver";

    /**
     * Returns a consumer usable as the error callback of a subscription, routing every error to
     * logError.
     */
    public static g.a.r.c_2<Throwable> getErrorSubscriber() {
        return DatabaseObserver::logError;
    }

    /**
     * Prints the stack trace and hands the throwable to the crash reporter; the built status
     * message is not used further.
     */
    public static void logError(Throwable throwable) throws Exception {
        if(throwable instanceof h_2){
            String message = "response: " + Integer.toString(((h_2) throwable).a());
        }

        throwable.printStackTrace();
        c_2.a().c(throwable);
    }
}
