// Replacement for Google Mobile Vision, which is not served here: a decoded code's value, and its URL
// when the value is one.
package com.google.android.gms.vision.barcode;

public class Barcode {
    public String rawValue;
    public String url;
}
