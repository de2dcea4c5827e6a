/*
 * Loads an image scaled down and turned upright, and writes a bitmap to a new file named by
 * timestamp. Decoding first reads only the bounds, then picks a power-of-two sample size, decodes
 * the pixels, and finally rotates by the EXIF orientation.
 */
package com.welmera.ejob.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片读取与保存
 */
public class ImageUtils {

    /**
     * 按maxWidth x maxHeight缩小解码，并按EXIF方向摆正。无法解码时返回null
     */
    public static Bitmap decodeBitmapWithOrientationMax(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
        // allocated.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles while halving again would still meet either limit. Example: 4000x3000
        // with limits 1000x1000 tries 2 (2000 ≥ 1000) and then 4 (1000 ≥ 1000). It stops at 4
        // because 4000/8 and 3000/8 are both below 1000, and it decodes about 1000x750. Each side
        // can therefore come out at up to nearly twice its limit.
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // This is null when the file is missing or is not a decodable image.
        if (bitmap == null) {
            return null;
        }
        int degree = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // A rotation of 90 or 270 swaps width and height in the new bitmap, and filter true
        // smooths the resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 把图片存到dir下的新文件(jpg为true存JPEG，否则PNG)，返回该文件
     */
    public static File saveToFile2(String dir, boolean jpg, Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            throw new IOException("no bitmap");
        }
        File folder = new File(dir);
        // The mkdirs result is not checked. If the folder still does not exist, the
        // FileOutputStream constructor throws FileNotFoundException, which is an IOException.
        folder.mkdirs();
        // Names come from the current millisecond, so two saves of the same format within one
        // millisecond map to the same file name.
        File file = new File(folder, System.currentTimeMillis() + (jpg ? ".jpg" : ".png"));
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Quality 100 applies to JPEG, while PNG is lossless and ignores it. The finally block
            // closes the stream even when compress throws.
            bitmap.compress(jpg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }
}
