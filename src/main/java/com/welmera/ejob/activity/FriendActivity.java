/*
 * Screen for one pending friend request in the instant-messaging kit, built from intent extras.
 * The user can accept, refuse, complain (which also refuses) or block the sender. Each successful
 * IM call runs the same cleanup before the screen closes: it deletes the server record for uid and
 * lowers the shared GlobalConsts.friendMessage counter. It also refreshes the badge, cancels the
 * notification for uid and deletes the shared GlobalConsts.conversation. um_id addresses the IM
 * contact service, while uid addresses the app's own server API, the notification and the
 * complaint.
 */
package com.welmera.ejob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.utility.ToastHelper;
import com.bumptech.glide.Glide;
import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.selfview.ComplaintDialog;
import com.welmera.ejob.um.LoginSampleHelper;
import com.welmera.ejob.um.MessageNumberHelper;
import com.welmera.ejob.um.NotificationInitSampleHelper;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.GlideCircleTransform;
import com.welmera.ejob.util.GlobalConsts;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendActivity extends BaseActivity {
    @InjectView(R.id.no_data_tv)
    TextView dataTv;
    @InjectView(R.id.img)
    ImageView img;
    @InjectView(R.id.content)
    TextView content;
    @InjectView(R.id.tv_msg)
    TextView msgTv;
    /**
     * IM-side id of the requester. It goes to ackAddContact, to addBlackContact and, as the "cid"
     * extra, to AboutDataActivity.
     */
    private String um_id;
    private String name;
    private String message;
    private String avatar;
    /**
     * App-server id of the requester. It is used by getIsFlower, deleteFlower, ComplaintDialog and
     * the notification cancel.
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        // Injection must follow setContentView and come before dataTv is used, since the binder
        // finds views in the layout just set.
        ButterKnife.inject(this);
        setLeftVisible();
        setRightObject("屏蔽此人");
        setRightColor();
        dataTv.setText("点头像查看他的资料哦！");
        // The extras are read before the image load and getIsFlower, because both depend on avatar
        // and uid.
        um_id=getIntent().getStringExtra("um_id");
        name=getIntent().getStringExtra("name");
        message=getIntent().getStringExtra("message");
        avatar=getIntent().getStringExtra("avatar");
        uid=getIntent().getStringExtra("uid");
        // The placeholder shows until the avatar loads, and GlideCircleTransform crops the result
        // to a circle.
        Glide.with(this).load(avatar).transform(new GlideCircleTransform(this)).placeholder(R.drawable.icon_default).into(img);
        content.setText(message);
        setTitleObject(name);
        getIsFlower();
    }

    @OnClick(R.id.tv_jbzj)
    public void clickJbzj() {
        // The dialog receives uid and the type 1. The listener below runs only when the dialog
        // calls complain().
        ComplaintDialog dialog=new ComplaintDialog(this,1,uid);
        dialog.setOnComplaintListener(new ComplaintDialog.OnComplaintListener() {
            @Override
            public void complain() {
                // On success this follows the same cleanup as the other actions and then closes
                // the screen. onError does nothing, so a failed call leaves the screen open with
                // no message.
                IWxCallback callback = new IWxCallback() {
                    @Override
                    public void onSuccess(Object... arg0) {
                        deleteFlower();
                        // The guard keeps the shared counter at zero or above. With 1 pending it
                        // becomes 0; with 0 it stays 0.
                        if (GlobalConsts.friendMessage>0){
                            GlobalConsts.friendMessage--;
                        }
                        MessageNumberHelper.getInstant().setRedTextNumber();
                        NotificationInitSampleHelper.CancelNotification(GlobalConsts.friendTag,uid);
                        // The conversation is deleted once and the global reference is cleared, so
                        // a later action does not delete it again.
                        if (GlobalConsts.conversation!=null){
                            LoginSampleHelper.getInstance().getIMKit().getConversationService().deleteConversation(GlobalConsts.conversation);
                            GlobalConsts.conversation=null;
                        }
                        finish();
                    }

                    @Override
                    public void onProgress(int i) {
                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                };
                // If the IM kit or its contact service is not ready, no request is sent and the
                // screen stays as it is.
                if (LoginSampleHelper.getInstance().getIMKit() != null && LoginSampleHelper.getInstance().getIMKit().getContactService() != null) {
                    // A complaint refuses the request: false is passed as the accept flag, just as
                    // in clickRefuse.
                    LoginSampleHelper.getInstance().getIMKit().getContactService().ackAddContact(um_id, "YOUR_APP_KEY", false, "", callback);
                }
            }
        });
        dialog.show();
    }

    /**
     * Asks the server whether uid has a pending request. Only a 200 reply whose integer "data"
     * equals 1 changes msgTv. Any other code or value leaves the text unchanged.
     */
    private void getIsFlower() {
        CommonApi.getInstance().getIsFlower(uid, new GetResultCallBack() {
            @Override
            public void getResult(String response, int code) {
                JSONObject jsonObject= null;
                try {
                    if (code== 200){
                        // A reply that cannot be parsed, or that has no integer "data", throws
                        // JSONException. The catch prints it and the text stays as it was.
                        jsonObject = new JSONObject(response);
                        int num=jsonObject.getInt("data");
                        if (num==1){
                            msgTv.setText("他/她申请加您为好友  同意请求可获得5U币");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks the server to delete the record for uid. The reply is ignored, so the cleanup and
     * finish() go ahead whatever the outcome.
     */
    private void deleteFlower() {
        CommonApi.getInstance().deleteFlower(uid, new GetResultCallBack() {
            @Override
            public void getResult(String response, int code) {

            }
        });
    }

    @OnClick(R.id.tv_ok)
    public void clickAccept() {
        // Same success path as refusing, with a different toast. A failure is silent and the
        // screen stays open.
        IWxCallback callback = new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                deleteFlower();
                ContentUtil.makeToast(FriendActivity.this,"您已同意对方请求！");
                if (GlobalConsts.friendMessage>0){
                    GlobalConsts.friendMessage--;
                }
                MessageNumberHelper.getInstant().setRedTextNumber();
                NotificationInitSampleHelper.CancelNotification(GlobalConsts.friendTag,uid);
                if (GlobalConsts.conversation!=null){
                    LoginSampleHelper.getInstance().getIMKit().getConversationService().deleteConversation(GlobalConsts.conversation);
                    GlobalConsts.conversation=null;
                }
                finish();
            }

            @Override
            public void onProgress(int i) {
            }

            @Override
            public void onError(int i, String s) {

            }
        };
        if (LoginSampleHelper.getInstance().getIMKit() != null && LoginSampleHelper.getInstance().getIMKit().getContactService() != null) {
            // true as the third argument accepts the request. clickRefuse and the complaint path
            // pass false.
            LoginSampleHelper.getInstance().getIMKit().getContactService().ackAddContact(um_id, "YOUR_APP_KEY", true, "", callback);
        }
    }

    @OnClick(R.id.img)
    public void clickImg() {
        // Opens the requester's profile, passing um_id under the key "cid".
        Intent intent=new Intent(this,AboutDataActivity.class);
        intent.putExtra("cid",um_id);
        startActivity(intent);
    }

    @OnClick(R.id.tv_no)
    public void clickRefuse() {
        IWxCallback callback = new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                deleteFlower();
                ContentUtil.makeToast(FriendActivity.this,"您已拒绝对方请求！");
                if (GlobalConsts.friendMessage>0){
                    GlobalConsts.friendMessage--;
                }
                MessageNumberHelper.getInstant().setRedTextNumber();
                NotificationInitSampleHelper.CancelNotification(GlobalConsts.friendTag,uid);
                if (GlobalConsts.conversation!=null){
                    LoginSampleHelper.getInstance().getIMKit().getConversationService().deleteConversation(GlobalConsts.conversation);
                    GlobalConsts.conversation=null;
                }
                finish();
            }

            @Override
            public void onProgress(int i) {
            }

            @Override
            public void onError(int i, String s) {

            }
        };
        if (LoginSampleHelper.getInstance().getIMKit() != null && LoginSampleHelper.getInstance().getIMKit().getContactService() != null) {
            LoginSampleHelper.getInstance().getIMKit().getContactService().ackAddContact(um_id, "YOUR_APP_KEY", false, "", callback);
        }
    }


    @OnClick(R.id.tv_all_title_right)
    public void allRightClick() {
        if (LoginSampleHelper.getInstance().getIMKit()!=null&&LoginSampleHelper.getInstance().getIMKit().getContactService()!=null) {
            // Blocking goes through addBlackContact rather than ackAddContact. It is the only
            // action here that shows a message when the call fails.
            LoginSampleHelper.getInstance().getIMKit().getContactService().addBlackContact(um_id, "YOUR_APP_KEY", new IWxCallback() {

                @Override
                public void onSuccess(Object... arg0) {
                    deleteFlower();
                    ToastHelper.showToastMsg(FriendActivity.this,"屏蔽成功!");
                    if (GlobalConsts.friendMessage>0){
                        GlobalConsts.friendMessage--;
                    }
                    MessageNumberHelper.getInstant().setRedTextNumber();
                    NotificationInitSampleHelper.CancelNotification(GlobalConsts.friendTag,uid);
                    if (GlobalConsts.conversation!=null){
                        LoginSampleHelper.getInstance().getIMKit().getConversationService().deleteConversation(GlobalConsts.conversation);
                        GlobalConsts.conversation=null;
                    }
                    finish();
                }

                @Override
                public void onProgress(int arg0) {

                }

                @Override
                public void onError(int code, String info) {
                    ToastHelper.showToastMsg(FriendActivity.this,"屏蔽失败!");
                }
            });
        }
    }
}
