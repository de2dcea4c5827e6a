/*
 * Shows another user's profile, loaded by an id passed in the intent, and lets the viewer like it,
 * report it, send a flower, or befriend, block and unblock the user through the IM contact
 * service. onCreate binds the views, prepares empty state, then requests the profile with the
 * activity itself as callback. getResult fills the labels, loads the avatar and tags, and requests
 * the photo list, whose thumbnails open a full-screen pager. The action buttons check login first
 * and re-lay out the flower and friend buttons to match the friendship and blacklist state,
 * posting a PersonalsEvent after each change.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.bean.UMUserDataBean;
import com.welmera.ejob.bean.UMUserDataWrap;
import com.welmera.ejob.bean.event.PersonalsEvent;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.selfview.AlertDialog;
import com.welmera.ejob.selfview.ComplaintDialog;
import com.welmera.ejob.selfview.MessageDialog;
import com.welmera.ejob.selfview.RoundImage;
import com.welmera.ejob.selfview.ZoomScrollView;
import com.welmera.ejob.selfview.photepicker.PhotoPagerActivity;
import com.welmera.ejob.um.LoginSampleHelper;
import com.welmera.ejob.um.NotificationInitSampleHelper;
import com.welmera.ejob.um.UMIsFriend;
import com.welmera.ejob.util.CommonUtils;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DialogUtil;
import com.welmera.ejob.util.GlobalConsts;
import com.welmera.ejob.util.MyStringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料
 *
 */
public class AboutDataActivity extends BaseActivity implements GetResultCallBack {

    @InjectView(R.id.img_head)
    ImageView headImg;
    @InjectView(R.id.tv_jbzj)
    TextView jbzjTv;  //举报
    @InjectView(R.id.tv_xhjy)
    TextView xhjyTv;
    @InjectView(R.id.tv_ptjy)
    TextView ptjyTv;
    @InjectView(R.id.tv_zan)
    TextView zanTv;
    @InjectView(R.id.zoom_scroll_view)
    ZoomScrollView zoomScrollView; //滑动
    @InjectView(R.id.img_add_lin)
    LinearLayout addImgLin; //图片添加
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.tv_sex)
    TextView tvSex;
    @InjectView(R.id.tv_year)
    TextView tvYear;
    @InjectView(R.id.tv_addr)
    TextView tvAddr;
    @InjectView(R.id.tv_liveplace)
    TextView tvLiveplace;
    @InjectView(R.id.tv_company)
    TextView tvCompany;
    @InjectView(R.id.tv_signature)
    TextView tvSignature;
    @InjectView(R.id.grid_view)
    GridView gridView;

    /**
     * Loading dialog shown by initHttp and dismissed in getResult; it is created at most once per
     * activity.
     */
    private Dialog dialog;
    /**
     * Header image height in pixels, three quarters of the screen width; e.g. a width of 1080
     * gives 810.
     */
    private int height;

    /**
     * Starts as an empty bean and is replaced by the first entry of the server response in
     * getResult. The action handlers check its uid or umeng_id for null before calling out.
     */
    private UMUserDataBean bean;
    /**
     * User id read from the intent's cid extra and sent with the profile request.
     */
    private String cid;
    /**
     * Shared by reference with MyAdapter, so adding to it and then calling notifyDataSetChanged
     * updates the grid.
     */
    private List<String> tags;
    private MyAdapter adapter;
    /**
     * Gallery image URLs in server order. Each thumbnail's view id indexes into this list, and the
     * pager receives the list after the avatar.
     */
    private ArrayList<String> imagesList;

    /**
     * Read from the intent, -1 when absent; setFlowerFriend maps it to the request mark.
     */
    private int type;

    /**
     * Receives the avatar as a Bitmap from Glide in getResult and puts it on the header image.
     */
    private SimpleTarget target = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(final Bitmap bitmap, GlideAnimation glideAnimation) {
            headImg.setImageBitmap(bitmap);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_data);
        ButterKnife.inject(this);

        setTitleObject("个人资料");
        setLeftVisible();

        // Views must be bound before initView, which sizes them and sets the adapter. initView
        // must run before initHttp so the lists and adapter that the response handler writes to
        // already exist.
        initView();
        initHttp();
    }

    private void initView(){
        // Alpha 80 out of 255 leaves the like button's background about 31% opaque.
        zanTv.getBackground().setAlpha(80);//0~255透明度值
        cid = getIntent().getStringExtra("cid");
        type = getIntent().getIntExtra("type", -1);
        bean = new UMUserDataBean();
        height = (int)(GlobalConsts.width * 0.75f);
        // Sizes the header to a 4:3 box based on screen width before the zoom scroll view takes it
        // as its zoom view.
        headImg.getLayoutParams().height = height;
        zoomScrollView.setZoomView(headImg);

        tags = new ArrayList<>();
        adapter = new MyAdapter(this, tags);
        gridView.setAdapter(adapter);

        imagesList = new ArrayList<>();
    }

    private void initHttp(){
        // The null check keeps repeated calls from stacking a second dialog; getResult dismisses
        // this same dialog whatever the result code.
        if(dialog == null){

            dialog = DialogUtil.createLoadingDialog(this, getString(R.string.load));
            dialog.show();
        }

        // Passing this as the callback routes the response to getResult below.
        CommonApi.getInstance().getUMUserData(cid, this);
    }

    /**
     * Fetches the user's photo URLs and builds one clickable rounded thumbnail per URL in
     * addImgLin. Only a 200 result is handled; any other code leaves the row empty.
     */
    private void initImageData(String uid){
        CommonApi.getInstance().getImageData(uid, new GetResultCallBack() {
            @Override
            public void getResult(String result, int type) {
                if(type == 200){
                    try {
                        JSONObject jb = new JSONObject(result);
                        JSONArray ja = jb.getJSONArray("data");

                        // Each thumbnail is a quarter of the screen width less its two 20-pixel
                        // margins, so four fill a row; e.g. 1080 / 4 - 40 = 230, plus 40 of margin
                        // makes 270.
                        int width = GlobalConsts.width / 4 - 40;
                        for (int x = 0; x < ja.length(); x++){
                            imagesList.add(ja.getString(x));

                            RoundImage thumb = new RoundImage(AboutDataActivity.this);
                            LinearLayout.LayoutParams params =
                                    new LinearLayout.LayoutParams(width,width);
                            params.leftMargin = 20;
                            params.rightMargin = 20;
                            thumb.setLayoutParams(params);
                            // The loop index is stored as the view id so the click handler knows
                            // which image was tapped.
                            thumb.setId(x);
                            thumb.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(AboutDataActivity.this,
                                            PhotoPagerActivity.class);
                                    ArrayList<String> list = new ArrayList<>();
                                    int pos = v.getId();
                                    // When an avatar exists it goes first in the pager list, so
                                    // the tapped index shifts by one; e.g. tapping the third
                                    // thumbnail (id 2) opens item 3.
                                    if(!MyStringUtils.isEmpty(bean.getAvatar())){
                                        list.add(bean.getAvatar());
                                        pos++;
                                    }

                                    list.addAll(imagesList);
                                    intent.putExtra("current_item", pos);
                                    intent.putExtra("photos", list);
                                    intent.putExtra("editable", false);
                                    startActivity(intent);
                                }
                            });
                            // The thumbnail is added before its image loads; Glide fills it later
                            // and shows def_photo until then.
                            addImgLin.addView(thumb);

                            Glide.with(AboutDataActivity.this)
                                    .load(ja.get(x))
                                    .asBitmap()
                                    .centerCrop()
                                    .placeholder(R.drawable.def_photo)
                                    .into(thumb);
                        }
                    } catch (JSONException e) {
                        // A JSON error stops the loop, leaving the thumbnails already added in
                        // place and imagesList holding only their URLs.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Opens the pager on the avatar, followed by every gallery image; does nothing when there is
     * no avatar.
     */
    @OnClick(R.id.img_head)
    public void headClick(){
        if(!MyStringUtils.isEmpty(bean.getAvatar())){
            Intent intent = new Intent(AboutDataActivity.this,
                    PhotoPagerActivity.class);
            intent.putExtra("current_item", 0);

            ArrayList<String> uris = new ArrayList<>();
            uris.add(bean.getAvatar());
            uris.addAll(imagesList);

            intent.putExtra("photos", uris);
            intent.putExtra("editable", false);
            startActivity(intent);
        }
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so they are set to its minimum
     * size first; with zero bounds the icon would draw nothing.
     */
    private void setTopDrawable(TextView view, int drawableId){ //画上图片
        Drawable drawable = getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * The flower action proceeds only when checkLoginAndData returns false. It then needs a live
     * IM kit and a loaded umeng_id before asking for confirmation.
     */
    @OnClick(R.id.tv_xhjy)
    public void clickXhjy(){
        if(!CommonUtils.checkLoginAndData(this)){
            LoginSampleHelper loginSampleHelper = LoginSampleHelper.getInstance();
            if(loginSampleHelper.getIMKit() == null){
                ContentUtil.makeToast(AboutDataActivity.this,
                        "登录有误，请退出重新登录！");
            } else {
                if(bean.getUmeng_id() != null){
                    setFlowerDialog();
                }
            }
        }
    }

    /**
     * Sends one flower to the shown user and, on success, notifies them and moves the relationship
     * toward friendship.
     */
    private void setFlowerFriend(){
        String mark = null;
        // 0 gives "dating" and 1 gives "quanzi"; any other value, including the default -1, leaves
        // mark null.
        if(type == 0){
            mark = "dating";
        }else if(type == 1){
            mark = "quanzi";
        }
        if(bean.getUmeng_id() != null){
            CommonApi.getInstance().getFlower(bean.getUid(), mark, new GetResultCallBack() {
                @Override
                public void getResult(String result, int type) {
                    if(type == 200){
                        ContentUtil.makeToast(AboutDataActivity.this, "赠送鲜花成功!");
                        NotificationInitSampleHelper.setFlowerUMMessage("送鲜花",
                                bean.getUmeng_id(),
                                MyApplication.bean.getNickname() + "送了您1朵鲜花！");
                        IYWContactService contactService =
                                LoginSampleHelper.getInstance().getIMKit().getContactService();
                        boolean isBlackContact = contactService.isBlackContact(
                                bean.getUmeng_id(), "YOUR_IM_APP_KEY");
                        // A blacklisted user is unblocked, which also relabels the buttons.
                        // Otherwise a non-friend gets a MessageDialog, and an existing friend gets
                        // nothing more.
                        if (isBlackContact) {
                            removeBlack(contactService);
                        } else {
                            boolean isFriend = UMIsFriend.getInstance().getIsFriend(bean.getUmeng_id());
                            if (!isFriend) {
                                MessageDialog messageDialog =
                                        new MessageDialog(AboutDataActivity.this, bean.getUmeng_id());
                                messageDialog.show();
                            }
                        }
                    } else {
                        CommonApi.showErrMsg(AboutDataActivity.this, result);
                    }
                }
            });
        }
    }

    /**
     * Asks for confirmation before spending. Only the positive button calls setFlowerFriend; the
     * negative listener does nothing of its own.
     */
    private void setFlowerDialog(){
        new AlertDialog(this).builder().setTitle("送鲜花")
                .setMsg("需花费10U币赠送1朵鲜花")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setFlowerFriend();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show();
    }

    /**
     * Acts on the current relationship: a blacklisted user is unblocked, a friend is blocked, and
     * anyone else gets a MessageDialog. It uses the same login and IM kit checks as clickXhjy.
     */
    @OnClick(R.id.tv_ptjy)
    public void clickPtjy(){
        if(!CommonUtils.checkLoginAndData(this)){

            LoginSampleHelper loginSampleHelper = LoginSampleHelper.getInstance();
            if(loginSampleHelper.getIMKit() == null){
                ContentUtil.makeToast(AboutDataActivity.this,
                        "登录有误，请退出重新登录！");
            } else {
                if(bean.getUmeng_id() != null){
                    IYWContactService contactService =
                            loginSampleHelper.getIMKit().getContactService();
                    boolean isBlackContact = contactService.isBlackContact(
                            bean.getUmeng_id(), "YOUR_IM_APP_KEY");
                    if (isBlackContact) {
                        removeBlack(contactService);
                    } else {
                        boolean isFriend =
                                UMIsFriend.getInstance().getIsFriend(bean.getUmeng_id());
                        if (isFriend) {
                            addBlack(contactService);
                        } else {
                            MessageDialog messageDialog =
                                    new MessageDialog(AboutDataActivity.this, bean.getUmeng_id());
                            messageDialog.show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the user from the blacklist and, on success, switches to the friend layout: flower
     * weight 2, block weight 1, report weight 1 at full height, with the block button on jp_bg and
     * showing the iconfont_kttx icon. getResult applies the same layout to an existing friend, so
     * the two must change together.
     */
    private void removeBlack(IYWContactService contactService){
        contactService.removeBlackContact(bean.getUmeng_id(), "YOUR_IM_APP_KEY", new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                ContentUtil.makeToast(AboutDataActivity.this, "添加好友成功!");
                xhjyTv.setText("送鲜花");
                ptjyTv.setText("拉黑");

                LinearLayout.LayoutParams ptjyParams =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                1);
                ptjyParams.setMargins(2, 0, 0, 0);
                ptjyTv.setLayoutParams(ptjyParams);

                LinearLayout.LayoutParams xhjyParams =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                2);
                xhjyParams.setMargins(2, 0, 0, 0);
                xhjyTv.setLayoutParams(xhjyParams);

                LinearLayout.LayoutParams jbzjParams =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                1);
                jbzjTv.setLayoutParams(jbzjParams);

                ptjyTv.setBackgroundResource(R.color.jp_bg);
                setTopDrawable(ptjyTv, R.drawable.iconfont_kttx);

                // Lets EventBus subscribers know the relationship changed.
                EventBus.getDefault().post(new PersonalsEvent());
            }

            @Override
            public void onError(int arg0, String arg1) {
                ContentUtil.makeToast(AboutDataActivity.this, "添加好友失败!");
            }

            @Override
            public void onProgress(int arg0) {
            }
        });
    }

    /**
     * Adds the user to the blacklist and, on success, switches to the non-friend layout: flower
     * and friend buttons both weight 2, report weight 1, with the friend button blue and showing
     * the jhy icon.
     */
    private void addBlack(IYWContactService contactService){
        contactService.addBlackContact(bean.getUmeng_id(),
                "YOUR_IM_APP_KEY", new IWxCallback() {
                    @Override
                    public void onSuccess(Object... arg0) {
                        xhjyTv.setText("鲜花加好友");
                        ptjyTv.setText("加好友");

                        LinearLayout.LayoutParams ptjyParams =
                                new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        2);
                        ptjyParams.setMargins(2, 0, 0, 0);
                        ptjyTv.setLayoutParams(ptjyParams);

                        LinearLayout.LayoutParams xhjyParams =
                                new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        2);
                        xhjyParams.setMargins(2, 0, 0, 0);
                        xhjyTv.setLayoutParams(xhjyParams);

                        LinearLayout.LayoutParams jbzjParams =
                                new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        1);
                        jbzjTv.setLayoutParams(jbzjParams);

                        ptjyTv.setBackgroundResource(R.color.blue);
                        setTopDrawable(ptjyTv, R.drawable.jhy);

                        ContentUtil.makeToast(AboutDataActivity.this, "加入黑名单成功!");

                        EventBus.getDefault().post(new PersonalsEvent());
                    }

                    @Override
                    public void onError(int arg0, String arg1) {
                        ContentUtil.makeToast(AboutDataActivity.this, "加入黑名单失败!");
                    }

                    @Override
                    public void onProgress(int arg0) {

                    }
                });
    }

    /**
     * After the login check, opens a ComplaintDialog for the loaded uid; nothing happens until the
     * profile has arrived.
     */
    @OnClick(R.id.tv_jbzj) //举报
    public void clickJbzj(){
        if(!CommonUtils.checkLoginAndData(this)){
            if(bean.getUid() != null){
                ComplaintDialog dialog = new ComplaintDialog(this, 1, bean.getUid());
                dialog.show();
            }
        }
    }

    @OnClick(R.id.tv_zan)
    public void zanClick(){
        if(!CommonUtils.checkLoginAndData(this)){
            setZanHttp();
        }
    }

    /**
     * Likes the user and, on success, raises the shown count locally instead of reloading. This
     * needs zanTv to hold a plain integer, e.g. "12" becomes "13", since Integer.parseInt throws
     * on anything else.
     */
    private void setZanHttp(){
        if(bean.getUid() != null){
            CommonApi.getInstance().getZan(bean.getUid(), new GetResultCallBack() {
                @Override
                public void getResult(String result, int type) {
                    if (type == 200){
                        ContentUtil.makeToast(AboutDataActivity.this, "点赞成功！");
                        int num = Integer.parseInt(zanTv.getText().toString());
                        zanTv.setText((num+1) + "");
                    } else {
                        CommonApi.showErrMsg(AboutDataActivity.this, result);
                    }
                }
            });
        }
    }

    @Override
    public void getResult(String result, int type) {
        if(dialog != null){
            dialog.dismiss();
        }
        Gson gson = new Gson();
        if (type == 200) {
            try {
                UMUserDataWrap dataWrap = gson.fromJson(result, UMUserDataWrap.class);
                // Only the first entry of data is used. Any exception from here on, such as from
                // an empty list, is caught below and leaves the labels already filled as they are.
                bean = dataWrap.data.get(0);
                // Photos are requested only now because that request needs the uid from this
                // response.
                initImageData(bean.getUid());
                Glide.with(this)
                        .load(bean.getAvatar())
                        .asBitmap()
                        .into(target);
                if(!MyStringUtils.isEmpty(bean.getZans())){
                    zanTv.setText(bean.getZans());
                }
                if(!TextUtils.isEmpty(bean.getSex())){
                    // "2" shows the female label; any other value, or none, shows the male label.
                    if(bean.getSex().equals("2")){
                        tvSex.setText("女");
                    }else {
                        tvSex.setText("男");
                    }
                } else {
                    tvSex.setText("男");
                }
                if(!TextUtils.isEmpty(bean.getAge())){
                    tvYear.setText(bean.getAge()+"岁");
                } else {
                    tvYear.setText("");
                }
                tvName.setText(bean.getNickname());
                if(!TextUtils.isEmpty(bean.getHometown())){
                    tvAddr.setText(bean.getHometown()+"人");
                } else {
                    tvAddr.setText("");
                }
                // Appends to the list the adapter already holds, then refreshes the grid.
                tags.addAll(bean.getTags());
                adapter.notifyDataSetChanged();
                if(!MyStringUtils.isEmpty(bean.getCompany())){
                    tvCompany.setText(bean.getCompany());
                }
                tvLiveplace.setText(bean.getLiveplace());
                tvSignature.setText(bean.getSignature());

                boolean isFriend =
                        UMIsFriend.getInstance().getIsFriend(bean.getUmeng_id());
                // A friend who is not blacklisted gets the same layout that removeBlack sets;
                // otherwise the layout from the XML stays.
                if(isFriend && !LoginSampleHelper.getInstance().getIMKit().getContactService()
                        .isBlackContact(bean.getUmeng_id(), "YOUR_IM_APP_KEY")){
                    xhjyTv.setText("送鲜花");
                    ptjyTv.setText("拉黑");

                    LinearLayout.LayoutParams ptjyParams =
                            new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    1);
                    ptjyParams.setMargins(2, 0, 0, 0);
                    ptjyTv.setLayoutParams(ptjyParams);

                    LinearLayout.LayoutParams xhjyParams =
                            new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    2);
                    xhjyParams.setMargins(2, 0, 0, 0);
                    xhjyTv.setLayoutParams(xhjyParams);

                    LinearLayout.LayoutParams jbzjParams =
                            new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    1);
                    jbzjTv.setLayoutParams(jbzjParams);

                    ptjyTv.setBackgroundResource(R.color.jp_bg);
                    setTopDrawable(ptjyTv, R.drawable.iconfont_kttx);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            CommonApi.showErrMsg(this, result);
        }
    }

    /**
     * Grid adapter over the tag strings, one about_data_item row per tag, reading the activity's
     * own tags list.
     */
    private class MyAdapter extends BaseAdapter{
        private LayoutInflater inflater;
        private List<String> tags;

        public MyAdapter(Context context, List<String> tags){
            this.inflater = LayoutInflater.from(context);
            this.tags = tags;
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder;
            // A row is inflated only when none is recycled. Its TextView is cached in the view tag
            // so reuse skips findViewById.
            if(convertView == null){
                viewHoder = new ViewHoder();
                convertView = inflater.inflate(R.layout.about_data_item, null);
                viewHoder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHoder);
            }else{
                viewHoder = (ViewHoder) convertView.getTag();
            }

            viewHoder.nameTv.setText(tags.get(position));

            return convertView;
        }

        private class ViewHoder{
            public TextView nameTv;
        }
    }
}
