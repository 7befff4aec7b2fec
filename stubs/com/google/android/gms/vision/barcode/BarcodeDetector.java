// Replacement for Google Mobile Vision, which is not served here: hands decoding on to ZXing (QR, Aztec,
// Data Matrix, PDF417 and the 1-D formats) and gives the code found, if any, at key 0.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.common.HybridBinarizer;

public class BarcodeDetector {
    public boolean isOperational() {
        return true;
    }

    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> barcodes = new SparseArray<>(1);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(frame.source)));
            Barcode barcode = new Barcode();
            barcode.rawValue = result.getText();
            ParsedResult parsed = ResultParser.parseResult(result);
            if (parsed instanceof URIParsedResult) {
                barcode.url = ((URIParsedResult) parsed).getURI();
            }
            barcodes.put(0, barcode);
        } catch (NotFoundException e) {
            // No code in the frame: the array stays empty.
        }
        return barcodes;
    }

    public void release() {
        // Each detect makes its own reader, so nothing is held between calls.
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }
}
