/*
 * Shows a feed of ShareBean posts. Each row has the author's avatar and name, a time, text with
 * emoji, an image grid, like and comment counts, a quanzi label and a nested list of comment
 * snippets. getView binds a new or reused row and attaches handlers that open the author page, the
 * post detail or a photo pager, share the app, or send a like. When the server accepts a like, the
 * bean and row are updated and getUmId passes a message to NotificationInitSampleHelper. A long
 * press goes through setDeleteItem, which asks for confirmation, deletes on the server and then
 * removes the item from the list.
 */
package com.welmera.ejob.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.umeng.socialize.media.UMImage;
import com.welmera.ejob.R;
import com.welmera.ejob.activity.AboutDataActivity;
import com.welmera.ejob.activity.ThreeDataActivity;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.api.JobMsgApi;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.bean.ShareBean;
import com.welmera.ejob.bean.UMUserDataBean;
import com.welmera.ejob.bean.UMUserDataWrap;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.emoji.EmojiSpannableString;
import com.welmera.ejob.selfview.AlertDialog;
import com.welmera.ejob.selfview.MyGridView;
import com.welmera.ejob.selfview.MyListView;
import com.welmera.ejob.selfview.photepicker.PhotoPagerActivity;
import com.welmera.ejob.um.NotificationInitSampleHelper;
import com.welmera.ejob.util.CommonUtils;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DateUtil;
import com.welmera.ejob.util.GlideCircleTransform;
import com.welmera.ejob.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalsThreeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<ShareBean> data;
    private Activity context;

    /**
     * The Activity is kept for starting other screens, loading images and showing dialogs. The
     * list is held by reference, so deletions made here also change the caller's list.
     */
    public PersonalsThreeAdapter(Activity context, ArrayList<ShareBean> data) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoder viewHoder;
        // Child views are looked up once for each inflated row and cached in the tag. Every
        // binding below runs on each call, because convertView may still carry another post's
        // content and listeners.
        if (convertView == null) {
            viewHoder = new ViewHoder();
            convertView = inflater.inflate(R.layout.personals_three_item, null);
            viewHoder.gridView = (MyGridView) convertView.findViewById(R.id.grid_view);
            viewHoder.listView = (MyListView) convertView.findViewById(R.id.list_view);
            viewHoder.img = (ImageView) convertView.findViewById(R.id.head_img);
            viewHoder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            viewHoder.lin = (LinearLayout) convertView.findViewById(R.id.three_lin);
            viewHoder.zdTv = (TextView) convertView.findViewById(R.id.tv_zd);
            viewHoder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            viewHoder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
            viewHoder.zanTv = (TextView) convertView.findViewById(R.id.tv_zan);
            viewHoder.plTv = (TextView) convertView.findViewById(R.id.tv_pl);
            viewHoder.fxTv = (TextView) convertView.findViewById(R.id.tv_fx);
            viewHoder.zanRela = (RelativeLayout) convertView.findViewById(R.id.lin_zan);
            viewHoder.plRela = (RelativeLayout) convertView.findViewById(R.id.lin_pl);
            viewHoder.fxRela = (RelativeLayout) convertView.findViewById(R.id.lin_fx);
            viewHoder.moreTv = (TextView) convertView.findViewById(R.id.tv_more);
            viewHoder.qzTv = (TextView) convertView.findViewById(R.id.tv_qz);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }


        final ShareBean shareBean = data.get(position);

        viewHoder.nameTv.setText(shareBean.getNickname());
        // The input time goes through DateUtil.getStandardDate before display. The title is turned
        // into a spannable by EmojiSpannableString, sized by the text_size15 dimension.
        viewHoder.timeTv.setText(DateUtil.getStandardDate(shareBean.getInputtime()));

        viewHoder.contentTv.setText(EmojiSpannableString.getSpannableString(context, shareBean.getTitle(), R.dimen.text_size15));

        // The avatar is drawn through GlideCircleTransform with icon_default as its placeholder.
        // Tapping the avatar or the name opens AboutDataActivity with the author's uid under the
        // key cid.
        Glide.with(context).load(shareBean.getAvatar()).transform(new GlideCircleTransform(context)).placeholder(R.drawable.icon_default).into(viewHoder.img);
        viewHoder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AboutDataActivity.class);
                intent.putExtra("cid", shareBean.getUid());
                context.startActivity(intent);
            }
        });
        viewHoder.nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AboutDataActivity.class);
                intent.putExtra("cid", shareBean.getUid());
                context.startActivity(intent);
            }
        });
        // Tapping the row body opens ThreeDataActivity with the post id as cid and this row's
        // position. A long press on the row body offers deletion.
        viewHoder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ThreeDataActivity.class);
                intent.putExtra("cid", shareBean.getId());
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
        viewHoder.lin.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setDeleteItem(position, shareBean.getId());
                return true;
            }
        });
        // getImages must be non-null here. The column count follows the image count: one image
        // uses one column, two use two, and three or more use three, so five images lay out as a
        // row of three and a row of two.
        if (shareBean.getImages().size() > 0) {
            if (shareBean.getImages().size() == 1) {
                viewHoder.gridView.setNumColumns(1);

            } else if (shareBean.getImages().size() == 2) {
                viewHoder.gridView.setNumColumns(2);

            } else {
                viewHoder.gridView.setNumColumns(3);

            }
            // A new grid adapter is built on each bind and receives the height stored on the bean.
            // Messages to this handler carry a height in arg1. The handler writes that height to the
            // bean this row was bound to, so a later bind can pass it in again.
            // The Handler is bound to the thread running getView.
            viewHoder.gridView.setAdapter(new ThreeGridAdapter(context, shareBean.getImages(), shareBean.getHeight(), position, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    shareBean.setHeight(msg.arg1);
                }
            }));
            // Inside this listener, position is the index of the tapped image, not of the row. The
            // cast needs getImages to return an ArrayList, which goes into the Intent as a
            // serializable extra.
            viewHoder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, PhotoPagerActivity.class);
                    intent.putExtra("current_item", position);
                    intent.putExtra("photos", (ArrayList<String>) shareBean.getImages());
                    intent.putExtra("editable", false);
                    context.startActivity(intent);
                }
            });
            // A long press on the grid opens the same delete prompt as a long press on the row
            // body.
            viewHoder.gridView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    setDeleteItem(position, shareBean.getId());
                    return true;
                }
            });
            viewHoder.gridView.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                @Override
                public boolean onTouchInvalidPosition(int motionEvent) {
                    return false;
                }
            });
        } else {
            // Without images the grid adapter is cleared, so a reused row shows none of the
            // previous post's pictures.
            viewHoder.gridView.setAdapter(null);
        }
        viewHoder.zanTv.setText(shareBean.getZan() + "赞");
        viewHoder.plTv.setText(shareBean.getComments() + "评论");

        // Each tap builds a new ShareUtils and passes a fixed title, message and app icon, so the
        // shared content does not depend on this post.
        viewHoder.fxRela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils shareUtils = new ShareUtils();
                shareUtils.addCustomPlatforms(context, "示例求职_蓝领社区交流", "我在示例求职和同厂，老乡们聊得很开心，你也一起来吧。注册超简单",
                        new UMImage(context, R.drawable.icon2), "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmera.ejob");
            }
        });
        // The holder is copied into a final local because the callback below needs zanTv, and
        // viewHoder is assigned in two branches so it cannot be captured.
        final ViewHoder hoder = viewHoder;
        // The like request runs only when checkLoginAndData returns false. A post already marked
        // zaned only gets a toast and no server call.
        viewHoder.zanRela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //赞
                if (!CommonUtils.checkLoginAndData(context)) {
                    if (shareBean.isZaned()) {
                        ContentUtil.makeToast(context, "您已经赞过了哟!");
                    } else {
                        JobMsgApi.getInstance().add_zan(shareBean.getId(), new GetResultCallBack() {
                            @Override
                            public void getResult(String result, int type) {
                                // On status 200 the bean is marked and its like count is raised by
                                // one as text: "12" becomes "13" and the label reads 13赞. getZan
                                // must hold a decimal integer, or parseInt throws. Any other
                                // status passes the result to showErrMsg.
                                if (type == 200) {
                                    ContentUtil.makeToast(context, "已赞");
                                    shareBean.setZaned(true);
                                    String zanStr = shareBean.getZan();
                                    int zanInt = Integer.parseInt(zanStr);
                                    String count = String.valueOf(zanInt + 1);
                                    shareBean.setZan(count);
                                    hoder.zanTv.setText(count + "赞");
                                    ///推送消息
                                    getUmId(shareBean.getId(), shareBean.getUid(), "赞", "赞了我！");
                                } else {
                                    CommonApi.showErrMsg(context, result);
                                }
                            }
                        });
                    }

                }
            }
        });


        viewHoder.qzTv.setText(shareBean.getQuanzi());
        // getComments must also parse as an integer. More than three comments shows moreTv, so "4"
        // shows it and "3" hides it.
        if (Integer.parseInt(shareBean.getComments()) > 3) {
            viewHoder.moreTv.setVisibility(View.VISIBLE);
        } else {
            viewHoder.moreTv.setVisibility(View.GONE);
        }
        // Only a top value of exactly 1 shows zdTv; any other value hides it, which also clears
        // the marker on a reused row.
        if (shareBean.getTop() == 1) {
            viewHoder.zdTv.setVisibility(View.VISIBLE);
        } else {
            viewHoder.zdTv.setVisibility(View.GONE);
        }
        // The comment snippets get a new ThreeListAdapter on every bind. The selector is a
        // ColorDrawable of color 0, which is fully transparent, so a pressed snippet shows no
        // highlight.
        viewHoder.listView.setAdapter(new ThreeListAdapter(context, shareBean.getComment_snap(), 1));
        viewHoder.listView.setIsDispatchTouch(true);
        viewHoder.listView.setSelector(new ColorDrawable(0));
        return convertView;
    }

    /**
     * Does nothing when uid equals MyApplication.getUid(). Otherwise it fetches that user's data
     * and parses it with Gson. It then passes cid, title, the first entry's umeng_id, and the
     * current user's name followed by content to setUMMessage. A status other than 200 or an empty
     * list passes nothing on.
     */
    private void getUmId(final String cid, String uid, final String title, final String content) {
        if (!MyApplication.getUid().equals(uid)) {
            CommonApi.getInstance().getUMUserData(uid, new GetResultCallBack() {
                @Override
                public void getResult(String result, int type) {
                    if (type == 200) {
                        Gson gson = new Gson();
                        UMUserDataWrap wrap = gson.fromJson(result, UMUserDataWrap.class);
                        List<UMUserDataBean> list = wrap.data;
                        if (list.size() > 0) {
                            UMUserDataBean bean = list.get(0);
                            NotificationInitSampleHelper.setUMMessage(cid, title, bean.getUmeng_id(), MyApplication.bean.getName() + content);

                        }
                    }
                }
            });

        }
    }

    /**
     * Holds a row's child views, found once for each inflated layout and reused through the row's
     * tag.
     */
    private class ViewHoder {
        private MyGridView gridView;
        private MyListView listView;
        private ImageView img;
        private TextView nameTv, zdTv, timeTv, contentTv, zanTv, plTv, fxTv, moreTv;
        private TextView qzTv;
        private LinearLayout lin;
        private RelativeLayout zanRela, plRela, fxRela;
    }


    /**
     * Asks for confirmation before deleting the post cid, and only the positive button acts. When
     * the server answers 200, the item at position is removed from the list shared with the caller
     * and notifyDataSetChanged redraws the feed. Any other status is passed to showErrMsg.
     */
    private void setDeleteItem(final int position, final String cid) {
        new AlertDialog(context).builder().setMsg("确定删除本条动态？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonApi.getInstance().deletePersonals(cid, new GetResultCallBack() {
                            @Override
                            public void getResult(String result, int type) {
                                if (type == 200) {
                                    data.remove(position);
                                    notifyDataSetChanged();
                                } else {
                                    CommonApi.showErrMsg(context, result);
                                }
                            }
                        });
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();

    }

}
