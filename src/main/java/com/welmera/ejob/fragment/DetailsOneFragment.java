/*
 * Shows the first page of a detail record: an image banner, company, address, applicant count,
 * treatment and requirement HTML, a description, and three lists driven by one adapter class that
 * switches on a type. The data is not passed in but read from the static
 * DetailsActivity.dataEntity when the view is created, so that field must be set before this
 * fragment builds its view. If it is null, the inflated layout is returned unfilled. The banner
 * turns pages every 3000 ms between onResume and onPause. Tapping the phone-recommend view opens
 * PhoneRecommendActivity with the entity id unless CommonUtils.checkLoginAndData2 returns true.
 */
package com.welmera.ejob.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.welmera.ejob.R;
import com.welmera.ejob.activity.DetailsActivity;
import com.welmera.ejob.activity.PhoneRecommendActivity;
import com.welmera.ejob.bean.DetailsBean;
import com.welmera.ejob.selfview.NetworkImageHolderView;
import com.welmera.ejob.util.CommonUtils;
import com.welmera.ejob.util.DateUtil;
import com.welmera.ejob.util.GlideCircleTransform;

import java.util.List;

public class DetailsOneFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private DetailsBean.DataEntity dataEntity;
    private ConvenientBanner convenientBanner;
    private TextView bzTv;
    private TextView addrTv;
    private TextView numTv;
    private GridView gridView;
    private GridView imgGrid;
    private ListView listView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view must be assigned before initView, because every child lookup goes through
        // this field.
        view = inflater.inflate(R.layout.details_one_fragment, container, false);

        // MyAdapter reads this fragment field, not the activity, so a later reassignment of
        // DetailsActivity.dataEntity is not seen until onCreateView runs again.
        dataEntity = DetailsActivity.dataEntity;
        // On this path convenientBanner stays null, which is why onResume and onPause check it
        // before use.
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
        view.findViewById(R.id.tv_phonerecom).setOnClickListener(this);
        bzTv = (TextView) view.findViewById(R.id.tv_bz);
        addrTv = (TextView) view.findViewById(R.id.tv_addr);
        numTv = (TextView) view.findViewById(R.id.tv_num);
        gridView = (GridView) view.findViewById(R.id.grid_view);
        imgGrid = (GridView) view.findViewById(R.id.grid_img);
        listView = (ListView) view.findViewById(R.id.listview);
        bzTv.setText(dataEntity.getComany());
        addrTv.setText(dataEntity.getAddress());
        // The text is the fixed label followed by the count in full-width parentheses, handed to
        // DateUtil.spannableString2 with the font colour resource for styling.
        DateUtil.spannableString2(getActivity(), numTv, "已报名（" + dataEntity.getNumpost() + "）", R.color.font, 3);
        ((TextView) view.findViewById(R.id.tv_fldy)).setText(Html.fromHtml(dataEntity.getTreatment()));
        ((TextView) view.findViewById(R.id.tv_zpyq)).setText(Html.fromHtml(dataEntity.getRequirement()));
        ((TextView) view.findViewById(R.id.tv_zwms)).setText(dataEntity.getDepict());

        // Each list gets an adapter only when its source list is non-null, because
        // MyAdapter.getCount calls size() on it. Only the welfare grid is made visible here; the
        // other two keep the visibility the layout gives them.
        if (dataEntity.getWelfares() != null) {
            gridView.setVisibility(View.VISIBLE);
            // Type 1 binds welfare tag strings.
            gridView.setAdapter(new MyAdapter(1));
        }
        if (dataEntity.getUsers() != null) {
            // Type 2 binds applicant names and avatars, capped at 6 in getCount.
            imgGrid.setAdapter(new MyAdapter(2));
        }
        if (dataEntity.getSimilar() != null) {
            // Type 3 binds similar records, each row clickable.
            listView.setAdapter(new MyAdapter(3));
        }
    }

    /**
     * Each page is drawn by a new NetworkImageHolderView from the URL list. The two drawables
     * serve as indicator dots for the other pages and the current page.
     */
    private void initBanner(List<String> networkImages) {
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, networkImages).setPageIndicator(new int[]{R.drawable.banner_default, R.drawable.banner_focus});
    }

    // 开始自动翻页
    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        if (convenientBanner != null) {
            // Turns pages every 3000 ms; onPause stops it again, so turning runs only while the
            // fragment is resumed.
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

    /**
     * One adapter class serving three lists chosen by type: 1 for welfare tags, 2 for applicants,
     * 3 for similar records. Every type reads dataEntity at call time.
     */
    public class MyAdapter extends BaseAdapter {
        private int type;
        /**
         * Initialised when the adapter is constructed, so the fragment must already be attached
         * for getActivity to return a context.
         */
        private LayoutInflater inflater = LayoutInflater.from(getActivity());

        /**
         * Holds one row's child views; which fields are filled depends on the type, and the others
         * stay null.
         */
        private class ViewHoder {
            TextView tv;
            ImageView img;
            LinearLayout lin;
            TextView moneyTv;
        }

        public MyAdapter(int type) {
            this.type = type;
        }

        @Override
        public int getCount() {
            if (type == 1) {
                return dataEntity.getWelfares().size();
            } else if (type == 3) {
                return dataEntity.getSimilar().size();
            } else {
                // Users are capped at 6. With 9 users, 9 > 6 gives 6 cells; with 4 users, 4 cells.
                return dataEntity.getUsers().size() > 6 ? 6 : dataEntity.getUsers().size();
            }
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHoder viewHoder;
            // Inflation happens only for new rows. Each list owns its own adapter instance, so a
            // recycled view comes from the same type and its tag holds a matching ViewHoder.
            if (view == null) {
                viewHoder = new ViewHoder();
                if (type == 1) {
                    view = inflater.inflate(R.layout.details_one_item, null);
                    viewHoder.tv = (TextView) view.findViewById(R.id.tv_tags);
                } else if (type == 2) {
                    view = inflater.inflate(R.layout.details_bottom_item, null);
                    viewHoder.tv = (TextView) view.findViewById(R.id.tv_name);
                    viewHoder.img = (ImageView) view.findViewById(R.id.img);
                } else if (type == 3) {
                    view = inflater.inflate(R.layout.details_two_item, null);
                    viewHoder.lin = (LinearLayout) view.findViewById(R.id.lin);
                    viewHoder.tv = (TextView) view.findViewById(R.id.tv_name);
                    viewHoder.moneyTv = (TextView) view.findViewById(R.id.tv_money);
                }
                // The holder is stored as the tag so the else branch can recover the child views
                // without calling findViewById again.
                view.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder) view.getTag();
            }
            if (type == 1) {
                viewHoder.tv.setText(dataEntity.getWelfares().get(i));
            } else if (type == 2) {
                // The first character of the name is masked, so "abc" becomes "*bc" and a
                // one-character name becomes "*"; an empty or null name is shown as is.
                String name = dataEntity.getUsers().get(i).getName();
                if (!TextUtils.isEmpty(name)) {
                    name = "*" + name.substring(1, name.length());
                }
                viewHoder.tv.setText(name);
                // Loads the avatar through Glide with the default photo as placeholder and a
                // circular crop from GlideCircleTransform.
                Glide.with(getActivity())
                        .load(dataEntity.getUsers().get(i).getAvatar())
                        .placeholder(R.drawable.def_photo)
                        .transform(new GlideCircleTransform(getActivity()))
                        .placeholder(R.drawable.def_photo)
                        .into(viewHoder.img);
            } else if (type == 3) {
                // The listener is reattached on every bind and captures i, so a recycled row opens
                // the record at its current position rather than the one it was first built for.
                viewHoder.lin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens another DetailsActivity for the similar record, passing its id and
                        // title as extras.
                        Intent intent = new Intent(getActivity(), DetailsActivity.class);
                        intent.putExtra("id",dataEntity.getSimilar().get(i).getId());
                        intent.putExtra("title",dataEntity.getSimilar().get(i).getTitle());
                        startActivity(intent);
                    }
                });
                // Row text joins title and company with " | ", and the salary goes in its own
                // view.
                viewHoder.tv.setText(dataEntity.getSimilar().get(i).getTitle() + " | " + dataEntity.getSimilar().get(i).getComany());
                viewHoder.moneyTv.setText(dataEntity.getSimilar().get(i).getSalary());
            }

            return view;
        }
    }


    /**
     * Navigation happens only when checkLoginAndData2 returns false; when it returns true, nothing
     * further is done here.
     */
    public void phonerecom() {
        if (!CommonUtils.checkLoginAndData2(getActivity())) {
            Intent intent = new Intent(getActivity(), PhoneRecommendActivity.class);
            // The "cid" extra carries the id of the shown entity.
            intent.putExtra("cid", dataEntity.getId());
            startActivity(intent);
        }

    }

    @Override
    public void onClick(View view) {
        // Only the phone-recommend view registers this fragment as its listener, so other ids fall
        // through untouched.
        switch (view.getId()) {
            case R.id.tv_phonerecom:
                phonerecom();
                break;
        }
    }
}
