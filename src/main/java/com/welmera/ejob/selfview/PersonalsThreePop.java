/*
 * Three-option filter popup for the feed. Checking radio1, radio2 or radio3 reports a fixed label
 * with chooseType to chooseListener and closes the popup immediately. The third button is also
 * published through the static personalsRd, so other code can reach it without this instance.
 */
package com.welmera.ejob.selfview;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welmera.ejob.R;

/**
 * 动态筛选pop
 */
public class PersonalsThreePop extends BasePopupWindow {

    public static RadioButton personalsRd;
    private RadioGroup radioGroup;

    public PersonalsThreePop(Activity activity) {
        super(activity, R.layout.personals_three_pop, 250);
        radioGroup = (RadioGroup) popView.findViewById(R.id.radio_group);
        personalsRd = (RadioButton) popView.findViewById(R.id.radio3);
        initView();
    }

    private void initView() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // chooseListener is called directly here, so it must be set before the user can
                // pick an option.
                switch (checkedId) {
                    case R.id.radio1:
                        chooseListener.chooseJobsListener("所有动态", chooseType);
                        break;
                    case R.id.radio2:
                        chooseListener.chooseJobsListener("我关注的", chooseType);
                        break;
                    case R.id.radio3:
                        chooseListener.chooseJobsListener("与我相关", chooseType);
                        break;
                }
                // The popup closes on every checked change, including one whose id matches none of
                // the cases.
                dismiss();
            }
        });
    }

    public void showPop(View view) {
        // Anchored at the view's own left and top, with no second view passed.
        super.showPop(view, view.getLeft(), view.getTop(), null);
    }
}
