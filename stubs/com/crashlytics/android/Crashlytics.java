package com.crashlytics.android;

import android.util.Log;

/** Stand-in for the Crashlytics crash reporting service: it logs the exception. */
public class Crashlytics {
    public static void logException(Throwable throwable) {
        // Only written to logcat here, whereas Crashlytics records it as a non-fatal report.
        Log.e("Crashlytics", "logException", throwable);
    }
}
