package com.crashlytics.android.answers;

import android.util.Log;

/** Stand-in for the Answers analytics service: it logs each event. */
public class Answers {
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        // Only written to logcat here, whereas Answers sends the event to its service.
        Log.i("Answers", event.toString());
    }
}
