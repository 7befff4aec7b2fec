package com.rendavex.qrbarcodescanner.Reader;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * Receives the first barcode that RendaVexCodeCapture finds.
 */
public interface RendaVexCodeRetriever {
    void onRetrieved(Barcode barcode);
}
