package cn.veltezo.nbooking.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.veltezo.nbooking.activity.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * 日历ViewPager的适配器, 每页一个月份Fragment
 */
public class MyFragmentCalendarPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseFragment> fragments;

    public MyFragmentCalendarPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
