package com.cyvetix.pdftopowerpoint.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.cyvetix.pdftopowerpoint.R;
import com.cyvetix.pdftopowerpoint.model.ConvertUtils;

import java.io.InputStream;

/** Previews the photo whose uri it is given; its button returns that uri. */
public class ScannerActivity extends AppCompatActivity {
    View progressView;
    ImageView previewView;
    final ScannerCancelReceiver receiver = new ScannerCancelReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        progressView = findViewById(R.id.progress_view);
        previewView = findViewById(R.id.preview_view);
        findViewById(R.id.use_photo_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().setData(getIntent().getData()));
                finish();
            }
        });
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ShowProgressRunnable(this));
        new Thread(new Runnable() {
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
                final Bitmap photo = bitmap;
                handler.post(new Runnable() {
                    public void run() {
                        previewView.setImageBitmap(photo);
                    }
                });
                handler.post(new HideProgressRunnable(ScannerActivity.this));
                handler.post(new RefreshScannerRunnable(ScannerActivity.this));
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(receiver, new IntentFilter(ConvertUtils.CONVERSION_FINISHED));
    }

    @Override
    protected void onPause() {
        unregisterReceiver(receiver);
        super.onPause();
    }
}
