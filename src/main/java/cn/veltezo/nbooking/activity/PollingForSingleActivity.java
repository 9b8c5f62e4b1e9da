/*
 * Shows inquiry orders on a two-page swipeable screen, with the unhandled list as page 0 and the
 * handled list as page 1, each a fragment served by a pager adapter. Tapping a tab label moves the
 * pager to that page. The page-change listener then stores the page in selection and swaps the
 * selected and unselected colors of the two labels. Tapping the title tells the fragment for the
 * current page to go back to its first page, and the search icon opens order search for the
 * inquiry order type. InitViewPager looks views up by id, so it must run after setContentView.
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
import cn.veltezo.nbooking.activity.fragment.PollingHandleFragment;
import cn.veltezo.nbooking.activity.fragment.PollingUnHandleFragment;
import cn.veltezo.nbooking.adapter.MyFragmentPagerAdapter;
import cn.veltezo.nbooking.constant.common.OrderTypeConfig;
import cn.veltezo.nbooking.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 询单跟踪
 */
public class PollingForSingleActivity extends BaseActivity implements
		View.OnClickListener {
	public static final int HANDLE_STATUS_NO = 0;

	public static final int HANDLE_STATUS_YES = 1;

	public static PollingForSingleActivity instance;

	private PollingUnHandleFragment unhandlerFragment;

	private PollingHandleFragment handlerFragment;

	private ArrayList<Fragment> fragmentList;

	private TextView tvUnHandle, tvHandled;

	private ViewPager viewPager;

	private TextView tvTitle, tvBack, tvAct;

	/**
	 * Index of the page now shown: 0 for unhandled, 1 for handled. A title tap uses it to pick
	 * which fragment to reset. It starts at 0 because the first setCurrentItem(0) runs before the
	 * page-change listener is attached.
	 */
	private int selection = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		NbookingApp.getInstance().addActivity(PollingForSingleActivity.this);

		// Static handle to the most recently created screen. Each onCreate overwrites it and
		// onDestroy clears it.
		instance = this;

		setContentView(R.layout.ask_list);

		// Runs after setContentView because every findViewById inside it needs the ask_list layout
		// in place.
		InitViewPager();
	}

	/**
	 * init view elements
	 */
	private void InitViewPager() {
		tvTitle = (TextView) findViewById(R.id.tv_title);

		tvTitle.setOnClickListener(this);

		tvTitle.setText(this.getResources().getString(R.string.xun_order));

		tvBack = (TextView) findViewById(R.id.tv_back);
		tvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tvAct = (TextView) findViewById(R.id.tv_act);
		// setCompoundDrawables draws with the drawable's existing bounds, so setBounds must be
		// called first with the minimum size, or the icon would have no size.
		Drawable right = getResources().getDrawable(
				R.drawable.label_search_white);
		right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
		tvAct.setCompoundDrawables(null, null, right, null);
		tvAct.setOnClickListener(this);

		unhandlerFragment = new PollingUnHandleFragment();
		handlerFragment = new PollingHandleFragment();

		// The order added here sets the page indices (0 unhandled, 1 handled). txListener's
		// indices, the onPageSelected cases and the title-tap cases all depend on this order.
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(unhandlerFragment);
		fragmentList.add(handlerFragment);

		viewPager = (ViewPager) findViewById(R.id.tabpager);
		tvUnHandle = (TextView) findViewById(R.id.tv_toHandle);
		tvHandled = (TextView) findViewById(R.id.tv_handled);

		tvUnHandle.setText(CommonUtils.curseLanguageVa(
				PollingForSingleActivity.this, "undeal_with"));
		tvHandled.setText(CommonUtils.curseLanguageVa(
				PollingForSingleActivity.this, "deal_withed"));

		tvUnHandle.setOnClickListener(new txListener(0));
		tvHandled.setOnClickListener(new txListener(1));

		viewPager.setAdapter(new MyFragmentPagerAdapter<Fragment>(
				getSupportFragmentManager(), fragmentList));

		// Called before the listener is attached on the next line, so this first selection never
		// reaches onPageSelected. The tab colors are not set here, and selection keeps its initial
		// 0.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Clears the static only if it still points to this object. If a newer instance has
		// already replaced it, destroying this older one leaves the newer reference alone.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		// Handles only the title and the search icon. Back has its own listener that finishes the
		// activity.
		switch (view.getId()) {
		case R.id.tv_title: {
			// Only pages 0 and 1 have a fragment to reset. Any other value of selection does
			// nothing.
			switch (selection) {
			case 0: {
				unhandlerFragment.upToFirstPageFrag();
				break;
			}
			case 1: {
				handlerFragment.upToFirstPageFrag();
				break;
			}
			default: {
				break;
			}
			}
			break;
		}

		case R.id.tv_act: {
			Intent intent = new Intent(this, OrderSearchActivity.class);
			// OrderSearchActivity reads this extra.
			intent.putExtra("order_type", OrderTypeConfig.ORDER_TYPE_ASK);
			startActivity(intent);
			break;
		}

		default: {
			break;
		}
		}
	}

	/**
	 * Tab-label click handler fixed to one page index. It only moves the pager. Updating selection
	 * and the label colors is left to MyOnPageChangeListener.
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

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Stored before the switch, so the index is always recorded even though only 0 and 1
			// restyle the labels.
			selection = arg0;
			switch (arg0) {
			case 0: {
				tvUnHandle.setTextColor(getResources().getColor(
						R.color.global_tab_selected_text));
				tvUnHandle.setBackgroundColor(getResources().getColor(
						R.color.global_tab_selected_bg));

				tvHandled.setTextColor(getResources().getColor(
						R.color.global_tab_unselected_text));
				tvHandled.setBackgroundColor(getResources().getColor(
						R.color.global_tab_unselected_bg));

				break;
			}

			case 1: {
				tvUnHandle.setTextColor(getResources().getColor(
						R.color.global_tab_unselected_text));
				tvUnHandle.setBackgroundColor(getResources().getColor(
						R.color.global_tab_unselected_bg));

				tvHandled.setTextColor(getResources().getColor(
						R.color.global_tab_selected_text));
				tvHandled.setBackgroundColor(getResources().getColor(
						R.color.global_tab_selected_bg));
				break;
			}
			default: {
				break;
			}
			}
		}
	}
}
