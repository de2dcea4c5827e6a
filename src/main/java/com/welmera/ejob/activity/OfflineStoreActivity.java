/*
 * Shows offline store entries, each as a title with its HTML content in its own WebView, stacked
 * inside a LinearLayout. onCreate shows a loading dialog and calls getData, whose reply goes to
 * getResult. getResult closes the dialog, parses the reply into list and inflates one row per
 * entry into lin. Rows are added directly rather than through an adapter, so every entry's WebView
 * exists at once.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welmera.ejob.R;
import com.welmera.ejob.api.JobMsgApi;
import com.welmera.ejob.bean.OfflineStoreBean;
import com.welmera.ejob.bean.OfflineStoreWrap;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class OfflineStoreActivity extends BaseActivity implements GetResultCallBack {
    Dialog dialog;
    private LinearLayout lin;
    List<OfflineStoreBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_store);
        setLeftVisible();
        setTitleObject("线下门店");
        lin = (LinearLayout) findViewById(R.id.lin);
        if (dialog == null) {
            dialog = DialogUtil.createLoadingDialog(this, getString(R.string.load));
            dialog.show();
        }
        list = new ArrayList<>();
        getData();
    }

    public void getData() {
        JobMsgApi.getInstance().getOfflineStore(this);
    }

    @Override
    public void getResult(String result, int type) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Only status 200 builds rows; other codes leave the layout empty and show no message.
        if (type == 200) {
            try {
                Gson gson = new Gson();
                OfflineStoreWrap wrap = gson.fromJson(result, OfflineStoreWrap.class);
                // addAll appends to what list already holds, and the loop then adds a row for
                // every entry in it.
                list.addAll(wrap.data);
                LayoutInflater inflater = LayoutInflater.from(this);
                for (int x = 0; x < list.size(); x++) {
                    // Inflated with no parent, so addView gives the row the LinearLayout's default
                    // layout params.
                    View view = inflater.inflate(R.layout.offline_store_item, null);
                    ((TextView) view.findViewById(R.id.tv_name)).setText(list.get(x).getTitle());
                    WebView webView = (WebView) view.findViewById(R.id.web_view);
                    webView.loadDataWithBaseURL(null,
                            list.get(x).getContent(), "text/html", "utf-8", null);
                    webView.getSettings().setJavaScriptEnabled(true);
                    lin.addView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
