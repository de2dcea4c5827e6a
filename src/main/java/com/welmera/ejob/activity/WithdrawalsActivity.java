/*
 * Collects an account name, card number, amount and login password, and submits them as a
 * withdrawal request. onCreate sets the title and a four-digit grouping on the card field. tixian
 * checks the fields, shows a loading dialog, calls CommonApi.withmoney and, when the callback
 * returns, reports success or the server's error.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.selfview.XEditText;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DialogUtil;

/**
 * 描述：提现
 */
public class WithdrawalsActivity extends BaseActivity {
    @InjectView(R.id.uname)    EditText uname;
    @InjectView(R.id.card)     XEditText card;
    @InjectView(R.id.money)    EditText money;
    @InjectView(R.id.password) EditText   password;
    @InjectView(R.id.with_submit) Button withSubmit;
    Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals);
        ButterKnife.inject(this);
        setLeftVisible();
        setTitleObject("提现");
        //每4位分隔
        card.setPattern(new int[]{4, 4, 4, 4, 4});
        card.setSeparator(" ");
    }
@OnClick(R.id.with_submit)
    public void tixian(){
    String mName=uname.getText().toString();
    String mCard=card.getText().toString();
    String mMoney=money.getText().toString();
    String mPassword=password.getText().toString();
    // Checks stop at the first empty field, in the order name, card, amount, password, so each tap
    // shows at most one toast. Values are not trimmed, so a field holding only spaces passes.
    if(TextUtils.isEmpty(mName)){
        ContentUtil.makeToast(this,"提现账号名不能为空!");
        return;
    }else{
        if(TextUtils.isEmpty(mCard)){
            ContentUtil.makeToast(this,"提现者的银行卡号不能为空!");
            return;
        }else{
            if(TextUtils.isEmpty(mMoney)){
                ContentUtil.makeToast(this,"提现金额不能为空!");
                return;
            }else{
                if(TextUtils.isEmpty(mPassword)){
                    ContentUtil.makeToast(this,"登录密码不能为空!");
                    return;
                }
            }
        }
    }
    // A new dialog is stored on each submit that passes the checks; the callback dismisses
    // whatever dialog the field holds when it runs.
    dialog=DialogUtil.createLoadingDialog(this,"正在加载中...");
    dialog.show();
    // Arguments go in the order name, password, card, money, which differs from the order the
    // fields are read above.
    CommonApi.getInstance().withmoney(mName, mPassword, mCard, mMoney, new GetResultCallBack() {
        @Override
        public void getResult(String result, int type) {
            dialog.dismiss();
          // Only status 200 counts as success; either way the form stays filled and the activity
          // stays open.
          if(type==200){
              ContentUtil.makeToast(WithdrawalsActivity.this,"提现申请成功");
          }else{
              CommonApi.showErrMsg(WithdrawalsActivity.this,result);
          }
        }
    });
}
}
