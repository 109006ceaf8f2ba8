/*
 * Live search filter. Each change to the search field's text is stored as the activity's
 * searchQuery, and a new FilterFilesTask is started. The watcher reaches the activity through the
 * StartSearchClickListener that created it.
 */
package com.cyvetix.pdftopowerpoint.activities;

import android.text.Editable;
import android.text.TextWatcher;

class FileFilterTextWatcher implements TextWatcher {
    final StartSearchClickListener parent;

    FileFilterTextWatcher(StartSearchClickListener startSearchClickListener) {
        this.parent = startSearchClickListener;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
        this.parent.loader.activity.searchQuery = text.toString();
        // searchQuery is set first, so the task created here sees the current text; each keystroke
        // starts its own task.
        this.parent.loader.activity.new FilterFilesTask().execute();
    }
}
