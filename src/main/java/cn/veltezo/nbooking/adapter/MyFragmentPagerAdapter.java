/*
 * Serves a fixed list of fragments as ViewPager pages, so page i is element i of the list.
 */
package cn.veltezo.nbooking.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的Fragment适配器, 页面即传入的Fragment列表
 */
public class MyFragmentPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private List<T> fragments;

    public MyFragmentPagerAdapter(FragmentManager fm, List<T> fragments) {
        super(fm);
        // Keeps the caller's list itself, not a copy, so getCount and getItem see any later
        // changes to it.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for this
        // position yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
