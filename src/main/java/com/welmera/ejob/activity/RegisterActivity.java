/*
 * Runs the registration screen. sendCode checks the typed number and requests a verification code;
 * timeThread then counts down 60 seconds on handler, which updates the time label and unlocks
 * sendCode at zero. register validates number, code and password, shows a loading dialog while
 * CommonApi.register runs, and on success posts a BinPhoneEvent with the server response and
 * closes. isOk is the flag shared by sendCode, handler and the countdown.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.bean.event.BinPhoneEvent;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DialogUtil;
import com.welmera.ejob.util.MD5Utils;
import com.welmera.ejob.util.ViewUtils;

import de.greenrobot.event.EventBus;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {

    @InjectView(R.id.time)
    TextView time;
    @InjectView(R.id.telephone_Et)
    EditText telephone_Et;
    @InjectView(R.id.reg_code)
    EditText reg_code;
    @InjectView(R.id.reg_pwd)
    EditText reg_pwd;
    /**
     * False from an accepted sendCode tap until handler sees count 0, so only one code request can
     * start per countdown.
     */
    private boolean isOk = true;
    private Handler handler;
    private timeThread thread;
    Gson gson = new Gson();
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.inject(this);
        setLeftResId();
        setTitleObject("注册");
        setRightObject("登录");
        setRightColor();
        // Runs on the main thread, so it may update time. For example, arg1 45 shows "45秒后重发", and
        // arg1 0 shows "重新获取" and re-enables sendCode.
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

    @Override
    protected void onPause() {
        // The keyboard is hidden for each field before the activity pauses.
        ViewUtils.hideKeyBoard(telephone_Et, this);
        ViewUtils.hideKeyBoard(reg_code, this);
        ViewUtils.hideKeyBoard(reg_pwd, this);
        super.onPause();
    }

    @OnClick(R.id.tv_all_title_right)
    public void login() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.time)
    public void sendCode() {
        String telephone = telephone_Et.getText().toString();
        if (MD5Utils.isMobileNO(telephone)) {
            // A tap while isOk is false does nothing and shows no toast.
            if (isOk) {
                isOk = false;
                CommonApi.getInstance().getCode(telephone, new GetResultCallBack() {
                    @Override
                    public void getResult(String result, int type) {
                        try {
                            // The countdown starts when the server replies, whether or not the
                            // send succeeded, so a failed request also locks the label for 60
                            // seconds.
                            thread = new timeThread();
                            thread.start();
                            if (type == 200) {
                                ContentUtil.makeToast(RegisterActivity.this, "发送成功");
                            } else {
                                CommonApi.showErrMsg(RegisterActivity.this, result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            ContentUtil.makeToast(this, "请输入正确格式的手机号码");
        }

    }

    @OnClick(R.id.register_Btn)
    public void register() {
        String phone = telephone_Et.getText().toString();
        String code = reg_code.getText().toString();
        String pwd = reg_pwd.getText().toString();
        if (!MD5Utils.isMobileNO(phone)) {
            ContentUtil.makeToast(this, "请输入正确格式的手机号码");
        } else if (TextUtils.isEmpty(code)) {
            ContentUtil.makeToast(this, "请输入正确的验证码");
        } else if (TextUtils.isEmpty(pwd)) {
            ContentUtil.makeToast(this, "密码不能为空");
        } else if (pwd.length() < 6 || pwd.length() > 16) {
            ContentUtil.makeToast(this, "密码需为6-16个字符");
        } else {
            dialog = DialogUtil.createLoadingDialog(this, getResources().getString(R.string.load));
            dialog.show();
            CommonApi.getInstance().register(phone, code, pwd, new GetResultCallBack() {
                @Override
                public void getResult(String result, int type) {
                    // The loading dialog is dismissed before the result is checked, so it closes
                    // on failure too.
                    dialog.dismiss();
                    if (type == 200) {
                        try {
                            ContentUtil.makeToast(RegisterActivity.this, "注册成功！");
                            // Subscribers receive the raw response string inside BinPhoneEvent
                            // before this screen finishes.
                            EventBus.getDefault().post(new BinPhoneEvent(result));
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        CommonApi.showErrMsg(RegisterActivity.this, result);
                    }
                }
            });
        }
    }

    private class timeThread extends Thread {
        @Override
        public void run() {
            // 61 messages, 60 down to 0, about a second apart; roughly 60 seconds pass between the
            // first label update and the 0 that re-enables sending.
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
