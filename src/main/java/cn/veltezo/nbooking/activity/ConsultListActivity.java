/*
 * Shows consultation and complaint records in two swipeable tabs, with one fragment for items
 * still being handled and one for handled items. setupViews must run before initListeners, because
 * the listeners are attached to the views and fragments it creates. Tapping a tab label moves the
 * pager to that index. Each page change recolours the labels and records the index in selector,
 * which the title click uses to tell the visible fragment to return to its first page.
 */
package cn.veltezo.nbooking.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.activity.fragment.ConsultListHandledFragment;
import cn.veltezo.nbooking.activity.fragment.ConsultListHandlingFragment;
import cn.veltezo.nbooking.adapter.MyFragmentPagerAdapter;
import cn.veltezo.nbooking.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 咨询投诉列表
 */
public class ConsultListActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvTitle;
    private TextView tvBack;
    private ViewPager viewPager;
    private TextView tvHandling;
    private TextView tvHandled;

    /**
     * Both fragments are kept so the title click can reach the one on screen; their order in
     * pagerList fixes their page index, with handling at 0 and handled at 1.
     */
    private ConsultListHandlingFragment handlingFragment;
    private ConsultListHandledFragment handledFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化控件
     */
    private void setupViews() {

        setContentView(R.layout.activity_consult_list);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvBack = (TextView) findViewById(R.id.tv_back);

        viewPager = (ViewPager) findViewById(R.id.vp_tabPager);

        tvHandling = (TextView) findViewById(R.id.tv_handling);
        tvHandled = (TextView) findViewById(R.id.tv_handled);

        // The title text comes from the app's language lookup by key, not from a string resource.
        tvTitle.setText(CommonUtils.curseLanguageVa(this, "consultWithcomplaint"));
        handlingFragment = new ConsultListHandlingFragment();
        handledFragment = new ConsultListHandledFragment();

        ArrayList<Fragment> pagerList = new ArrayList<Fragment>();
        pagerList.add(handlingFragment);
        pagerList.add(handledFragment);
        viewPager.setAdapter(new MyFragmentPagerAdapter<Fragment>(getSupportFragmentManager(), pagerList));
        // The page-change listener is attached only later, in initListeners, so this call does not
        // run onPageSelected; the first tab's colours are whatever the layout sets.
        viewPager.setCurrentItem(0);
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        tvBack.setOnClickListener(this);
        tvTitle.setOnClickListener(this);

        // These indices must match the order in which the fragments were added to pagerList.
        tvHandling.setOnClickListener(new TabClickedListener(0));
        tvHandled.setOnClickListener(new TabClickedListener(1));

        viewPager.setOnPageChangeListener(new MyPageChangedListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;

            case R.id.tv_title:
                // selector starts at 0 and only onPageSelected changes it, so before any page
                // change the title click targets the handling list; a value other than 0 or 1 does
                // nothing.
                switch (selector) {
                    case 0:
                        handlingFragment.upToFirstPageFrag();
                        break;
                    case 1:
                        handledFragment.upToFirstPageFrag();
                        break;
                }
                break;

            default:
                break;
        }
    }

    private class TabClickedListener implements View.OnClickListener {
        private int position;

        public TabClickedListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Index of the page last reported as selected, read by onClick when the title is tapped.
     */
    private int selector;

    private class MyPageChangedListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Each case paints one label with the selected colours and the other with the
            // unselected ones, so exactly one tab looks active after a page change to 0 or 1.
            selector = position;
            switch (position) {
                case 0:
                    tvHandling.setTextColor(getResources().getColor(R.color.global_tab_selected_text));
                    tvHandling.setBackgroundColor(getResources().getColor(R.color.global_tab_selected_bg));
                    tvHandled.setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
                    tvHandled.setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));
                    break;

                case 1:
                    tvHandled.setTextColor(getResources().getColor(R.color.global_tab_selected_text));
                    tvHandled.setBackgroundColor(getResources().getColor(R.color.global_tab_selected_bg));
                    tvHandling.setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
                    tvHandling.setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
