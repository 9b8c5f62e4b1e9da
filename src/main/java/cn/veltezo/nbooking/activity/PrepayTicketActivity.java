/*
 * Shows prepaid ticket orders awaiting advance confirmation on two pager pages, unhandled at index
 * 0 and handled at index 1. onCreate sets the layout, then initView finds the views, fills the
 * title and tab labels, and builds the two fragments and their adapter. initListener then attaches
 * the click and page-change listeners, which needs the views initView found, so the two must run
 * in that order. Selecting a page records its index in seletor and recolors the tab labels. A
 * title tap tells that page's fragment to go back to its first page, the search icon opens order
 * search for the prepay ticket type, and back closes the screen.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.fragment.PrepayTicketHandledFragment;
import cn.veltezo.nbooking.activity.fragment.PrepayTicketUnHandledFragment;
import cn.veltezo.nbooking.adapter.MyFragmentPagerAdapter;
import cn.veltezo.nbooking.constant.common.OrderTypeConfig;
import cn.veltezo.nbooking.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 机票提前确认
 */
public class PrepayTicketActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PrepayTicketActivity";

    /**
     * This activity held as a Context, assigned in onCreate. Unlike a static field, it lives and
     * dies with this instance.
     */
    private Context instance;

    private TextView tvTitle, tvBack, tvAct;

    private ViewPager viewPager;

    private TextView tvUnHandled;
    private TextView tvHandled;

    private PrepayTicketUnHandledFragment unFragment;
    private PrepayTicketHandledFragment hnFragment;

    /**
     * Index of the current page (0 unhandled, 1 handled), read when the title is tapped. It starts
     * at 0 because initView's setCurrentItem(0) runs before initListener attaches the page-change
     * listener.
     */
    private int seletor = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since every lookup there goes by id in
        // activity_prepay_ticket.
        setContentView(R.layout.activity_prepay_ticket);

        NbookingApp.getInstance().addActivity(PrepayTicketActivity.this);
        instance = PrepayTicketActivity.this;

        initView();
        initListener();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setOnClickListener(this);

        tvBack = (TextView) findViewById(R.id.tv_back);
        tvAct = (TextView) findViewById(R.id.tv_act);

        viewPager = (ViewPager) findViewById(R.id.vp_tabPager);

        tvUnHandled = (TextView) findViewById(R.id.tv_unHandled);
        tvUnHandled.setText(CommonUtils.curseLanguageVa(PrepayTicketActivity.this, "undeal_with"));

        tvHandled = (TextView) findViewById(R.id.tv_handled);
        tvHandled.setText(CommonUtils.curseLanguageVa(PrepayTicketActivity.this, "deal_withed"));

        tvTitle.setText(getResources().getString(R.string.tickets_confirmation_in_advance));

        // The bounds are set from the drawable's minimum size because setCompoundDrawables uses
        // the bounds as they stand. Without them the search icon would not show.
        Drawable right = getResources().getDrawable(R.drawable.label_search_white);
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        tvAct.setCompoundDrawables(null, null, right, null);

        unFragment = new PrepayTicketUnHandledFragment();
        hnFragment = new PrepayTicketHandledFragment();

        // List order fixes the page indices that tabOnClickListener, onPageSelected and the title
        // tap all assume: unFragment at 0, hnFragment at 1.
        ArrayList<Fragment> fragList = new ArrayList<Fragment>();
        fragList.add(unFragment);
        fragList.add(hnFragment);

        viewPager.setAdapter(new MyFragmentPagerAdapter<Fragment>(getSupportFragmentManager(), fragList));

        // No page-change listener exists yet at this point, so this selection fires no
        // onPageSelected, and seletor stays 0.
        viewPager.setCurrentItem(0);
    }

    private void initListener() {
        tvBack.setOnClickListener(this);
        tvAct.setOnClickListener(this);

        // Each tab label gets a listener bound to its page index, matching the fragment order
        // built in initView.
        tvUnHandled.setOnClickListener(new tabOnClickListener(0));
        tvHandled.setOnClickListener(new tabOnClickListener(1));

        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Messages are passed straight to BaseActivity's handling with nothing added here.
     */
    @Override
    protected void mHandlerManage(Message msg) {
        super.mHandlerManage(msg);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        // Back, title and search icon all route through this method, while the tab labels use
        // tabOnClickListener.
        switch (v.getId()) {
            case R.id.tv_back: {
                finish();
                break;
            }

            case R.id.tv_title: {
                // Resets whichever fragment is on screen. A seletor value other than 0 or 1 does
                // nothing.
                switch (seletor) {
                    case 0: {
                        unFragment.upToFirstPageFrag();
                        break;
                    }
                    case 1: {
                        hnFragment.upToFirstPageFrag();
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
                intent.putExtra("order_type", OrderTypeConfig.ORDER_TYPE_PREPAY_TICKET);
                startActivity(intent);
                break;
            }

            default: {
                break;
            }
        }
    }


    /**
     * Only moves the pager to its fixed page. Recording the page and recoloring the labels happen
     * in MyOnPageChangeListener when the page changes.
     */
    private class tabOnClickListener implements View.OnClickListener {

        private int position;

        public tabOnClickListener(int i) {
            position = i;
        }

        @Override
        public void onClick(View v) {

            viewPager.setCurrentItem(position);
        }
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {
            // Recorded before the switch so the title tap always sees the latest page, even for an
            // index with no color case.
            seletor = i;
            switch (i) {
                case 0: {

                    tvUnHandled.setTextColor(getResources().getColor(R.color.global_tab_selected_text));
                    tvUnHandled.setBackgroundColor(getResources().getColor(R.color.global_tab_selected_bg));

                    tvHandled.setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
                    tvHandled.setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));
                    break;
                }

                case 1: {

                    tvUnHandled.setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
                    tvUnHandled.setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));

                    tvHandled.setTextColor(getResources().getColor(R.color.global_tab_selected_text));
                    tvHandled.setBackgroundColor(getResources().getColor(R.color.global_tab_selected_bg));
                    break;
                }
                default: {
                    break;
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

    }

}
