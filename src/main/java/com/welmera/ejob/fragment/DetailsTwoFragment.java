/*
 * Shows the second page of the same detail entity: an image banner, the styled address, the
 * company info, and a map image that opens BaiDuMapActivity with the entity's lat and lng. Like
 * DetailsOneFragment, it reads the static DetailsActivity.dataEntity in onCreateView. When that is
 * null it returns the layout unfilled, leaving convenientBanner null, so the guards in onResume
 * and onPause skip page turning.
 */
package com.welmera.ejob.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.welmera.ejob.R;
import com.welmera.ejob.activity.BaiDuMapActivity;
import com.welmera.ejob.activity.DetailsActivity;
import com.welmera.ejob.bean.DetailsBean;
import com.welmera.ejob.selfview.NetworkImageHolderView;
import com.welmera.ejob.util.DateUtil;

import java.util.List;

public class DetailsTwoFragment extends BaseFragment {
    private View view;
    private DetailsBean.DataEntity dataEntity;
    private ConvenientBanner convenientBanner;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.details_two_fragment, container, false);

        dataEntity = DetailsActivity.dataEntity;
        // Returning here leaves convenientBanner null, which the later lifecycle checks rely on.
        if (dataEntity == null) {
            return view;
        } else {
            initView();
            initBanner(dataEntity.getImages());
            return view;
        }
    }
    private void initView() {
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        // The address is prefixed with the fixed label text and styled by
        // DateUtil.spannableString2 using the font colour resource.
        DateUtil.spannableString2(getActivity(), (TextView) view.findViewById(R.id.tv_addr), "地址：" + dataEntity.getAddress(), R.color.font, 3);
        ((TextView) view.findViewById(R.id.tv_gsjj)).setText(dataEntity.getCompanyinfo());
        // The listener reads dataEntity when tapped, not when attached, so the coordinates come
        // from the field's value at tap time.
        view.findViewById(R.id.img_bmap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), BaiDuMapActivity.class);
                // Coordinates are passed as "lat" and "lng" extras, in whatever types getLat and
                // getLng return.
                intent.putExtra("lat",dataEntity.getLat());
                intent.putExtra("lng",dataEntity.getLng());
                startActivity(intent);
            }
        });
    }
    private void initBanner(List<String> networkImages) {
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, networkImages)
                // 设置两个点图片作为翻页指示器
                .setPageIndicator(new int[]{R.drawable.banner_default, R.drawable.banner_focus});
    }

    // 开始自动翻页
    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        if (convenientBanner != null) {
            // Turns pages every 3000 ms while resumed; onPause stops it again.
            convenientBanner.startTurning(3000);
        }
    }

    // 停止自动翻页
    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        if (convenientBanner != null) {
            convenientBanner.stopTurning();
        }
    }
}
