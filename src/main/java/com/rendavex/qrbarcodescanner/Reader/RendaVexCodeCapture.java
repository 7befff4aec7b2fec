/*
 * A fragment whose only view is a SurfaceView it registers itself on; creating that view also
 * builds the barcode detector. The host sets the retriever and flash choice, then calls refresh,
 * which opens the camera if none is held, applies the torch setting and starts a preview whose
 * frames arrive in onPreviewFrame. The scanning flag gates decoding: refresh(true) sets it, while
 * stopScanning and the first detection clear it, so the retriever gets at most one barcode until
 * the next refresh(true). onStop releases and nulls the camera, so a later refresh opens a new
 * one.
 */
package com.rendavex.qrbarcodescanner.Reader;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Shows the camera preview and decodes its frames until a barcode is found, which goes to the
 * retriever. refresh (re)starts the camera with the flash setting; the camera is released on stop.
 */
public class RendaVexCodeCapture extends Fragment implements Camera.PreviewCallback, SurfaceHolder.Callback {
    public RendaVexCodeRetriever retriever;
    /**
     * showFlash is read only inside refresh, so a change takes effect at the next refresh;
     * scanning is checked at the start of every preview frame.
     */
    public boolean showFlash, scanning;
    public Camera camera;
    /**
     * Copied from the camera parameters in refresh and used as the frame width and height when
     * decoding, so each frame buffer is taken to have these dimensions.
     */
    public Camera.Size previewSize;
    public SurfaceView preview;
    public BarcodeDetector detector;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        detector = new BarcodeDetector.Builder(getContext()).build();
        preview = new SurfaceView(getContext());
        preview.getHolder().addCallback(this);
        return preview;
    }

    public void setRetrieval(RendaVexCodeRetriever retriever) {
        this.retriever = retriever;
    }

    public void setShowFlash(boolean showFlash) {
        this.showFlash = showFlash;
    }

    /**
     * Reuses the held camera if there is one, so a repeat call only re-applies the flash mode and
     * scanning flag, re-attaches the surface and restarts the preview.
     */
    public void refresh(boolean scan) {
        scanning = scan;
        if (camera == null) {
            camera = Camera.open();
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(showFlash ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        previewSize = parameters.getPreviewSize();
        camera.setPreviewCallback(this);
        // A failure to attach the surface is only printed; startPreview still runs.
        try {
            camera.setPreviewDisplay(preview.getHolder());
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

    public void stopScanning() {
        scanning = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!scanning) {
            return;
        }
        // The raw preview bytes are wrapped as NV21 at previewSize, e.g. a 640x480 preview is a
        // 460800-byte buffer (640*480*3/2).
        SparseArray<Barcode> barcodes = detector.detect(new Frame.Builder()
                .setImageData(ByteBuffer.wrap(data), previewSize.width, previewSize.height, ImageFormat.NV21).build());
        if (barcodes.size() > 0) {
            // Cleared before the callback so frames arriving while the retriever reacts are
            // ignored; only the first entry of the array is passed on.
            scanning = false;
            retriever.onRetrieved(barcodes.valueAt(0));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // With no camera held, before the first refresh or after onStop, nothing starts here.
        if (camera != null) {
            refresh(scanning);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        detector.release();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (camera != null) {
            // The callback is detached before release, and the field is nulled so the next refresh
            // opens a fresh camera.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }
}
