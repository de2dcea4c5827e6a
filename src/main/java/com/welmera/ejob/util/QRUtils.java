/*
 * Encodes text as a QR code and paints it into a black-and-white ARGB bitmap.
 */
package com.welmera.ejob.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class QRUtils {

    public static Bitmap qr_code(String content, BarcodeFormat format, int width, int height) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // QRCodeWriter accepts only BarcodeFormat.QR_CODE and throws IllegalArgumentException for
        // any other format. UTF-8 lets non-ASCII text be encoded.
        BitMatrix matrix = new QRCodeWriter().encode(content, format, width, height, hints);
        // The matrix size is read back instead of reusing width and height, because the writer can
        // return a larger matrix when the requested size is below the code's minimum.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The layout is row-major: with w = 200, module (3, 2) lands at index 2 * 200 + 3
                // = 403.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
