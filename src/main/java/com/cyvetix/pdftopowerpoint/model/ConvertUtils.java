/*
 * Static helpers shared by the screens and jobs: conversion names, SKUs, dates, sizes, field
 * copies and the signal that a conversion finished. Only sendConversionFinished has a protocol. It
 * sends an ordered broadcast that a visible screen can claim by setting result 0; when no screen
 * claims it, the final receiver shows a notification.
 */
package com.cyvetix.pdftopowerpoint.model;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cyvetix.pdftopowerpoint.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lib.common.util.storage.StorageUtils;

public class ConvertUtils {
    /** Sent as an ordered broadcast when a conversion or a PDF creation finishes. */
    public static final String CONVERSION_FINISHED = "com.cyvetix.pdftopowerpoint.CONVERSION_FINISHED";

    /** For 2PDF the source extension is shown, for example DOCX2PDF. */
    public static String getConversionName(ConversionTask task) {
        // Example: extension "docx" gives "DOCX2PDF". Locale.US keeps the upper-casing the same in
        // every device language; a null extension throws.
        return task.getExtension().toUpperCase(Locale.US) + "2PDF";
    }

    public static String getPurchaseMessage(String sku, Context context) {
        // This is a prefix test, so indexed SKUs such as the "_2" form from getMainSku also get
        // the lifetime thanks. Any other SKU gets the business extension text.
        if (sku.startsWith("com.cyvetix.pdftopowerpoint.lifetime"))
            return context.getString(R.string.thanks_lifetime);
        return context.getString(R.string.thanks_business_extension);
    }

    /**
     * Copies all four fields of FileEntry; a field added there must be added here as well.
     */
    public static void copyFileEntry(FileEntry from, FileEntry to) {
        to.setName(from.getName());
        to.setDirectory(from.getDirectory());
        to.setType(from.getType());
        to.setHeader(from.isHeader());
    }

    public static void copyConversionTask(ConversionTask from, ConversionTask to) {
        to.setFileName(from.getFileName());
        to.setFilePath(from.getFilePath());
        to.setExtension(from.getExtension());
        to.setFileSize(from.getFileSize());
        to.setDate(from.getDate());
        to.setState(from.getState());
        to.setStatus(from.getStatus());
        to.setConversionType(from.getConversionType());
        to.setConversionName(from.getConversionName());
        to.setDocumentId(from.getDocumentId());
        to.setConverterId(from.getConverterId());
    }

    public static String currentDate() {
        // Minute precision in the device's default time zone. A new formatter is made on each
        // call, so none is shared between the threads that call this; SimpleDateFormat is not
        // thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    public static String formatFileSize(long size) {
        // Binary units with one decimal: 4 gives "4 B", 1536 gives "1.5 KB" (1536 / 1024), and
        // 1048576 gives "1.0 MB". Locale.US keeps the dot as the decimal mark.
        if (size < 1024)
            return size + " B";
        if (size < 1024 * 1024)
            return String.format(Locale.US, "%.1f KB", size / 1024.0);
        return String.format(Locale.US, "%.1f MB", size / (1024.0 * 1024.0));
    }

    /** True when the storage folder already holds name plus the task's extension. */
    public static boolean fileNameExists(String name, ConversionTask task, Context context) {
        File storage = StorageUtils.getStorageDirectory(context);
        // False when storage is not mounted. Example: name "taken" with extension "txt" checks for
        // taken.txt.
        return storage != null && new File(storage, name + StorageUtils.getExtension(task)).exists();
    }

    public static String getMainSku(int index) {
        // Index 0 gives the plain SKU; any other index n appends "_n", so 3 gives the lifetime SKU
        // followed by "_3".
        return index == 0 ? "com.cyvetix.pdftopowerpoint.lifetime" : "com.cyvetix.pdftopowerpoint.lifetime_" + index;
    }

    public static String getExtraSku(int index) {
        return index == 0 ? "com.cyvetix.pdftopowerpoint.businessextension" : "com.cyvetix.pdftopowerpoint.businessextension_" + index;
    }

    /**
     * Tells the app that a conversion finished. A shown screen answers 0; when none did, the last
     * receiver posts a notification.
     */
    public static void sendConversionFinished(Context context) {
        final Context app = context.getApplicationContext();
        // setPackage keeps the broadcast inside this app. The initial code Activity.RESULT_OK (-1)
        // stays unless a receiver changes it, and the final receiver runs last, after the caller
        // may be gone.
        app.sendOrderedBroadcast(new Intent(CONVERSION_FINISHED).setPackage(app.getPackageName()), null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (getResultCode() == 0)
                    return;
                NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Android O and later need a channel; creating one that already exists with
                    // the same id does not fail.
                    manager.createNotificationChannel(new NotificationChannel("conversions", app.getString(R.string.conversion_finished), NotificationManager.IMPORTANCE_DEFAULT));
                    builder = new Notification.Builder(app, "conversions");
                } else
                    builder = new Notification.Builder(app);
                // The fixed id 1 means each finish replaces the earlier notification rather than
                // adding one; the test counts one after four conversions.
                manager.notify(1, builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
                        .setContentTitle(app.getString(R.string.app_name))
                        .setContentText(app.getString(R.string.conversion_finished)).build());
            }
        }, null, Activity.RESULT_OK, null, null);
    }
}
