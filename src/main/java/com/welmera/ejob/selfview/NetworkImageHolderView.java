package com.welmera.ejob.selfview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.welmera.ejob.R;

/**
 * One ConvenientBanner page. Home banners come as "imageUrl#id", the others as a plain image URL;
 * only the URL part is shown.
 */
public class NetworkImageHolderView implements Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        String url = data.split("#")[0];
        Glide.with(context).load(url).placeholder(R.drawable.def_photo)
                .error(R.drawable.def_photo).into(imageView);
    }
}
