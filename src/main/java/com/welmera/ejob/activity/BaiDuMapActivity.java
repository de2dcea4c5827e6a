package com.welmera.ejob.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welmera.ejob.R;

/**
 * 地图位置：shows the "lat"/"lng" extras as a static map image with a marker.
 */
public class BaiDuMapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_map);
        setLeftVisible();
        setTitleObject("地图位置");
        // Centre and marker are both given as longitude,latitude, in that order.
        String lngs = getIntent().getStringExtra("lng") + "," + getIntent().getStringExtra("lat");
        String url = "http://api.map.baidu.com/staticimage/v2?ak=YOUR_BAIDU_MAP_AK&mcode=YOUR_SIGNATURE_SHA1;com.welmera.ejob&center=" + lngs + "&width=600&height=600&zoom=17&markers=" + lngs + "&markerStyles=m,A";
        Glide.with(this)
                .load(url)
                .placeholder(R.drawable.def_photo)
                .into((ImageView) findViewById(R.id.map_img));
    }
}
