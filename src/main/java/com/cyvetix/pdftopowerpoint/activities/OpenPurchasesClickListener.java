/*
 * Opens the purchases screen with an explicit intent from the main activity on every click,
 * without passing any extras.
 */
package com.cyvetix.pdftopowerpoint.activities;

import android.content.Intent;
import android.view.View;

class OpenPurchasesClickListener implements View.OnClickListener {
    final MainActivity activity;

    OpenPurchasesClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, PurchasesActivity.class));
    }
}
