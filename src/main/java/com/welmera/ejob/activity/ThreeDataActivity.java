/*
 * Shows one post with its images, like and comment counts and its comment list, and lets the user
 * like it, share fixed text and a link, and post comments or replies with emoji. onCreate reads
 * the post id and loads the post through getData, whose callback always calls initHttp; initHttp
 * then loads the comments into getResult. The avatar and comment-sending actions check that the
 * post has arrived, and the like and share handlers are attached only once it has. The reply
 * target lives in parentId and uid: threeListItem sets them, add resets them after sending, and
 * getUmId reads them to address notifications. A static OnThreeDataListener receives the updated
 * post and its list position.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.umeng.socialize.media.UMImage;
import com.welmera.ejob.R;
import com.welmera.ejob.adapter.ThreeGridAdapter;
import com.welmera.ejob.adapter.ThreeListAdapter;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.api.JobMsgApi;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.bean.CommentBean;
import com.welmera.ejob.bean.CommentsWrap;
import com.welmera.ejob.bean.ShareBean;
import com.welmera.ejob.bean.ThreeDataWrap;
import com.welmera.ejob.bean.UMUserDataBean;
import com.welmera.ejob.bean.UMUserDataWrap;
import com.welmera.ejob.bean.event.EmojiEvent;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.emoji.EmojiLinearLayout;
import com.welmera.ejob.emoji.EmojiSpannableString;
import com.welmera.ejob.selfview.AlertDialog;
import com.welmera.ejob.selfview.photepicker.PhotoPagerActivity;
import com.welmera.ejob.um.NotificationInitSampleHelper;
import com.welmera.ejob.util.CommonUtils;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DateUtil;
import com.welmera.ejob.util.DialogUtil;
import com.welmera.ejob.util.GlideCircleTransform;
import com.welmera.ejob.util.GlobalConsts;
import com.welmera.ejob.util.ShareUtils;
import com.welmera.ejob.util.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the callback for the comment-list request through getResult, and as the listener for
 * comment taps from ThreeListAdapter through threeListItem.
 */
public class ThreeDataActivity extends BaseActivity implements GetResultCallBack, ThreeListAdapter.ThreeListItemListener {


    /**
     * Holds the post's images; getData sets its column count from the number of images.
     */
    @InjectView(R.id.grid_view)
    GridView gridView;
    @InjectView(R.id.list_view)
    ListView listView;

    @InjectView(R.id.head_img)
    ImageView img;
    @InjectView(R.id.tv_name)
    TextView nameTv;
    @InjectView(R.id.tv_zd)
    TextView zdTv;
    @InjectView(R.id.tv_time)
    TextView timeTv;
    @InjectView(R.id.tv_content)
    TextView contentTv;


    @InjectView(R.id.tv_zan)
    TextView zanTv;
    @InjectView(R.id.tv_pl)
    TextView plTv;
    @InjectView(R.id.tv_fx)
    TextView fxTv;

    @InjectView(R.id.lin_zan)
    RelativeLayout zanRela;
    @InjectView(R.id.lin_pl)
    RelativeLayout plRela;
    @InjectView(R.id.lin_fx)
    RelativeLayout fxRela;

    @InjectView(R.id.tv_qz)
    TextView qzTv;

    @InjectView(R.id.add_comment)
    EditText comment_Et;
    /**
     * Its checked state tracks whether the emoji panel should be open, and onBackPressed uses it
     * to close the panel before leaving.
     */
    @InjectView(R.id.face_button)
    CheckBox mFaceView;
    @InjectView(R.id.emoji_lin)
    EmojiLinearLayout emojiLin;


    /**
     * cid is the post id. uid starts as the post author's id (set in getData) and is replaced by
     * threeListItem when a comment is tapped. parentId stays null until a comment is tapped, so a
     * plain comment is sent with a null parent. Both go back once the reply is sent.
     */
    private String cid, parentId, uid;
    private ThreeListAdapter adapter;
    /**
     * The adapter and getResult share this one list object, which is only cleared and refilled, so
     * notifyDataSetChanged is enough to redraw it.
     */
    private List<CommentBean> list;

    private Gson gson = new Gson();
    /**
     * Loading dialog shown in onCreate and dismissed at the start of getData's callback, whatever
     * the result.
     */
    private Dialog dialog;

    /**
     * Null until getData succeeds. The avatar click, add and getResult check for that before using
     * it.
     */
    private ShareBean shareBean;
    /**
     * List position passed by the caller under "position", or -1 when it is absent, in which case
     * the listener is never called.
     */
    private int position;

    /**
     * Static, so it can be set before this activity starts and outlives any one instance. A later
     * call to setOnThreeDataListener replaces it.
     */
    private static OnThreeDataListener listeners;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.inject looks up its views.
        setContentView(R.layout.activity_three_data);
        ButterKnife.inject(this);
        // Registering lets onEventMainThread receive emoji picks; onDestroy undoes it.
        EventBus.getDefault().register(this);

        findViewById(R.id.tv_all_title_left).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_all_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title back arrow goes through the same discard check as the back key, but it
                // does not close the emoji panel first.
                isFinishDialog();
            }
        });
        setTitleObject("社区详情");

        // initView must run before getData, because the comments callback fills the list and
        // adapter created there.
        initView();

        cid = getIntent().getStringExtra("cid");
        position = getIntent().getIntExtra("position", -1);

        dialog = DialogUtil.createLoadingDialog(this, "正在加载...");
        dialog.show();
        getData();

        // Clears any pending notification tied to this post id.
        NotificationInitSampleHelper.CancelNotification(GlobalConsts.commentTag, cid);
    }

    /**
     * Sends notifications for a like or comment by the current user. Title "赞" targets the post
     * author; any other title targets uid, which is either the author or the tapped commenter.
     * Nothing is sent when that target is the current user. For a reply to someone other than the
     * author, the author is also notified, unless the current user wrote the post. For example,
     * when C replies to B on A's post, zid is B, B differs from A and C is not A, so both A and B
     * get a message.
     */
    private void getUmId(final String title, final String content) {

        String zid;
        if (title.equals("赞")) {
            zid = shareBean.getUid();
        } else {
            zid = uid;
        }
        if (!MyApplication.getUid().equals(zid)) {
            if (!zid.equals(shareBean.getUid()) && !MyApplication.getUid().equals(shareBean.getUid())) {
                // Looks up the author's notification id; an empty result list sends nothing.
                CommonApi.getInstance().getUMUserData(shareBean.getUid(), new GetResultCallBack() {
                    @Override
                    public void getResult(String result, int type) {
                        if (type == 200) {
                            UMUserDataWrap dataWrap = gson.fromJson(result, UMUserDataWrap.class);
                            List<UMUserDataBean> list = dataWrap.data;
                            if (list.size() > 0) {
                                UMUserDataBean bean = list.get(0);
                                NotificationInitSampleHelper.setUMMessage(
                                        shareBean.getId(),
                                        title, bean.getUmeng_id(), MyApplication.bean.getNickname() + "：" + content
                                );
                            }
                        }
                    }
                });
            }

            CommonApi.getInstance().getUMUserData(zid, new GetResultCallBack() {
                @Override
                public void getResult(String result, int type) {
                    if (type == 200) {
                        UMUserDataWrap dataWrap = gson.fromJson(result, UMUserDataWrap.class);
                        List<UMUserDataBean> list = dataWrap.data;
                        if (list.size() > 0) {
                            UMUserDataBean bean = list.get(0);
                            // Like messages join nickname and content directly, while comment
                            // messages put a full-width colon between them.
                            if (title.equals("赞")) {
                                NotificationInitSampleHelper.setUMMessage(
                                        shareBean.getId(), title,
                                        bean.getUmeng_id(), MyApplication.bean.getNickname() + content
                                );
                            } else {
                                NotificationInitSampleHelper.setUMMessage(
                                        shareBean.getId(), title,
                                        bean.getUmeng_id(), MyApplication.bean.getNickname() + "：" + content
                                );
                            }

                        }
                    }
                }
            });
        }
    }

    private void initView() {
        emojiLin.setLeftImageButton(mFaceView);
        list = new ArrayList<>();
        adapter = new ThreeListAdapter(this, list, 2);
        adapter.setThreeListItemListener(this);
        listView.setAdapter(adapter);

        // Opens the author's profile, passing the author's uid under the "cid" key; taps before
        // the post loads do nothing.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareBean != null) {
                    Intent intent = new Intent(ThreeDataActivity.this, AboutDataActivity.class);
                    intent.putExtra("cid", shareBean.getUid());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Requests the comments for cid; the response arrives in this activity's getResult.
     */
    private void initHttp() {
        JobMsgApi.getInstance().share_comments(cid, this);
    }

    /**
     * Fetches the post for cid, fills the header views and attaches the like and share handlers.
     * The dialog is dismissed first whatever the outcome, and initHttp runs at the end on both
     * branches, so comments load even when the post does not.
     */
    private void getData() {
        CommonApi.getInstance().getThreeData(cid, new GetResultCallBack() {
            @Override
            public void getResult(String result, int type) {
                dialog.dismiss();
                if (type == 200) {
                    ThreeDataWrap dataWrap = gson.fromJson(result, ThreeDataWrap.class);
                    shareBean = dataWrap.data;
                    // Replies are aimed at the author until a comment is tapped.
                    uid = shareBean.getUid();

                    nameTv.setText(shareBean.getNickname());
                    timeTv.setText(DateUtil.getStandardDate(shareBean.getInputtime()));
                    contentTv.setText(EmojiSpannableString.getSpannableString(ThreeDataActivity.this,
                            shareBean.getTitle(), R.dimen.text_size15));
                    Glide.with(ThreeDataActivity.this).load(shareBean.getAvatar())
                            .transform(new GlideCircleTransform(ThreeDataActivity.this))
                            .placeholder(R.drawable.icon_default).into(img);

                    // One image gets one column, two get two, and three or more get three.
                    if (shareBean.getImages().size() > 0) {
                        if (shareBean.getImages().size() == 1) {
                            gridView.setNumColumns(1);
                        } else if (shareBean.getImages().size() == 2) {
                            gridView.setNumColumns(2);
                        } else {
                            gridView.setNumColumns(3);
                        }
                        gridView.setAdapter(new ThreeGridAdapter(ThreeDataActivity.this, shareBean.getImages()));
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(ThreeDataActivity.this, PhotoPagerActivity.class);
                                intent.putExtra("current_item", position);
                                intent.putExtra("photos", (ArrayList) shareBean.getImages());
                                intent.putExtra("editable", false);
                                startActivity(intent);
                            }
                        });
                    } else {
                        // Clears any earlier grid when the post has no images.
                        gridView.setAdapter(null);
                    }

                    zanTv.setText(shareBean.getZan() + "赞");
                    plTv.setText(shareBean.getComments() + "评论");

                    zanRela.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Continues only when checkLogin returns false, and the already-liked
                            // flag stops a second request.
                            if (!CommonUtils.checkLogin(ThreeDataActivity.this)) {
                                if (shareBean.isZaned()) {
                                    ContentUtil.makeToast(ThreeDataActivity.this, "您已经赞过了哟!");
                                } else {
                                    JobMsgApi.getInstance().add_zan(shareBean.getId(), new GetResultCallBack() {
                                        @Override
                                        public void getResult(String result, int type) {
                                            if (type == 200) {
                                                ContentUtil.makeToast(ThreeDataActivity.this, "已赞");
                                                shareBean.setZaned(true);
                                                String zanStr = shareBean.getZan();
                                                // The count arrives as a string and is raised
                                                // locally by one rather than fetched again, so "12"
                                                // becomes "13". A non-numeric value makes parseInt
                                                // throw NumberFormatException.
                                                int zanInt = Integer.parseInt(zanStr);
                                                String count = String.valueOf(zanInt + 1);
                                                shareBean.setZan(count);
                                                zanTv.setText(count + "赞");

                                                // Notifications are sent only when
                                                // GlobalConsts.isRelated is set.
                                                if (GlobalConsts.isRelated) {
                                                getUmId("赞", "赞了我！");
                                                }

                                                // The caller learns of the new count only if it
                                                // passed a position.
                                                if (listeners != null) {
                                                    if (position != -1) {
                                                        listeners.threeData(position, shareBean);
                                                    }
                                                }

                                            } else {
                                                CommonApi.showErrMsg(ThreeDataActivity.this, result);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });

                    fxRela.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The share text, image and link are fixed and do not depend on this
                            // post.
                            ShareUtils shareUtils = new ShareUtils();
                            shareUtils.addCustomPlatforms(ThreeDataActivity.this, "优民招聘_蓝领社区交流",
                                    "我在优民招聘和同厂，老乡们聊得很开心，你也一起来吧。注册超简单",
                                    new UMImage(ThreeDataActivity.this, R.drawable.icon2),
                                    "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmera.ejob");
                        }
                    });

                    // A getTop value of 1 shows zdTv; any other value hides it.
                    if (shareBean.getTop() == 1) {
                        zdTv.setVisibility(View.VISIBLE);
                    } else {
                        zdTv.setVisibility(View.GONE);
                    }
                    qzTv.setText(shareBean.getQuanzi());
                } else {
                    CommonApi.showErrMsg(ThreeDataActivity.this, result);
                }
                initHttp();
            }
        });
    }

    /**
     * Handles the comment list from initHttp, on first load and after each new comment. The list
     * is refilled in place, and the comment count is taken from its size, replacing the count the
     * post came with. For example, 7 returned comments show as 7 even if the post said 9.
     */
    @Override
    public void getResult(String result, int type) {
        if (type == 200) {
            CommentsWrap commentsWrap = gson.fromJson(result, CommentsWrap.class);
            list.clear();
            list.addAll(commentsWrap.data);

            // the post itself may have failed to load
            if (shareBean != null) {
                shareBean.setComment_snap(list);
                shareBean.setComments("" + list.size());
                plTv.setText(shareBean.getComments() + "评论");
                if (listeners != null) {
                    if (position != -1) {
                        listeners.threeData(position, shareBean);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            CommonApi.showErrMsg(this, result);
        }
    }

    /**
     * Runs after the CheckBox has already flipped its checked state. If it is checked and the
     * panel is hidden, the keyboard is hidden first and then the panel is shown. Otherwise a
     * visible panel is hidden, and unchecking with the panel already hidden does nothing.
     */
    @OnClick(R.id.face_button)
    public void faceOnClick() {
        if (mFaceView.isChecked() && emojiLin.getVisibility() == View.GONE) {
            ViewUtils.hideKeyBoard(comment_Et, this);
            emojiLin.setVisibilityLinearLayout(View.VISIBLE);
        } else if (emojiLin.getVisibility() == View.VISIBLE) {
            emojiLin.setVisibilityLinearLayout(View.GONE);
        }
    }

    /**
     * Posts the typed text on the post, as a reply when threeListItem has set parentId. It
     * proceeds only when checkLoginAndData returns false.
     */
    @OnClick(R.id.comment_btn)
    public void add() {
        if (!CommonUtils.checkLoginAndData(ThreeDataActivity.this)) {
            // content is captured here so the notification carries the sent text, even though the
            // field is cleared on success.
            final String content = comment_Et.getText().toString();
            if (TextUtils.isEmpty(content)) {
                ContentUtil.makeToast(ThreeDataActivity.this, "评论内容不能为空");
            } else if (shareBean == null) {
                // The post did not load, so there is nothing to comment on.
                ContentUtil.makeToast(ThreeDataActivity.this, getString(R.string.error_load));
            } else {
                JobMsgApi.getInstance().share_add_comment(shareBean.getId(), content, parentId, new GetResultCallBack() {
                    @Override
                    public void getResult(String result, int type) {
                        if (type == 200) {
                            ContentUtil.makeToast(ThreeDataActivity.this, "评论成功！");
                            comment_Et.setText("");

                            // Reloads the comments so the new one appears and the count is
                            // recomputed.
                            initHttp();

                            // getUmId reads uid, so it must run before uid is reset below.
                            if (GlobalConsts.isRelated) {
                            getUmId("评论", content);
                            }
                            // A reply is for one comment only: the next one goes to the post.
                            parentId = null;
                            uid = shareBean.getUid();
                            comment_Et.setHint("说点什么吧");
                        } else {
                            CommonApi.showErrMsg(ThreeDataActivity.this, result);
                        }
                    }
                });
            }
        }
    }

    /**
     * Replaces the single shared listener; passing null stops updates.
     */
    public static void setOnThreeDataListener(OnThreeDataListener listener) {
        listeners = listener;
    }

    /**
     * Called when a comment is tapped: the next comment from add becomes a reply to id and
     * notifies uid. The parameter uid shadows the field, hence this.uid.
     */
    @Override
    public void threeListItem(String name, String uid, String id) {
        parentId = id;
        comment_Et.setHint("回复" + name + "：");
        this.uid = uid;
    }

    @Override
    protected void onPause() {
        // Hides the keyboard whenever the screen is paused.
        ViewUtils.hideKeyBoard(comment_Et, this);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // performClick unchecks the face toggle and runs faceOnClick, which hides the panel, so
        // the first back press closes the emoji panel instead of leaving.
        if (mFaceView.isChecked()) {
            mFaceView.performClick();
        } else {
            isFinishDialog();
        }
    }

    private void isFinishDialog() {
        // Leaves at once when nothing is typed. Otherwise it asks before discarding the text, and
        // the negative choice keeps the screen open.
        if (TextUtils.isEmpty(comment_Et.getText().toString())) {
            finish();
        } else {
            new AlertDialog(this).builder().setMsg("是否放弃本次评论？").setPositiveButton("是", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }).setNegativeButton("否", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        }
    }

    /**
     * Called on the main thread for each EmojiEvent posted while registered. An empty name means
     * delete, handled by EmojiSpannableString.deleteEmoji; otherwise the emoji image is inserted
     * at the cursor's start.
     */
    public void onEventMainThread(EmojiEvent event) {
        if (TextUtils.isEmpty(event.getEmojiName())) {
            EmojiSpannableString.deleteEmoji(comment_Et);
        } else {
            comment_Et.getText().insert(comment_Et.getSelectionStart(),
                    EmojiSpannableString.getItemDrawableString(this, event.getEmojiName(), event.getEmojiRes(),
                            R.dimen.text_size14));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events stop once the activity is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the list position and the updated post after a like succeeds and after each comment
     * reload, so a list can refresh that row.
     */
    public interface OnThreeDataListener {
        void threeData(int position, ShareBean shareBean);
    }
}
