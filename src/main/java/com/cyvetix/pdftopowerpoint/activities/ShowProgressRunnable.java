package com.cyvetix.pdftopowerpoint.activities;

/**
 * Makes the scanner progress view visible. 0 is View.VISIBLE.
 */
class ShowProgressRunnable implements Runnable {
    final ScannerActivity activity;

    ShowProgressRunnable(ScannerActivity scannerActivity) {
        this.activity = scannerActivity;
    }

    public void run() {
        this.activity.progressView.setVisibility(0);
    }
}
