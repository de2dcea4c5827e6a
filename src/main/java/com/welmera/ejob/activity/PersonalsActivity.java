/*
 * Hosts a five-page ViewPager of fragments, with a radio group acting as tabs and five indicator
 * views, v1 to v5, marking the selected one. Tab taps, page swipes and intentFragment calls all
 * end in setViewBgColor, which moves the blue highlight from lastV and rewrites the shared title
 * bar for that page. The right title text's click opens a filter popup, a blacklist, a job-type
 * popup or a city picker depending on the current page. Choices from the two popups are handed to
 * static listeners that other code registers through the static setters.
 */
package com.welmera.ejob.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.welmera.ejob.R;
import com.welmera.ejob.fragment.PersonalsFiveFragment;
import com.welmera.ejob.fragment.PersonalsFourFragment;
import com.welmera.ejob.fragment.PersonalsOneFragment;
import com.welmera.ejob.fragment.PersonalsThreeFragment;
import com.welmera.ejob.fragment.PersonalsTwoFragment;
import com.welmera.ejob.selfview.BasePopupWindow;
import com.welmera.ejob.selfview.PersonalsOnePop;
import com.welmera.ejob.selfview.PersonalsThreePop;
import com.welmera.ejob.um.MessageNumberHelper;
import com.welmera.ejob.util.CommonUtils;
import com.welmera.ejob.util.GlobalConsts;
import com.welmera.ejob.util.InterfaceUtil;

public class PersonalsActivity extends FragmentActivity implements BasePopupWindow.OnChooseJobsListener
	,PersonalsOnePop.OnChooseSexOrToListener,InterfaceUtil.OnIntentFragmentListener{
	@InjectView(R.id.tv_all_title_text)
	TextView titleTv;
	
	@InjectView(R.id.tv_all_title_right)
	TextView rightTv;
	
	
	@InjectView(R.id.tv_all_title_left2)
	TextView leftTv;
	
	@InjectView(R.id.view_pager)
	ViewPager viewPager;
	
	@InjectView(R.id.radio_group)
	RadioGroup radioGroup;
	
	@InjectView(R.id.v1)
	View v1;
	
	@InjectView(R.id.v2)
	View v2;
	
	@InjectView(R.id.v3)
	View v3;
	
	@InjectView(R.id.v4)
	View v4;
	
	@InjectView(R.id.v5)
	View v5;
	
	private Fragment[] fragments;
	
	private MyFragmentAdapter adapter;
	
	private Resources res;
	
	/**
	 * Indicator currently highlighted; setViewBgColor whitens it before colouring the new one, so
	 * it must be set before any page change.
	 */
	private View lastV;
	
	private View ahpeView;
	
	private PersonalsOnePop pop1;
	
	private PersonalsThreePop pop3;
	
	/**
	 * Static, so registration works without a reference to the activity; one listener per kind is
	 * held, and a later registration replaces the earlier.
	 */
	private static OnTypeFragmentListener listeners;
	
	private static OnPersonalsOneListener oneListeners;
	
	/**
	 * Last job type chosen from pop3, shown again as the right text whenever page 2 is selected.
	 */
	private String jobsStr = "所有动态";
	
	private TextView redTv1,redTv2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personals_fragment);
		// Must follow setContentView so the ids resolve, and precede every use of the injected
		// fields.
		ButterKnife.inject(this);
		rightTv.setTextColor(getResources().getColor(R.color.blue));
		BaseActivity.setViewPaddingTop(findViewById(R.id.all_title_view_rela), this);
		initView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page 3 shows GlobalConsts.cityStr, so it is re-read on resume to reflect any change made
		// while another activity was in front.
		if(viewPager.getCurrentItem() == 3){
			rightTv.setText(GlobalConsts.cityStr);
		}
	}
	
	private void initView(){
		InterfaceUtil.getInstant().setOnIntentFragmentListener(this);
		pop1 = new PersonalsOnePop(this);
		pop1.setOnChooseSexOrToListener(this);
		pop3 = new PersonalsThreePop(this);
		// The tag 3 given here is the only type chooseJobsListener acts on.
		pop3.setOnChooseJobsListener(this,3);
		res = getResources();
		// Page 0 is shown first, so its indicator starts as the highlighted one.
		lastV = v1;
		ahpeView = findViewById(R.id.ahpe_view);
		redTv1 = (TextView) findViewById(R.id.tv_red1);
		redTv2 = (TextView) findViewById(R.id.tv_red2);
		
		// tv_red2 goes to setRedTv2 and tv_red1 to setRedTv3 before the counts are written into
		// them.
		MessageNumberHelper.getInstant().setRedTv2(redTv2);
		MessageNumberHelper.getInstant().setRedTv3(redTv1);
		MessageNumberHelper.getInstant().setRedTextNumber();
		fragments = new Fragment[]{new PersonalsOneFragment(),new PersonalsTwoFragment(),
				new PersonalsThreeFragment(),new PersonalsFourFragment(),new PersonalsFiveFragment()};
		titleTv.setText("大厅");
		rightTv.setText("筛选");
		leftTv.setText("我要发布");
		setRightResId(R.drawable.iconfont_xiala, false);
		leftTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// AskActivity starts only when checkLoginAndData returns false.
				if(!CommonUtils.checkLoginAndData(PersonalsActivity.this)){
					Intent intent = new Intent(PersonalsActivity.this, AskActivity.class);
					startActivity(intent);
				}
			}
		});
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Changing the page also fires onPageSelected, which re-checks the same radio and
				// calls setViewBgColor with the same index. Ids other than the five radios are
				// ignored.
				switch (checkedId) {
				case R.id.radio1:
					viewPager.setCurrentItem(0);
					setViewBgColor(0);
					break;
				case R.id.radio2:
					viewPager.setCurrentItem(1);
					setViewBgColor(1);
					break;
				case R.id.radio3:
					viewPager.setCurrentItem(2);
					setViewBgColor(2);
					break;
				case R.id.radio4:
					viewPager.setCurrentItem(3);
					setViewBgColor(3);
					break;
				case R.id.radio5:
					viewPager.setCurrentItem(4);
					setViewBgColor(4);
					break;
				default:
					break;
				}
			}
		});
		
		adapter = new MyFragmentAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new MyOnPageChange());
		// Keeps all other pages alive, so no fragment is torn down while swiping.
		viewPager.setOffscreenPageLimit(5);
	}
	
	// 根据传入的 id 切换到对应的页面
	@Override
	public void intentFragment(String id) {
		// "6" selects page 0, "7" page 3 and "8" page 1; other ids do nothing, and a null id
		// throws. Checking the button fires onCheckedChanged, which moves the pager.
		if(id.equals("6")){
			((RadioButton)radioGroup.getChildAt(0)).setChecked(true);
			setViewBgColor(0);
		}else if(id.equals("7")){
			((RadioButton)radioGroup.getChildAt(3)).setChecked(true);
			setViewBgColor(3);
		}else if(id.equals("8")){
			((RadioButton)radioGroup.getChildAt(1)).setChecked(true);
			setViewBgColor(1);
		}
	}
	
	private class MyOnPageChange implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			((RadioButton)radioGroup.getChildAt(position)).setChecked(true);
			setViewBgColor(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
		
	}
	
	/**
	 * First resets what differs between pages by hiding leftTv, whitening the old indicator and
	 * removing the right icon, then applies the page's own state. For index 2, v3 turns blue,
	 * leftTv shows, and the right text is jobsStr with a drop-down icon on its right. For index 3,
	 * the city text gets a location icon on its left. An index outside 0 to 4 leaves only the
	 * reset, with no indicator highlighted.
	 */
	private void setViewBgColor(int index){
		leftTv.setVisibility(View.GONE);
		lastV.setBackgroundColor(res.getColor(R.color.white));
		setRightResId(-1, false);
		if(index == 0){
			v1.setBackgroundColor(res.getColor(R.color.blue));
			lastV = v1;
			rightTv.setText("筛选");
			titleTv.setText("大厅");
			setRightResId(R.drawable.iconfont_xiala, false);
		}else if(index == 1){
			v2.setBackgroundColor(res.getColor(R.color.blue));
			lastV = v2;
			rightTv.setText("黑名单");
			titleTv.setText("好友");
		}else if(index == 2){
			v3.setBackgroundColor(res.getColor(R.color.blue));
			lastV = v3;
			leftTv.setVisibility(View.VISIBLE);
			rightTv.setText(jobsStr);
			titleTv.setText("社区");
			setRightResId(R.drawable.iconfont_xiala, false);
		}else if(index == 3){
			v4.setBackgroundColor(res.getColor(R.color.blue));
			lastV = v4;
			rightTv.setText(GlobalConsts.cityStr);
			titleTv.setText("圈子");
			setRightResId(R.drawable.iconfont_addr, true);
		}else if(index == 4){
			v5.setBackgroundColor(res.getColor(R.color.blue));
			lastV = v5;
			rightTv.setText("");
			titleTv.setText("消息");
		}
	}
	
	private class MyFragmentAdapter extends FragmentPagerAdapter{

		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instances built in initView rather than creating new ones.
			return fragments[position];
		}

		@Override
		public int getCount() {
			return fragments.length;
		}
		
	}
	
	@OnClick(R.id.tv_all_title_right)
	public void clickRight(){
		// Page 4 has no branch, so a click there does nothing.
		int c = viewPager.getCurrentItem();
		if(c == 0){
			pop1.showPop(rightTv,ahpeView);
		}else if(c == 1){
			// The blacklist and the job popup depend on the login check, while the page 0 filter
			// and the city picker do not.
			if(!CommonUtils.checkLoginAndData(this)){
				Intent intent = new Intent(this, BlackListActivity.class);
				startActivity(intent);
			}
		}else if(c == 2){
			if(!CommonUtils.checkLoginAndData(this)){
				pop3.showPop(rightTv);
			}
		}else if(c == 3){
			Intent intent = new Intent(this,CityActivity.class);
			startActivity(intent);
		}
		
	}
	
	@Override
	public void chooseJobsListener(String jobs, int type) {
		// Stores the choice so page 2 shows it again later, then passes it to the registered
		// fragment listener if one exists.
		if(type == 3){
			jobsStr = jobs;
			rightTv.setText(jobs);
			if(listeners != null){
				listeners.onTypeListener(jobs);
			}
		}
	}
	
	// 点击 筛选里面的具体筛选信息的回调
	@Override
	public void chooseSexOrTo(String sexStr, String kmStr, String toStr1,
			String toStr2) {
		// With no listener registered the choice is dropped.
		if(oneListeners != null){
			oneListeners.onOneListener(sexStr, kmStr, toStr1, toStr2);
		}
	}
	
	public interface OnTypeFragmentListener{
		public void onTypeListener(String jobs);
	}
	
	public interface OnPersonalsOneListener{
		public void onOneListener(String sexStr,String kmStr,String toStr1,
				String toStr2);
	}
	
	public static void setOnTypeFragmentListener(OnTypeFragmentListener listener){
		listeners = listener;
	}
	
	public static void setOnPersonalsOneListener(OnPersonalsOneListener oneListener){
		oneListeners = oneListener;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the badge fields are cleared; the static listeners keep whatever was registered.
		redTv1 = null;
		redTv2 = null;
	}
	
	/**
	 * -1 removes every compound drawable; any other id is drawn at its minimum size on the left or
	 * right of rightTv. setBounds is required because setCompoundDrawables draws using the
	 * drawable's existing bounds.
	 */
	public void setRightResId(int resId,boolean isLeft){
		if(resId == -1){
			rightTv.setCompoundDrawables(null, null, null, null);
		}else{
			if(isLeft){
				Drawable drawable = getResources().getDrawable(resId);
		        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				rightTv.setCompoundDrawables(drawable, null, null, null);
			}else{
				Drawable drawable = getResources().getDrawable(resId);
		        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				rightTv.setCompoundDrawables(null, null, drawable, null);
			}
			
		}
	}
}
