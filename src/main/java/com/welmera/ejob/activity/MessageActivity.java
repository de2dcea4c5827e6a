/*
 * Four parallel arrays describe the rows: index i links a preference key, a target screen, a row
 * view and its dot view. Tapping a row clears that key, calls
 * MessageNumberHelper.setMineRedImgNumber and opens the screen; onResume redraws every dot from
 * the keys.
 */
package com.welmera.ejob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welmera.ejob.R;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.um.MessageNumberHelper;

/**
 * 消息中心：优民公告、订阅消息、精彩活动、系统消息。
 * Each row's red dot shows the unread flag that util/myReceiver sets for that push type.
 */
public class MessageActivity extends BaseActivity {

    /**
     * All four arrays must keep the same length and order, since one index reads them together.
     */
    private static final String[] KEYS = {"ymgg", "dyxx", "jchd", "xtxx"};
    private static final Class<?>[] SCREENS = {YmggActivity.class, SubscribeActivity.class,
            JchdActivity.class, SystemMessageActivity.class};
    private static final int[] ROWS = {R.id.rl_ymgg, R.id.rl_dyxx, R.id.rl_jchd, R.id.rl_xtxx};
    private static final int[] DOTS = {R.id.img_ymgg, R.id.img_dyxx, R.id.img_jchd, R.id.img_xtxx};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setLeftVisible();
        setTitleObject("我的消息");
        for (int i = 0; i < ROWS.length; i++) {
            // A final copy of i, so each listener keeps its own row index.
            final int index = i;
            findViewById(ROWS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is committed before the helper call and the screen switch, so the
                    // dot is already off when this screen resumes.
                    MyApplication.sf.edit().putBoolean(KEYS[index], false).commit();
                    MessageNumberHelper.getInstant().setMineRedImgNumber();
                    startActivity(new Intent(MessageActivity.this, SCREENS[index]));
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Flags may have changed while another screen was shown.
        for (int i = 0; i < DOTS.length; i++) {
            // An unset key reads as false, so its dot stays hidden.
            findViewById(DOTS[i]).setVisibility(
                    MyApplication.sf.getBoolean(KEYS[i], false) ? View.VISIBLE : View.GONE);
        }
    }
}
