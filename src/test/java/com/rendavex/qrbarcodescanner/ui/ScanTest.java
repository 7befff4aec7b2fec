/*
 * Camera frames are pushed through Robolectric's camera shadow into the page's capture fragment,
 * held as barcodeCaptureRendaVex; gallery picks are simulated by registering a PNG stream for a
 * content uri and returning that uri as the picker's result, which PickedImage lets MediaStore
 * decode. assertSavedAndShown checks that exactly one history row was saved and that the intent
 * opening RendaVexScanResult_page carries the same value and type. The result page tests build
 * that page straight from an intent with result and type extras.
 */
package com.rendavex.qrbarcodescanner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.UtilConfig;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.rendavex.qrbarcodescanner.R;
import com.rendavex.qrbarcodescanner.data.RendaVexHistoryDb;
import com.rendavex.qrbarcodescanner.data.RendaVexHistoryModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScanTest.PickedImage.class)
public class ScanTest {
    /** Decodes the picked image's stream as Android does; Robolectric's own gives a blank bitmap. */
    @Implements(MediaStore.Images.Media.class)
    public static class PickedImage {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            return BitmapFactory.decodeStream(resolver.openInputStream(uri));
        }
    }

    private RendaVexScanPage page;

    @Before
    public void openScanPage() {
        // The tests below reach into the page's capture fragment and its camera, which they read
        // once setup has run.
        page = Robolectric.buildActivity(RendaVexScanPage.class).setup().get();
    }

    private void assertSavedAndShown(String value, String type) {
        List<RendaVexHistoryModel> rows = new RendaVexHistoryDb(page).getAllHistory();
        // Exactly one row: a single decode must save once.
        assertEquals(1, rows.size());
        assertEquals(value, rows.get(0).getTitle());
        assertEquals(type, rows.get(0).getType());
        Intent shown = shadowOf(page).getNextStartedActivity();
        assertEquals(RendaVexScanResult_page.class.getName(), shown.getComponent().getClassName());
        assertEquals(value, shown.getStringExtra("result"));
        assertEquals(type, shown.getStringExtra("type"));
    }

    @Test
    public void cameraFrameWithUrlCodeSavesUrlRow() throws Exception {
        BitMatrix code = new QRCodeWriter().encode("https://example.com/a", BarcodeFormat.QR_CODE, 480, 480);
        // NV21 holds a full-size luma plane followed by a half-size interleaved chroma plane, so
        // 640x480 needs 640*480*3/2 = 460800 bytes; only the luma plane is written below.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                // The 480-wide code fills the left 480 columns of each 640-byte row; columns 480
                // to 639 stay white (255), and dark modules are 0.
                nv21[y * 640 + x] = (byte) (x < 480 && code.get(x, y) ? 0 : 255);
            }
        }
        // invokePreviewCallback hands the bytes to the preview callback registered on that camera.
        shadowOf(page.barcodeCaptureRendaVex.camera).invokePreviewCallback(nv21);
        assertSavedAndShown("https://example.com/a", "Url");
    }

    @Test
    public void flashClickTurnsTorchOnThenOff() {
        ImageView flash = page.findViewById(R.id.flash);
        flash.performClick();
        // The torch state is read back from the camera parameters and the icon from the resource
        // it was created from: flash while the torch is on, flash_off once it is off.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, page.barcodeCaptureRendaVex.camera.getParameters().getFlashMode());
        assertEquals(R.drawable.flash, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, page.barcodeCaptureRendaVex.camera.getParameters().getFlashMode());
        assertEquals(R.drawable.flash_off, shadowOf(flash.getDrawable()).getCreatedFromResId());
    }

    private void pick(int[] pixels, int size) {
        page.findViewById(R.id.from_gallery).performClick();
        // The first click only asks for storage permission; the second, after the grant, opens the
        // picker.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        page.findViewById(R.id.from_gallery).performClick();
        Intent picker = shadowOf(page).getNextStartedActivity();
        // The picker is wrapped in a chooser, so its ACTION_PICK intent is the chooser's
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_PICK, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Bitmap image = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        image.setPixels(pixels, 0, size, 0, 0, size, size);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so decoding the stream gives back exactly the pixels set above.
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(page.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // receiveResult delivers the picker's result with the uri as data, as a gallery app would
        // return it.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void pickedImageWithTextCodeSavesOtherRow() throws Exception {
        BitMatrix code = new QRCodeWriter().encode("plain text 42", BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int i = 0; i < pixels.length; i++) {
            // Index i maps to column i % 200 and row i / 200, e.g. i = 401 is (1, 2); dark modules
            // become opaque black, the rest opaque white.
            pixels[i] = code.get(i % 200, i / 200) ? 0xff000000 : 0xffffffff;
        }
        pick(pixels, 200);
        // Text that is not a url is saved with type other.
        assertSavedAndShown("plain text 42", "other");
    }

    @Test
    public void pickedImageWithoutCodeSavesNothing() {
        int[] pixels = new int[100 * 100];
        // An all-white image holds no code.
        java.util.Arrays.fill(pixels, 0xffffffff);
        // As before Android 10, where valueAt past the end gives null instead of throwing.
        UtilConfig.setThrowExceptionForUpperArrayOutOfBounds(false);
        try {
            pick(pixels, 100);
        } finally {
            UtilConfig.setThrowExceptionForUpperArrayOutOfBounds(true);
        }
        // The failure is reported by toast and no row is saved.
        assertEquals("Select Image is not a bar/qr code", ShadowToast.getTextOfLatestToast());
        assertTrue(new RendaVexHistoryDb(page).getAllHistory().isEmpty());
    }

    private RendaVexScanResult_page result(String value, String type) {
        Intent intent = new Intent(page, RendaVexScanResult_page.class).putExtra("result", value).putExtra("type", type);
        return Robolectric.buildActivity(RendaVexScanResult_page.class, intent).setup().get();
    }

    @Test
    public void resultPageLoadsUrlAndSendsWebSearch() {
        RendaVexScanResult_page shown = result("example.com", "Url");
        assertEquals("http://example.com", shadowOf((WebView) shown.findViewById(R.id.web_view)).getLastLoadedUrl());
        shown.findViewById(R.id.web_search).performClick();
        Intent search = shadowOf(shown).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        // The search query carries the raw value, without the added scheme.
        assertEquals("example.com", search.getStringExtra(SearchManager.QUERY));
    }

    @Test
    public void resultPageShowsOtherAsText() {
        RendaVexScanResult_page shown = result("plain text", "other");
        // For type other the web view is hidden and the text view shown instead.
        assertEquals(View.GONE, shown.findViewById(R.id.web_view).getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.other).getVisibility());
    }
}
