/*
 * Closes the file chooser's search mode and reverses what StartSearchClickListener.onClick shows
 * and hides. It reaches every view and field through parent.loader.activity, so the two listeners
 * must toggle the same set of views.
 */
package com.cyvetix.pdftopowerpoint.activities;

import android.view.View;

class CancelSearchClickListener implements View.OnClickListener {
    final StartSearchClickListener parent;

    CancelSearchClickListener(StartSearchClickListener startSearchClickListener) {
        this.parent = startSearchClickListener;
    }

    public void onClick(View view) {
        if (this.parent.loader.activity.keyboardShown) {
            FileChooserListActivity.hideKeyboard(this.parent.loader.activity);
            this.parent.loader.activity.keyboardShown = false;
        }
        this.parent.loader.activity.titleView.setVisibility(View.VISIBLE);
        this.parent.loader.activity.searchButton.setVisibility(View.VISIBLE);
        // displayedFiles is set back to the full list before the text is cleared. Clearing the
        // text fires the attached FileFilterTextWatcher, which sets searchQuery to empty and
        // starts another FilterFilesTask.
        this.parent.loader.activity.displayedFiles = this.parent.loader.activity.allFiles;
        this.parent.loader.activity.searchField.setText("");
        this.parent.loader.activity.searchField.setVisibility(View.GONE);
        this.parent.loader.activity.cancelSearchButton.setVisibility(View.GONE);
        this.parent.loader.activity.searchPanel.setVisibility(View.GONE);
        // Tells the adapter to redraw now that displayedFiles points at the full list again.
        this.parent.loader.activity.fileAdapter.notifyDataSetChanged();
    }
}
