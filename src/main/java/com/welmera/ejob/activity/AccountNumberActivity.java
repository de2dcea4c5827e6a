/*
 * Restores three reminder switches from MyApplication.sf, and on each toggle copies the new value
 * into the matching GlobalConsts flag and the same preference key.
 */
package com.welmera.ejob.activity;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.welmera.ejob.R;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.util.GlobalConsts;

/**
 * 账号设置：消息提醒开关。
 * Each switch is saved to the preference MainActivity loads at start and takes effect at once
 * through GlobalConsts.
 */
public class AccountNumberActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private CompoundButton noticeSw, relatedSw, helloSw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_number);
        setLeftVisible();
        setTitleObject("账号设置");
        noticeSw = (CompoundButton) findViewById(R.id.sw_notice);
        relatedSw = (CompoundButton) findViewById(R.id.sw_related);
        helloSw = (CompoundButton) findViewById(R.id.sw_say_hello);
        // A key that was never written reads as true, so every reminder starts switched on.
        noticeSw.setChecked(MyApplication.sf.getBoolean("is_notice", true));
        relatedSw.setChecked(MyApplication.sf.getBoolean("is_related", true));
        helloSw.setChecked(MyApplication.sf.getBoolean("is_say_hello", true));
        // Listeners are attached only after the restore above, so restoring the saved state does
        // not call onCheckedChanged and rewrite the same values.
        noticeSw.setOnCheckedChangeListener(this);
        relatedSw.setOnCheckedChangeListener(this);
        helloSw.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Buttons are matched by identity; any button other than the first two is handled as the
        // say-hello switch.
        if (button == noticeSw) {
            GlobalConsts.isNotice = isChecked;
            // commit writes synchronously, so the value is stored before this handler returns.
            MyApplication.sf.edit().putBoolean("is_notice", isChecked).commit();
        } else if (button == relatedSw) {
            GlobalConsts.isRelated = isChecked;
            MyApplication.sf.edit().putBoolean("is_related", isChecked).commit();
        } else {
            GlobalConsts.isSayHello = isChecked;
            MyApplication.sf.edit().putBoolean("is_say_hello", isChecked).commit();
        }
    }
}
