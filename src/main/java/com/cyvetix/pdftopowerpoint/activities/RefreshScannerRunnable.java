/*
 * Invalidates the scanner activity's previewView; invalidate only requests a redraw, which happens
 * on the next draw pass.
 */
package com.cyvetix.pdftopowerpoint.activities;

class RefreshScannerRunnable implements Runnable {
    final ScannerActivity activity;

    RefreshScannerRunnable(ScannerActivity scannerActivity) {
        this.activity = scannerActivity;
    }

    public void run() {
        this.activity.previewView.invalidate();
    }
}
