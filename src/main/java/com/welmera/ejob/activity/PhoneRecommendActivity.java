/*
 * Runs the recommendation screen: on creation it fetches a recommendation link for the intent's
 * cid, draws it as a QR code and loads a caption text. sendSms checks the typed number and asks
 * the server to text it. A background timeThread then counts 300 seconds through handler, and
 * handler unblocks sending at zero; isOk and telephone are the state these share. toconstact asks
 * for contacts permission and opens a picker, whose result comes back through onActivityResult and
 * getContactPhone to fill the number field. The three share methods pass the same text, icon and
 * uid/cid link to ShareUtils.
 */
package com.welmera.ejob.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.umeng.socialize.media.UMImage;
import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.api.UserMsgApi;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.util.CommonUtils;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.MD5Utils;
import com.welmera.ejob.util.QRUtils;
import com.welmera.ejob.util.ShareUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号推荐
 * Gets the recommendation QR code and its caption text, sends the recommendation SMS with a
 * five-minute wait, and shares the registration link.
 */
public class PhoneRecommendActivity extends BaseActivity {

    @InjectView(R.id.rexom_phone)
    EditText recom_Et;
    @InjectView(R.id.code)
    ImageView code_Iv;
    /**
     * Overwritten in onCreate with the intent's "cid" extra, so it is null if the extra is
     * missing. It is sent with the QR, SMS and share requests.
     */
    String cid = "";
    /**
     * Link returned by getRecommCode; both the inline and the enlarged QR code encode it.
     */
    String url = "";
    /**
     * Last number a send was tried for. sendSms() compares against it to decide whether the
     * wait still applies.
     */
    String telephone;
    /**
     * Gates sendSms: true means a send may go out. sendSms and timeThread clear it; handler sets
     * it again at count zero, and sendSms sets it when a different number is entered.
     */
    private boolean isOk = true;
    /**
     * Created in onCreate on the main thread, so timeThread's messages are processed there.
     */
    private Handler handler;
    private timeThread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonerecommend);
        ButterKnife.inject(this);
        setLeftVisible();
        setTitleObject("推荐有奖");
        cid = getIntent().getStringExtra("cid");
        //获取推荐二维码图片
        UserMsgApi.getInstance().getRecommCode(cid, new GetResultCallBack() {
            @Override
            public void getResult(String result, int type) {
                // The click listener is attached only after url holds the server value, so a parse
                // or drawing failure leaves the image empty and not clickable.
                if (type == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        url = jsonObject.getString("data");
                        // 400x400 for the inline image; bigcode renders the same url at 800x800.
                        Bitmap bitmap = QRUtils.qr_code(url, BarcodeFormat.QR_CODE, 400, 400);
                        code_Iv.setImageBitmap(bitmap);
                        code_Iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bigcode();
                            }
                        });
                    } catch (Exception e) {

                    }
                } else {
                    CommonApi.showErrMsg(PhoneRecommendActivity.this, result);
                }
            }
        });
        // Only the final count matters here: arg1 of 0, the last message timeThread sends,
        // re-enables sending. No countdown is shown on screen.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int num = msg.arg1;
                if (num <= 0) {
                    isOk = true;
                }
            }

        };

        //推荐有奖获取二维码文字
        CommonApi.getInstance().getQRwordsData(new GetResultCallBack() {
            @Override
            public void getResult(String result, int type) {
                // Non-200 replies are ignored, leaving the caption as the layout defines it; the
                // text comes from data.words.
                if (type == 200) {
                    try {
                        JSONObject object = new JSONObject(result);
                        TextView tex_words = (TextView) findViewById(R.id.tv_tx);
                        tex_words.setText(object.getJSONObject("data").getString("words"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    private void bigcode() {
        // The dialog is shown before its window content is replaced, so the AlertDialog's own
        // layout does not overwrite dialog_ask. A WriterException leaves bitmap null, and the
        // dialog opens with no image.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow(); // 得到对话框窗口
        window.setContentView(R.layout.dialog_ask);
        ImageView code = (ImageView) window.findViewById(R.id.code);
        Bitmap bitmap = null;
        try {
            bitmap = QRUtils.qr_code(url, BarcodeFormat.QR_CODE, 800, 800);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        code.setImageBitmap(bitmap);
    }

    /**
     * 发送短信
     */
    @OnClick(R.id.withdrawals_btn)
    public void sendSms() {
        // The send goes ahead only when CommonUtils.checkLogin returns false; otherwise the tap
        // does nothing here.
        if (!CommonUtils.checkLogin(this)) {
            String phone = recom_Et.getText().toString();
            if (!MD5Utils.isMobileNO(phone)) {
                ContentUtil.makeToast(this, "请输入正确格式的手机号码");
            } else {
                // Changing the number lifts the wait. For example, after sending to one number,
                // typing a different one passes the isOk check at once, while the same number
                // again within 300 seconds gets the wait toast.
                if (!phone.equals(telephone)) {
                    isOk = true;
                }
                telephone = phone;
                if (isOk) {
                    // isOk is cleared before the request, so a tap during the network call is
                    // refused. The countdown starts at once, whatever the server answers.
                    isOk = false;
                    UserMsgApi.getInstance().getRecommSms(cid, phone, new GetResultCallBack() {
                        @Override
                        public void getResult(String result, int type) {
                            if (type == 200) {
                                ContentUtil.makeToast(PhoneRecommendActivity.this, "发送成功!");
                            } else {
                                CommonApi.showErrMsg(PhoneRecommendActivity.this, result);
                            }
                        }
                    });
                    thread = new timeThread();
                    thread.start();
                } else {
                    ContentUtil.makeToast(this, "5分钟后再次发送");
                }
            }
        }

    }

    /**
     * 去联系人
     */
    @OnClick(R.id.phone_constact)
    public void toconstact() {
        // Request code 2 and this handler go to BaseActivity.requestPermission. arg1 == 1 is taken
        // as granted; any other value shows the no-permission toast.
        requestPermission(2, Manifest.permission.READ_CONTACTS, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.arg1 == 1) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    // 144 is the code onActivityResult matches to recognise the picker result.
                    startActivityForResult(intent, 144);
                } else {
                    ContentUtil.makeToast(PhoneRecommendActivity.this, "无权限获取本地联系人！");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code is ignored.
        if (requestCode == 144 && resultCode == RESULT_OK) {

            Uri contactData = data.getData();
            // managedQuery leaves closing this cursor to the activity.
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                String pho = getContactPhone(cursor);
                // Spaces are stripped before filling the field. An empty result still clears the
                // field and then shows the no-valid-number toast.
                recom_Et.setText(pho.replace(" ", ""));
                if (TextUtils.isEmpty(pho)) {
                    ContentUtil.makeToast(this, "没有设置有效的手机号！");
                }
            } else {
                ContentUtil.makeToast(this, "没有权限获取联系人号码！");
            }
        }
    }

    private String getContactPhone(Cursor cursor) {
        // Reads HAS_PHONE_NUMBER from the picked contact row, then queries the phone data rows for
        // that contact id and keeps a TYPE_MOBILE number. Returns an empty string when there is
        // none.
        int phoneColumn = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
        int phoneNum = cursor.getInt(phoneColumn);
        String result = "";
        if (phoneNum > 0) {
            // 获得联系人的ID号
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            String contactId = cursor.getString(idColumn);
            // 获得联系人电话的cursor
            Cursor phone = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                            + "=" + contactId,
                    null, null);
            int typePhone;
            if (phone.moveToFirst()) {
                for (; !phone.isAfterLast(); phone.moveToNext()) {
                    int index = phone.getColumnIndex(ContactsContract
                            .CommonDataKinds.Phone.NUMBER);
                    typePhone = phone.getInt(phone.getColumnIndex
                            (ContactsContract.CommonDataKinds.Phone.TYPE));
                    // If the contact has several mobile numbers, the last one read wins.
                    if (typePhone == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
                        result = phone.getString(index);
                    }
                }
                if (!phone.isClosed()) {
                    phone.close();
                }
            }
        }
        return result;
    }

    /**
     * Sends 301 messages with arg1 from 300 down to 0, about a second apart, so the wait lasts
     * roughly five minutes. After each sleep except the one following 0, it sets isOk false again,
     * which keeps sends blocked for the whole count. Only handler's processing of the 0 message
     * sets isOk back to true.
     */
    private class timeThread extends Thread {
        @Override
        public void run() {
            for (int i = 300; i >= 0; i--) {
                try {
                    Message msg = handler.obtainMessage();
                    msg.arg1 = i;
                    handler.sendMessage(msg);
                    Thread.sleep(1000);
                    // 倒计时结束后保持可发送状态
                    if (i > 0) {
                        isOk = false;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @OnClick(R.id.qqshare)
    public void qqShare() {
        // Each share button builds a fresh ShareUtils and passes a title, a description, the icon2
        // image and a registration link carrying the current uid and cid. All three methods send
        // identical arguments.
        ShareUtils shareUtils = new ShareUtils();
        shareUtils.addCustomPlatforms(this, "示例求职:", "示例求职让蓝领快速找到同城工作，和同厂/老乡在线聊，天天抢红包，快点击加入吧。", new UMImage(this, R.drawable.icon2), "http://app.example/gate/html/reg.php?uid=" + MyApplication.getUid() + "&cid=" + cid + "&module=offer");

    }

    @OnClick(R.id.wxshare)
    public void wxShare() {
        ShareUtils shareUtils = new ShareUtils();
        shareUtils.addCustomPlatforms(this, "示例求职:", "示例求职让蓝领快速找到同城工作，和同厂/老乡在线聊，天天抢红包，快点击加入吧。", new UMImage(this, R.drawable.icon2), "http://app.example/gate/html/reg.php?uid=" + MyApplication.getUid() + "&cid=" + cid + "&module=offer");

    }

    @OnClick(R.id.wxcircleshare)
    public void wxCircleShare() {
        ShareUtils shareUtils = new ShareUtils();
        shareUtils.addCustomPlatforms(this, "示例求职:", "示例求职让蓝领快速找到同城工作，和同厂/老乡在线聊，天天抢红包，快点击加入吧。", new UMImage(this, R.drawable.icon2), "http://app.example/gate/html/reg.php?uid=" + MyApplication.getUid() + "&cid=" + cid + "&module=offer");

    }

}
