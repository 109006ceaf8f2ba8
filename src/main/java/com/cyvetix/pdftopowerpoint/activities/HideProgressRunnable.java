package com.cyvetix.pdftopowerpoint.activities;

/**
 * Hides the scanner progress view. 8 is View.GONE, so the view takes no layout space.
 */
class HideProgressRunnable implements Runnable {
    final ScannerActivity activity;

    HideProgressRunnable(ScannerActivity scannerActivity) {
        this.activity = scannerActivity;
    }

    public void run() {
        this.activity.progressView.setVisibility(8);
    }
}
