/*
 * Click handler that tags every selected file for image-to-PDF conversion. It then either sends a
 * single image through the crop screen or hands all files to the activity's processImages. It
 * reads and writes shared state on MainActivity (files, imageUri, cropForPdf) and the ImageHolder
 * image. It closes the given dialog on both paths.
 */
package com.cyvetix.pdftopowerpoint.activities;

import android.graphics.Bitmap;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.cyvetix.pdftopowerpoint.R;
import com.cyvetix.pdftopowerpoint.model.ImageHolder;
import com.crashlytics.android.Crashlytics;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

class ImageToPdfClickListener implements View.OnClickListener {
    final MainActivity activity;

    final AlertDialog dialog;

    ImageToPdfClickListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Tagging runs before the branch, so both the crop path and processImages see the PDF
        // converter id on every file.
        for (int i = 0; i < activity.files.size(); i++) {
            activity.files.get(i).setConverterId("2PDF");
            activity.files.get(i).setConversionType("IMAGE_TO_PDF");
        }

        // One file, or none, with a known URI goes to cropping; two files, or a null URI, go to
        // processImages instead.
        if (activity.files.size() <= 1 && activity.imageUri != null) {
            try {
                InputStream inputStream = activity.getContentResolver().openInputStream(activity.imageUri);

                ImageHolder.setImage(activity.readStream(inputStream));

            } catch (FileNotFoundException e) {
                // A failed read is only logged: the crop screen still starts, and the ImageHolder
                // image keeps its previous value.
                Crashlytics.logException(e);
            } catch (IOException e) {
                Crashlytics.logException(e);
            }

            // The Word listener sets this same flag to false, so it holds the value from whichever
            // listener started the latest crop.
            activity.cropForPdf = true;

            CropImage.activity(activity.imageUri)
                    .setGuidelines(CropImageView.Guidelines.OFF)
                    .setAllowRotation(true)
                    .setAllowCounterRotation(true)
                    .setAllowFlipping(false)
                    .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setOutputCompressQuality(90)
                    .setInitialCropWindowPaddingRatio(0.05f) // fill edges with a padding
                    .setBorderLineColor(ContextCompat.getColor(activity, R.color.gray_border))
                    .setBorderCornerColor(ContextCompat.getColor(activity, R.color.gray_border))
                    .setGuidelinesColor(ContextCompat.getColor(activity, R.color.gray_border))
                    .start(activity);
        } else {
            activity.processImages();
        }
        dialog.dismiss();
    }
}
