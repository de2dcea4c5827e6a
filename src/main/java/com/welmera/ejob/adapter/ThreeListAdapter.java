/*
 * Renders each CommentBean as a TextView with a clickable author name, an optional clickable
 * recipient name and a clickable comment body. Name taps open AboutDataActivity with that user's
 * uid. A body tap passes the author, uid and comment id to the listener, if one is set. With type
 * 1, getCount caps the list at three rows; every other type shows all of them. Views are created
 * in code, with text size and padding chosen by GlobalConsts.width.
 */
package com.welmera.ejob.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmera.ejob.R;
import com.welmera.ejob.activity.AboutDataActivity;
import com.welmera.ejob.bean.CommentBean;
import com.welmera.ejob.emoji.EmojiSpannableString;
import com.welmera.ejob.util.GlobalConsts;

import java.util.ArrayList;
import java.util.List;

/**
 * 进三评论列表
 *
 */

public class ThreeListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity context;
    private List<CommentBean> list;
    // 1表示最多显示3条，其它值显示全部
    private int type;
    /**
     * The listener is public and optional; the body click checks it for null before calling it.
     */
    public ThreeListItemListener itemListener;
    private Resources res;

    public interface ThreeListItemListener {
        public void threeListItem(String userName, String uid, String cid);
    }

    /**
     * A null list is replaced by an empty one, so getCount and getView never dereference null.
     */
    public ThreeListAdapter(Activity context, List<CommentBean> list, int type) {
        res = context.getResources();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.type = type;
        this.list = list;
        if (list == null) {
            this.list = new ArrayList<>();
        }
    }

    public int getCount() {
        // For example, type 1 with 5 comments shows 3 and with 2 comments shows 2; any other type
        // with 5 shows all 5.
        if (type != 1 || this.list.size() < 3) {
            return this.list.size();
        }
        return 3;
    }

    public Object getItem(int position) {
        return this.list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new TextView(context);
            // Screens wider than 1000 get 14sp text and wider padding, those wider than 700 get
            // 13sp, and all others get 12sp; padding values are in pixels.
            if (GlobalConsts.width > 1000) {
                ((TextView) convertView).setTextSize(14.0f);
                convertView.setPadding(20, 5, 20, 5);
            } else if (GlobalConsts.width > 700) {
                ((TextView) convertView).setTextSize(13.0f);
                convertView.setPadding(15, 3, 15, 3);
            } else {
                ((TextView) convertView).setTextSize(12.0f);
                convertView.setPadding(15, 3, 15, 3);
            }
        }
        // Text, spans and click handlers are rebuilt on every bind, so a recycled TextView carries
        // nothing over from its previous comment.
        setNameColor((TextView) convertView, this.list.get(position));
        return convertView;
    }

    public void setThreeListItemListener(ThreeListItemListener itemListener) {
        this.itemListener = itemListener;
    }

    private void setNameColor(TextView tv, final CommentBean bean) {
        // LinkMovementMethod is needed so the ClickableSpans receive taps at all.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // The lengths default to 0, so an empty author, recipient or title produces an empty span
        // range rather than an exception.
        int fromLength = 0;
        int toLength = 0;
        int contentLength = 0;
        if (!TextUtils.isEmpty(bean.getAuthor())) {
            fromLength = bean.getAuthor().length();
        }
        if (!TextUtils.isEmpty(bean.getTo_user())) {
            toLength = bean.getTo_user().length();
        }
        if(!TextUtils.isEmpty(bean.getTitle())){
            contentLength = bean.getTitle().length();
        }
        String temp;
        // With author "Ann" and recipient "Bob", temp is "Ann回复Bob:". The two-character joiner
        // puts the recipient at indices 5 to 8, which is why the recipient span starts at
        // fromLength + 2.
        if (TextUtils.isEmpty(bean.getTo_user())) {
            temp = bean.getAuthor() + ":";
        } else {
            temp = bean.getAuthor() + "回复" + bean.getTo_user() + ":";

        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(temp);
        ssb.setSpan(new NoLineClickSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, AboutDataActivity.class);
                intent.putExtra("cid", bean.getUid());
                context.startActivity(intent);
            }
        }, 0, fromLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(res.getColor(R.color.blue)), 0, fromLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(bean.getTo_user())) {
            ssb.setSpan(new NoLineClickSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(context, AboutDataActivity.class);
                    intent.putExtra("cid", bean.getTo_uid());
                    context.startActivity(intent);
                }
            }, fromLength + 2, fromLength + 2 + toLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(res.getColor(R.color.blue)), fromLength + 2, fromLength + 2 + toLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The SPANNABLE buffer type keeps the name spans editable, so the body appended next keeps
        // both sets of spans.
        tv.setText(ssb, TextView.BufferType.SPANNABLE);
        // The body is converted with emoji spans at text_size13 before its own click and color
        // spans are added over the title's length.
        SpannableString content = EmojiSpannableString.getSpannableString(context, bean.getTitle(), R.dimen.text_size13);
        content.setSpan(new NoLineClickSpan() {
            public void onClick(View widget) {
                if (itemListener != null) {
                    itemListener.threeListItem(bean.getAuthor(), bean.getUid(), bean.getId());
                }
            }
        }, 0, contentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The body gets the plain font color, while the names above stay blue.
        content.setSpan(new ForegroundColorSpan(res.getColor(R.color.font)), 0, contentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.append(content);
    }

    /**
     * This base span has an empty onClick that each use overrides, and it is drawn without an
     * underline.
     */
    private class NoLineClickSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {

        }

        /**
         * The override does not call super, so ClickableSpan's link color is never applied and the
         * ForegroundColorSpan colors set alongside it decide the text color.
         */
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

}
