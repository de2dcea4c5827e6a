/*
 * Binds a phone number to an account. sendCode requests an SMS code for a valid number and starts
 * a 60-second countdown on the time label. register checks the number and the code, then initHttp
 * submits them together with the type and openid read from the launching intent. The countdown
 * runs on a background timeThread that posts one message per second to the handler built in
 * onCreate; at zero that handler sets isOk back to true. A successful bind posts a BinPhoneEvent
 * carrying the server result and closes the activity.
 */
package com.welmera.ejob.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.bean.event.BinPhoneEvent;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.MD5Utils;

import de.greenrobot.event.EventBus;

public class BinPhoneActivity extends BaseActivity {
    @InjectView(R.id.time)
    TextView time;
    @InjectView(R.id.telephone_Et)
    EditText telephone_Et;
    @InjectView(R.id.reg_code)
    EditText reg_code;
    private timeThread thread;
    /**
     * Gates sendCode. It is false from the moment a code is requested until the countdown message
     * carrying 0 arrives.
     */
    private boolean isOk = true;
    private Handler handler;
    private String type;
    private String openid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bin_phone);
        ButterKnife.inject(this);
        setTitleObject("绑定手机");
        setLeftResId();
        type = getIntent().getStringExtra("type");
        openid = getIntent().getStringExtra("openid");
        // Created in onCreate on the main thread, so handleMessage runs there and may update the
        // label. arg1 is the seconds left: 60 shows 60秒后重发, and 0 shows 重新获取 and unlocks sending.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int num = msg.arg1;
                if (num > 0) {
                    time.setText(num + "秒后重发");
                } else {
                    isOk = true;
                    time.setText("重新获取");
                }
            }
        };
    }


    @OnClick(R.id.time)
    public void sendCode() {
        String telephone = telephone_Et.getText().toString();
        if (MD5Utils.isMobileNO(telephone)) {
            // isOk is cleared before the request is sent, so taps during the request or the
            // countdown are ignored. The countdown starts on success and on error replies alike,
            // so sending stays locked for 60 seconds either way.
            if (isOk) {
                isOk = false;
                CommonApi.getInstance().getCode(telephone, new GetResultCallBack() {
                    @Override
                    public void getResult(String result, int type) {
                        try {
                            thread = new BinPhoneActivity.timeThread();
                            thread.start();
                            if (type == 200) {
                                ContentUtil.makeToast(BinPhoneActivity.this, "发送成功");
                            } else {
                                CommonApi.showErrMsg(BinPhoneActivity.this, result);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

        } else {
            ContentUtil.makeToast(BinPhoneActivity.this, "请输入正确格式的手机号码");
        }
    }


    @OnClick(R.id.register_Btn)
    public void register() {
        String phone = telephone_Et.getText().toString();
        String code = reg_code.getText().toString();
        if (!MD5Utils.isMobileNO(phone)) {
            ContentUtil.makeToast(BinPhoneActivity.this, "请输入正确格式的手机号码");
        } else if (TextUtils.isEmpty(code)) {
            ContentUtil.makeToast(BinPhoneActivity.this, "请输入正确的验证码");
        } else {
            initHttp(phone, code);
        }
    }

    private void initHttp(String phone, String code) {
        CommonApi.getInstance().getBinPhone(type, openid, phone, code, new GetResultCallBack() {
            @Override
            public void getResult(String result, int type) {
                // Only a reply type of 200 counts as bound; any other value shows the server's
                // error text and keeps the screen open.
                if (type == 200) {
                    ContentUtil.makeToast(BinPhoneActivity.this, "绑定成功！");
                    EventBus.getDefault().post(new BinPhoneEvent(result));
                    finish();
                } else {
                    CommonApi.showErrMsg(BinPhoneActivity.this, result);
                }


            }

        });
    }


    private class timeThread extends Thread {
        @Override
        public void run() {
            // Counts from 60 down to 0 inclusive, which sends 61 messages one second apart. The
            // last message re-enables sending.
            for (int i = 60; i >= 0; i--) {
                try {
                    Message msg = handler.obtainMessage();
                    msg.arg1 = i;
                    handler.sendMessage(msg);
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
