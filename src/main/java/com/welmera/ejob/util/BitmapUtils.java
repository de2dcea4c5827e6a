/*
 * Bitmap helpers: shrinking a bitmap by re-encoding it, decoding a file at a reduced size, writing
 * a bitmap to a file, and starting a system crop that writes back to the same uri. The methods
 * share no state.
 */
package com.welmera.ejob.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩、保存与裁剪
 */
public class BitmapUtils {

    /**
     * 压缩到约100KB以内的JPEG，bitmap为null时返回null
     */
    public static Bitmap comp(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality drops by 10 each time, so there are at most 10 encodings. At quality 10 the loop
        // stops even if the data is still over 100KB.
        while (baos.size() > 100 * 1024 && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] data = baos.toByteArray();
        // Returns a new bitmap decoded from the JPEG bytes; the input bitmap is not changed.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * 解码图片，从inSampleSize为sampleSize起成倍缩小，直到宽高都不超过1000px。无法解码时返回null
     */
    public static Bitmap revitionImageSize(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, so no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = sampleSize;
        // Example: a 4000x3000 file with sampleSize 1 goes to 2 and then to 4, giving about
        // 1000x750. sampleSize must be at least 1, or the division fails.
        while (options.outWidth / sample > 1000 || options.outHeight / sample > 1000) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 把图片以JPEG写到path，bitmap为null时不写
     */
    public static void createFileBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用系统裁剪，结果写回uri
     */
    public static void startPhotoZoom(int requestCode, Activity activity, Uri uri, int aspectX, int aspectY,
                                      int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        // With return-data false, the crop app writes its result to EXTRA_OUTPUT, here the source
        // uri, and the caller reads it there when requestCode comes back.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
    }
}
