/*
 * Screen where the user picks a code format to generate: tapping the QR or Aztec image stores the
 * format name and passes it to RendaVexCodeGeneratePage in the "format" extra, then closes this
 * screen. It also loads a banner ad, and Back opens RendaVexHomepage instead of returning to the
 * previous screen.
 */
package com.rendavex.qrbarcodescanner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rendavex.qrbarcodescanner.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class RendaVexQrFormatPage extends AppCompatActivity {
    /**
     * Set by a click handler just before codegeneratr reads it, so it stays null until one of the
     * two images is tapped.
     */
    public String formate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rendavex_qr_generate);
        TextView title = findViewById(R.id.toolbar_title);
        title.setText(R.string.qr_generator);
        ImageView qrcode = findViewById(R.id.qr_code);
        ImageView aztech = findViewById(R.id.aztech);
        qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                formate = "QR_CODE";
                codegeneratr();
            }
        });
        aztech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                formate = "AZTEC";
                codegeneratr();
            }
        });

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(RendaVexQrFormatPage.this, RendaVexHomepage.class));
        finish();
    }

    private void codegeneratr() {
        Intent intent = new Intent(RendaVexQrFormatPage.this, RendaVexCodeGeneratePage.class);
        intent.putExtra("format", formate);
        startActivity(intent);
        // Finishing removes this chooser from the back stack.
        finish();
    }
}
