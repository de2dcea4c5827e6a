/*
 * Builds a dialog where the user types a note and sends a friend request to contact um_id through
 * the IM kit held by LoginSampleHelper. The constructor calls builder at once, so the dialog
 * exists before show is called. The confirm button starts an asynchronous addContact call whose
 * callbacks post a Message to the handler, with arg1 0 on success or 1 on error. The handler then
 * shows a toast and closes the dialog only on success; cancel just dismisses.
 */
package com.welmera.ejob.selfview;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.welmera.ejob.R;
import com.welmera.ejob.um.LoginSampleHelper;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.GlobalConsts;

/**
 * 自定义留言dialog
 */
public class MessageDialog {

    private Context context;
    private Dialog dialog;
    private EditText editText;
    /**
     * Note sent with the request, read again on every confirm tap.
     */
    private String message;
    /**
     * Id of the contact the request is addressed to.
     */
    private String um_id;

    public MessageDialog(Context context,String um_id) {
        this.context = context;
        this.um_id = um_id;

        builder();
    }

    public MessageDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_message, null);
        editText = (EditText) view.findViewById(R.id.edit);
        // 获取自定义Dialog布局中的控件
        LinearLayout lLayout_bg = (LinearLayout) view
                .findViewById(R.id.lLayout_bg);
        // 定义Dialog布局和参数
        view.setMinimumWidth(GlobalConsts.width);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (GlobalConsts.width * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));

        //取消
        view.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //确认
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The kit is fetched on each tap; if it is null, nothing is sent, no toast appears
                // and the dialog stays open.
                YWIMKit mIMKit = LoginSampleHelper.getInstance().getIMKit();
                message = editText.getText().toString();
                // Empty input falls back to a fixed greeting, so the request never carries an
                // empty note.
                if (TextUtils.isEmpty(message)) {
                    message = "您好，我们可以交个朋友吗？";
                }

                if (mIMKit != null) {
                    // The result arrives in a callback and is forwarded as a Message, so the toast
                    // and dismiss run on the thread whose looper the handler was bound to when
                    // this object was created.
                    mIMKit.getContactService().addContact(um_id, "YOUR_APP_KEY", "1", message, new IWxCallback() {
                        @Override
                        public void onSuccess(Object... result) {
                            Message msg = new Message();
                            msg.arg1 = 0;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onError(int code, String info) {
                            Message msg = new Message();
                            msg.arg1 = 1;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onProgress(int progress) {

                        }
                    });
                }
            }
        });

        return this;
    }

    /**
     * Reads arg1 as the result code: 0 means the request was sent, and any other value means
     * failure, which keeps the dialog open for another try.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            if(msg.arg1==0){
                ContentUtil.makeToast(context,"发送成功，等待对方验证！");
                dialog.dismiss();
            }else{
                ContentUtil.makeToast(context,"发送失败，请重试！");
            }
        }
    };

    public void show() {
        dialog.show();
    }
}
