/*
 * Shows one shared post with its author, up to three images, its like count and its comments, and
 * lets the user like it and add comments. onCreate fills the header from the ShareBean passed in
 * the intent and requests the comment list. The answer arrives in getResult, which creates
 * comments and commentAdapter. zan and add send their own requests. On a 200 reply they update the
 * local ShareBean and counters, then post a ShareEvent carrying the bean and the position from the
 * intent, so the list screen can replace that row.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welmera.ejob.R;
import com.welmera.ejob.adapter.CommentAdapter;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.api.JobMsgApi;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.bean.CommentBean;
import com.welmera.ejob.bean.CommentsWrap;
import com.welmera.ejob.bean.ShareBean;
import com.welmera.ejob.bean.event.EventEnum;
import com.welmera.ejob.bean.event.ShareEvent;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.selfview.ForbidScrollListView;
import com.welmera.ejob.selfview.photepicker.PhotoPagerActivity;
import com.welmera.ejob.util.CommonUtils;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DateUtil;
import com.welmera.ejob.util.DialogUtil;
import com.welmera.ejob.util.GlideCircleTransform;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 回答详情，分享讨论
 */
public class AskDetailsActivity extends BaseActivity implements GetResultCallBack {
    @InjectView(R.id.back_btn)
    View back_btn;
    @InjectView(R.id.avator)
    ImageView datails_avator;
    @InjectView(R.id.nick)
    TextView datails_nick;
    @InjectView(R.id.time)
    TextView datails_time;
    @InjectView(R.id.content)
    TextView datails_content;
    @InjectView(R.id.praise_cnt)
    TextView datails_praise_cnt;
    @InjectView(R.id.container)
    LinearLayout details_container;
    @InjectView(R.id.add_comment)
    EditText comment_Et;
    @InjectView(R.id.ask_comments)
    ForbidScrollListView forbidScrollListView;
    @InjectView(R.id.comments_cnt)
    TextView comments_cnt;
    @InjectView(R.id.zanline)
    LinearLayout zanline;
    @InjectView(R.id.zan)
    ImageView zan;
    /**
     * Loading dialog shown during the comment request and dismissed in getResult.
     */
    Dialog dialog;

    /**
     * Post shown on this screen; zan and add change it in place before sending it back through
     * ShareEvent.
     */
    ShareBean share;
    /**
     * Comment list from the last successful load; stays null until getResult parses a 200 reply.
     */
    List<CommentBean> comments;
    CommentAdapter commentAdapter;

    /**
     * Index of this post in the list screen's data; defaults to 0 when the intent has none, and is
     * passed back unchanged in every ShareEvent.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_askdetails);
        ButterKnife.inject(this);
        share = getIntent().getParcelableExtra("share");
        position = getIntent().getIntExtra("position", 0);
        // Keeps the soft keyboard hidden when the window takes focus, so it does not open for the
        // comment field by itself.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (share != null) {
            Glide.with(this).load(share.getAvatar()).transform(new GlideCircleTransform(this)).placeholder(R.drawable.icon_default).into(datails_avator);
            datails_nick.setText(share.getName());
            datails_time.setText(DateUtil.getStandardDate(share.getInputtime()));
            datails_content.setText(share.getTitle());
            datails_praise_cnt.setText(share.getZan());
            comments_cnt.setText(share.getComments());
            // The cast needs getImages to return an ArrayList, the same list the photo viewer
            // receives as its photos extra.
            final ArrayList<String> imgs = (ArrayList<String>) share.getImages();
            // Clears the container first so that only the views added below are shown.
            details_container.removeAllViews();
            for (int i = 0; i < imgs.size(); i++) {
                // Only the first three images get a view; the rest are still passed to the photo
                // viewer, which opens at the tapped index.
                if (i <  3) {
                    // finalI keeps a final copy of the index for the click listener, because the
                    // loop variable cannot be captured.
                    final int finalI = i;
                    String path = imgs.get(i);
                    View view = View.inflate(this, R.layout.layout_imageview_big, null);
                    ImageView imageView = (ImageView) view.findViewById(R.id.phote_Iv);

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(AskDetailsActivity.this, PhotoPagerActivity.class);
                            intent.putExtra("current_item", finalI);
                            intent.putExtra("photos", imgs);
                            intent.putExtra("editable", false);
                            startActivity(intent);
                        }
                    });
                    Glide.with(this).load(path).placeholder(R.drawable.def_photo).into(imageView);
                    // Every image except the list's last gets a right margin. With two images only
                    // the first gets it. With five, all three shown images get it, because the
                    // last one shown is not the list's last.
                    setPicParams(view, i != imgs.size() - 1);
                    details_container.addView(view);
                }
            }
        }
        // The icon mirrors isZaned; with no share it shows the default icon.
        if (share != null && share.isZaned()) {
            zan.setImageResource(R.drawable.icon_zanclick);
        } else {
            zan.setImageResource(R.drawable.icon_zandefault);
        }
        dialog = DialogUtil.createLoadingDialog(this, getString(R.string.load));
        dialog.show();
        // Without a share the request is still sent, with an empty id; its reply goes to
        // getResult, which dismisses the dialog.
        JobMsgApi.getInstance().share_comments(share != null ? share.getId() : "", this);
    }

    /**
     * Gives the image view content-sized LinearLayout params and adds the small horizontal spacing
     * on the right when requirdRightMargin is true.
     */
    private void setPicParams(View view, boolean requirdRightMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (requirdRightMargin) {
            params.rightMargin = (int) getResources().getDimension(R.dimen.horizontal_spacing_small);
        }
        view.setLayoutParams(params);
    }

    @OnClick(R.id.zanline)
    public void zan() {
        // The like runs only when checkLogin returns false and a share arrived in the intent.
        if (!CommonUtils.checkLogin(AskDetailsActivity.this) && share != null) {
            // For a post already liked, only a notice is shown and no request is sent.
            if (share.isZaned()) {
                ContentUtil.makeToast(AskDetailsActivity.this,"您已经赞过了哟!");
            } else {
                JobMsgApi.getInstance().add_zan(share.getId(), new GetResultCallBack() {
                    @Override
                    public void getResult(String result, int type) {
                        // 200 is the success code; any other type hands result to
                        // CommonApi.showErrMsg and leaves the post unchanged.
                        if (type == 200) {
                            ContentUtil.makeToast(AskDetailsActivity.this, "已赞");
                            share.setZaned(true);
                            zan.setImageResource(R.drawable.icon_zanclick);
                            // The like count is held as a string, so "7" is parsed, becomes "8",
                            // is stored back in share and is shown at once.
                            String zanStr = share.getZan();
                            int zanInt = Integer.parseInt(zanStr);
                            String count = String.valueOf(zanInt + 1);
                            share.setZan(count);
                            datails_praise_cnt.setText(count);
                            //通知社区页面更新列表数据
                            EventBus.getDefault().post(new ShareEvent(EventEnum.UPDATE , share , position));
                        } else {
                            CommonApi.showErrMsg(AskDetailsActivity.this, result);
                        }
                    }
                });
            }
        }
    }

    @OnClick(R.id.comment_btn)
    public void add() {
        // Like zan, this acts only when checkLogin returns false, and it never sends empty text.
        if(!CommonUtils.checkLogin(this)){
            String content = comment_Et.getText().toString();
            if (TextUtils.isEmpty(content)) {
                ContentUtil.makeToast(this, "评论内容不能为空");
            } else {
                String cid = "";
                if (share != null) {
                    cid = share.getId();
                }
                // The third argument is passed as null; the reply goes to this anonymous callback,
                // not to the activity's getResult.
                JobMsgApi.getInstance().share_add_comment(cid, content, null, new GetResultCallBack() {
                    @Override
                    public void getResult(String result, int type) {
                        if(type == 200){
                            // Same counter step as in zan: "3" comments become "4".
                            String commentsStr = share.getComments();
                            int commentInt = Integer.parseInt(commentsStr);
                            String count = String.valueOf(commentInt + 1);
                            share.setComments(count);
                            comments_cnt.setText(count);
                            ContentUtil.makeToast(AskDetailsActivity.this, "评论成功!");
                            // The new comment is built locally from the current user and put at
                            // the top, so it shows without reloading. That needs comments and
                            // commentAdapter from getResult; before the list has loaded, or after
                            // it failed, the list is left as it is.
                            CommentBean commentBean = new CommentBean();
                            commentBean.setAuthor(MyApplication.bean.getUsername());
                            commentBean.setAvatar(MyApplication.bean.getAvatar());
                            commentBean.setTitle(content);
                            commentBean.setUid(MyApplication.getUid());
                            commentBean.setInputtime(System.currentTimeMillis() +"");
                            if (commentAdapter != null) {
                                comments.add(0,commentBean);
                                commentAdapter.notifyDataSetChanged();
                            }
                            // The input is cleared only on success, so text from a failed send
                            // stays for another try.
                            comment_Et.setText("");
                            //通知社区页面更新列表数据
                            EventBus.getDefault().post(new ShareEvent(EventEnum.UPDATE , share , position));
                        } else {
                            CommonApi.showErrMsg(AskDetailsActivity.this, result);
                        }
                    }
                });
            }
        }
    }

    /**
     * Back button: closes the screen without posting any event.
     */
    @OnClick(R.id.back_btn)
    public void die() {
        finish();
    }

    /**
     * Reply to the share_comments request from onCreate. The dialog is dismissed before the type
     * is checked, so it also closes on failure.
     */
    @Override
    public void getResult(String result, int type) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (type == 200) {
            //评论列表数据
            Gson gson = new Gson();
            // The parsed data list becomes the adapter's list itself, so add() can later insert
            // into it and notify the adapter.
            CommentsWrap commentsWrap = gson.fromJson(result, CommentsWrap.class);
            comments = commentsWrap.data;
            commentAdapter = new CommentAdapter(this, comments);
            forbidScrollListView.setAdapter(commentAdapter);
        } else {
            CommonApi.showErrMsg(this, result);
        }
    }
}
