/*
 * Horizontal row of clickable images used as a rating bar. setLength adds the images, each tagged
 * with its 0-based index. A tap stores that index, and refreshIndex redraws the images up to and
 * including it with dxx_dl and the rest with dxx. getNowIndex turns the stored index into a
 * 1-based rating.
 */
package com.welmera.ejob.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welmera.ejob.R;
import com.welmera.ejob.util.DensityUtils;

/**
 * 评价view
 */
public class PingJiaView extends LinearLayout {

    private int maxLength;
    /**
     * Starts at 4, so before any tap getNowIndex reports 5.
     */
    private int nowIndex = 4;
    private Context context;

    public PingJiaView(Context context) {
        this(context, null);
    }

    public PingJiaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        this.context = context;
    }

    public void setLength(int length) {
        // maxLength bounds the tag range that refreshIndex searches.
        this.maxLength = length;
        for (int x = 0; x < length; x++) {
            final ImageView img = new ImageView(context);
            // Each image is a 35dp square with 10 px of horizontal padding, and all start filled.
            img.setLayoutParams(new LayoutParams(DensityUtils.dp2px(getContext(), 35), DensityUtils.dp2px(getContext(), 35)));
            img.setPadding(10, 0, 10, 0);
            img.setImageResource(R.drawable.dxx_dl);
            img.setTag(x);
            img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    nowIndex = (int) img.getTag();
                    refreshIndex();
                }
            });
            addView(img);
        }
    }

    private void refreshIndex() {
        for (int x = 0; x < maxLength; x++) {
            // findViewWithTag compares tags with equals, so the boxed index x matches the tag set
            // by setTag(x).
            ImageView img = (ImageView) findViewWithTag(x);
            if (img != null) {
                // Example: tapping the third image sets nowIndex to 2, fills images 0 to 2,
                // empties the rest, and getNowIndex then returns 3.
                if (x <= nowIndex) {
                    img.setImageResource(R.drawable.dxx_dl);
                } else {
                    img.setImageResource(R.drawable.dxx);
                }
            }
        }
    }

    public int getNowIndex() {
        return nowIndex + 1;
    }
}
