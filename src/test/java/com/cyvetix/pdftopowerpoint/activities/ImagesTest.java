/*
 * Tests turning images into documents from the main screen: picking one or two images, cropping a
 * single image, choosing a page size, image to Word, and a photo that the scanner previews before
 * main offers the image dialog. Each step feeds a result back to main through receiveResult, using
 * the intent main started. Each test then waits through waitUntil for the background work to set a
 * task's state. Images are blank JPEG files in external storage, which is marked as mounted before
 * main starts, and the PDFs are checked with the lowagie PdfReader.
 */
package com.cyvetix.pdftopowerpoint.activities;

import static com.cyvetix.pdftopowerpoint.activities.ConversionTest.notifications;
import static com.cyvetix.pdftopowerpoint.activities.MainActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.cyvetix.pdftopowerpoint.R;
import com.cyvetix.pdftopowerpoint.model.ConversionTask;
import com.cyvetix.pdftopowerpoint.model.ConvertUtils;
import com.lowagie.text.pdf.PdfReader;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImagesTest {
    MainActivity main;

    @Before
    public void start() {
        // Set before main is built, so storage is already mounted when main starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The width and height chosen here become the crop and page sizes that the tests check.
     */
    static Uri image(String name, int width, int height) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /** Picks the images through the main screen's button and taps a button of the image dialog. */
    void pick(int button, Uri... uris) {
        main.findViewById(R.id.pick_images_button).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Intent data = new Intent().setData(uris[0]);
        // Two images travel as ClipData holding both URIs, while the data field keeps only the
        // first. Any URI after the second is dropped.
        if (uris.length > 1) {
            data.setClipData(ClipData.newRawUri("", uris[0]));
            data.getClipData().addItem(new ClipData.Item(uris[1]));
        }
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, data);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    ConversionTask pdfTask() throws Exception {
        // The list is read once and then polled, so the wait ends only if getTasks returns a list
        // that the conversion updates in place.
        List<ConversionTask> tasks = main.database.getTasks();
        waitUntil(() -> !tasks.isEmpty() && tasks.get(0).getState() == 2);
        assertEquals("IMAGE_TO_PDF", tasks.get(0).getConversionType());
        assertEquals(" ", tasks.get(0).getDocumentId());
        return tasks.get(0);
    }

    @Test
    public void oneImageIsCroppedThenWrittenOnALetterPage() throws Exception {
        pick(R.id.image_to_pdf_button, image("one.jpg", 200, 100));
        // A single image goes to the cropper first. With two images no activity starts, as the
        // next test checks.
        Intent crop = shadowOf(main).getNextStartedActivity();
        ActivityController<CropImageActivity> cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup();
        Intent cropped = shadowOf(cropper.get()).getResultIntent();
        Bitmap bitmap = BitmapFactory.decodeFile(cropped.getData().getPath());
        // The cropper's result keeps the 2:1 ratio of the 200 by 100 input, at 180 by 90.
        assertEquals(180, bitmap.getWidth());
        assertEquals(90, bitmap.getHeight());

        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, cropped);
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.radio_button_letter).performClick();
        ((AlertDialog) options).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PdfReader pdf = new PdfReader(pdfTask().getFilePath());
        assertEquals(1, pdf.getNumberOfPages());
        // Letter size is 612 by 792 points, 8.5 by 11 inches at 72 points an inch.
        assertEquals(612, pdf.getPageSize(1).getWidth(), 0.1);
        assertEquals(792, pdf.getPageSize(1).getHeight(), 0.1);
    }

    @Test
    public void severalImagesAreNotCroppedAndGetOnePageEach() throws Exception {
        pick(R.id.image_to_pdf_button, image("a.jpg", 200, 100), image("b.jpg", 50, 80));
        assertNull(shadowOf(main).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PdfReader pdf = new PdfReader(pdfTask().getFilePath());
        // With the dialog's default choice, each page takes its image's size. Page 1 is 200 wide
        // like a.jpg, and page 2 is 80 high like b.jpg at 50 by 80.
        assertEquals(2, pdf.getNumberOfPages());
        assertEquals(200, pdf.getPageSize(1).getWidth(), 0.1);
        assertEquals(80, pdf.getPageSize(2).getHeight(), 0.1);
    }

    @Test
    public void imagesToWordAreConvertedByTheImageConverter() throws Exception {
        pick(R.id.image_to_word_button, image("a.jpg", 20, 10), image("b.jpg", 20, 10));
        List<ConversionTask> tasks = main.database.getTasks();
        waitUntil(() -> tasks.size() == 2 && tasks.get(1).getState() == 2);
        // Image to Word makes one task per image, and the second is named after b.jpg with the
        // docx extension.
        assertEquals("CC-IMG2DOC", tasks.get(1).getConverterId());
        assertEquals("b.docx", tasks.get(1).getFileName());
    }

    @Test
    public void photoIsTakenWithFlashToggleThenPreviewedInTheScanner() throws Exception {
        main.findViewById(R.id.take_photo_button).performClick();
        Intent photoIntent = shadowOf(main).getNextStartedActivity();
        TakePhotoActivity photo = Robolectric.buildActivity(TakePhotoActivity.class, photoIntent).setup().get();
        // The flash toggle alternates: on after the first tap, off after the second.
        photo.findViewById(R.id.flash_toggle).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_ON, photo.camera.getParameters().getFlashMode());
        photo.findViewById(R.id.flash_toggle).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, photo.camera.getParameters().getFlashMode());
        photo.findViewById(R.id.capture_button).performClick();
        assertFalse(photo.captureEnabled);
        assertTrue(photo.isFinishing());
        assertTrue(new File(shadowOf(photo).getResultIntent().getData().getPath()).exists());

        // Main is given a fresh 30 by 40 photo.jpg, not the file the camera screen wrote.
        shadowOf(main).receiveResult(photoIntent, Activity.RESULT_OK, new Intent().setData(image("photo.jpg", 30, 40)));
        Intent scannerIntent = shadowOf(main).getNextStartedActivity();
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scannerIntent).setup().get();
        // The scanner answers the conversion-finished message itself, so no notification is
        // posted.
        ConvertUtils.sendConversionFinished(scanner);
        assertEquals(0, notifications());
        waitUntil(() -> scanner.progressView.getVisibility() == View.GONE);
        assertNotNull(scanner.previewView.getDrawable());
        scanner.findViewById(R.id.use_photo_button).performClick();
        shadowOf(main).receiveResult(scannerIntent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        // Main keeps the URI it passed to the scanner as imageUri, then shows the image dialog.
        assertEquals(scannerIntent.getData(), main.imageUri);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.image_to_word_button).isShown());
    }
}
