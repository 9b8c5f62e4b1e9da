/*
 * Fixes the generic pager adapter's page type to BaseFragment for the calendar's month pages, and
 * inherits all paging behaviour.
 */
package cn.veltezo.nbooking.adapter;

import android.support.v4.app.FragmentManager;

import cn.veltezo.nbooking.activity.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * 日历ViewPager的适配器, 每页一个月份Fragment
 */
public class MyFragmentCalendarPagerAdapter extends MyFragmentPagerAdapter<BaseFragment> {

    public MyFragmentCalendarPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm, fragments);
    }
}
