/*
 * When the dialog's button is clicked, turns the two radio selections into numeric quality and
 * page-size codes, stores them on MainActivity, and schedules a PDF creation job with those stored
 * values.
 */
package com.cyvetix.pdftopowerpoint.activities;

import android.content.DialogInterface;
import android.widget.RadioGroup;

import com.cyvetix.pdftopowerpoint.R;
import com.cyvetix.pdftopowerpoint.pdfcreation.PDFCreationJob;

class PdfOptionsDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    final RadioGroup qualityGroup;

    final RadioGroup cropGroup;

    PdfOptionsDialogListener(MainActivity activity, RadioGroup qualityGroup, RadioGroup cropGroup) {
        this.activity = activity;

        this.qualityGroup = qualityGroup;

        this.cropGroup = cropGroup;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        int selectedId = qualityGroup.getCheckedRadioButtonId();

        // Low maps to 2 and medium to 1; any other checked id, including -1 when nothing is
        // checked, gives 0.
        if (selectedId == R.id.radio_button_low) {
            activity.pdfQuality = 2;
        } else if (selectedId == R.id.radio_button_medium) {
            activity.pdfQuality = 1;
        } else {
            activity.pdfQuality = 0;
        }

        int selectedIdCrop = cropGroup.getCheckedRadioButtonId();

        // Cropped part maps to 0 and letter to 1; any other id, including no selection, gives 2.
        if (selectedIdCrop == R.id.radio_button_cropped_part) {
            activity.pageSize = 0;
        } else if (selectedIdCrop == R.id.radio_button_letter) {
            activity.pageSize = 1;
        } else {
            activity.pageSize = 2;
        }

        PDFCreationJob.schedule(activity, activity.pdfQuality, activity.pageSize, 1);
    }
}
