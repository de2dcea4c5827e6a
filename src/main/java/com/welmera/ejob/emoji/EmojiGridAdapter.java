/*
 * Feeds one page of an emoji picker. Each page has 20 emoji cells plus a trailing delete cell, and
 * the page number given at construction offsets into the EmojiUtils resource and name arrays.
 * Cells past the end of those arrays stay blank and ignore clicks. Clicks are not returned to a
 * caller but posted on the default EventBus as EmojiEvent objects; the delete cell sends a null
 * name and -1.
 */
package com.welmera.ejob.emoji;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welmera.ejob.R;
import com.welmera.ejob.bean.event.EmojiEvent;

import de.greenrobot.event.EventBus;

public class EmojiGridAdapter extends BaseAdapter {


    public EmojiGridAdapter(int type) {
        this.type = type;
        // Array length is read once here, so getView and the click handler compare against the
        // length as it was at construction.
        length=EmojiUtils.getInstans().EmojiResArray.length;
    }

    private int type;
    private int count = 20;
    private int length;
    private int index;

    @Override
    public int getCount() {
        // One slot beyond the 20 emoji, at position count, holds the delete button, giving 21
        // cells.
        return count + 1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {

        // Cells are built and bound only when no recycled view is passed in; a recycled view is
        // returned as is, with its existing image and listener.
        if (view == null) {
            view = new ImageView(viewGroup.getContext());
            view.setPadding(0, 15, 0, 15);
            // Example: page type 2, position 5 gives index 2*20+5 = 45. This is a field, so it
            // holds only the most recently computed value.
            index=count*type+position;
            if (position == count) {
                ((ImageView) view).setImageResource(R.drawable.aliwx_smily_delete_bg);
            }else {
                // The last page can run past the end of the array, so the remaining cells get no
                // image.
                if(index<length) {
                    ((ImageView) view).setImageResource(EmojiUtils.getInstans().EmojiResArray[index]);
                }else {
                    ((ImageView) view).setImageDrawable(null);
                }
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Recomputed from the captured position and page rather than read from the
                    // shared index field, which later getView calls overwrite.
                    int clickedIndex = count * type + position;
                    if (position == count) {
                        // The delete cell posts a null name and -1 resource so that subscribers
                        // can tell it apart from an emoji.
                        EventBus.getDefault().post(new EmojiEvent(null,-1));
                    }else {
                        // Blank cells beyond the array end post nothing.
                        if(clickedIndex<length) {
                            EventBus.getDefault().post(new EmojiEvent(EmojiUtils.getInstans().EmojiNameArray[clickedIndex],EmojiUtils.getInstans().EmojiResArray[clickedIndex]));
                        }

                    }
                }
            });
        }

        return view;
    }

}
