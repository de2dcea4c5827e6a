/*
 * Shows a grid of image URLs. With exactly one image, it uses a plain ImageView half the screen
 * wide whose height is either the given lastHeight or is computed once from the bitmap's aspect
 * ratio and capped. That computed height is sent through the optional Handler together with
 * lastPosition, and can come back through the second constructor as lastHeight. With several
 * images, each cell is a WidthImageView that Glide loads center-cropped.
 */
package com.welmera.ejob.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.welmera.ejob.R;
import com.welmera.ejob.selfview.WidthImageView;
import com.welmera.ejob.util.GlobalConsts;

import java.util.List;

/**
 * 进三图片网格
 *
 */

public class ThreeGridAdapter extends BaseAdapter {
    /**
     * The Handler is set only by the second constructor; when it is null, the computed height is
     * not reported.
     */
    private Handler handler;
    /**
     * Zero means the single image's height is not known yet; once it is set to a non-zero value,
     * measuring is skipped.
     */
    private int lastHeight = 0;
    private int lastPosition;

    private int maxWidth;
    private int maxHeight;
    private Context context;
    private List<String> list;
    private int size;

    public ThreeGridAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        // The size is captured once, so later changes to the list do not change getCount.
        this.size = list.size();

        // For a screen width of 1080, maxWidth is 540 and maxHeight is 648.
        this.maxWidth = GlobalConsts.width / 2;
        this.maxHeight = (int) (GlobalConsts.width * 0.6);
    }

    public ThreeGridAdapter(Context context, List<String> list, int lastHeight, int lastPosition, Handler handler) {
        this.context = context;
        this.list = list;
        this.lastHeight = lastHeight;
        this.lastPosition = lastPosition;
        this.handler = handler;
        this.size = list.size();

        this.maxWidth = GlobalConsts.width / 2;
        this.maxHeight = (int) (GlobalConsts.width * 0.6);
    }

    public int getCount() {
        return size;
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The view type is chosen on creation from size, which never changes, so a recycled
            // view always matches the current branch.
            if (size == 1) {
                convertView = new ImageView(context);
                ((ImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Until a height is known, the single image is laid out as a maxWidth square;
                // otherwise the earlier height is reused so the cell does not jump.
                if (lastHeight == 0)
                    convertView.setLayoutParams(new AbsListView.LayoutParams(maxWidth, maxWidth));
                else
                    convertView.setLayoutParams(new AbsListView.LayoutParams(maxWidth, lastHeight));
            } else {
                convertView = new WidthImageView(context);
                ((ImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
        // The single image goes through the custom target so its height can be measured, while
        // grid images rely on Glide's centerCrop.
        if (size == 1) {
            Glide.with(context).load(list.get(position)).asBitmap().placeholder(R.drawable.def_photo).into(new ImageViewTarget((ImageView) convertView));
        } else {
            Glide.with(context).load(list.get(position)).asBitmap().centerCrop().placeholder(R.drawable.def_photo).into((ImageView) convertView);
        }
        return convertView;
    }

    private class ImageViewTarget extends BitmapImageViewTarget {
        private ImageView imageView;

        public ImageViewTarget(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }

        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
            // Only the first load measures the image; setting lastHeight afterwards makes later
            // loads keep the existing layout height.
            if (ThreeGridAdapter.this.lastHeight == 0) {
                // For example, with maxWidth 540 and a 1000x2000 bitmap, the ratio is 0.54 and the
                // height is 1080, which is then capped at maxHeight 648.
                float ratio = ThreeGridAdapter.this.maxWidth * 1.0f / bitmap.getWidth();
                int height = (int) (bitmap.getHeight() * ratio);
                if (height > ThreeGridAdapter.this.maxHeight) {
                    height = ThreeGridAdapter.this.maxHeight;
                }
                // The existing layout params are changed in place; the view picks up the new
                // height on its next layout pass.
                this.imageView.getLayoutParams().height = height;
                if (ThreeGridAdapter.this.handler != null) {
                    // arg1 carries the height and arg2 the position, so the receiver can store the
                    // height for that item.
                    Message message = new Message();
                    message.arg1 = height;
                    message.arg2 = ThreeGridAdapter.this.lastPosition;
                    ThreeGridAdapter.this.handler.sendMessage(message);
                }
                ThreeGridAdapter.this.lastHeight = height;
            }
            // The superclass call is what puts the bitmap into the ImageView, so it must run after
            // the height is adjusted.
            super.onResourceReady(bitmap, glideAnimation);
        }
    }
}
