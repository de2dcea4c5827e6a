package com.welmera.ejob.emoji;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welmera.ejob.R;

/**
 * Emoji keyboard: pages of EmojiGridView (20 emoji plus delete each) with indicator dots. The
 * face CheckBox always mirrors the panel's visibility.
 */
public class EmojiLinearLayout extends LinearLayout {

    private CheckBox leftButton;
    private LinearLayout dotLin;

    public EmojiLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        final int pages = (EmojiUtils.getInstans().EmojiResArray.length + 19) / 20;

        ViewPager viewPager = new ViewPager(context);
        // Three rows of 32dp images with 15px padding above and below each.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (3 * (32 * density + 30) + 10 * density)));
        dotLin = new LinearLayout(context);
        dotLin.setGravity(Gravity.CENTER);
        int pad = (int) (8 * density);
        dotLin.setPadding(0, pad, 0, pad);
        addView(dotLin, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < pages; i++) {
            ImageView dot = new ImageView(context);
            dot.setPadding(pad / 2, 0, pad / 2, 0);
            dotLin.addView(dot);
        }
        setDot(0);

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                EmojiGridView gridView = new EmojiGridView(container.getContext());
                gridView.setType(position);
                container.addView(gridView);
                return gridView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setDot(position);
            }
        });
    }

    private void setDot(int page) {
        for (int i = 0; i < dotLin.getChildCount(); i++) {
            ((ImageView) dotLin.getChildAt(i)).setImageResource(i == page ? R.drawable.banner_focus : R.drawable.banner_default);
        }
    }

    public void setLeftImageButton(CheckBox checkBox) {
        leftButton = checkBox;
    }

    public void setVisibilityLinearLayout(int visibility) {
        setVisibility(visibility);
        if (leftButton != null) {
            leftButton.setChecked(visibility == VISIBLE);
        }
    }
}
