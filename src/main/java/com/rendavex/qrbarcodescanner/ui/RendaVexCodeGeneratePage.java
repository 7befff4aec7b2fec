/*
 * Resolves the barcode format once from the launching intent, then on each generate click asks
 * ZXing's MultiFormatWriter for a 512x512 BitMatrix of the text field's contents. The matrix is
 * copied module by module into an int array of black and white ARGB pixels, which becomes a bitmap
 * set on the image view. Empty text clears the image and shows a prompt; a WriterException shows
 * its message by toast.
 */
package com.rendavex.qrbarcodescanner.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.rendavex.qrbarcodescanner.R;

/**
 * Encodes the typed text in the format named by the "format" extra and shows the code.
 */
public class RendaVexCodeGeneratePage extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rendavex_code_generate);
        TextView title = findViewById(R.id.toolbar_title);
        title.setText(R.string.qr_generator);
        // valueOf needs the extra to be an exact enum constant name such as QR_CODE; resolving it
        // here means every click uses the same format.
        final BarcodeFormat format = BarcodeFormat.valueOf(getIntent().getStringExtra("format"));
        final EditText text = findViewById(R.id.code_text);
        final ImageView code = findViewById(R.id.code_image);
        findViewById(R.id.generate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image is cleared first so a code drawn for earlier text is not left beside
                // the prompt.
                if (text.getText().length() == 0) {
                    code.setImageDrawable(null);
                    Toast.makeText(RendaVexCodeGeneratePage.this, "Enter text first", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // 512x512 is a requested size; the bitmap below takes the matrix's own width
                    // and height, whatever the writer returns.
                    BitMatrix matrix = new MultiFormatWriter().encode(text.getText().toString(), format, 512, 512);
                    int width = matrix.getWidth(), height = matrix.getHeight();
                    int[] pixels = new int[width * height];
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            // Row-major layout: module (x, y) goes to index y*width+x, e.g. (3, 2)
                            // in a 512-wide matrix is index 1027.
                            pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                        }
                    }
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    // The stride equals width because the array has no padding between rows.
                    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                    code.setImageBitmap(bitmap);
                } catch (WriterException e) {
                    // On a WriterException the message is shown and the image view keeps whatever
                    // it held.
                    Toast.makeText(RendaVexCodeGeneratePage.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
