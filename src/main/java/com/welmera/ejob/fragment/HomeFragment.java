/*
 * Hosts a two-page ViewPager, MainFragment then NewMsgFragment, under a header with two title
 * tabs, a city label and a message icon. The tabs switch the page and restyle the header. Tapping
 * the city opens CityActivity, and a CityEvent posted on EventBus then updates the label and both
 * pages. The EventBus registration is made in onCreateView and lasts until onDestroy.
 */
package com.welmera.ejob.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.welmera.ejob.R;
import com.welmera.ejob.activity.CityActivity;
import com.welmera.ejob.activity.MessageListActivity;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.bean.event.CityEvent;
import com.welmera.ejob.util.CommonUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {
    @InjectView(R.id.vp_switch)
    ViewPager mViewPager;
    @InjectView(R.id.title1_Tv)
    TextView title1;
    @InjectView(R.id.title2_Tv)
    TextView title2;
    @InjectView(R.id.ll_bg)
    LinearLayout ll_bg;
    @InjectView(R.id.city)
    TextView city;
    @InjectView(R.id.myinfo)
    ImageView myinfo;

    /**
     * Kept across view re-creation; onEventMainThread updates these instances directly.
     */
    private MainFragment mainFragment;
    private NewMsgFragment newMsgFragment;

    /**
     * Order matters: LeftClick selects index 0 (mainFragment) and RightClick selects index 1
     * (newMsgFragment).
     */
    public List<Fragment> mFragments = new ArrayList<Fragment>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.inject(this, view);
        // The pages are made once: when the view is made again, the child fragment manager still
        // holds them and the pager shows those.
        if (mainFragment == null) {
            mainFragment = new MainFragment();
            newMsgFragment = new NewMsgFragment();
            mFragments.add(mainFragment);
            mFragments.add(newMsgFragment);
        }
        // A new adapter is made on each view creation and reads mFragments; it uses the child
        // fragment manager, so the pages are owned by this fragment.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return mFragments.get(i);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        init();
        // Pairs with the unregister in onDestroy; a view made again finds this fragment registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    private void init() {
        // Shows the city saved under "city" in MyApplication.sf, or the R.string.city text if none
        // is saved.
        city.setText(MyApplication.sf.getString("city", getString(R.string.city)));
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CityActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Called by EventBus on the main thread for each posted CityEvent. Both pages get their city
     * field set for later requests, and each is refreshed at once with the new city.
     */
    public void onEventMainThread(CityEvent cityEvent) {
        String cityinfo = cityEvent.getCity();
        city.setText(cityinfo);
        mainFragment.refresh(cityinfo);
        mainFragment.city = cityinfo;
        newMsgFragment.city = cityinfo;
        newMsgFragment.refresh(cityinfo);
    }

    /**
     * The two tab handlers mirror each other: each selects its page, colours its own title
     * font_blue and the other white, and swaps the background drawable.
     */
    @OnClick(R.id.title1_Tv)
    public void LeftClick() {
        mViewPager.setCurrentItem(0);
        title1.setTextColor(getResources().getColor(R.color.font_blue));
        title2.setTextColor(getResources().getColor(R.color.white));
        ll_bg.setBackgroundResource(R.drawable.switch_left);
    }

    @OnClick(R.id.title2_Tv)
    public void RightClick() {
        mViewPager.setCurrentItem(1);
        title1.setTextColor(getResources().getColor(R.color.white));
        title2.setTextColor(getResources().getColor(R.color.font_blue));
        ll_bg.setBackgroundResource(R.drawable.switch_right);
    }

    @OnClick(R.id.myinfo)
    public void info() {
        // The message list opens only when CommonUtils.checkLogin returns false.
        if (!CommonUtils.checkLogin(getActivity())) {
            Intent intent = new Intent(getActivity(), MessageListActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
