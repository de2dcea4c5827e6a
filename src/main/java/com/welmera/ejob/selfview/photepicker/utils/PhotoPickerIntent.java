package com.welmera.ejob.selfview.photepicker.utils;

import android.content.Context;
import android.content.Intent;

import com.welmera.ejob.selfview.photepicker.PhotoPickerActivity;

/**
 * Opens the photo picker; the result carries the chosen paths in
 * PhotoPickerActivity.KEY_SELECTED_PHOTOS.
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    public void setPhotoCount(int photoCount) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, photoCount);
    }
}
