/*
 * Shows three order lists (unhandled, returned, handled) as fragments in a ViewPager, with three
 * text tabs above it. onCreate registers the activity with the app and stores it in the static
 * instance before InitViewPager builds the tabs, the fragments and the adapter. Tapping a tab or
 * swiping changes the page. The page listener then records the position in selector and recolors
 * the tabs. A title tap uses selector to call upToFirstPageFrag on the visible fragment, and the
 * action button opens OrderSearchActivity for group orders.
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
import cn.veltezo.nbooking.activity.fragment.SureBackHandleFragment;
import cn.veltezo.nbooking.activity.fragment.SureHandleFragment;
import cn.veltezo.nbooking.activity.fragment.SureUnHandleFragment;
import cn.veltezo.nbooking.adapter.MyFragmentPagerAdapter;
import cn.veltezo.nbooking.constant.common.OrderTypeConfig;
import cn.veltezo.nbooking.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 确认页面，包含未处理、已退回、已处理三个选项卡
 */
public class SureForSingleActivity extends BaseActivity implements
		View.OnClickListener {
	// 菜单部分
	private TextView tvTitle;

	private TextView tvBack;

	/**
	 * Right-hand action button in the title bar. It carries a search icon and opens the order
	 * search screen.
	 */
	private TextView tvAct;

	// page部分
	// 选项命名
	private TextView tvUnHandle, tvRejected, tvHandled;

	// fragment收集的容器
	private ArrayList<Fragment> fragmentList;

	// 页面缓存
	private ViewPager viewPager;

	// 未确认列表视图
	private SureUnHandleFragment unFragment;

	// 退订拒绝视图
	private SureBackHandleFragment backFragment;

	// 已处理列表视图
	private SureHandleFragment hnFragment;

	/**
	 * Index of the page last reported by onPageSelected. setCurrentItem(0) runs before the
	 * listener is attached, so selector starts at its default 0 rather than being set by the
	 * listener.
	 */
	private int selector = 0;

	/**
	 * Public static handle to the most recently created instance. It is assigned in onCreate and
	 * is not cleared anywhere in this class.
	 */
	public static SureForSingleActivity instance;

	/** 初始化方法-onCreate */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NbookingApp.getInstance().addActivity(this);
		instance = this;
		setContentView(R.layout.group_confirmation);
		InitViewPager();
	}

	/** 初始化本地数据、页面内容 */
	private void InitViewPager() {
		// 标题设置
		tvBack = (TextView) findViewById(R.id.tv_back);
		tvBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});

		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setOnClickListener(this);
		tvTitle.setText(this.getResources().getString(
				R.string.menu_home_item_confirm));
		tvAct = (TextView) findViewById(R.id.tv_act);
		Drawable drawable = getResources().getDrawable(
				R.drawable.label_search_white);
		// setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to its
		// minimum size first. Without this the icon would have no size to draw at.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tvAct.setCompoundDrawables(null, null, drawable, null);
		tvAct.setOnClickListener(this);
		// 初始化3个fragment
		unFragment = new SureUnHandleFragment();
		backFragment = new SureBackHandleFragment();
		hnFragment = new SureHandleFragment();
		// 初始片段容器
		fragmentList = new ArrayList<Fragment>();
		

		// 加载到片段集合
		fragmentList.add(unFragment);
		fragmentList.add(backFragment);
		fragmentList.add(hnFragment);
		// 滑动选项卡设置
		viewPager = (ViewPager) findViewById(R.id.tab_pager);

		tvUnHandle = (TextView) findViewById(R.id.tv_unHandle);
		tvRejected = (TextView) findViewById(R.id.tv_rejected);
		tvHandled = (TextView) findViewById(R.id.tv_handled_group);
		// 适配字符
		tvUnHandle.setText(CommonUtils.curseLanguageVa(SureForSingleActivity.this, "undeal_with"));
		tvRejected.setText(CommonUtils.curseLanguageVa(SureForSingleActivity.this, "has_backed"));
		tvHandled.setText(CommonUtils.curseLanguageVa(SureForSingleActivity.this, "deal_withed"));
		// 点击事件触发
		tvUnHandle.setOnClickListener(new txListener(0));
		tvRejected.setOnClickListener(new txListener(1));
		tvHandled.setOnClickListener(new txListener(2));

		// 滑动选项卡
		// 设置适配器
		// 在高版本适配器在容器页（activity）获取fragmentmanage实例
		MyFragmentPagerAdapter<Fragment> adapter = new MyFragmentPagerAdapter<Fragment>(
				getSupportFragmentManager(), fragmentList);
		// The adapter gets the activity's support FragmentManager, so the pager's fragments are
		// managed by this activity.
		viewPager.setAdapter(adapter);
		// 初始显示第一个选项卡
		viewPager.setCurrentItem(0);
		// 滑动监听
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/** 重写生命周期方法-onResume */
	protected void onResume() {
		super.onResume();
	}

	/** 重写点击事件-onClick */
	public void onClick(View v) {
		int clickFragmentId = v.getId();
		// 点击标题时，当前选项卡的fragment返回第一页
		switch (clickFragmentId) {
		case R.id.tv_act:
			Intent mIntent = new Intent(SureForSingleActivity.this,
					OrderSearchActivity.class);
			// Tells the search screen to search group orders.
			mIntent.putExtra("order_type", OrderTypeConfig.ORDER_TYPE_GROUP);
			SureForSingleActivity.this.startActivity(mIntent);
			break;
		case R.id.tv_title:
			// 获取当前fragment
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
			default:
				break;
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 选项卡点击事件implements
	 */
	public class txListener implements View.OnClickListener {
		/**
		 * Target page for this tab, fixed at construction.
		 */
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View view) {
			// 选项卡监听
			viewPager.setCurrentItem(index);
		}

	}

	/**
	 * viewpager 事件
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * Resources.getColor(int) is deprecated, and that warning is suppressed here.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public void onPageSelected(int position) {
			// 切换字体样色
			selector = position;
			// Each case gives one tab the selected colors and the other two the unselected ones.
			// The tab for page 1 is tvRejected and the tab for page 2 is tvHandled, so for example
			// position 1 highlights tvRejected.
			switch (position) {
			case 0:
				tvUnHandle
						.setTextColor(SureForSingleActivity.this
								.getResources().getColor(
										R.color.global_tab_selected_text));
				tvUnHandle.setBackgroundColor(SureForSingleActivity.this
						.getResources().getColor(
								R.color.global_tab_selected_bg));
				tvHandled.setTextColor(SureForSingleActivity.this
						.getResources().getColor(
								R.color.global_tab_unselected_text));
				tvHandled.setBackgroundColor(SureForSingleActivity.this
						.getResources().getColor(
								R.color.global_tab_unselected_bg));
				tvRejected.setTextColor(SureForSingleActivity.this
						.getResources().getColor(
								R.color.global_tab_unselected_text));
				tvRejected.setBackgroundColor(SureForSingleActivity.this
						.getResources().getColor(
								R.color.global_tab_unselected_bg));
				break;
			case 1:
				tvUnHandle
						.setTextColor(SureForSingleActivity.this
								.getResources().getColor(
										R.color.global_tab_unselected_text));
				tvUnHandle.setBackgroundColor(SureForSingleActivity.this
						.getResources().getColor(
								R.color.global_tab_unselected_bg));
				tvHandled.setTextColor(SureForSingleActivity.this
						.getResources().getColor(
								R.color.global_tab_unselected_text));
				tvHandled.setBackgroundColor(SureForSingleActivity.this
						.getResources().getColor(
								R.color.global_tab_unselected_bg));
				tvRejected.setTextColor(SureForSingleActivity.this
						.getResources().getColor(
								R.color.global_tab_selected_text));
				tvRejected.setBackgroundColor(SureForSingleActivity.this
						.getResources().getColor(
								R.color.global_tab_selected_bg));
				break;
			case 2:
				tvUnHandle
						.setTextColor(SureForSingleActivity.this
								.getResources().getColor(
										R.color.global_tab_unselected_text));
				tvUnHandle.setBackgroundColor(SureForSingleActivity.this
						.getResources().getColor(
								R.color.global_tab_unselected_bg));
				tvHandled.setTextColor(SureForSingleActivity.this
						.getResources().getColor(
								R.color.global_tab_selected_text));
				tvHandled.setBackgroundColor(SureForSingleActivity.this
						.getResources().getColor(
								R.color.global_tab_selected_bg));
				tvRejected.setTextColor(SureForSingleActivity.this
						.getResources().getColor(
								R.color.global_tab_unselected_text));
				tvRejected.setBackgroundColor(SureForSingleActivity.this
						.getResources().getColor(
								R.color.global_tab_unselected_bg));
				break;
			default:
				break;
			}
		}

	}

}
