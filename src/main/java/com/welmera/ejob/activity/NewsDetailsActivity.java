/*
 * Shows one news article in a WebView and lets the user share it. onCreate injects the views
 * before initWebView so mWebView is set, reads id, imgurl and title from the launching Intent,
 * shows a loading dialog and requests the article by id. getResult closes the dialog and renders
 * the returned HTML, or shows the error message. share reuses the Intent values: imgurl as the
 * image when present, otherwise the app icon, title as the text, and id inside the share link.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.umeng.socialize.media.UMImage;
import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.bean.NewsDetails;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.util.DialogUtil;
import com.welmera.ejob.util.ShareUtils;

public class NewsDetailsActivity extends BaseActivity implements GetResultCallBack {

    String id;
    String imgurl;
    String title;
    @InjectView(R.id.webview)
    WebView mWebView;
    Gson gson = new Gson();
    Dialog dialog;

    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetails);
        // Must run before initWebView, which uses mWebView set by this injection.
        ButterKnife.inject(this);
        initWebView();
        setLeftVisible();
        setTitleObject("新闻详情");
        // Made visible for this screen; its click reaches share through the injection above.
        findViewById(R.id.all_fenxiang).setVisibility(View.VISIBLE);
        id = getIntent().getStringExtra("id");
        imgurl = getIntent().getStringExtra("imgurl");
        title = getIntent().getStringExtra("title");
        // Created and shown before the request, so getResult can dismiss it without a null check.
        dialog = DialogUtil.createLoadingDialog(NewsDetailsActivity.this, "正在加载中...");
        dialog.show();
        CommonApi.getInstance().getNewsDetails(id, this);


    }

    private void initWebView() {
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
    }

    @OnClick(R.id.all_fenxiang)
    public void share() {
        ShareUtils shareUtils = new ShareUtils();
        UMImage umImage;
        // An empty or missing imgurl falls back to the bundled icon.
        if (!TextUtils.isEmpty(imgurl)) {
            umImage = new UMImage(this, imgurl);
        } else {
            umImage = new UMImage(this, R.drawable.icon2);
        }
        shareUtils.addCustomPlatforms(this, "求职宝",title,umImage, "http://www.jobapp.example/gate/weixin/newsContent.php?cid=" + id);
    }

    @Override
    public void getResult(String result, int type) {
        dialog.dismiss();
        if (type == 200) {
            // A parse failure or missing data is swallowed, and the page stays blank.
            try {
                NewsDetails details = gson.fromJson(result, NewsDetails.class);
                NewsDetails.DataEntity entity = details.getData();
                // Loaded with a base URL so the HTML is taken as is, not as URL-encoded data where
                // "%" and "#" would garble or cut it; the encoding makes non-ASCII text render.
                mWebView.loadDataWithBaseURL(null, entity.getContent(), "text/html", "UTF-8", null);
            } catch (Exception e) {

            }
        } else {
            CommonApi.showErrMsg(this, result);
        }
    }


}
