/*
 * Lets the user view and edit their UserBean profile and send it back through CommonApi. onCreate
 * fills the views from the cached MyApplication.bean. Each onResume reloads the record from the
 * server into resume and the cache, without refilling the views. Dialogs and ChooseActivity write
 * their picks into the views and into the sex, workstatus and company fields. submit reads all of
 * these, checks idcard with IDCard, and commit posts them; a successful reply triggers one more
 * reload, and then the screen closes. Back navigation goes through getIsFinish, which compares the
 * views with resume and asks whether to save.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePopupWindow;
import com.google.gson.Gson;
import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.bean.UserBean;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.selfview.AlertDialog;
import com.welmera.ejob.selfview.EducationDialog;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DateUtil;
import com.welmera.ejob.util.DialogUtil;
import com.welmera.ejob.util.GlobalConsts;
import com.welmera.ejob.util.IDCard;
import com.welmera.ejob.util.ViewUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 我的简历
 */
public class MyResumeActivity extends BaseActivity implements EducationDialog.EducationListener,
        ChooseActivity.ChooseCityOrJobListener {
    /**
     * Sex code sent by submit: "1" or "2" once chosen in xb, otherwise the value loaded in
     * onCreate. getIsFinish compares it with resume's sex.
     */
    private String sex;
    @InjectView(R.id.container)
    LinearLayout container;
    /**
     * Loading dialog created by submit and dismissed by the reply to the next reload or by a
     * failed commit. It stays null until the first submit, which is why showMyResume checks it.
     */
    Dialog dialog;
    @InjectView(R.id.time_pick)
    EditText time;
    /**
     * Year-month-day picker limited to 1900–2015 in onCreate; a selection is written into time.
     */
    TimePopupWindow pwTime;
    @InjectView(R.id.name)
    EditText name_Et;
    @InjectView(R.id.hometown)
    TextView hometownTv;
    @InjectView(R.id.xueli)
    TextView xueliTv;
    @InjectView(R.id.constact)
    TextView constactTv;
    @InjectView(R.id.weixin)
    EditText weixin_Et;
    @InjectView(R.id.say)
    EditText say_Et;
    @InjectView(R.id.sfzh)
    EditText sfzhEt;
    /**
     * The profile the screen is measured against. It starts as the object in MyApplication.bean
     * and is replaced by each successful reload.
     */
    private UserBean resume;
    @InjectView(R.id.xb)
    TextView xbTv;
    @InjectView(R.id.qq)
    EditText qqEt;
    /**
     * Company id, not the shown name. It is loaded from getCompany_id and replaced only by
     * chooseCityOrJob when its type is not 0, 1 or 2. submit sends it as is.
     */
    private String company;
    /**
     * qq and idcard are refreshed from their EditTexts in submit just before commit, so their
     * onCreate values matter only until the first submit.
     */
    private String qq;
    private String idcard;
    /**
     * Work status text sent by submit, set by onCreate and the qzzt dialog. Its value also picks
     * workTv's caption.
     */
    private String workstatus;
    @InjectView(R.id.qzzt)
    TextView qzzt;
    @InjectView(R.id.szgc)
    TextView szgcTv;
    @InjectView(R.id.xjd)
    TextView xjdTv;
    @InjectView(R.id.qwgzd)
    TextView qwTv;
    @InjectView(R.id.tv_workname)
    TextView workTv;
    @InjectView(R.id.nick_name)
    EditText nickNameEt;
    /**
     * Validator applied in submit to a non-empty idcard entry.
     */
    private IDCard card;
    /**
     * Cleared when a reload fails, and nothing in this class sets it back to true. From then on,
     * ask warns that the data may not be current before offering to submit.
     */
    private boolean canSubmit = true;

    /**
     * Order matters here. The layout must be set before ButterKnife.inject binds the fields, and
     * the fields must be bound before they are filled from resume. MyApplication.bean must be
     * non-null, because its getters are called straight away. The listener registration with
     * ChooseActivity is static, so picks made there come back to chooseCityOrJob on this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myresume);
        ButterKnife.inject(this);
        // The title bar's left button runs the same unsaved-changes check as the back key.
        findViewById(R.id.tv_all_title_left).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_all_title_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getIsFinish();
            }
        });
        setTitleObject("个人资料");
        pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        pwTime.setRange(1900, 2015);
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                time.setText(DateUtil.getTime(date));
            }
        });
        ChooseActivity.setChooseCityOrJobListener(this);
        resume = MyApplication.bean;

        name_Et.setText(resume.getName());
        time.setText(resume.getBirthday());
        hometownTv.setText(resume.getHometown());
        xueliTv.setText(resume.getEducational());
        constactTv.setText(resume.getPhone());
        weixin_Et.setText(resume.getWechat());
        say_Et.setText(resume.getSignature());
        sfzhEt.setText(resume.getIdcard());
        qqEt.setText(resume.getQq());
        szgcTv.setText(resume.getCompany());
        // An empty live place falls back to GlobalConsts.locationCity. If that city is non-empty,
        // xjdTv then differs from resume's "" in getIsFinish, so a back press offers to save even
        // with no edits.
        if (!TextUtils.isEmpty(resume.getLiveplace())) {
            xjdTv.setText(resume.getLiveplace());
        } else {
            xjdTv.setText(GlobalConsts.locationCity);
        }

        qwTv.setText(resume.getHopeplace());
        nickNameEt.setText(resume.getNickname());

        qq = resume.getQq();
        idcard = resume.getIdcard();
        // A null sex becomes "", as getIsFinish compares it. Only "1" and "2" set a label.
        sex = TextUtils.isEmpty(resume.getSex()) ? "" : resume.getSex();
        if (sex.equals("1")) {
            xbTv.setText("男");
        } else if (sex.equals("2")) {
            xbTv.setText("女");
        }
        company = resume.getCompany_id();
        qzzt.setText(resume.getWorkstatus());
        // Only "在职" and "离职" give workTv a caption; any other value leaves it unchanged. A null
        // work status becomes "", as qzzt shows it.
        workstatus = TextUtils.isEmpty(resume.getWorkstatus()) ? "" : resume.getWorkstatus();
        if (workstatus.equals("在职")) {
            workTv.setText("在职工厂");
        } else if (workstatus.equals("离职")) {
            workTv.setText("附近工厂");
        }
        // Returns true, consuming the action, when there is no key event (an IME action) or when
        // the key is Enter. Other key events return false and get the default handling.
        nickNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {//输入完成监听
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        card = new IDCard();
    }

    /**
     * Reloads the profile from the server. type 1 means the call follows a successful submit, and
     * the screen closes once the reply arrives whatever its code; type 0 keeps the screen open.
     * The views are not refilled, so after a reload getIsFinish compares the user's entries with
     * the server copy.
     */
    private void showMyResume(final int type) {
        CommonApi.getInstance().showMyresume(new GetResultCallBack() {

            @Override
            public void getResult(String result, int code) {
                if (dialog != null)
                    dialog.dismiss();
                // On 200, the reply's data object becomes the new resume and is stored both in
                // preferences under "userbean" and in MyApplication.bean. Any other code shows a
                // toast and clears canSubmit.
                if (code == 200) {
                    Gson gson = new Gson();
                    JSONObject data = null;
                    try {
                        data = new JSONObject(result).getJSONObject("data");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    // A reply without its data object leaves resume and the cache as they were.
                    if (data != null) resume = gson.fromJson(data.toString(), UserBean.class);
                    ContentUtil.makeLog("zy", "show" + result);
                    if (data != null) {
                        MyApplication.sf.edit().putString("userbean", data.toString()).commit();
                        MyApplication.bean = resume;
                    }
                } else {
                    ContentUtil.makeToast(MyResumeActivity.this, "更新数据失败，请稍候重试!");
                    canSubmit = false;
                }
                // type 1: reloaded after a successful submit, so close the screen
                if (type == 1) {
                    MyResumeActivity.this.finish();
                }
            }
        });

    }

    /**
     * Runs on every return to this screen, including each return from ChooseActivity or
     * LabelActivity, so resume is fetched again each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showMyResume(0);
    }

    /**
     * Save button; the confirmation and the submit happen in ask.
     */
    @OnClick(R.id.btn_ok)
    public void okClick() {
        ask();
    }

    /**
     * Shows the picker at the bottom of the window starting on 1990-01-01, not on the date already
     * in time. The constant parses, so the catch only satisfies the checked exception.
     */
    @OnClick(R.id.time_pick)
    public void time_pick() {
        try {
            pwTime.showAtLocation(time, Gravity.BOTTOM, 0, 0, new SimpleDateFormat("yyyy-MM-dd").parse(
                    "1990-1-1"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands resume's current tags to LabelActivity in the "tags" extra.
     */
    @OnClick(R.id.lin_my_label)
    public void labelClick() {
        Intent intent = new Intent(this, LabelActivity.class);
        intent.putExtra("tags", resume.getTags());
        startActivity(intent);
    }

    /**
     * Either choice only updates sex and the label; nothing is sent until submit.
     */
    @OnClick(R.id.xb)
    public void xb() {
        new AlertDialog(MyResumeActivity.this).builder().setMsg("性别?")
                .setPositiveButton("男", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        sex = "1";
                        xbTv.setText("男");
                    }
                }).setNegativeButton("女", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sex = "2";
                xbTv.setText("女");
            }
        }).show();
    }

    /**
     * Back-navigation check. Empty fields of resume are first set to "" so the comparisons below
     * never call equals on null; these writes change the resume object itself. If all fifteen
     * values match, the screen closes. Otherwise a dialog offers to submit or to close without
     * saving.
     */
    private void getIsFinish() {
        if (TextUtils.isEmpty(resume.getName()))
            resume.setName("");
        if (TextUtils.isEmpty(resume.getBirthday()))
            resume.setBirthday("");
        if (TextUtils.isEmpty(resume.getHometown()))
            resume.setHometown("");
        if (TextUtils.isEmpty(resume.getEducational()))
            resume.setEducational("");
        if (TextUtils.isEmpty(resume.getPhone()))
            resume.setPhone("");
        if (TextUtils.isEmpty(resume.getWechat()))
            resume.setWechat("");
        if (TextUtils.isEmpty(resume.getSignature()))
            resume.setSignature("");
        if (TextUtils.isEmpty(resume.getIdcard()))
            resume.setIdcard("");
        if (TextUtils.isEmpty(resume.getQq()))
            resume.setQq("");
        if (TextUtils.isEmpty(resume.getCompany()))
            resume.setCompany("");
        if (TextUtils.isEmpty(resume.getLiveplace()))
            resume.setLiveplace("");
        if (TextUtils.isEmpty(resume.getHopeplace()))
            resume.setHopeplace("");
        if (TextUtils.isEmpty(resume.getNickname()))
            resume.setNickname("");
        if (TextUtils.isEmpty(resume.getSex()))
            resume.setSex("");
        if (TextUtils.isEmpty(resume.getWorkstatus()))
            resume.setWorkstatus("");

        // Example: a profile with a null QQ and an empty QQ box compares equal, because the null
        // became "" above.
        if (resume.getName().equals(name_Et.getText().toString())
                && resume.getBirthday().equals(time.getText().toString())
                && resume.getHometown().equals(hometownTv.getText().toString())
                && resume.getEducational().equals(xueliTv.getText().toString())
                && constactTv.getText().toString().equals(resume.getPhone())
                && resume.getWechat().equals(weixin_Et.getText().toString())
                && say_Et.getText().toString().equals(resume.getSignature())
                && sfzhEt.getText().toString().equals(resume.getIdcard())
                && qqEt.getText().toString().equals(resume.getQq())
                && szgcTv.getText().toString().equals(resume.getCompany())
                && xjdTv.getText().toString().equals(resume.getLiveplace())
                && qwTv.getText().toString().equals(resume.getHopeplace())
                && nickNameEt.getText().toString().equals(resume.getNickname()) && sex.equals(resume.getSex())
                && qzzt.getText().toString().equals(resume.getWorkstatus())) {
            finish();
        } else
            new AlertDialog(MyResumeActivity.this).builder().setMsg("是否保存当前更改?")
                    .setPositiveButton("是", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            submit();
                        }
                    }).setNegativeButton("否", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            }).show();
    }

    /**
     * Both choices set workstatus, its text view and workTv's caption together, matching the
     * mapping onCreate applies to a loaded status.
     */
    @OnClick(R.id.qzzt)
    public void qzzt() {
        new AlertDialog(MyResumeActivity.this).builder().setMsg("求职状态?")
                .setPositiveButton("在职", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        workstatus = "在职";
                        qzzt.setText(workstatus);
                        workTv.setText("在职工厂");
                    }
                }).setNegativeButton("离职", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                workstatus = "离职";
                qzzt.setText(workstatus);
                workTv.setText("附近工厂");
            }
        }).show();
    }

    /**
     * Opens ChooseActivity with no type extra. The pick comes back through chooseCityOrJob, whose
     * last branch handles any type other than 0, 1 or 2 by storing the company id and name.
     */
    @OnClick(R.id.szgc)
    public void szgcClick() {

        Intent intent = new Intent(this, ChooseActivity.class);
        startActivity(intent);
    }

    /**
     * homeClick, xjdClick and qwClick pass type 0, 1 and 2 respectively, and chooseCityOrJob uses
     * that number to pick which view receives the result.
     */
    @OnClick(R.id.hometown)
    public void homeClick() {
        Intent intent = new Intent(this, ChooseActivity.class);
        intent.putExtra("type", 0);
        startActivity(intent);
    }

    @OnClick(R.id.xjd)
    public void xjdClick() {
        Intent intent = new Intent(this, ChooseActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /**
     * The chosen level arrives through education, which writes it to xueliTv.
     */
    @OnClick(R.id.xueli)
    public void xueliClick() {
        EducationDialog dialog = new EducationDialog(this);
        dialog.setEducationListener(this);
        dialog.show();
    }

    @OnClick(R.id.qwgzd)
    public void qwClick() {
        Intent intent = new Intent(this, ChooseActivity.class);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    /**
     * Both dialogs offer the same two actions: submit, or close without saving. canSubmit only
     * selects the message, and the second message warns that the data is not the latest.
     */
    public void ask() {
        if (canSubmit)
            new AlertDialog(MyResumeActivity.this).builder().setTitle("询问").setMsg("你确定要修改个人信息吗?")
                    .setPositiveButton("确认", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            submit();
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            }).show();
        else {
            new AlertDialog(MyResumeActivity.this).builder().setTitle("询问").setMsg("你目前信息不是最新数据，是否要提交？")
                    .setPositiveButton("确认", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            submit();
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            }).show();
        }
    }

    /**
     * Gathers the entries and posts them. A non-empty idcard must pass IDCard.verify; if it fails,
     * a toast is shown and the method returns before the loading dialog opens, so nothing is sent.
     * An empty idcard skips the check. company, sex and workstatus come from fields set by the
     * pickers rather than from views, and albuminfo is always sent as "".
     */
    public void submit() {


        String name = name_Et.getText().toString();
        String birthday = time.getText().toString();
        String hometown = hometownTv.getText().toString();
        String xueli = xueliTv.getText().toString();
        String phone = constactTv.getText().toString();
        String weixin = weixin_Et.getText().toString();
        String sign = say_Et.getText().toString();
        String qwStr = qwTv.getText().toString();
        String xjdStr = xjdTv.getText().toString();
        String nickName = nickNameEt.getText().toString();
        idcard = sfzhEt.getText().toString();
        if (!TextUtils.isEmpty(idcard))
            if (!card.verify(idcard)) {
                ContentUtil.makeToast(this, "身份证有误，请重新输入！");
                return;
            }
        qq = qqEt.getText().toString();
        // The dialog must exist before commit, because both outcomes of the request dismiss it.
        dialog = DialogUtil.createLoadingDialog(MyResumeActivity.this, "正在提交中，请稍候...");
        dialog.show();
        commit(
                nickName,
                idcard,
                company,
                qq,
                sex,
                workstatus,
                xjdStr,
                qwStr,
                name,
                birthday,
                "",
                hometown,
                xueli,
                phone,
                weixin,
                sign
        );
    }

    /**
     * Sends the profile through CommonApi.myresume. The arguments follow myresume's own order,
     * which differs from this method's parameter order from name onward, so a new value must be
     * placed by that signature, not this one. A 200 reply shows a toast and calls showMyResume(1),
     * which dismisses the dialog and closes the screen. Any other code dismisses the dialog and
     * shows the server's error.
     */
    private void commit(
            String nick_name,
            String idcard,
            String company,
            String qq,
            String sex,
            String workstatus,
            String liveplace,
            String hopeplace,
            String name,
            String birthday,
            String albuminfo,
            String hometown,
            String educational,
            String phone,
            String wechat,
            String signature) {
        CommonApi.getInstance().myresume(nick_name, idcard, company, qq, sex, workstatus, liveplace,
                hopeplace, name, wechat, phone, albuminfo,educational ,signature, hometown, birthday, new GetResultCallBack() {

                    @Override
                    public void getResult(String result, int type) {
                        ContentUtil.makeLog("zy", "提交" + result);
                        if (type == 200) {
                            ContentUtil.makeToast(MyResumeActivity.this, "提交成功!");
                            showMyResume(1);
                        } else {
                            dialog.dismiss();
                            CommonApi.showErrMsg(MyResumeActivity.this, result);
                        }
                    }
                });
    }

    /**
     * type 0 fills hometownTv, 1 fills xjdTv and 2 fills qwTv. Any other type is a company pick,
     * and only that branch keeps the id, in company, beside the shown name.
     */
    @Override
    public void chooseCityOrJob(int type, String id, String name) {
        if (type == 0) {
            hometownTv.setText(name);
        } else if (type == 1) {
            xjdTv.setText(name);
        } else if (type == 2) {
            qwTv.setText(name);
        } else {
            company = id;
            szgcTv.setText(name);
        }
    }

    @Override
    public void education(String level) {
        xueliTv.setText(level);
    }

    /**
     * Covers every EditText on the screen, seven in all, before the superclass pause runs.
     */
    @Override
    protected void onPause() {
        ViewUtils.hideKeyBoard(time, this);
        ViewUtils.hideKeyBoard(name_Et, this);
        ViewUtils.hideKeyBoard(weixin_Et, this);
        ViewUtils.hideKeyBoard(say_Et, this);
        ViewUtils.hideKeyBoard(sfzhEt, this);
        ViewUtils.hideKeyBoard(qqEt, this);
        ViewUtils.hideKeyBoard(nickNameEt, this);
        super.onPause();
    }

    /**
     * super.onBackPressed is not called, so Back closes the screen only through the finish or
     * submit paths in getIsFinish.
     */
    @Override
    public void onBackPressed() {
        getIsFinish();
    }


}
