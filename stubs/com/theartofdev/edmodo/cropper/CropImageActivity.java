package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the cropper's activity: it cuts the padding ratio off each side of the picture,
 * writes the rest in the asked format and quality, and returns its uri.
 */
public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try (InputStream in = getContentResolver().openInputStream(intent.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            float padding = intent.getFloatExtra("padding", 0.1f);
            int x = Math.round(bitmap.getWidth() * padding);
            int y = Math.round(bitmap.getHeight() * padding);
            Bitmap cropped = Bitmap.createBitmap(bitmap, x, y, bitmap.getWidth() - 2 * x, bitmap.getHeight() - 2 * y);
            Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(intent.getStringExtra("format") == null ? "JPEG" : intent.getStringExtra("format"));
            File file = new File(getCacheDir(), "cropped." + (format == Bitmap.CompressFormat.PNG ? "png" : "jpg"));
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(format, intent.getIntExtra("quality", 90), out);
            }
            // The uri goes in the intent's data, which this stub's getActivityResult reads.
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (Exception e) {
            // Any failure cancels here; the library returns its error result code instead.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
