/*
 * Shows a package-booking month calendar as a ViewPager of 24 PacketsCalendarFragment pages and
 * keeps the title bar matched to it. onCreate sets up the header, resets the shared statics and
 * passes the fragment list to the pager adapter. The page listener and arrow buttons drive month
 * changes on the current fragment. Of the date callbacks only getPacketsDate writes the title, and
 * calendarBtnCallBack toggles the left arrow.
 */
package cn.veltezo.nbooking.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.activity.fragment.BaseFragment;
import cn.veltezo.nbooking.activity.fragment.PacketsCalendarFragment;
import cn.veltezo.nbooking.adapter.CalendarAdapter;
import cn.veltezo.nbooking.adapter.HotelCalendarAdapter;
import cn.veltezo.nbooking.adapter.MyFragmentCalendarPagerAdapter;
import cn.veltezo.nbooking.adapter.NewCalendarAdapter;
import cn.veltezo.nbooking.adapter.PacketsCalendarAdapter;
import cn.veltezo.nbooking.adapter.TicketsCalendarAdapter;
import cn.veltezo.nbooking.interfaces.CalendarBtnCallBack;
import cn.veltezo.nbooking.interfaces.GetDateCallBack;

import java.util.ArrayList;

public class MyPacketsCalendarActivity extends BaseActivity implements OnClickListener, GetDateCallBack, CalendarBtnCallBack
{
    private ViewPager mPager;

    private ArrayList<BaseFragment> fragmentList;

    private TextView topText = null;

    private ImageView ivLeft;

    private ImageView ivRight;

    /**
     * Shared by all instances and other classes because it is static; onCreate puts it back to 0.
     */
    public static int jumpMonth = 0;

    public static int jumpYear = 0;

    public static boolean isShowCreat = true;

    private TextView headerBackwardButton;

    /**
     * Set false by any page selection or click here; this class has no path that makes it true
     * again.
     */
    public static boolean isLoadProduct = true;

    /**
     * Fragment for the currently selected page, starting at index 0; the arrow handlers call into
     * it.
     */
    PacketsCalendarFragment fragment;

    /**
     * Last handled page index, compared in onPageSelected to tell a forward move from a backward
     * one.
     */
    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        NbookingApp.getInstance().addActivity(this);
        setContentView(R.layout.calendar_product);
        topText = (TextView) findViewById(R.id.tv_title);

        headerBackwardButton = (TextView) findViewById(R.id.tv_back);
        headerBackwardButton.setOnClickListener(this);

        ivLeft = (ImageView) this.findViewById(R.id.iv_left);
        ivLeft.setOnClickListener(this);
        ivRight = (ImageView) this.findViewById(R.id.iv_right);
        ivRight.setOnClickListener(this);

        // Reset here because static values carry over from earlier openings of this screen.
        jumpMonth = 0;
        jumpYear = 0;
        isShowCreat = true;

        mPager = (ViewPager) findViewById(R.id.pager);
        fragmentList = new ArrayList<BaseFragment>();
        // Creates 24 fragments; positions reported by the pager index straight into this list.
        for (int i = 0; i < 24; i++)
        {
            fragmentList.add(new PacketsCalendarFragment());
        }
        fragment = (PacketsCalendarFragment) fragmentList.get(0);
        mPager.setAdapter(new MyFragmentCalendarPagerAdapter(getSupportFragmentManager(), fragmentList));
        mPager.setCurrentItem(0);
        // Set last, so setCurrentItem(0) above is never delivered to onPageSelected.
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    public class MyOnPageChangeListener implements OnPageChangeListener
    {

        @Override
        public void onPageSelected(int position)
        {
            fragment = (PacketsCalendarFragment) fragmentList.get(position);
            isShowCreat = false;
            isLoadProduct = false;
            if (position >= 0)
            {
                // Example: 0 to 1 gives changeToleft and currentIndex 1; 2 to 1 gives
                // changeToRight and currentIndex 1; any move back onto page 0 gives
                // changeToCurrentMonth and currentIndex 0.
                if (position > currentIndex)
                {
                    fragment.changeToleft();
                    currentIndex++;
                }
                else if (position < currentIndex)
                {
                    if (position == 0)
                    {
                        fragment.changeToCurrentMonth();
                        currentIndex = 0;
                    }
                    else
                    {
                        fragment.changeToRight();
                        currentIndex--;
                    }

                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {

        }

        @Override
        public void onPageScrollStateChanged(int arg0)
        {

        }

    }

    /**
     * Arrows act on the current fragment only, leaving the pager page and currentIndex unchanged.
     */
    @Override
    public void onClick(View v)
    {
        isLoadProduct = false;
        switch (v.getId())
        {
            case R.id.iv_left:
                fragment.changeToRight();

                break;
            case R.id.iv_right:
                fragment.changeToleft();

                break;
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void getDate(CalendarAdapter adapter)
    {

    }

    /**
     * Writes the year, a hyphen, the month and a tab into the title in bold; the other date
     * callbacks here are empty.
     */
    @Override
    public void getPacketsDate(PacketsCalendarAdapter adapter)
    {
        StringBuffer textDate = new StringBuffer();
        textDate.append(adapter.getShowYear()).append("-").append(adapter.getShowMonth()).append("\t");
        topText.setText(textDate);
        topText.setTypeface(Typeface.DEFAULT_BOLD);

    }

    @Override
    public void getTicketsDate(TicketsCalendarAdapter adapter)
    {

    }

    @Override
    public void getNewDate(NewCalendarAdapter adapter)
    {

    }

    @Override
    public void getHotelDate(HotelCalendarAdapter adapter)
    {

    }

    /**
     * Fetches ivLeft if it has not been assigned yet, then shows and enables it when isLast is
     * true, or sets it GONE and unclickable otherwise.
     */
    @Override
    public void calendarBtnCallBack(boolean isLast)
    {
        if (ivLeft == null)
        {
            ivLeft = (ImageView) this.findViewById(R.id.iv_left);
        }
        if (isLast)
        {
            ivLeft.setClickable(true);
            ivLeft.setVisibility(View.VISIBLE);
        }
        else
        {
            ivLeft.setClickable(false);
            ivLeft.setVisibility(View.GONE);
        }
    }

}
