/*
 * openFrom builds RendaVexQrFormatPage, clicks one format icon, checks that the started intent
 * targets RendaVexCodeGeneratePage and builds that page from the same intent, so whatever the icon
 * put in it reaches the generator. The round-trip test types text, generates, and decodes the
 * shown bitmap with ZXing's MultiFormatReader, checking both text and format. The other tests
 * cover the empty-text prompt and the back button on the format list.
 */
package com.rendavex.qrbarcodescanner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.rendavex.qrbarcodescanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GenerateTest {
    private RendaVexCodeGeneratePage openFrom(int icon) {
        RendaVexQrFormatPage formats = Robolectric.buildActivity(RendaVexQrFormatPage.class).setup().get();
        formats.findViewById(icon).performClick();
        // The started intent is only recorded, so passing it to buildActivity reproduces what the
        // system would deliver.
        Intent intent = shadowOf(formats).getNextStartedActivity();
        assertEquals(RendaVexCodeGeneratePage.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RendaVexCodeGeneratePage.class, intent).setup().get();
    }

    @Test
    public void eachIconGeneratesItsFormatFromTheTypedText() throws Exception {
        // The two arrays pair by index: icon i must produce format i.
        int[] icons = {R.id.qr_code, R.id.aztech};
        BarcodeFormat[] formats = {BarcodeFormat.QR_CODE, BarcodeFormat.AZTEC};
        for (int i = 0; i < icons.length; i++) {
            RendaVexCodeGeneratePage page = openFrom(icons[i]);
            ((EditText) page.findViewById(R.id.code_text)).setText("Hello 123");
            page.findViewById(R.id.generate).performClick();
            // The generator sets a bitmap, so the drawable is cast to BitmapDrawable to read it
            // back.
            Bitmap bitmap = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.code_image)).getDrawable()).getBitmap();
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // Decoding the rendered pixels checks the whole chain, including the row-major layout;
            // getPixels returns ARGB ints, which RGBLuminanceSource takes as they are.
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            assertEquals("Hello 123", result.getText());
            assertEquals(formats[i], result.getBarcodeFormat());
        }
    }

    @Test
    public void emptyTextShowsMessageAndNoCode() {
        RendaVexCodeGeneratePage page = openFrom(R.id.qr_code);
        page.findViewById(R.id.generate).performClick();
        assertEquals("Enter text first", ShadowToast.getTextOfLatestToast());
        // No drawable may be set after the prompt.
        assertNull(((ImageView) page.findViewById(R.id.code_image)).getDrawable());
    }

    @Test
    public void backFromFormatsOpensFreshHomePage() {
        RendaVexQrFormatPage formats = Robolectric.buildActivity(RendaVexQrFormatPage.class).setup().get();
        // Back on the format list is expected to start a home page rather than only finish.
        formats.onBackPressed();
        assertEquals(RendaVexHomepage.class.getName(), shadowOf(formats).getNextStartedActivity().getComponent().getClassName());
    }
}
