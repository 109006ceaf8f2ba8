/*
 * Opens search mode in the file chooser. It shows the search panel and field, focuses the field,
 * opens the keyboard, and swaps the title and search button for a cancel button wired to
 * CancelSearchClickListener. Typing then reaches FileFilterTextWatcher, which filters through the
 * same activity.
 */
package com.cyvetix.pdftopowerpoint.activities;

import android.view.View;

class StartSearchClickListener implements View.OnClickListener {
    final FileChooserListActivity.FileListLoader loader;
    /**
     * A single watcher per listener, created with it, so that the remove and add calls below refer
     * to the same object.
     */
    final FileFilterTextWatcher watcher = new FileFilterTextWatcher(this);

    StartSearchClickListener(FileChooserListActivity.FileListLoader fileListLoader) {
        this.loader = fileListLoader;
    }

    public void onClick(View view) {
        this.loader.activity.searchPanel.setVisibility(View.VISIBLE);
        this.loader.activity.searchField.setVisibility(View.VISIBLE);
        this.loader.activity.searchField.requestFocus();
        // Removing before adding keeps one registration when search is opened again. Otherwise
        // each tap would add another copy, and each keystroke would start one filter task per
        // copy.
        this.loader.activity.searchField.removeTextChangedListener(this.watcher);
        this.loader.activity.searchField.addTextChangedListener(this.watcher);
        this.loader.activity.showKeyboard();
        // Set so that cancel, tap and convert handlers know to hide the keyboard before closing
        // search or the activity.
        this.loader.activity.keyboardShown = true;
        this.loader.activity.cancelSearchButton.setVisibility(View.VISIBLE);
        this.loader.activity.titleView.setVisibility(View.GONE);
        this.loader.activity.searchButton.setVisibility(View.GONE);
        this.loader.activity.cancelSearchButton.setOnClickListener(new CancelSearchClickListener(this));
    }
}
