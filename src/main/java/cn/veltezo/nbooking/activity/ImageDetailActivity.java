/*
 * Shows images in a swipeable full-screen pager, one ImageDetailFragment per page, built from the
 * "images" and "notes" string lists in the launching intent. The pager opens at the "imageSeq"
 * index, which defaults to 0. The page count comes from the images list, and each page reads the
 * same index from both lists, so notes needs at least as many entries as images.
 */
package cn.veltezo.nbooking.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import cn.veltezo.nbooking.activity.fragment.ImageDetailFragment;

import java.util.ArrayList;

public class ImageDetailActivity extends FragmentActivity {
    private ViewPager viewPager;
    private ArrayList<String> images;
    private ArrayList<String> noteList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = getIntent().getStringArrayListExtra("images");
        noteList = getIntent().getStringArrayListExtra("notes");
        setContentView(R.layout.image_detail_pager);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(),images.size()));
        int pagerPosition = getIntent().getIntExtra("imageSeq", 0);
        viewPager.setCurrentItem(pagerPosition,true);
    }


    /**
     * FragmentStatePagerAdapter creates each page fragment through getItem when it is needed and
     * can destroy it once it is off screen, keeping only its saved state.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        private final int mSize;

        public ImagePagerAdapter(FragmentManager fm, int size) {
            super(fm);
            mSize = size;
        }

        @Override
        public int getCount() {
            return mSize;
        }

        @Override
        public Fragment getItem(int position) {
            // Position runs from 0 to mSize minus 1 and indexes both lists in parallel.
            return ImageDetailFragment.newInstance(images.get(position),noteList.get(position));
        }
    }

}
