/*
 * Scanning screen. A code comes either from the embedded RendaVexCodeCapture fragment, which calls
 * onRetrieved, or from a gallery image decoded with a Play Services BarcodeDetector. Both paths
 * set scan_result and type ("Url" when the barcode carries a URL, otherwise "other") and call
 * productdetail, which stamps the date and time, saves a history row and opens
 * RendaVexScanResult_page. A flash button toggles the fragment's torch setting, and Back always
 * goes to RendaVexHomepage.
 */
package com.rendavex.qrbarcodescanner.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.rendavex.qrbarcodescanner.R;
import com.rendavex.qrbarcodescanner.Reader.RendaVexCodeCapture;
import com.rendavex.qrbarcodescanner.Reader.RendaVexCodeRetriever;
import com.rendavex.qrbarcodescanner.data.RendaVexHistoryDb;
import com.rendavex.qrbarcodescanner.data.RendaVexHistoryModel;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;
import java.util.Calendar;

public class RendaVexScanPage extends AppCompatActivity implements RendaVexCodeRetriever {

    /**
     * 1 means the flash is off and 0 means on; it starts off and flips on each tap of the flash
     * button.
     */
    public int flashOff = 1;
    public RendaVexCodeCapture barcodeCaptureRendaVex;
    public RendaVexHistoryDb db;
    public String scan_result, type, date, time;
    /**
     * Created by currentdate and read by currentTime, so currentdate must run first.
     */
    public Calendar calendar;
    public ImageView flash;
    public Bitmap bitmap;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rendavex_cd_scan);
        TextView title = findViewById(R.id.toolbar_title);
        title.setText(R.string.home_title);
        db = new RendaVexHistoryDb(this);

        barcodeCaptureRendaVex = (RendaVexCodeCapture) getSupportFragmentManager().findFragmentById(R.id.barcode);
        // Registers this activity as the fragment's receiver so detected codes arrive in
        // onRetrieved.
        barcodeCaptureRendaVex.setRetrieval(this);

        ImageView from_gallery = findViewById(R.id.from_gallery);
        flash = findViewById(R.id.flash);

        from_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If permission is missing, a request is made instead, and the picker opens later
                // from onRequestPermissionsResult once it is granted.
                if (isStoragePermissionGranted()) {
                    Log.d("scan1", "open");
                    pickImage();
                }
            }
        });

        flash.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                // Each branch updates the icon and the fragment's flash setting, then calls
                // refresh(true) on the fragment after the new setting is stored.
                if (flashOff == 0) {
                    flashOff = 1;
                    flash.setImageDrawable(getDrawable(R.drawable.flash_off));
                    barcodeCaptureRendaVex.setShowFlash(false);
                    barcodeCaptureRendaVex.refresh(true);
                } else {
                    flashOff = 0;
                    flash.setImageDrawable(getDrawable(R.drawable.flash));
                    barcodeCaptureRendaVex.setShowFlash(true);
                    barcodeCaptureRendaVex.refresh(true);

                }

            }
        });
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 1 is matched in onActivityResult; the same number is also used for the
        // permission request.
        startActivityForResult(Intent.createChooser(intent, "Select Image"), 1);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, which covers the single permission requested in
        // isStoragePermissionGranted; requestCode is not checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickImage();
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);


        // A cancelled pick (not RESULT_OK) or missing data does nothing; an IOException while
        // loading the bitmap is only logged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (intent != null) {

                Uri uri = intent.getData();
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    bitmapscanned();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    private void bitmapscanned() {
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(RendaVexScanPage.this).build();
        // When the detector is not ready on the device, it is released and the image is silently
        // ignored.
        if (!barcodeDetector.isOperational()) {
            barcodeDetector.release();
            return;
        }

        Frame frame = new Frame.Builder().setBitmap(bitmap).build();
        SparseArray<Barcode> sparseArray = barcodeDetector.detect(frame);
        // The detector is released right after its single detect call, so each gallery scan builds
        // a fresh one.
        barcodeDetector.release();
        try {
            // An image with no code gives an empty array, so valueAt(0) throws, or before Android 10
            // may return null, and the toast below is shown. Only the first detected code is used.
            scan_result = sparseArray.valueAt(0).rawValue;
            if (sparseArray.valueAt(0).url != null) {
                type = "Url";
                productdetail();
            } else {
                type = "other";
                productdetail();
            }

        } catch (ArrayIndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
            Toast.makeText(RendaVexScanPage.this, "Select Image is not a bar/qr code", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onRetrieved(final Barcode barcode) {
        // Posts result handling to the UI thread; stopScanning runs right after posting, without
        // waiting for the runnable.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                scan_result = barcode.rawValue;
                if (barcode.url != null) {
                    type = "Url";
                    productdetail();
                } else {
                    type = "other";
                    productdetail();
                }

            }
        });
        barcodeCaptureRendaVex.stopScanning();

    }

    /**
     * scan_result and type must be set first; date and time are taken here, at each scan. Every
     * call adds a new history row, including repeated scans.
     */
    private void productdetail() {
        currentdate();
        currentTime();
        db.addHistory(new RendaVexHistoryModel(scan_result, type, date, time));
        Intent intent = new Intent(RendaVexScanPage.this, RendaVexScanResult_page.class);
        intent.putExtra("result", scan_result);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the capture fragment each time the screen becomes visible, such as after
        // returning from the result page.
        barcodeCaptureRendaVex.refresh(true);
    }

    /**
     * Converts the 24-hour value to 12-hour text: 0 becomes 12 AM, 12 stays 12 PM, 13 becomes 1
     * PM, and minutes under 10 get a leading zero, so 13:05 yields "1:05 PM".
     */
    public void currentTime() {
        int hr = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        String AM_PM;
        if (hr > 12) {
            hr -= 12;
            AM_PM = "PM";
        } else if (hr == 0) {
            hr += 12;
            AM_PM = "AM";
        } else if (hr == 12) {
            AM_PM = "PM";
        } else {
            AM_PM = "AM";
        }

        String min_string;
        if (min < 10) {
            min_string = "0" + min;
        } else {
            min_string = String.valueOf(min);
        }

        time = String.valueOf(hr) + ":" + min_string + " " + AM_PM;
    }

    public void currentdate() {
        // Takes a new calendar instance per scan so both date and time reflect the moment of the
        // scan. MONTH is zero-based, hence the + 1; day 7 of month index 0 becomes "7/1/" followed
        // by the year, with no zero padding.
        calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;

        date = calendar.get(Calendar.DAY_OF_MONTH) + "/" + month + "/" + year;

    }

    @Override
    public void onBackPressed() {
        // Back opens the home screen and finishes rather than popping the back stack.
        startActivity(new Intent(RendaVexScanPage.this, RendaVexHomepage.class));
        finish();
    }

    /**
     * Returns true only when reading storage is allowed now; otherwise it starts a request and
     * returns false, leaving the result to onRequestPermissionsResult.
     */
    private boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }
}
