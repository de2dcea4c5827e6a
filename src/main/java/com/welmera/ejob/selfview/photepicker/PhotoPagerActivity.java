/*
 * Shows the image URLs from the starting intent in a full-screen ViewPager, one page per URL. The
 * intent must carry "photos", because the adapter reads that list both for its page count and for
 * each page's image. Pages are built when the pager asks for them and removed when it drops them.
 */
package com.welmera.ejob.selfview.photepicker;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welmera.ejob.R;

import java.util.ArrayList;

/**
 * Full-screen image viewer: swipes through the "photos" URLs starting at "current_item"; a tap on
 * an image closes it.
 */
public class PhotoPagerActivity extends Activity {

    private ArrayList<String> photos;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers put the list as a Serializable ArrayList.
        photos = (ArrayList<String>) getIntent().getSerializableExtra("photos");
        // The pager is built in code and is the whole content view; the black background fills the
        // space that fitCenter leaves around an image.
        ViewPager viewPager = new ViewPager(this);
        viewPager.setBackgroundColor(Color.BLACK);
        setContentView(viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so a plain identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PhotoPagerActivity.this);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // fitCenter shows the whole image inside the page, and the placeholder stays until
                // the load ends.
                Glide.with(PhotoPagerActivity.this).load(photos.get(position)).fitCenter()
                        .placeholder(R.drawable.def_photo).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Runs after the adapter is set so the index refers to loaded pages; ViewPager clamps an
        // index that is out of range.
        viewPager.setCurrentItem(getIntent().getIntExtra("current_item", 0));
    }
}
