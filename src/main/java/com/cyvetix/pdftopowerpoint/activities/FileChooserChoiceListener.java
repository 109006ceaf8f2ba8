/*
 * Runs the file chooser's multi-select action mode. Checking a header row also checks its group of
 * files. The convert action turns the checked files into ConversionTask entries in
 * activity.selectedTasks and finishes the activity with RESULT_OK. That action is refused with a
 * toast if more than 100 files are checked or if they mix types. Checked positions in listView and
 * items in fileAdapter are read with the same index, so the two must stay in step.
 */
package com.cyvetix.pdftopowerpoint.activities;

import android.app.Activity;
import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.Toast;

import com.cyvetix.pdftopowerpoint.R;
import com.cyvetix.pdftopowerpoint.model.ConversionTask;
import com.cyvetix.pdftopowerpoint.model.ConvertUtils;
import com.cyvetix.pdftopowerpoint.model.FileEntry;

import java.io.File;
import java.util.ArrayList;

class FileChooserChoiceListener implements AbsListView.MultiChoiceModeListener
{
    final FileChooserListActivity activity;

    FileChooserChoiceListener(FileChooserListActivity activity)
    {
        this.activity = activity;
    }

    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked)
    {
        // Checking or unchecking a header does the same to every file up to the next header.
        if (((FileEntry)activity.fileAdapter.getItem(position)).isHeader())
        {
            int i;
            // Stops at the next header or at the end of the list. For example, with a header at 0,
            // files at 1 to 3 and a header at 4, checking 0 checks 1, 2 and 3. Each setItemChecked
            // call re-enters this method for a file row, which does nothing because that row is
            // not a header.
            for (i = position + 1; i < activity.fileAdapter.getCount(); i++)
            {
                if (!((FileEntry)activity.fileAdapter.getItem(i)).isHeader())
                {
                    activity.listView.setItemChecked(i, checked);
                }
                else
                {
                    break;
                }
            }
        }
    }

    public boolean onCreateActionMode(ActionMode mode, Menu menu)
    {
        mode.getMenuInflater().inflate(R.menu.menu_action_mode, menu);
        // setStatusBarColor exists only from Lollipop. Older devices keep their own status bar
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        // Returning true starts the action mode; false would cancel it.
        return true;
    }

    public void onDestroyActionMode(ActionMode mode)
    {
    }

    public boolean onPrepareActionMode(ActionMode mode, Menu menu)
    {
        // false tells the framework the menu was not changed.
        return false;
    }

    public boolean onActionItemClicked(ActionMode mode, MenuItem item)
    {


        switch (item.getItemId())
        {
            case R.id.action_mode_convert:

                // Each checked file is copied into a new FileEntry through
                // ConvertUtils.copyFileEntry. Checked headers are skipped, so only files count
                // toward the limits below.
                ArrayList<FileEntry> chosenFiles = new ArrayList<>();

                for (int i = 0; i < activity.fileAdapter.getCount(); i++)
                {
                    if (activity.listView.isItemChecked(i))
                    {
                        if (!((FileEntry)activity.fileAdapter.getItem(i)).isHeader())
                        {
                            FileEntry fileEntry = new FileEntry();
                            ConvertUtils.copyFileEntry((FileEntry)activity.fileAdapter.getItem(i), fileEntry);
                            chosenFiles.add(fileEntry);
                        }
                    }
                }

                // Exactly 100 files pass; 101 show the toast. Returning true here keeps the action
                // mode and all checks, so the user can trim the selection.
                if (chosenFiles.size() > 100)
                {
                    Toast.makeText(activity, activity.getString(R.string.one_hundred_files_max), Toast.LENGTH_LONG).show();
                    return true;
                }


                // Every file is compared with the first file's type. If the first type is null the
                // check is skipped. Otherwise a null later type fails equals. Types A, A, B stop
                // at index 2.
                if (chosenFiles.size() > 0)
                {
                    if (chosenFiles.get(0).getType() != null)
                    {
                        String firstType = chosenFiles.get(0).getType();

                        for (int i = 1; i < chosenFiles.size(); i++)
                        {
                            if (!firstType.equals(chosenFiles.get(i).getType()))
                            {
                                Toast.makeText(activity, activity.getString(R.string.only_one_type), Toast.LENGTH_LONG).show();
                                return true;
                            }
                        }
                    }
                }

                // Replaces any earlier selection. If no file was checked, the list stays empty and
                // the activity still finishes with RESULT_OK.
                activity.selectedTasks.clear();

                for (int i = 0; i < chosenFiles.size(); i++)
                {
                    String path = chosenFiles.get(i).getDirectory();
                    ConversionTask conversionTask = new ConversionTask();
                    conversionTask.setFileName(chosenFiles.get(i).getName());
                    conversionTask.setState(1);
                    conversionTask.setStatus("RUNNING");
                    conversionTask.setDate(ConvertUtils.currentDate());
                    conversionTask.setFilePath(path + File.separator + chosenFiles.get(i).getName());
                    // The extension is the text after the last dot, so "a.b.pdf" gives "pdf". A
                    // name with no dot keeps its full name, because lastIndexOf returns -1.
                    conversionTask.setExtension(chosenFiles.get(i).getName().substring(chosenFiles.get(i).getName().lastIndexOf(".") + 1, chosenFiles.get(i).getName().length()));
                    // The size is read from disk at the joined path; File.length gives 0 for a
                    // missing file.
                    conversionTask.setFileSize(ConvertUtils.formatFileSize(new File(conversionTask.getFilePath()).length()));
                    activity.selectedTasks.add(conversionTask);
                }

                // The keyboard opened for search is closed, and its flag reset, before the
                // activity goes away.
                if (activity.keyboardShown)
                {
                    FileChooserListActivity.hideKeyboard(activity);
                    activity.keyboardShown = false;
                }
                // setResult must come before finish for the code to be delivered.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                return true;

            case R.id.action_mode_convert_deselect_all:

                // Each uncheck passes through onItemCheckedStateChanged, so unchecking a header
                // also unchecks its files, which this loop clears anyway.
                for (int i = 0; i < activity.fileAdapter.getCount(); i++)
                {
                    if (activity.listView.isItemChecked(i))
                    {
                        activity.listView.setItemChecked(i, false);
                    }
                }

                return true;
        }

        // Menu items other than these two are not handled.
        return false;
    }
}
