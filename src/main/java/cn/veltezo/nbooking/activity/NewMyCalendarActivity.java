/*
 * A month calendar screen built on a ViewPager of 50 NewCalendarFragment pages. Swiping pages and
 * tapping the two arrow images both drive the same current fragment through changeToleft,
 * changeToRight and changeToCurrentMonth. The fragments report back through getNewDate or
 * getHotelDate, which write "year-month" into the title, and through calendarBtnCallBack, which
 * shows or hides the left arrow. The public static flags and month/year offsets are reset in
 * onCreate and changed as the user interacts, and they are visible to other classes.
 */
package cn.veltezo.nbooking.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.fragment.BaseFragment;
import cn.veltezo.nbooking.activity.fragment.NewCalendarFragment;
import cn.veltezo.nbooking.adapter.CalendarAdapter;
import cn.veltezo.nbooking.adapter.HotelCalendarAdapter;
import cn.veltezo.nbooking.adapter.MyFragmentCalendarPagerAdapter;
import cn.veltezo.nbooking.adapter.NewCalendarAdapter;
import cn.veltezo.nbooking.adapter.PacketsCalendarAdapter;
import cn.veltezo.nbooking.adapter.TicketsCalendarAdapter;
import cn.veltezo.nbooking.interfaces.CalendarBtnCallBack;
import cn.veltezo.nbooking.interfaces.GetDateCallBack;

import java.util.ArrayList;

//日历查看类页面
public class NewMyCalendarActivity extends BaseActivity implements View.OnClickListener, GetDateCallBack, CalendarBtnCallBack {

	/**
	 * Starts true, and nothing in this class sets it back to true; any click or page selection
	 * sets it false.
	 */
	public static boolean isLoadProduct = true;
	private TextView headerBackwardButton, topText = null;
	/**
	 * Reset to true in onCreate and set false by the first page selection.
	 */
	public static boolean isShowCreat = true;
	private ImageView ivLeft, ivRight;
	private ViewPager mPager;
	private ArrayList<BaseFragment> fragmentList;
	/**
	 * The page the arrow buttons act on; it starts as page 0 and follows each selected page.
	 */
	NewCalendarFragment fragment;
	/**
	 * Index of the last page handled by onPageSelected; it moves by exactly one per selection, not
	 * by the distance the pager jumped.
	 */
	private int currentIndex = 0;
	// 向后推移月数
	public static int jumpMonth = 0;
	// 向后推移年数
	public static int jumpYear = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NbookingApp.getInstance().addActivity(this);
		setContentView(R.layout.calendar_product);

		topText = (TextView) findViewById(R.id.tv_title);
		headerBackwardButton = (TextView) findViewById(R.id.tv_back);
		headerBackwardButton.setOnClickListener(this);
		ivLeft = (ImageView) findViewById(R.id.iv_left);
		ivLeft.setOnClickListener(this);
		ivRight = (ImageView) findViewById(R.id.iv_right);
		ivRight.setOnClickListener(this);
		// Statics outlive this activity instance, so these are cleared here or a previous visit's
		// offsets would carry into this one.
		jumpMonth = 0;
		jumpYear = 0;
		isShowCreat = true;

		mPager = (ViewPager) findViewById(R.id.pager);
		fragmentList = new ArrayList<BaseFragment>();
		// The page count is fixed, so forward swiping stops at index 49.
		for (int i = 0; i < 50; i++) {
			fragmentList.add(new NewCalendarFragment());
		}
		fragment = (NewCalendarFragment) fragmentList.get(0);

		mPager.setAdapter(new MyFragmentCalendarPagerAdapter(getSupportFragmentManager(), fragmentList));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		// Cleared for every click, including the back button.
		isLoadProduct = false;
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.iv_left:
			// The left arrow calls changeToRight and the right arrow calls changeToleft on the
			// current fragment; neither call moves the pager itself.
			fragment.changeToRight();
			break;
		case R.id.iv_right:
			fragment.changeToleft();
			break;

		default:
			break;
		}
	}

	@Override
	public void getDate(CalendarAdapter calendarAdapter) {
	}

	@Override
	public void getNewDate(NewCalendarAdapter calendarAdapter) {
		// Title text is the adapter's year, a dash, the month, then a tab character, shown in
		// bold.
		StringBuffer textDate = new StringBuffer();
		textDate.append(calendarAdapter.getShowYear()).append("-").append(calendarAdapter.getShowMonth())
				.append("\t");
		topText.setText(textDate);
		topText.setTypeface(Typeface.DEFAULT_BOLD);
	}

	@Override
	public void getPacketsDate(PacketsCalendarAdapter calendarAdapter) {
	}

	@Override
	public void getTicketsDate(TicketsCalendarAdapter calendarAdapter) {
	}

	@Override
	public void getHotelDate(HotelCalendarAdapter calendarAdapter) {
		StringBuffer textDate = new StringBuffer();
		textDate.append(calendarAdapter.getShowYear()).append("-").append(calendarAdapter.getShowMonth())
				.append("\t");
		topText.setText(textDate);
		topText.setTypeface(Typeface.DEFAULT_BOLD);
	}

	@Override
	public void calendarBtnCallBack(boolean flag) {
		// Only the left arrow is toggled: GONE and unclickable when flag is false, visible and
		// clickable when true; the right arrow is left unchanged.
		if (ivLeft != null) {
			if (flag) {
				ivLeft.setClickable(true);
				ivLeft.setVisibility(View.VISIBLE);
			} else {
				ivLeft.setClickable(false);
				ivLeft.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 翻页时让对应的日历页切换到相应的月份
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Worked cases: with currentIndex 2, selecting page 3 calls changeToleft and sets the
			// index to 3; selecting page 1 calls changeToRight and sets it to 1; selecting page 0
			// from any higher index calls changeToCurrentMonth and resets the index to 0 instead
			// of stepping back one month.
			fragment = (NewCalendarFragment) fragmentList.get(position);
			isShowCreat = false;
			isLoadProduct = false;

			if (position >= 0) {
				if (position > currentIndex) {
					fragment.changeToleft();
					currentIndex++;
				} else if (position < currentIndex) {
					if (position == 0) {
						fragment.changeToCurrentMonth();
						currentIndex = 0;
					} else {
						fragment.changeToRight();
						currentIndex--;
					}
				}

			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

	}
}
