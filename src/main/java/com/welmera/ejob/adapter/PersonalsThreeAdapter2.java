/*
 * Binds each ThreeRelatedBean to a row showing the sender's avatar and name, a time, the original
 * post's author-prefixed title with an optional thumbnail, and a nested list of comments. getView
 * reuses rows through a ViewHoder stored in the view's tag. It first resets the optional views to
 * visible, then hides or fills them by the bean's type: "comment", "flower" or any other value.
 * Each bind also cancels the notification keyed by GlobalConsts.commentTag and the bean's cid. A
 * row tap opens ThreeDataActivity unless the type is "flower"; an avatar or name tap opens
 * AboutDataActivity with the sender's from_uid.
 */
package com.welmera.ejob.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welmera.ejob.R;
import com.welmera.ejob.activity.AboutDataActivity;
import com.welmera.ejob.activity.ThreeDataActivity;
import com.welmera.ejob.bean.ThreeRelatedBean;
import com.welmera.ejob.emoji.EmojiSpannableString;
import com.welmera.ejob.selfview.MyListView;
import com.welmera.ejob.um.NotificationInitSampleHelper;
import com.welmera.ejob.util.DateUtil;
import com.welmera.ejob.util.GlideCircleTransform;
import com.welmera.ejob.util.GlobalConsts;

import java.util.List;

/**
 * 进三
 *
 */

public class PersonalsThreeAdapter2 extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity context;
    private List<ThreeRelatedBean> list;

    /**
     * The list is kept by reference, not copied, so the caller's later edits to it show up in
     * getCount and getView.
     */
    public PersonalsThreeAdapter2(Activity context, List<ThreeRelatedBean> list) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        // The count is the full list size, so the list passed in must not be null.
        return this.list.size();
    }

    public Object getItem(int position) {
        return this.list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoder viewHoder;
        if (convertView == null) {
            viewHoder = new ViewHoder();
            // Inflation happens only for a new row; recycled rows reuse the holder's views, which
            // avoids repeated findViewById lookups.
            convertView = this.inflater.inflate(R.layout.personals_three_item2, null);
            viewHoder.cTv1 = (TextView) convertView.findViewById(R.id.tv_content1);
            viewHoder.uContentTv = (TextView) convertView.findViewById(R.id.tv_u_content);
            viewHoder.uNameTv = (TextView) convertView.findViewById(R.id.tv_u_name);
            viewHoder.uImg = (ImageView) convertView.findViewById(R.id.img_u);
            viewHoder.mImg = (ImageView) convertView.findViewById(R.id.img_m);
            viewHoder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            viewHoder.hfTv = (TextView) convertView.findViewById(R.id.tv_hf);
            viewHoder.listView = (MyListView) convertView.findViewById(R.id.list_view);
            viewHoder.zanTv = (TextView) convertView.findViewById(R.id.tv_zan);
            viewHoder.lin = (LinearLayout) convertView.findViewById(R.id.lin);
            viewHoder.lin_title = (LinearLayout) convertView.findViewById(R.id.lin_title);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }
        // The bean is final so the click listeners below capture this row's item; each bind
        // replaces the listeners left by the row's previous item.
        final ThreeRelatedBean bean = this.list.get(position);
        /**
         * 取消已点击的消息
         */
        NotificationInitSampleHelper.CancelNotification(GlobalConsts.commentTag, bean.getCid());
        // The name comes from the original post's body, not from the sender. The full-width colon
        // makes des one character longer, e.g. "Ann" becomes "Ann：" with length 4, which matches
        // the name.length() + 1 span used further down.
        String name = bean.getBody().getUsername();
        final String des = name + "：";
        // The raw inputtime is passed to DateUtil.getStandardDate for display.
        viewHoder.timeTv.setText(DateUtil.getStandardDate(bean.getInputtime()));
        viewHoder.uNameTv.setText(bean.getUsername());
        viewHoder.lin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Rows of type "flower" ignore row taps; every other type opens the detail screen
                // with both the list position and the cid.
                if (!bean.getType().equals("flower")) {
                    Intent intent = new Intent(context, ThreeDataActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("cid", bean.getCid());
                    context.startActivity(intent);
                }
            }
        });
        // The avatar and the user name open the same profile screen with the sender's from_uid, so
        // the two listeners must stay in step.
        viewHoder.uImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, AboutDataActivity.class);
                intent.putExtra("cid", bean.getFrom_uid());
                context.startActivity(intent);
            }
        });
        viewHoder.uNameTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, AboutDataActivity.class);
                intent.putExtra("cid", bean.getFrom_uid());
                context.startActivity(intent);
            }
        });
        // The avatar is cropped to a circle, and icon_default is shown while it loads.
        Glide.with(context).load(bean.getAvatar()).transform(new GlideCircleTransform(context)).placeholder(R.drawable.icon_default).into(viewHoder.uImg);
        // These defaults undo whatever visibility a recycled row was left with by a different type
        // before the type branch below adjusts them.
        viewHoder.hfTv.setVisibility(View.VISIBLE);
        viewHoder.uContentTv.setVisibility(View.GONE);
        viewHoder.zanTv.setVisibility(View.VISIBLE);
        viewHoder.lin_title.setVisibility(View.VISIBLE);
        viewHoder.listView.setVisibility(View.VISIBLE);

        // For "comment", the comment text is shown with emoji spans at text_size14 and the like
        // label is hidden.
        if (bean.getType().equals("comment")) {
            viewHoder.uContentTv.setVisibility(View.VISIBLE);
            viewHoder.uContentTv.setText(EmojiSpannableString.getSpannableString(context, bean.getTitle(), R.dimen.text_size14));
            viewHoder.zanTv.setVisibility(View.GONE);
        } else if (bean.getType().equals("flower")) {
            viewHoder.zanTv.setText(bean.getTitle());
            viewHoder.hfTv.setVisibility(View.GONE);
            viewHoder.lin_title.setVisibility(View.GONE);
            viewHoder.listView.setVisibility(View.GONE);
        } else {
            // Any other type keeps every section visible and shows a fixed like label.
            viewHoder.zanTv.setText("赞了我");
        }
        // An empty or null thumbnail hides the image; otherwise it is center-cropped, with
        // def_photo as the placeholder.
        if (TextUtils.isEmpty(bean.getBody().getThumb())) {
            viewHoder.mImg.setVisibility(View.GONE);
        } else {
            viewHoder.mImg.setVisibility(View.VISIBLE);
            Glide.with(context).load(bean.getBody().getThumb()).asBitmap().centerCrop().placeholder(R.drawable.def_photo).into(viewHoder.mImg);
        }
        // The prefix length name.length() + 1 colors the author's name and the colon blue before
        // the title is appended.
        DateUtil.spannableString2(context, viewHoder.cTv1, des, R.color.blue, name.length() + 1);
        viewHoder.cTv1.append(EmojiSpannableString.getSpannableString(context, bean.getBody().getTitle(), R.dimen.text_size15));
        // A new ThreeListAdapter is built on each bind, and its type 1 limits the nested list to
        // at most three comments.
        viewHoder.listView.setAdapter(new ThreeListAdapter(context, bean.getComment_snap(), 1));
        viewHoder.listView.setIsDispatchTouch(true);
        // A transparent ColorDrawable removes the nested list's press highlight.
        viewHoder.listView.setSelector(new ColorDrawable(0));
        return convertView;
    }

    private class ViewHoder {
        TextView cTv1;
        TextView uContentTv;
        TextView uNameTv;
        TextView timeTv;
        TextView hfTv;
        TextView zanTv;
        MyListView listView;
        ImageView mImg;
        ImageView uImg;
        LinearLayout lin;

        LinearLayout lin_title;


    }

}
