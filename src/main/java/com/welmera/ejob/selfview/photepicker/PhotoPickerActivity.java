/*
 * Lists every image path in the device's external image store and lets the user toggle images in a
 * grid, keeping the picks in selected in tap order. The item click listener is the only place
 * where selected changes. It enforces the maxCount limit, refreshes the grid so each cell's check
 * box matches selected, and updates the counter on the done button. The done button returns the
 * list only when it is non-empty, and the back button finishes with no result set.
 */
package com.welmera.ejob.selfview.photepicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welmera.ejob.R;
import com.welmera.ejob.selfview.WidthImageView;
import com.welmera.ejob.util.ContentUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the device's images, newest first. The user checks up to MAX_COUNT of them, and "完成"
 * returns RESULT_OK with their paths as an ArrayList<String> in SELECTED_PHOTOS.
 */
public class PhotoPickerActivity extends Activity {

    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    /**
     * Filled once in onCreate; grid positions index this list.
     */
    private ArrayList<String> photos = new ArrayList<>();
    /**
     * Paths in the order they were checked, which is the order the caller receives.
     */
    private ArrayList<String> selected = new ArrayList<>();
    private int maxCount;
    private TextView okTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        // Without the extra, the limit is 9.
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 9);
        okTv = (TextView) findViewById(R.id.tv_ok);
        GridView gridView = (GridView) findViewById(R.id.grid_view);
        // Photos load before the adapter is created, and updateOk runs only after okTv is found
        // because it writes into that view.
        loadPhotos();
        updateOk();

        final PhotoAdapter adapter = new PhotoAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = photos.get(position);
                // A tap on a checked photo unchecks it even at the limit. Only a new pick is
                // refused once maxCount photos are chosen, and that case shows a toast and skips
                // the redraw.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() < maxCount) {
                    selected.add(path);
                } else {
                    ContentUtil.makeToast(PhotoPickerActivity.this, "最多只能选择" + maxCount + "张图片");
                    return;
                }
                // Redraws the visible cells so their check boxes follow selected.
                adapter.notifyDataSetChanged();
                updateOk();
            }
        });
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.isEmpty()) {
                    ContentUtil.makeToast(PhotoPickerActivity.this, "请选择图片");
                    return;
                }
                Intent data = new Intent();
                // The list itself goes into the result: with maxCount 3 and three picks, the
                // caller gets those three paths in tap order.
                data.putStringArrayListExtra(KEY_SELECTED_PHOTOS, selected);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void loadPhotos() {
        // Asks the media store only for the file path column, newest additions first; a null
        // cursor leaves the grid empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                photos.add(cursor.getString(0));
            }
            cursor.close();
        }
    }

    private void updateOk() {
        okTv.setText("完成(" + selected.size() + "/" + maxCount + ")");
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is built only when no recycled one is passed in. The image is child 0 and
            // the check box is child 1, an order the binding below relies on.
            if (convertView == null) {
                FrameLayout cell = new FrameLayout(PhotoPickerActivity.this);
                WidthImageView imageView = new WidthImageView(PhotoPickerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(imageView);
                // The grid's item click toggles the selection, so the box itself takes no touches.
                CheckBox checkBox = new CheckBox(PhotoPickerActivity.this);
                checkBox.setClickable(false);
                checkBox.setFocusable(false);
                cell.addView(checkBox, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
                convertView = cell;
            }
            FrameLayout cell = (FrameLayout) convertView;
            String path = photos.get(position);
            // Each bind reloads the image and resets the check state, because a recycled cell
            // still shows its previous photo.
            Glide.with(PhotoPickerActivity.this).load(new File(path)).centerCrop()
                    .placeholder(R.drawable.def_photo).into((ImageView) cell.getChildAt(0));
            ((CheckBox) cell.getChildAt(1)).setChecked(selected.contains(path));
            return convertView;
        }
    }
}
