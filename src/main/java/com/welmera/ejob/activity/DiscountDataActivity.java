/*
 * Shows one discount shop in detail, loaded by the id in the launching intent, and offers sharing
 * and scanning a code to rate a shop. onCreate injects the views and starts the request. getResult
 * stores the reply in bean and fills the banner, map image, text fields and a list of nearby
 * shops; tapping one reopens this screen with its id. rightClick and the list and map taps read
 * bean, so they only see data after a successful reply. pjClick starts the scanner after a login
 * check and camera permission, and onActivityResult turns the scanned text into a store lookup or
 * a browser view.
 */
package com.welmera.ejob.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.umeng.socialize.media.UMImage;
import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.bean.DiscountDataBean;
import com.welmera.ejob.bean.DiscountDataWarp;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.selfview.NetworkImageHolderView;
import com.welmera.ejob.util.CommonUtils;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DialogUtil;
import com.welmera.ejob.util.MyStringUtils;
import com.welmera.ejob.util.ShareUtils;

import java.util.List;

public class DiscountDataActivity extends BaseActivity implements GetResultCallBack {
    private ConvenientBanner convenientBanner;
    private Dialog dialog;
    private Gson gson;
    @InjectView(R.id.listview)
    ListView listView;
    private String id, title;
    @InjectView(R.id.baidu_img)
    ImageView baiduImg;
    @InjectView(R.id.tv_zhe)
    TextView zheTv;
    @InjectView(R.id.tv_addr)
    TextView addrTv;
    @InjectView(R.id.tv_phone)
    TextView phoneTv;
    @InjectView(R.id.tv_time)
    TextView timeTv;
    @InjectView(R.id.tv_dis)
    TextView disTv;
    @InjectView(R.id.tv_ins)
    TextView insTv;
    @InjectView(R.id.tv_fen)
    TextView fenTv;
    /**
     * Ties the scanner launch in pjClick to its result in onActivityResult.
     */
    private final int SCANNING_REQUEST_CODE = 1013;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_data);
        // Injection must follow setContentView and come before initView, which uses listView.
        ButterKnife.inject(this);
        setLeftVisible();
        title = getIntent().getStringExtra("title");
        setTitleObject(title);
        // Shows the share button, which is bound to rightClick.
        findViewById(R.id.all_fenxiang).setVisibility(View.VISIBLE);
        initView();
    }

    private void initView() {
        gson = new Gson();
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        // Shown here and dismissed in getResult; the scan lookup in onActivityResult shows it
        // again.
        dialog = DialogUtil.createLoadingDialog(DiscountDataActivity.this, "正在加载...");
        dialog.show();
        id = getIntent().getStringExtra("id");
        getDiscountDataHttp();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens another copy of this screen for the tapped nearby shop. Taps can only
                // happen after getResult has set the adapter, so bean is set by then. This plain
                // ListView has no header, so position maps straight to the list.
                Intent intent = new Intent(DiscountDataActivity.this, DiscountDataActivity.class);
                intent.putExtra("id", bean.getNearby().get(position).getId());
                intent.putExtra("title", bean.getNearby().get(position).getTitle());
                startActivity(intent);
            }
        });
    }

    private void getDiscountDataHttp() {
        CommonApi.getInstance().getDiscountData(id, this);
    }

    private void getBaiduImgHttp(String lat, String lng) {
        // The pair is joined longitude first and serves both as the map centre and as the single
        // marker. For example, lat 30.5 and lng 114.3 give 114.3,30.5.
        String lngs = lng + "," + lat;
        String url = "http://api.map.baidu.com/staticimage/v2?ak=YOUR_BAIDU_MAP_AK&mcode=YOUR_SIGNATURE_SHA1;com.welmera.ejob&center=" + lngs + "&width=600&height=300&zoom=16&markers=" + lngs + "&markerStyles=m,A";
        // Fetches a 600 by 300 map picture at zoom 16, cropped into baiduImg, with the default
        // photo until it loads.
        Glide.with(this)
                .load(url)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.def_photo)
                .into(baiduImg);
    }

    @OnClick(R.id.tv_pj)
    public void pjClick() {
        // The camera flow starts only when this check returns false.
        if (!CommonUtils.checkLogin(DiscountDataActivity.this)) {
            // Requests the camera permission with code 3; the handler receives the outcome in
            // msg.arg1.
            requestPermission(3, android.Manifest.permission.CAMERA, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // An arg1 of 1 opens the scanner and waits for its result; any other value
                    // only shows a toast.
                    if (msg.arg1 == 1) {
                        Intent intent = new Intent();
                        intent.setClass(DiscountDataActivity.this, MipcaActivityCapture.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        DiscountDataActivity.this.startActivityForResult(intent, SCANNING_REQUEST_CODE);
                    } else {
                        ContentUtil.makeToast(DiscountDataActivity.this, "无权限开启相机功能！");
                    }
                }
            });
        }
    }

    @OnClick(R.id.all_fenxiang)
    public void rightClick() {
        // Until a reply has set bean, the fallback text and the app icon are shared. Afterwards
        // the description and the first banner image are used.
        String content = "店铺打折啦！快来试试吧";
        if (bean != null) {
            content = bean.getDescriptions();
        }
        UMImage image;
        if ((bean != null && bean.getImages() != null && bean.getImages().size() > 0)) {
            image = new UMImage(this, bean.getImages().get(0));//网络图片
        } else {
            image = new UMImage(this, R.drawable.icon2);
        }
        ShareUtils sharedUtils = new ShareUtils();
        sharedUtils.addCustomPlatforms(this, "快捷求职_厂区周边打折", content, image, "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmera.ejob");
    }
    /**
     * Detail data from the last successful reply, null until then. The share, nearby-list and map
     * handlers all read it.
     */
    private DiscountDataBean bean;

    private void initBanner(List<String> images) {
        // Gives one NetworkImageHolderView page per image URL, and two indicator drawables for the
        // unselected and the selected page.
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, images)
                .setPageIndicator(new int[]{R.drawable.banner_default, R.drawable.banner_focus});

    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scrolls the banner every 3000 ms while the screen is visible; onPause stops it.
        convenientBanner.startTurning(3000);
    }


    @Override
    public void onPause() {
        super.onPause();
        convenientBanner.stopTurning();
    }

    @Override
    public void getResult(String result, int type) {
        // Dismissed without a check, because this callback answers the single request made in
        // initView.
        dialog.dismiss();
        if (type == 200) {
            DiscountDataWarp wrap = gson.fromJson(result, DiscountDataWarp.class);
            bean = wrap.data;
            // Fills every view from the reply in one pass. The map tap listener is attached here,
            // so it cannot fire before bean exists.
            initBanner(bean.getImages());
            getBaiduImgHttp(bean.getLocation_lat(), bean.getLocation_lng());
            zheTv.setText("持本客户端可享" + bean.getDiscount_text() + "优惠");
            addrTv.setText(bean.getAddress());
            phoneTv.setText("电话：" + bean.getPhone());
            timeTv.setText("营业时间：" + bean.getOpen_hour());
            disTv.setText("店铺说明：\n" + bean.getInstruction());
            if (!TextUtils.isEmpty(bean.getStars())) {
                setMinItem(fenTv, "评分" + bean.getStars(), 2);
            } else {
                fenTv.setText("暂无评分");
            }
            insTv.setText(bean.getRules());
            // Each reply gets a new adapter holding that reply's nearby list.
            listView.setAdapter(new MyAdapter(this, bean.getNearby()));
            baiduImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DiscountDataActivity.this, BaiDuMapActivity.class);
                    intent.putExtra("lat", bean.getLocation_lat());
                    intent.putExtra("lng", bean.getLocation_lng());
                    startActivity(intent);
                }
            });
        } else {
            CommonApi.showErrMsg(DiscountDataActivity.this, result);
        }
    }


    /**
     * Styles text from minIndex to its end with left_text_style. With the two-character rating
     * prefix and minIndex 2, only the score is styled.
     */
    public void setMinItem(TextView tv, String text, int minIndex) {
        SpannableString styledText = new SpannableString(text);
        styledText.setSpan(new TextAppearanceSpan(this, R.style.left_text_style), minIndex, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(styledText);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNING_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // A RESULT_OK from the scanner carries the scanned text in the "result" extra.
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("result");
                    if (!MyStringUtils.isEmpty(result)) {
                        // For store links the text is split on &, and "id=" is removed from the
                        // first piece containing "id". For example, a=1&id=42&b=2 gives 42. If no
                        // piece matches, id stays empty.
                        if (result.contains("http://shop-portal.example/?type=store")) {
                            String[] strings = result.split("&");
                            String id = "";
                            for (int x = 0; x < strings.length; x++) {
                                if (strings[x].contains("id")) {
                                    id = strings[x].replace("id=", "");
                                    break;
                                }
                            }
                            dialog.show();
                            // Uses its own callback, so this lookup changes neither bean nor the
                            // views. On success it opens the rating screen for the returned shop.
                            CommonApi.getInstance().getDiscountData(id, new GetResultCallBack() {
                                @Override
                                public void getResult(String result, int type) {
                                    dialog.dismiss();
                                    if (type == 200) {
                                        DiscountDataWarp wrap = gson.fromJson(result, DiscountDataWarp.class);
                                        Intent intent = new Intent(DiscountDataActivity.this, EvaluateActivity.class);
                                        intent.putExtra("id", wrap.data.getId());
                                        intent.putExtra("title", wrap.data.getTitle());
                                        startActivity(intent);
                                    } else {
                                        ContentUtil.makeToast(DiscountDataActivity.this, result);
                                    }
                                }
                            });
                        } else if (result.contains("http://")) {
                            Uri uri = Uri.parse(result);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    }
                }
                break;
        }

    }

    /**
     * Adapter over one reply's nearby shops. Each row shows the title and, in the tv_money view,
     * the discount text.
     */
    private class MyAdapter extends BaseAdapter {
        LayoutInflater inflater;
        private List<DiscountDataBean.NearbyBean> list;

        public MyAdapter(Context context, List<DiscountDataBean.NearbyBean> list) {
            inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder;
            // Child views are looked up only for newly inflated rows; recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                viewHoder = new ViewHoder();
                convertView = inflater.inflate(R.layout.details_two_item, null);
                viewHoder.name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHoder.content = (TextView) convertView.findViewById(R.id.tv_money);
                convertView.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder) convertView.getTag();
            }
            viewHoder.name.setText(list.get(position).getTitle());
            viewHoder.content.setText(list.get(position).getDiscount_text());
            return convertView;
        }

        private class ViewHoder {
            TextView name, content;
        }
    }
}
