package com.cyvetix.pdftopowerpoint.activities;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.cyvetix.pdftopowerpoint.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** The camera preview, a capture button and a flash toggle; returns the uri of the photo. */
public class TakePhotoActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    boolean captureEnabled = true;
    boolean toggled;
    Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);
        findViewById(R.id.capture_button).setOnClickListener(new CaptureClickListener(this));
        findViewById(R.id.flash_toggle).setOnClickListener(new PhotoToggleClickListener(this));
        ((SurfaceView) findViewById(R.id.camera_preview)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
    }

    @Override
    protected void onPause() {
        camera.release();
        super.onPause();
    }

    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Crashlytics.logException(e);
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /** No second capture until this picture is saved. */
    void prepareCapture() {
        captureEnabled = false;
    }

    void takePicture() {
        camera.takePicture(null, null, new Camera.PictureCallback() {
            public void onPictureTaken(byte[] data, Camera camera) {
                File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                } catch (IOException e) {
                    Crashlytics.logException(e);
                    captureEnabled = true;
                    return;
                }
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
                finish();
            }
        });
    }

    void enableToggle() {
        setFlashMode(Camera.Parameters.FLASH_MODE_ON);
        toggled = true;
    }

    void disableToggle() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        toggled = false;
    }

    private void setFlashMode(String mode) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
    }
}
