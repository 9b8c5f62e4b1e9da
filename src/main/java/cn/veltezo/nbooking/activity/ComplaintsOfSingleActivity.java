/*
 * Hosts the complaint list screen as two ViewPager pages, unhandled complaints at index 0 and
 * handled at index 1, with two tab labels above them. Tapping a tab moves the pager, and the
 * page-change listener records the selected index in selestor and recolors both tabs. The search
 * icon opens OrderSearchActivity for complaint orders, and tapping the title calls
 * upToFirstPageFrag on the fragment of the selected page. The running instance is also published
 * in a static field.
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
import cn.veltezo.nbooking.activity.fragment.ComplaintsHandleFragment;
import cn.veltezo.nbooking.activity.fragment.ComplaintsUnhandleFragment;
import cn.veltezo.nbooking.adapter.MyFragmentPagerAdapter;
import cn.veltezo.nbooking.constant.common.OrderTypeConfig;
import cn.veltezo.nbooking.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 处理投诉单
 */
public class ComplaintsOfSingleActivity extends BaseActivity implements View.OnClickListener {


    private TextView tvBack;
    private TextView tvAct;
    private TextView tvTitle;
    private TextView tvUnHandle;
    private TextView tvHandled;

    private ViewPager viewPager;

    /**
     * Page order here fixes the indexes used by txListener, onPageSelected and the title click.
     */
    private ArrayList<Fragment> fragmentList;
    private ComplaintsUnhandleFragment unFragment;
    private ComplaintsHandleFragment hnFragment;

    /**
     * Index of the selected page, 0 or 1, updated only by onPageSelected.
     */
    private int selestor = 0;
    /**
     * Set in onCreate so other classes can reach the running activity.
     */
    public static ComplaintsOfSingleActivity instance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NbookingApp.getInstance().addActivity(this);
        instance = ComplaintsOfSingleActivity.this;
        setContentView(R.layout.complaint_list);
        // 初始化ViewPager
        InitViewPager();
    }

    /**
     * 初始化ViewPager
     */
    private void InitViewPager() {
        //返回按钮
        tvBack = (TextView)findViewById(R.id.tv_back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //标题
        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText(CommonUtils.curseLanguageVa(this, "complaint_confim_order"));

        //搜索
        tvAct = (TextView)findViewById(R.id.tv_act);
        Drawable dr= getResources().getDrawable(R.drawable.label_search_white);
        dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
        tvAct.setCompoundDrawables(null, null, dr, null);
        tvAct.setOnClickListener(this);
        tvTitle.setOnClickListener(this);

        // The activity keeps direct references to both fragments so the title click can call them.
        unFragment = new ComplaintsUnhandleFragment();
        hnFragment = new ComplaintsHandleFragment();
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(unFragment);
        fragmentList.add(hnFragment);

        //绑定控件
        viewPager = (ViewPager) findViewById(R.id.tabpager);
        tvUnHandle = (TextView) findViewById(R.id.tv_toHandle);
        tvHandled = (TextView) findViewById(R.id.tv_handled);

        tvUnHandle.setText(CommonUtils.curseLanguageVa(this, "undeal_with"));
        tvHandled.setText(CommonUtils.curseLanguageVa(this, "deal_withed"));

        //未处理点击事件
        tvUnHandle.setOnClickListener(new txListener(0));
        //已处理事件的点击事件
        tvHandled.setOnClickListener(new txListener(1));

        // The adapter uses the support fragment manager and serves pages in fragmentList order.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // The change listener is registered after this call, so no onPageSelected fires for the
        // first page; the starting tab colors come from the layout and selestor keeps its initial
        // 0.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Click listener bound to a fixed page index; tab 0 shows unhandled complaints, tab 1 handled.
     */
    public class txListener implements View.OnClickListener {
        private int index = 0;
        //构造函数
        public txListener(int i) {
            index = i;
        }
        @Override
        public void onClick(View v) {
            // Moving the pager fires onPageSelected, which updates selestor and the tab colors.
            viewPager.setCurrentItem(index);
        }
    }


    /**
     * viewpager 滑动监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * arg0 ==1的时辰默示正在滑动， arg0==2的时辰默示滑动完毕了，arg0==0的时辰默示什么都没做。
         */
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Both tabs are recolored every time so exactly one looks selected; other indexes change
         * only selestor.
         */
        @Override
        public void onPageSelected(int arg0) {
            selestor = arg0;
            switch (arg0) {
                case 0:
                    tvUnHandle.setTextColor(getResources().getColor(R.color.global_tab_selected_text));
                    tvUnHandle.setBackgroundColor(getResources().getColor(R.color.global_tab_selected_bg));
                    tvHandled.setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
                    tvHandled.setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));
                    break;
                case 1:
                    tvUnHandle.setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
                    tvUnHandle.setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));
                    tvHandled.setTextColor(getResources().getColor(R.color.global_tab_selected_text));
                    tvHandled.setBackgroundColor(getResources().getColor(R.color.global_tab_selected_bg));
                    break;
            }
        }

    }

    /**
     * tv_act opens the search screen filtered to complaint orders; tv_title acts on the current
     * page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_act:
                startActivity(new Intent(this, OrderSearchActivity.class).putExtra("order_type", OrderTypeConfig.ORDER_TYPE_COMPLAINT));
                break;
            case R.id.tv_title:
                // Chooses the fragment by selestor, so the call reaches the page currently shown.
                switch (selestor)
                {
                    case 0:           //投诉待处理
                        unFragment.upToFirstPageFrag();
                        break;
                    case 1:           //投诉已处理
                        hnFragment.upToFirstPageFrag();
                        break;
                }
                break;
        }
    }


}
