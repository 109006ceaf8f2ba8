/*
 * Paired with HideProgressRunnable, which sets the same progressView to GONE, so running this and
 * then that shows progress around a step.
 */
package com.cyvetix.pdftopowerpoint.activities;

import android.view.View;

/**
 * Makes the scanner progress view visible.
 */
class ShowProgressRunnable implements Runnable {
    final ScannerActivity activity;

    ShowProgressRunnable(ScannerActivity scannerActivity) {
        this.activity = scannerActivity;
    }

    public void run() {
        this.activity.progressView.setVisibility(View.VISIBLE);
    }
}
