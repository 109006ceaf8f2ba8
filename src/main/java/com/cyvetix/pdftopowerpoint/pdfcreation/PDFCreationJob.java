/*
 * Turns the images held in ImageHolder into one PDF in the storage folder, then lists and keeps
 * the result. schedule runs createPdf on a new worker thread and posts back to the main thread.
 * There the task is added to DocumentStore, and sendConversionFinished is called even when
 * creation failed and returned null.
 */
package com.cyvetix.pdftopowerpoint.pdfcreation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.crashlytics.android.Crashlytics;
import com.cyvetix.pdftopowerpoint.model.ConversionTask;
import com.cyvetix.pdftopowerpoint.model.ConvertUtils;
import com.cyvetix.pdftopowerpoint.model.DocumentStore;
import com.cyvetix.pdftopowerpoint.model.ImageHolder;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lib.common.util.storage.StorageUtils;

/**
 * Writes the images of ImageHolder into a PDF in the storage folder, one page per image, and
 * lists it as a finished IMAGE_TO_PDF task.
 */
public class PDFCreationJob {
    /** JPEG quality for quality 0 (high), 1 (medium) and 2 (low). */
    private static final int[] JPEG_QUALITY = {90, 70, 50};

    /** pageSize 0 is the image's own size, 1 Letter, 2 A4. */
    public static void schedule(Context context, final int quality, final int pageSize, int jobId) {
        final Context app = context.getApplicationContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ConversionTask task = createPdf(app, quality, pageSize);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (task != null)
                            DocumentStore.getInstance(app).addTask(task);
                        ConvertUtils.sendConversionFinished(app);
                    }
                });
            }
        }).start();
    }

    static ConversionTask createPdf(Context context, int quality, int pageSize) {
        File storage = StorageUtils.getStorageDirectory(context);
        if (storage == null)
            return null;
        // Named from local time to the second, following the pattern IMG_yyyyMMdd_HHmmss.pdf.
        File file = new File(storage, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".pdf");
        try (OutputStream out = new FileOutputStream(file)) {
            // A4 with zero margins is only the starting size; each image sets its own page size
            // before its page opens.
            Document document = new Document(PageSize.A4, 0, 0, 0, 0);
            PdfWriter.getInstance(document, out);
            for (byte[] bytes : ImageHolder.getImages()) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // Bytes that do not decode as an image are skipped and get no page.
                if (bitmap == null)
                    continue;
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                // Re-encodes every image as JPEG; quality 1 uses 70. A quality outside 0 to 2
                // throws, and the catch below turns that into a null result.
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY[quality], jpeg);
                Image image = Image.getInstance(jpeg.toByteArray());
                Rectangle page = pageSize == 0 ? new Rectangle(bitmap.getWidth(), bitmap.getHeight())
                        : pageSize == 1 ? PageSize.LETTER : PageSize.A4;
                // scaleToFit keeps the aspect ratio. A 600x800 bitmap on A4 (595x842 points)
                // becomes 595x793.3 and is centred at (0, 24.3). With pageSize 0 the page matches
                // the bitmap, so the image fills it at (0, 0).
                image.scaleToFit(page.getWidth(), page.getHeight());
                image.setAbsolutePosition((page.getWidth() - image.getScaledWidth()) / 2, (page.getHeight() - image.getScaledHeight()) / 2);
                document.setPageSize(page);
                // The first image opens the document, so the size set above also applies to page
                // one. Each later image starts a new page at its own size.
                if (document.isOpen())
                    document.newPage();
                else
                    document.open();
                document.add(image);
            }
            document.close();
        } catch (Exception e) {
            // Any failure is logged, the partial file is removed and null is returned, so no task
            // is listed.
            Crashlytics.logException(e);
            file.delete();
            return null;
        }
        ConversionTask task = new ConversionTask();
        task.setFileName(file.getName());
        task.setFilePath(file.getPath());
        task.setExtension("pdf");
        task.setFileSize(ConvertUtils.formatFileSize(file.length()));
        task.setDate(ConvertUtils.currentDate());
        // The task is created already finished. The single-space document id marks a phone-made
        // PDF, which DocumentStore.renameTask finds by name instead.
        task.setState(2);
        task.setStatus("FINISHED");
        task.setConversionType("IMAGE_TO_PDF");
        task.setConversionName("IMG2PDF");
        task.setDocumentId(" ");
        return task;
    }
}
