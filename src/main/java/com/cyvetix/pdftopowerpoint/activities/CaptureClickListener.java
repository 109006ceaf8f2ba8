/*
 * Starts a photo capture on click, but only while the activity's captureEnabled flag is set,
 * always preparing the capture before taking the picture.
 */
package com.cyvetix.pdftopowerpoint.activities;

import android.view.View;

/**
 * Handle capture button click.
 *
 */
class CaptureClickListener implements View.OnClickListener {

    final TakePhotoActivity activity;

    CaptureClickListener(TakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(activity.captureEnabled) {
            activity.prepareCapture();
            activity.takePicture();
        }
    }
}
