/*
 * Its scan button opens RendaVexScanPage at once when camera permission is held, and otherwise
 * requests it with code 2 and opens the page from onRequestPermissionsResult once granted; the
 * generate button opens RendaVexQrFormatPage. Both routes go through open. The history list is
 * read once in onCreate from RendaVexHistoryDb.getAllHistory and handed to RendaVexResult_adapter
 * together with this activity, so rows saved later show up only on a newly created home page.
 */
package com.rendavex.qrbarcodescanner.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendavex.qrbarcodescanner.R;
import com.rendavex.qrbarcodescanner.data.RendaVexHistoryDb;

/**
 * Opens the scan page (once the camera may be used) and the generator, and lists the history.
 */
public class RendaVexHomepage extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rendavex_homepage);
        TextView title = findViewById(R.id.toolbar_title);
        title.setText(R.string.app_name);
        findViewById(R.id.scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan page cannot ask for the camera itself, so it is asked here.
                if (ActivityCompat.checkSelfPermission(RendaVexHomepage.this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    open(RendaVexScanPage.class);
                } else {
                    ActivityCompat.requestPermissions(RendaVexHomepage.this, new String[]{Manifest.permission.CAMERA}, 2);
                }
            }
        });
        findViewById(R.id.generate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(RendaVexQrFormatPage.class);
            }
        });
        RecyclerView history = findViewById(R.id.history);
        history.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the rows as read at this moment, ordered by id.
        history.setAdapter(new RendaVexResult_adapter(new RendaVexHistoryDb(this).getAllHistory(), this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; an empty array, as from an interrupted request,
        // or a denial leaves the user here with nothing opened.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            open(RendaVexScanPage.class);
        }
    }

    /**
     * The pages opened here come back through a fresh home page, so this one closes.
     */
    private void open(Class<?> page) {
        startActivity(new Intent(RendaVexHomepage.this, page));
        finish();
    }
}
