/*
 * Lists the user's browsing history of postings: onCreate requests it once from UserMsgApi, and
 * getResult parses the reply and appends its items to the data list the adapter shows. There is no
 * paging or refresh, so currentPage stays 0.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.welmera.ejob.R;
import com.welmera.ejob.adapter.FootPrintAdapter;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.api.UserMsgApi;
import com.welmera.ejob.bean.FootPrintBean;
import com.welmera.ejob.bean.FootPrintBeanWrap;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DialogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MyFootPrintActivity extends BaseActivity implements GetResultCallBack{

    @InjectView(R.id.listview)
    ListView listview;
    private FootPrintAdapter adapter;
    ArrayList<FootPrintBean>data;
    private int currentPage=0;
    Dialog dialog;
    private SimpleDateFormat formater = new SimpleDateFormat("MM月dd日   HH:mm");
    Gson gson=new Gson();

    @Override
    protected  void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfootprint);
        ButterKnife.inject(this);
        setLeftVisible();
        setTitleObject("我的足迹");
        data=new ArrayList<>();
        getData(currentPage);
        // The adapter is built on the same data list, so items added in getResult appear after
        // notifyDataSetChanged.
        adapter=new FootPrintAdapter(this,data);
        listview.setAdapter(adapter);
    }

    private void getData(int Page){
        // Each call creates and shows a new loading dialog and keeps only that one in dialog,
        // which getResult dismisses.
        dialog= DialogUtil.createLoadingDialog(this,getResources().getString(R.string.load));
        dialog.show();
        UserMsgApi.getInstance().showFootPrint(this);
    }

    @Override
    public void getResult(String result, int type) {
        dialog.dismiss();
        if(type==200){
            try {
                FootPrintBeanWrap wrap =gson.fromJson(result,FootPrintBeanWrap.class);
                List<FootPrintBean>beans=wrap.data;
                // Items are appended without clearing; a reply whose data is null throws here and
                // is caught below, which shows the load error toast.
                data.addAll(beans);
                adapter.notifyDataSetChanged();
            }catch (Exception e){
                e.printStackTrace();
                ContentUtil.makeToast(this,getResources().getString(R.string.error_load));
            }
        }else{
            // Non-200 replies pass the raw result to CommonApi for display and leave the list
            // unchanged.
            CommonApi.showErrMsg(this,result);
        }
    }
}
