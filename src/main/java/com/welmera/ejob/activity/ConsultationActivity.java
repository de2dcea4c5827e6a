/*
 * Lists the online questions for the cid and type passed in the intent. onCreate shows a loading
 * dialog and asks JobMsgApi for the list with this activity as callback; getResult parses the
 * reply into the adapter and closes the dialog. The ask button opens OnlineAskActivity for a
 * result, and a RESULT_OK reply brings new cid and type values that trigger the same load again.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.welmera.ejob.R;
import com.welmera.ejob.adapter.ConsultationAdapter;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.api.JobMsgApi;
import com.welmera.ejob.bean.ConsultationBean;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.util.CommonUtils;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DialogUtil;

import java.util.ArrayList;

public class ConsultationActivity extends BaseActivity implements GetResultCallBack{
    String type;
    String cid;
    ArrayList<ConsultationBean.ConsulationBody> data;
    Dialog dialog;
    View emptyView;
    @InjectView(R.id.back_btn)
    View back_btn;
    @InjectView(R.id.listview)
    ListView listview;

    ConsultationAdapter consultationAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation);
        ButterKnife.inject(this);
        type=getIntent().getStringExtra("type");
        cid=getIntent().getStringExtra("cid");
        data=new ArrayList<ConsultationBean.ConsulationBody>();

        dialog= DialogUtil.createLoadingDialog(this, getString(R.string.load));
        dialog.show();
        emptyView=findViewById(R.id.consultation_empty);
        // The empty view shows while the list has no adapter or no rows, so it also covers the
        // wait before the first reply.
        listview.setEmptyView(emptyView);
        JobMsgApi.getInstance().onlineAskList(cid,type,this);
    }
    @OnClick(R.id.back_btn)
    public void die() {
        finish();
    }

    @OnClick(R.id.onlineask)
    public void onlineask() {
        // The ask page opens only when checkLogin returns false; otherwise the click does nothing
        // here.
        if (!CommonUtils.checkLogin(this)) {
            Intent intent=new Intent(this, OnlineAskActivity.class);
            intent.putExtra("cid", cid);
            intent.putExtra("type", type);
            startActivityForResult(intent,1);
        }

    }

    @Override
    public void getResult(String json_str, int type) {
        ContentUtil.makeLog("zy", "在线提问"+ json_str);
        // Status 200 is parsed; any other status hands the body to showErrMsg.
        if (type == 200) {
            Gson gson = new Gson();
            ConsultationBean info = gson.fromJson(json_str, ConsultationBean.class);
            if (info!=null) {
                if(!data.isEmpty()){
                    data.clear();
                }
                // The old list is cleared, then data is pointed at the parsed list, which the
                // adapter receives through its constructor on the first reply or through setBeans
                // on later ones.
                data= (ArrayList<ConsultationBean.ConsulationBody>) info.getData();
                if (consultationAdapter==null) {
                    consultationAdapter =new ConsultationAdapter(this,data);
                    listview.setAdapter(consultationAdapter);
                } else {
                    consultationAdapter.setBeans(data);
                    consultationAdapter.notifyDataSetChanged();
                }
            }
        } else {
            CommonApi.showErrMsg(this, json_str);
        }
        // The dialog closes after both success and error replies.
        if (dialog!=null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so a RESULT_OK from any request code reloads the list; the
        // returned intent must carry cid and type extras.
        switch (resultCode) {
            case RESULT_OK:
                Bundle b = data.getExtras();
                cid=b.getString("cid");
                type=b.getString("type");
                dialog= DialogUtil.createLoadingDialog(this, getString(R.string.load));
                dialog.show();
                JobMsgApi.getInstance().onlineAskList(cid,type,this);

                break;
            default:
                break;
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

}
