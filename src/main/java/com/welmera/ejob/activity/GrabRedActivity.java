/*
 * Red-envelope grab screen. Its Handler loop polls the server for how many envelopes are left and
 * how many this user has grabbed. When the intent marks grabbing as allowed, the button sends a
 * grab request whose reply arrives in getResult and is shown in a RedDialog. A failed grab turns
 * grabbing off for the rest of the screen's life.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.bean.GrabRedWrap;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.selfview.RedDialog;
import com.welmera.ejob.util.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GrabRedActivity extends BaseActivity implements GetResultCallBack {
    /**
     * The Handler is made during construction on the main thread, so the posted poll runs there
     * and may update views.
     */
    private Handler handler=new Handler();
    private ImageView img;
    private AnimationDrawable anim;
    /**
     * okTv is static, so it outlives this instance until onDestroy sets it to null. getResult
     * returns early on a closing screen to avoid touching it.
     */
    public static TextView okTv;
    private String id;
    private Dialog dialog;
    private RedDialog redDialog;
    private boolean isGrab;
    private TextView leftTv;
    private TextView givedTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grab_red);
        img = (ImageView) findViewById(R.id.img);
        okTv = (TextView) findViewById(R.id.tv_ok);
        // The image's drawable must be an AnimationDrawable, or this cast throws when the screen
        // opens.
        anim = (AnimationDrawable) img.getDrawable();
        leftTv = (TextView) findViewById(R.id.tv_left);
        givedTv = (TextView) findViewById(R.id.tv_gived);
        setViewPaddingTop(findViewById(R.id.grab_rela), this);
        //返回
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Concatenating with "" turns a missing extra into the text "null" instead of a null
        // reference.
        id = "" + getIntent().getStringExtra("id");
        // The default is false, so without the extra the button keeps its layout text and clicks
        // do nothing.
        isGrab = getIntent().getBooleanExtra("isgrab", false);
        if (isGrab) {
            okTv.setText("立即开抢");
            okTv.setBackgroundResource(R.drawable.btn);
        }
        dialog = DialogUtil.createLoadingDialog(this, "正在加载中...");
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog is shown before the request, and getResult dismisses it.
                if (isGrab) {
                    dialog.show();
                    initHttp();
                }
            }
        });
        // The first poll runs after 10 ms. Later polls are scheduled by the runnable itself.
        handler.postDelayed(runnable,10);
    }

    private void initHttp() {
        CommonApi.getInstance().getGrabRedData(id, this);
    }

    /**
     * Each run makes one request and schedules the next poll only after a 200 reply. A reply at 0
     * s leads to a poll at about 3 s, then 6 s. Any non-200 reply stops the loop for good.
     */
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            CommonApi.getInstance().getGrabRed(new GetResultCallBack() {
                @Override
                public void getResult(String response, int code) {
                    if (code==200){
                        GrabRedWrap wrap=new Gson().fromJson(response,GrabRedWrap.class);
                        leftTv.setText("剩余红包："+wrap.data.getNum_left()+"个");
                        givedTv.setText("我已抢到："+wrap.data.getNum_grabed()+"个");
                        // A reply that arrives after the screen was closed polls no more.
                        if (!isFinishing()) handler.postDelayed(runnable,3000);
                    }
                }
            });
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The animation runs only while the screen is in the foreground and stops in onPause.
        anim.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        anim.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        okTv=null;
        // This removes any poll still waiting in the queue. A request already in flight is held
        // back by the isFinishing check in the runnable.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void getResult(String response, int code) {
        // The screen was closed while the grab was on its way: okTv is gone, so show nothing.
        if (isFinishing()) return;
        dialog.dismiss();
        if (code == 200) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject dataJson = jsonObject.getJSONObject("data");
                // "num" is the amount shown in the dialog. A missing "data" or "num" throws into
                // the catch, and the loading dialog is already dismissed.
                String num = "" + dataJson.getString("num");
                redDialog = new RedDialog(this, num);
                redDialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // On failure an empty dialog is shown and isGrab is cleared, so later clicks send
            // nothing. The button takes the disabled style, and the server's error text is passed
            // to showErrMsg.
            redDialog = new RedDialog(this, "");
            redDialog.show();
            isGrab = false;
            okTv.setText("暂无红包");
            okTv.setBackgroundResource(R.drawable.btn_dis);
            CommonApi.showErrMsg(this, response);
        }
    }
}
