// Replacement for Google Mobile Vision, which is not served here: a frame holds the luminance of a
// bitmap or of a camera image (NV21, NV16 or YV12, whose first plane is luminance) for ZXing to decode.
package com.google.android.gms.vision;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;

import java.nio.ByteBuffer;

public class Frame {
    public LuminanceSource source;

    public static class Builder {
        private final Frame frame = new Frame();

        public Builder setBitmap(Bitmap bitmap) {
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            frame.source = new RGBLuminanceSource(width, height, pixels);
            return this;
        }

        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            frame.source = new PlanarYUVLuminanceSource(data.array(), width, height, 0, 0, width, height, false);
            return this;
        }

        public Frame build() {
            return frame;
        }
    }
}
