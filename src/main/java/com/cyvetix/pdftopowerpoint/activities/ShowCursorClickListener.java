/*
 * Click handler that turns on the cursor of the EditText passed in, for whatever view it is
 * registered on. Nothing here hides the cursor again.
 */
package com.cyvetix.pdftopowerpoint.activities;

import android.view.View;
import android.widget.EditText;

class ShowCursorClickListener implements View.OnClickListener {
    final MainActivity activity;
    final EditText editText;

    ShowCursorClickListener(MainActivity mainActivity, EditText editText) {
        this.activity = mainActivity;
        this.editText = editText;
    }

    public void onClick(View view) {
        this.editText.setCursorVisible(true);
    }
}
