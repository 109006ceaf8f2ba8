package com.cyvetix.pdftopowerpoint.activities;

import android.view.View;

/**
 * Hides the scanner progress view. View.GONE takes it out of the layout.
 */
class HideProgressRunnable implements Runnable {
    final ScannerActivity activity;

    HideProgressRunnable(ScannerActivity scannerActivity) {
        this.activity = scannerActivity;
    }

    public void run() {
        this.activity.progressView.setVisibility(View.GONE);
    }
}
