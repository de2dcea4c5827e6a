/*
 * Builds a post from the text field, the picked photo paths and an optional pin choice. send
 * checks the text, shows the loading dialog, uploads any photos through CommonApi and joins their
 * ids, then addShare calls JobMsgApi.add_share with toptype; every exit path after the dialog
 * appears dismisses it. Pin options are fetched once and cached in topList, and toptype is set
 * only through the topCost callback.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.api.JobMsgApi;
import com.welmera.ejob.bean.ImageBean;
import com.welmera.ejob.bean.ImgBean;
import com.welmera.ejob.bean.TopCostBean;
import com.welmera.ejob.bean.TopCostWrap;
import com.welmera.ejob.callback.GetBeanCallBack;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.selfview.CostDialog;
import com.welmera.ejob.selfview.TopCostDialog;
import com.welmera.ejob.selfview.photepicker.utils.PhotoPickerIntent;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DensityUtils;
import com.welmera.ejob.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态：text plus up to 9 photos, optionally pinned to the top. The photos are uploaded
 * first, then the post is sent with their file ids.
 */
public class AskActivity extends BaseActivity implements CostDialog.TopCostListener {

    /**
     * Request code that ties the picker result in onActivityResult to the launch below.
     */
    private static final int PHOTO_GRAPH = 1;
    /**
     * Static, so a single slot is shared; the last registered listener is told about a new post.
     */
    private static RefreshThreeAskListener listener;

    private EditText contentEt;
    private LinearLayout photoLin;
    private TextView topTv;
    private ArrayList<String> photos = new ArrayList<String>();
    /**
     * Null until the first successful fetch; a failed fetch leaves it null, so the next tap asks
     * the server again.
     */
    private List<TopCostBean> topList;
    /**
     * Id of the chosen pin-to-top option; null when the post is not pinned.
     */
    private String toptype;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask);
        setLeftVisible();
        setTitleObject("发布动态");
        setRightObject("发布");
        setRightColor();
        contentEt = (EditText) findViewById(R.id.et_content);
        photoLin = (LinearLayout) findViewById(R.id.lin_photos);
        topTv = (TextView) findViewById(R.id.tv_top);
        dialog = DialogUtil.createLoadingDialog(this, "正在发布...");
        findViewById(R.id.tv_all_title_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        findViewById(R.id.img_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPickerIntent intent = new PhotoPickerIntent(AskActivity.this);
                // The picker allows at most 9 selections per launch.
                intent.setPhotoCount(9);
                startActivityForResult(intent, PHOTO_GRAPH);
            }
        });
        topTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopCost();
            }
        });
    }

    /**
     * Reuses the cached list when present, so only the first successful tap reaches the server.
     */
    private void showTopCost() {
        if (topList != null) {
            new TopCostDialog(this, 0, topList).show();
            return;
        }
        CommonApi.getInstance().getTopCost(new GetResultCallBack() {
            @Override
            public void getResult(String result, int type) {
                if (type == 200) {
                    // Only the data field of the wrapped response is kept.
                    topList = new Gson().fromJson(result, TopCostWrap.class).data;
                    new TopCostDialog(AskActivity.this, 0, topList).show();
                } else {
                    CommonApi.showErrMsg(AskActivity.this, result);
                }
            }
        });
    }

    /**
     * The pin-to-top option confirmed in CostDialog; it is sent with the post.
     */
    @Override
    public void topCost(String id) {
        toptype = id;
        topTv.setText("已选择置顶");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHOTO_GRAPH && resultCode == RESULT_OK) {
            // The new selection replaces the list instead of adding to it, so picking again drops
            // the earlier photos; a cancelled pick keeps the current list.
            photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            showPhotos();
        }
    }

    private void showPhotos() {
        // Old thumbnails are cleared first, so the row always matches photos exactly.
        photoLin.removeAllViews();
        // Each thumbnail is a 60 dp square with a 5 dp gap on its right.
        int size = DensityUtils.dp2px(this, 60);
        for (String path : photos) {
            ImageView img = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = DensityUtils.dp2px(this, 5);
            img.setLayoutParams(params);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photoLin.addView(img);
            Glide.with(this).load(path).placeholder(R.drawable.def_photo).into(img);
        }
    }

    private void send() {
        final String title = contentEt.getText().toString();
        // TextUtils.isEmpty does not trim, so text made only of spaces passes this check.
        if (TextUtils.isEmpty(title)) {
            ContentUtil.makeToast(this, "请输入要发布的内容");
            return;
        }
        dialog.show();
        // Without photos the upload is skipped and an empty id string is sent.
        if (photos.isEmpty()) {
            addShare(title, "");
            return;
        }
        CommonApi.getInstance().uploadImgs2(this, photos, new GetBeanCallBack<ImgBean>() {
            @Override
            public void getResult(ImgBean bean, int code) {
                // A failed upload stops here: nothing is posted, and the text and photos stay for
                // another try.
                if (code != 200) {
                    dialog.dismiss();
                    ContentUtil.makeToast(AskActivity.this, "上传失败，请重新尝试!");
                    return;
                }
                // Ids are joined in the order of bean.getData() with commas and no trailing
                // separator; for example, ids 12 and 15 give "12,15".
                StringBuilder ids = new StringBuilder();
                for (ImageBean image : bean.getData()) {
                    if (ids.length() > 0) {
                        ids.append(",");
                    }
                    ids.append(image.getData().getId());
                }
                addShare(title, ids.toString());
            }
        });
    }

    private void addShare(String title, String fileIds) {
        // toptype is passed as it stands, and it is null when no pin option was chosen.
        JobMsgApi.getInstance().add_share(title, fileIds, toptype, new GetResultCallBack() {
            @Override
            public void getResult(String result, int type) {
                dialog.dismiss();
                if (type == 200) {
                    ContentUtil.makeToast(AskActivity.this, "发布成功");
                    if (listener != null) {
                        listener.refreshThreeAsk();
                    }
                    // The screen closes only on success; on failure it stays open with its input,
                    // so the user can send again.
                    finish();
                } else {
                    CommonApi.showErrMsg(AskActivity.this, result);
                }
            }
        });
    }

    public interface RefreshThreeAskListener {
        void refreshThreeAsk();
    }

    /**
     * Replaces whatever listener was registered before; passing null stops notifications.
     */
    public static void setRefreshThreeAskListener(RefreshThreeAskListener l) {
        listener = l;
    }
}
