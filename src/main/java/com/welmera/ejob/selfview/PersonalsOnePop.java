/*
 * Filter popup for people lists, with a sex radio group, a distance radio group and three toggles.
 * Among the toggles, radio4 means no restriction, while the CheckBoxes radio5 and radio6 add "同厂"
 * and "同乡". The group listeners update sexStr and kmStr as the user changes choices. clickOk
 * records matching buttons, derives toStr1 and toStr2 from the CheckBoxes, reports all four values
 * to sexOrToListener and dismisses. showPop restores the last confirmed sex button and the toggle
 * states from those saved values.
 */
package com.welmera.ejob.selfview;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.welmera.ejob.R;

/**
 * 人力资源 筛选pop
 */
public class PersonalsOnePop extends BasePopupWindow {

    /**
     * null means any sex, "1" comes from radio2 and "2" from radio3; showPop derives the same
     * codes again from the button label.
     */
    private String sexStr;
    /**
     * null for radio7, "distance" for radio8.
     */
    private String kmStr;
    private String toStr1;
    private String toStr2;

    /**
     * Button of the last confirmed sex choice; it stays null until the first OK, so showPop
     * restores nothing before then.
     */
    private RadioButton lastSex;
    private RadioButton lastKm;

    public PersonalsOnePop(Activity activity) {
        super(activity, R.layout.personals_one_pop);
        // Injection must run before initView, which dereferences radioGroup and radioGroup2.
        ButterKnife.inject(this, popView);

        initView();
    }

    @InjectView(R.id.radio_group)
    RadioGroup radioGroup;
    @InjectView(R.id.radio_group2)
    RadioGroup radioGroup2;
    @InjectView(R.id.radio1)
    RadioButton r1;
    @InjectView(R.id.radio2)
    RadioButton r2;
    @InjectView(R.id.radio3)
    RadioButton r3;
    @InjectView(R.id.radio4)
    RadioButton r4;
    @InjectView(R.id.radio5)
    CheckBox r5;
    @InjectView(R.id.radio6)
    CheckBox r6;
    @InjectView(R.id.radio7)
    RadioButton r7;
    @InjectView(R.id.radio8)
    RadioButton r8;

    private void initView() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio1:
                        sexStr = null;
                        break;
                    case R.id.radio2:
                        sexStr = "1";
                        break;
                    case R.id.radio3:
                        sexStr = "2";
                        break;
                }
            }
        });
        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio7:
                        kmStr = null;
                        break;
                    case R.id.radio8:
                        kmStr = "distance";
                        break;
                }
            }
        });
    }

    @OnClick(R.id.tv_no)
    public void clickNo() {
        dismiss();
    }

    @OnClick(R.id.tv_ok)
    public void clickOk() {
        // The current codes are mapped back to buttons only on OK, so a cancel through clickNo
        // leaves lastSex at the previously confirmed button.
        if (sexStr == null) {
            lastSex = r1;
        } else if (sexStr.equals("1")) {
            lastSex = r2;
        } else if (sexStr.equals("2")) {
            lastSex = r3;
        }

        if (kmStr == null) {
            lastKm = r7;
        } else if (kmStr.equals("distance")) {
            lastKm = r8;
        }

        if (r4.isChecked()) {
            toStr1 = null;
            toStr2 = null;
        }

        // The final toggle values come only from r5 and r6; for example, with only r6 checked,
        // toStr1 is null and toStr2 is "同乡".
        if (r5.isChecked()) {
            toStr1 = "同厂";
        } else {
            toStr1 = null;
        }

        if (r6.isChecked()) {
            toStr2 = "同乡";
        } else {
            toStr2 = null;
        }

        // Any of the four values may be null, meaning no filter on that field.
        if(sexOrToListener!=null){
            sexOrToListener.chooseSexOrTo(sexStr, kmStr, toStr1, toStr2);
        }
        dismiss();
    }

    /**
     * Tapping radio4 unchecks both CheckBoxes, making "no restriction" exclusive with the two
     * toggles.
     */
    @OnClick(R.id.radio4)
    public void clickR4() {
        if (r5.isChecked()) {
            r5.setChecked(false);
        }
        if (r6.isChecked()) {
            r6.setChecked(false);
        }
    }

    @OnClick(R.id.radio5)
    public void clickR5() {
        // After the tap, r4 is checked exactly when neither CheckBox is; for example, unchecking
        // r5 while r6 is off checks r4 again.
        if (r6.isChecked() || r5.isChecked()) {
            r4.setChecked(false);
        } else {
            r4.setChecked(true);
        }
    }

    @OnClick(R.id.radio6)
    public void clickR6() {
        if (r6.isChecked() || r5.isChecked()) {
            r4.setChecked(false);
        } else {
            r4.setChecked(true);
        }
    }

    public void showPop(View view, View ahpeView) {
        super.showPop(view, 0, view.getTop(), ahpeView);
        // Checking lastSex moves the group's selection back to the confirmed button, undoing a
        // choice left unconfirmed before a cancel. sexStr is then set from the label: "男性" gives
        // "1", "女性" gives "2", and anything else gives null.
        if (lastSex != null) {
            lastSex.setChecked(true);
            String str = lastSex.getText().toString();
            if (str.equals("男性")) {
                sexStr = "1";
            } else if (str.equals("女性")) {
                sexStr = "2";
            } else {
                sexStr = null;
            }
        }

        // The toggle checkboxes are rebuilt from the saved strings, so unconfirmed toggle changes
        // are also discarded; r4 is on only when both strings are null.
        if(toStr1==null&&toStr2==null){
            r4.setChecked(true);
        }else{
            r4.setChecked(false);
        }

        if (toStr1 != null) {
            r5.setChecked(true);
        }else{
            r5.setChecked(false);
        }

        if (toStr2 != null) {
            r6.setChecked(true);
        }else{
            r6.setChecked(false);
        }
    }

    private OnChooseSexOrToListener sexOrToListener;
    public void setOnChooseSexOrToListener(OnChooseSexOrToListener sexOrToListener) {
        this.sexOrToListener = sexOrToListener;
    }
    public interface OnChooseSexOrToListener {
        public void chooseSexOrTo(String sex, String km, String t1,String t2);
    }
}
