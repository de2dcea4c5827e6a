/*
 * Edits part of the signed-in user's profile, starting from MyApplication.bean and choosing which
 * rows are shown by the intent extra "type". Pickers fill the fields: a time popup for the
 * birthday, an AlertDialog for sex, EducationDialog for education, ChooseActivity for industry and
 * hometown, and a photo picker whose image is uploaded at once to set avator. Pressing OK checks
 * the fields the current type requires and passes them, with the bean fields the form doesn't
 * edit, to commit, which posts the resume. On success getMyResume reloads the profile into
 * MyApplication.bean and shared preferences and dismisses the loading dialog that commit showed.
 */
package com.welmera.ejob.selfview;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopupWindow;
import com.bigkoo.pickerview.TimePopupWindow.OnTimeSelectListener;
import com.bigkoo.pickerview.TimePopupWindow.Type;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welmera.ejob.R;
import com.welmera.ejob.activity.BaseActivity;
import com.welmera.ejob.activity.ChooseActivity;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.bean.UserBean;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.selfview.photepicker.utils.PhotoPickerIntent;
import com.welmera.ejob.util.CommonUtils;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DateUtil;
import com.welmera.ejob.util.DialogUtil;
import com.welmera.ejob.util.GlideCircleTransform;
import com.welmera.ejob.util.ViewUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 轻松注册
 */
public class FriendDataDialog extends BaseActivity implements ChooseActivity.ChooseCityOrJobListener,
        EducationDialog.EducationListener {
    private TextView sexTv;
    private TextView berTv;
    private TextView workTv;
    private TextView homeTv;
    private ImageView img;
    /**
     * URL of a newly uploaded avatar, set in onActivityResult; it stays empty until an upload
     * succeeds, and the OK checks for types other than 1 accept either it or the avatar already in
     * the bean.
     */
    private String avator = "";
    private TimePopupWindow pwTime;
    /**
     * Industry id sent with the resume in the default mode; it starts as the bean's company id and
     * is replaced by chooseCityOrJob when the type is -1.
     */
    private String company;
    /**
     * Loading dialog shown by commit and dismissed in getMyResume's callback.
     */
    private Dialog dialog;
    private EditText nameEdit;
    private TextView xlTv;
    /**
     * Sex code sent to the server, "1" for 男 and "2" for 女; it stays null until the bean supplies
     * one or the user picks in the sex dialog.
     */
    private String sex;
    /**
     * 1是完善求职信息，2是完善个人资料，其他是轻松注册
     */
    private int type;
    /**
     * Request code for the photo picker; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * Snapshot of MyApplication.bean taken in initView; every field the form doesn't edit is
     * copied from it into commit.
     */
    private UserBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_friend_data);
        initView();
    }

    private void initView() {
        // A missing extra yields 0, which falls into the default (easy registration) branch, as 5
        // does.
        type = getIntent().getIntExtra("type", 0);
        dialog = DialogUtil.createLoadingDialog(this, "正在加载中...");
        nameEdit = (EditText) findViewById(R.id.edit_name);
        sexTv = (TextView) findViewById(R.id.tv_sex);
        berTv = (TextView) findViewById(R.id.tv_ber);
        workTv = (TextView) findViewById(R.id.tv_work);
        img = (ImageView) findViewById(R.id.img);
        xlTv = (TextView) findViewById(R.id.tv_xl);
        homeTv = (TextView) findViewById(R.id.tv_home);
        bean = MyApplication.bean;
        // In job-seeking mode the name row takes the real name and the education row is shown,
        // while the industry, hometown and avatar are hidden, so OK never asks for them here.
        if (type == 1) {// 完善下求职信息
            TextView tv_title = (TextView) findViewById(R.id.tv_title);
            tv_title.setText("完善下求职信息吧");
            TextView tv_des = (TextView) findViewById(R.id.tv_des);
            tv_des.setText("（不然这家企业怎么联系我呢）");
            findViewById(R.id.lin_xl).setVisibility(View.VISIBLE);
            findViewById(R.id.lin_work).setVisibility(View.GONE);
            findViewById(R.id.lin_home).setVisibility(View.GONE);
            TextView tv1 = (TextView) findViewById(R.id.tv1);
            tv1.setText("真实姓名");
            nameEdit.setHint("请输入真实姓名");
            img.setVisibility(View.GONE);
            nameEdit.setText(bean.getName());
            xlTv.setText(bean.getEducational());
            xlTv.setOnClickListener(new OnClickListener() {// 学历

                @Override
                public void onClick(View v) {
                    EducationDialog dialog = new EducationDialog(FriendDataDialog.this);
                    dialog.setEducationListener(FriendDataDialog.this);
                    dialog.show();

                }
            });

        } else if (type == 2) {// 完善个人资料
            // Profile mode keeps the avatar and fills the name row with the nickname, but hides
            // industry and hometown.
            TextView tv_title = (TextView) findViewById(R.id.tv_title);
            tv_title.setText("完善下个人资料吧");
            TextView tv_des = (TextView) findViewById(R.id.tv_des);
            tv_des.setText("（完善资料享受折扣）");
            findViewById(R.id.lin_work).setVisibility(View.GONE);
            findViewById(R.id.lin_home).setVisibility(View.GONE);
            nameEdit.setText(bean.getNickname());
            if (!TextUtils.isEmpty(bean.getAvatar())) {
                Glide.with(this).load(bean.getAvatar())
                        .transform(new GlideCircleTransform(this))
                        .placeholder(R.drawable.icon_default).into(img);
            }
        } else {
            //轻松注册
            if (type == 5) {
                // Type 5 only changes the subtitle; otherwise it behaves like the default mode.
                TextView tv_des = (TextView) findViewById(R.id.tv_des);
                tv_des.setText("（让推荐的朋友了解一下我吧）");
            }
            workTv.setText(bean.getCompany());
            company = bean.getCompany_id();
            nameEdit.setText(bean.getNickname());
            homeTv.setText(bean.getHometown());
            homeTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FriendDataDialog.this,
                            ChooseActivity.class);
                    intent.putExtra("type", 0);
                    // onActivityResult here handles only REQUEST_CODE, so in this class homeTv is
                    // updated only through chooseCityOrJob with type 0.
                    startActivityForResult(intent, 10002);
                }
            });

            if (!TextUtils.isEmpty(bean.getAvatar())) {
                Glide.with(this).load(bean.getAvatar())
                        .transform(new GlideCircleTransform(this))
                        .placeholder(R.drawable.icon_default).into(img);
            }
        }
        // Any other non-empty code is still kept in sex and passes the OK check, but sexTv keeps
        // its layout text.
        if (!TextUtils.isEmpty(bean.getSex())) {
            sex = bean.getSex();
            if (sex.equals("1")) {
                sexTv.setText("男");
            } else if (sex.equals("2")) {
                sexTv.setText("女");
            }
        }

        berTv.setText(bean.getBirthday());
        // Registers this instance in ChooseActivity's static listener slot so that industry and
        // hometown picks reach chooseCityOrJob.
        ChooseActivity.setChooseCityOrJobListener(this);
        // 时间选择器
        pwTime = new TimePopupWindow(this, Type.YEAR_MONTH_DAY);
        pwTime.setTime(new Date());
        // Picker years run from 1900 to 2015; the chosen date is formatted by DateUtil.getTime
        // into berTv, and that text is what gets sent as the birthday.
        pwTime.setRange(1900, 2015);
        pwTime.setOnTimeSelectListener(new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                berTv.setText(DateUtil.getTime(date));
            }
        });
        img.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The photo picker opens only when checkLogin returns false and the handler
                // receives arg1 == 1 for the READ_EXTERNAL_STORAGE request.
                if (!CommonUtils.checkLogin(FriendDataDialog.this))
                    requestPermission(4, Manifest.permission.READ_EXTERNAL_STORAGE, new Handler() {

                        @Override
                        public void handleMessage(Message msg) {
                            if (msg.arg1 == 1) {
                                PhotoPickerIntent intent = new PhotoPickerIntent(FriendDataDialog.this);
                                // One photo at most; onActivityResult reads just the first path
                                // anyway.
                                intent.setPhotoCount(1);
                                startActivityForResult(intent, REQUEST_CODE);
                            } else {
                                ContentUtil.makeToast(FriendDataDialog.this,
                                        "无权限读取本地数据！");
                            }
                        }
                    });
            }
        });

        findViewById(R.id.tv_di).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each branch requires a different set of fields. For example, type 1 with name,
                // birthday, education and sex filled commits even with no avatar, while type 2
                // with the same entries is rejected until the bean or avator holds an avatar.
                if (type == 1 && !TextUtils.isEmpty(nameEdit.getText().toString())
                        && !TextUtils.isEmpty(berTv.getText().toString())
                        && !TextUtils.isEmpty(xlTv.getText().toString())
                        && !TextUtils.isEmpty(sex)) {
                    // In job-seeking mode the edited text goes into the name slot and the nickname
                    // is resent unchanged; albuminfo is sent empty in every branch.
                    commit(bean.getNickname(), bean.getIdcard(),
                            bean.getCompany_id(), bean.getQq(), sex, bean.getWorkstatus(),
                            bean.getLiveplace(), bean.getHopeplace(),
                            nameEdit.getText().toString(), berTv.getText().toString(),
                            "", bean.getHometown(), xlTv.getText().toString(), bean.getPhone(),
                            bean.getWechat(), bean.getSignature());
                } else if (type == 2
                        && !TextUtils.isEmpty(nameEdit.getText().toString())
                        && (!TextUtils.isEmpty(MyApplication.bean.getAvatar()) || !TextUtils
                        .isEmpty(avator)) && !TextUtils.isEmpty(berTv.getText().toString())
                        && !TextUtils.isEmpty(sex)) {
                    // Profile mode instead puts the edited text in the nickname slot and keeps the
                    // bean's real name and education.
                    commit(nameEdit.getText().toString(), bean.getIdcard(),
                            bean.getCompany_id(), bean.getQq(), sex, bean.getWorkstatus(),
                            bean.getLiveplace(), bean.getHopeplace(),
                            bean.getName(), berTv.getText().toString(), "", bean.getHometown(),
                            bean.getEducational(), bean.getPhone(), bean.getWechat(),
                            bean.getSignature());
                } else if (!TextUtils.isEmpty(nameEdit.getText().toString())
                        && (!TextUtils.isEmpty(MyApplication.bean.getAvatar()) || !TextUtils
                        .isEmpty(avator))
                        && !TextUtils.isEmpty(berTv.getText().toString())
                        && !TextUtils.isEmpty(company) && !TextUtils.isEmpty(sex)
                        && !TextUtils.isEmpty(homeTv.getText().toString())) {
                    // The default mode sends the industry id and the hometown from this form; the
                    // hometown is taken from homeTv's text.
                    commit(nameEdit.getText().toString(), bean.getIdcard(), company,
                            bean.getQq(), sex, bean.getWorkstatus(), bean.getLiveplace(),
                            bean.getHopeplace(), bean.getName(), berTv.getText()
                                    .toString(), "", homeTv.getText()
                                    .toString(), bean.getEducational(), bean.getPhone(),
                            bean.getWechat(), bean.getSignature());
                } else {
                    ContentUtil.makeToast(FriendDataDialog.this, "请将信息填完整!");
                }
            }
        });

        // Opened with startActivity and no type extra; in this class the chosen industry arrives
        // only through chooseCityOrJob with type -1.
        workTv.setOnClickListener(new OnClickListener() {
            /**
             * 所在行业
             */
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FriendDataDialog.this,
                        ChooseActivity.class);
                startActivity(intent);
            }
        });

        sexTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 性别
                new AlertDialog(FriendDataDialog.this)
                        .builder()
                        .setMsg("性别?")
                        .setPositiveButton("男", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // These are the same codes that are decoded from the bean above.
                                sex = "1";
                                sexTv.setText("男");
                            }
                        })
                        .setNegativeButton("女", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sex = "2";
                                sexTv.setText("女");
                            }
                        }).show();

            }
        });

        berTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 生日
                try {
                    // The popup opens preset to 1 January 1990; SimpleDateFormat accepts the
                    // one-digit month and day because the dashes separate the fields, so the catch
                    // branch only logs.
                    pwTime.showAtLocation(
                            berTv,
                            Gravity.BOTTOM,
                            0,
                            0,
                            new SimpleDateFormat("yyyy-MM-dd")
                                    .parse("1990-1-1"));
                } catch (ParseException e) {
                    e.printStackTrace();

                }
            }
        });

    }

    /**
     * Parameters are in form order, but myresume takes them in another order (after name come
     * weixin, phone, albuminfo, xueli, sign, hometown, birthday), so a new argument must go into
     * the matching slot in both lists. A result code of 200 means success, and the loading dialog
     * stays up until getMyResume's callback.
     */
    private void commit(String nickName, String idcard, String company,
                        String qq, String sex, String workstatus, String liveplace,
                        String hopeplace, String name, String birthday, String albuminfo,
                        String hometown, String xueli, String phone, String weixin, String sign) {
        dialog.show();
        CommonApi.getInstance().myresume(nickName, idcard, company, qq, sex,
                workstatus, liveplace, hopeplace, name, weixin, phone, albuminfo,
                xueli, sign, hometown, birthday, new GetResultCallBack() {

                    @Override
                    public void getResult(String result, int type) {
                        ContentUtil.makeLog("zy", "提交" + result);
                        if (type == 200) {
                            // Reloads the profile so MyApplication.bean holds the saved values
                            // before the screen closes.
                            getMyResume();
                            ContentUtil.makeToast(FriendDataDialog.this, "提交成功!");
                        } else {
                            ContentUtil.makeToast(FriendDataDialog.this,
                                    "提交失败，请稍后重试!");
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that returns data goes on; an empty list or an empty first path
        // does nothing.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE && data != null) {
            List<String> photoList = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (photoList != null) {
                String path = "";
                if (photoList.size() > 0) {
                    path = photoList.get(0);
                }
                if (!TextUtils.isEmpty(path)) {
                    final Dialog dialog = DialogUtil.createLoadingDialog(this, getResources()
                            .getString(R.string.load));
                    dialog.show();
                    // The dialog is also passed to uploadsnap, and the callback dismisses it
                    // before checking the result.
                    CommonApi.getInstance().uploadsnap(this, path, dialog,
                            new GetResultCallBack() {

                                @Override
                                public void getResult(String result, int type) {
                                    dialog.dismiss();
                                    if (type == 200) {
                                        try {
                                            // avator is read from data.url in the response; if
                                            // parsing fails, the exception is logged and avator
                                            // keeps its earlier value, while the toast and the
                                            // reload below still run.
                                            JSONObject data = new JSONObject(result).getJSONObject("data");
                                            avator = data.getString("url");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        ContentUtil.makeToast(FriendDataDialog.this,
                                                "头像上传成功！");
                                        // Clearing the ImageView's pending request first stops an
                                        // earlier load from overwriting the new avatar.
                                        Glide.clear(img);
                                        Glide.with(FriendDataDialog.this).load(avator)
                                                .transform(new GlideCircleTransform(FriendDataDialog.this))
                                                .placeholder(R.drawable.icon_default).into(img);
                                    } else {
                                        ContentUtil.makeToast(FriendDataDialog.this,
                                                "上传失败，请重新尝试!");

                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Fetches the saved resume, dismisses the loading dialog whatever the result, and on 200 uses
     * Gson to parse the data object into a new UserBean.
     */
    private void getMyResume() {
        CommonApi.getInstance().showMyresume(new GetResultCallBack() {

            @Override
            public void getResult(String result, int type) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (type == 200) {
                    UserBean bean;
                    JSONObject data = null;
                    Gson gson = new Gson();
                    try {
                        data = new JSONObject(result).getJSONObject("data");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    bean = gson.fromJson(data.toString(), UserBean.class);
                    if (bean != null) {
                        MyApplication.bean = bean;
                        // Storing the raw JSON under "userbean" keeps the saved copy in step with
                        // the in-memory bean; commit() writes synchronously.
                        MyApplication.sf.edit().putString("userbean", data.toString()).commit();
                    }
                    // The screen closes only on 200 with a data object; otherwise it stays open.
                    finish();
                }
            }
        });
    }

    /**
     * Type -1 sets both the industry id and its label; type 0 sets only the hometown label,
     * because the hometown is sent as text; any other type is ignored.
     */
    @Override
    public void chooseCityOrJob(int type, String id, String name) {
        if (type == -1) {// 行业
            company = id;
            workTv.setText(name);
        } else if (type == 0) {
            homeTv.setText(name);
        }
    }

    @Override
    public void education(String level) {
        // Only the label changes; type 1's OK branch reads the education straight from xlTv.
        xlTv.setText(level);

    }

    @Override
    protected void onPause() {
        // Hides the soft keyboard of the name field whenever the screen pauses, including when a
        // picker activity opens on top.
        ViewUtils.hideKeyBoard(nameEdit, this);
        super.onPause();
    }

}
