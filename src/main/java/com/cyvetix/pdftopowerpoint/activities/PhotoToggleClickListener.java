/*
 * Flips the activity's toggle on each click: enableToggle when toggled is false and disableToggle
 * otherwise, so the activity's own flag decides the direction.
 */
package com.cyvetix.pdftopowerpoint.activities;

import android.view.View;

class PhotoToggleClickListener implements View.OnClickListener {

    final TakePhotoActivity activity;

    PhotoToggleClickListener(TakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(!activity.toggled)
            activity.enableToggle();
        else
            activity.disableToggle();
    }
}
