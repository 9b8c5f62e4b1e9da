/*
 * Shows self-service travel orders as three fragment pages in a ViewPager, with three tab labels
 * above them. Tapping a label moves the pager through txListener. Each page change recolours the
 * labels and stores the page index in selector. A later tap on the title uses selector to call
 * upToFirstPageFrag on the matching fragment. The search action opens OrderSearchActivity for the
 * DIY order type, and the static instance lets the remark screens finish the current copy before
 * starting a new one.
 */
package cn.veltezo.nbooking.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.activity.fragment.TravelBackHandleFragment;
import cn.veltezo.nbooking.activity.fragment.TravelHandleFragment;
import cn.veltezo.nbooking.activity.fragment.TravelUnHandleFragment;
import cn.veltezo.nbooking.adapter.MyFragmentPagerAdapter;
import cn.veltezo.nbooking.constant.common.OrderTypeConfig;
import cn.veltezo.nbooking.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 自助游
 * 
 */
public class TravelByMyselfActivity extends BaseActivity implements View.OnClickListener {
	// 记录查找类型
	private int selector = 0;
	private TextView title;
	private TextView tvUnHandle, tvHandled, tvRejected, tvAct, tvBack;
	private ViewPager viewPager;
	private ArrayList<Fragment> fragmentList;
	private TravelUnHandleFragment unFragment;
	private TravelBackHandleFragment backFragment;
	private TravelHandleFragment hnFragment;
	/**
	 * Set in onCreate to the newest copy; the remark activities read it to finish this screen
	 * before reopening it.
	 */
	public static TravelByMyselfActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NbookingApp.getInstance().addActivity(this);
		instance = this;
		setContentView(R.layout.travel_myself_order);
		InitViewPager();
	}

	private void InitViewPager() {
		title = (TextView) findViewById(R.id.tv_title);
		title.setOnClickListener(this);
		tvBack = (TextView) findViewById(R.id.tv_back);
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tvAct = (TextView) findViewById(R.id.tv_act);
		// setCompoundDrawables draws nothing for a drawable without bounds, so the search icon's
		// bounds are set to its minimum size first.
		Drawable imgd = getResources().getDrawable(R.drawable.label_search_white);
		imgd.setBounds(0, 0, imgd.getMinimumWidth(), imgd.getMinimumHeight());
		tvAct.setCompoundDrawables(null, null, imgd, null);
		tvAct.setOnClickListener(this);
		unFragment = new TravelUnHandleFragment();
		backFragment = new TravelBackHandleFragment();
		hnFragment = new TravelHandleFragment();
		// The add order fixes the page index: 0 unhandled, 1 backFragment, 2 hnFragment.
		// txListener indices, the onPageSelected cases and the selector switch in onClick all
		// depend on this order.
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(unFragment);
		fragmentList.add(backFragment);
		fragmentList.add(hnFragment);
		viewPager = (ViewPager) findViewById(R.id.tab_pager);
		tvUnHandle = (TextView) findViewById(R.id.tv_unHandle);
		tvRejected = (TextView) findViewById(R.id.tv_rejected);
		tvHandled = (TextView) findViewById(R.id.tv_handled_group);
		tvUnHandle.setText(CommonUtils.curseLanguageVa(this, "undeal_with"));
		tvRejected.setText(CommonUtils.curseLanguageVa(this, "has_backed"));
		tvHandled.setText(CommonUtils.curseLanguageVa(this, "deal_withed"));
		// Indices follow fragmentList rather than the field order, so tvRejected opens page 1 and
		// tvHandled opens page 2.
		tvUnHandle.setOnClickListener(new txListener(0));
		tvHandled.setOnClickListener(new txListener(2));
		tvRejected.setOnClickListener(new txListener(1));

		viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		// The page listener is attached after this call, so no onPageSelected fires for the first
		// page; selector keeps its initial 0 and the starting tab colours are not set by this
		// code.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Each case gives exactly one label the selected colours and the other two the unselected
		 * ones; for example, position 1 highlights tvRejected. A position outside 0 to 2 updates
		 * selector but leaves the colours unchanged.
		 */
		@Override
		public void onPageSelected(int position) {
			selector = position;
			switch (position) {
				case 0:
					tvUnHandle.setTextColor(getResources().getColor(R.color.global_tab_selected_text));
					tvUnHandle.setBackgroundColor(getResources().getColor(R.color.global_tab_selected_bg));
					tvHandled.setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
					tvHandled.setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));
					tvRejected.setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
					tvRejected.setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));
					break;
				case 1:
					tvUnHandle.setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
					tvUnHandle.setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));
					tvHandled.setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
					tvHandled.setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));
					tvRejected.setTextColor(getResources().getColor(R.color.global_tab_selected_text));
					tvRejected.setBackgroundColor(getResources().getColor(R.color.global_tab_selected_bg));
					break;
				case 2:
					tvUnHandle.setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
					tvUnHandle.setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));
					tvHandled.setTextColor(getResources().getColor(R.color.global_tab_selected_text));
					tvHandled.setBackgroundColor(getResources().getColor(R.color.global_tab_selected_bg));
					tvRejected.setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
					tvRejected.setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onResume() {
		// The title text is reapplied on every resume, not only at creation; the same view is the
		// tap target that sends the current list back to its first page.
		title.setText(CommonUtils.curseLanguageVa(this, "travelbymyselforder"));
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_title:
				// selector holds the last page the pager reported, so the call reaches the
				// fragment currently shown; any other value does nothing.
				switch (selector) {
					case 0:
						unFragment.upToFirstPageFrag();
						break;
					case 1:
						backFragment.upToFirstPageFrag();
						break;
					case 2:
						hnFragment.upToFirstPageFrag();
						break;
				}
				break;
			case R.id.tv_act:
				Intent intent = new Intent(this, OrderSearchActivity.class);
				intent.putExtra("order_type", OrderTypeConfig.ORDER_TYPE_DIY);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * Each label gets its own instance holding its page index; setCurrentItem then triggers
	 * onPageSelected for the recolouring whenever the page actually changes.
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}
}
