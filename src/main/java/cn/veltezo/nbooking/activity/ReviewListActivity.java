/*
 * Shows order reviews split into three swipeable pages by rating, unsatisfied, normal and
 * satisfied at indexes 0, 1 and 2, each backed by its own fragment. The selection field mirrors
 * the current page through the pager's page-change callback, and both the header title tap (reload
 * from the first page) and the popup's mark-as-read item use it to choose which fragment to act
 * on. The three tab labels only move the pager; their colors are set in onPageSelected. The header
 * also has a search button that opens the order search screen and a "· · ·" button that shows a
 * one-item popup menu.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.activity.fragment.ReviewLevelNormalFragment;
import cn.veltezo.nbooking.activity.fragment.ReviewLevelSatisfiedFragment;
import cn.veltezo.nbooking.activity.fragment.ReviewLevelUnsatisfiedFragment;
import cn.veltezo.nbooking.adapter.MyFragmentPagerAdapter;
import cn.veltezo.nbooking.constant.common.OrderTypeConfig;
import cn.veltezo.nbooking.model.MenuItem;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.utils.TimeUtils;
import cn.veltezo.nbooking.view.TopRightMenuPopupWindow;

import java.util.ArrayList;
import java.util.Date;

public class ReviewListActivity extends BaseActivity implements View.OnClickListener,
        TopRightMenuPopupWindow.TopRightMenuPopupWindowCallback {

    private Context context;

    private TextView tvHeaderBackward; // 返回
    private TextView tvHeaderTitle;
    private TextView tvHeaderAct; //头部功能按钮span
    private TextView tvHeaderActExtend;
    private ViewPager vpTabPager;   // tab内容

    private TextView tvLevelSatisfiedTab;   // tab标签1
    private TextView tvLevelNormalTab;  //tab标签2
    private TextView tvLevelUnsatisfied; //tab标签3

    private ReviewLevelUnsatisfiedFragment ruFragment;
    private ReviewLevelNormalFragment rnFragment;
    private ReviewLevelSatisfiedFragment rsFragment;

    /**
     * Must stay equal to the pager's current index, because the title tap and the mark-as-read
     * item dispatch on it to the matching fragment.
     */
    private int selection = 0; //选中的页面索引 0-不满意 1-一般 2-满意

    private TopRightMenuPopupWindow menuPopupWindow; //header右边的菜单项

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_list);
        context = this;


        // initView must run first, since initListener attaches listeners to the views it looks up.
        this.initView();
        this.initListener();

    }

    /**
     * 初始化组件
     */
    private void initView() {
        tvHeaderBackward = (TextView) findViewById(R.id.tv_back);
        tvHeaderTitle = (TextView) findViewById(R.id.tv_title);
        tvHeaderTitle.setOnClickListener(this);
        tvHeaderAct = (TextView) findViewById(R.id.tv_act);
        tvHeaderAct.setText("· · ·");
        tvHeaderActExtend = (TextView) findViewById(R.id.tv_actExtend);

        vpTabPager = (ViewPager) findViewById(R.id.vp_tabpager);
        tvLevelSatisfiedTab = (TextView) findViewById(R.id.tv_levelSatisfied);
        tvLevelNormalTab = (TextView) findViewById(R.id.tv_levelNormal);
        tvLevelUnsatisfied = (TextView) findViewById(R.id.tv_levelUnsatisfied);

        // 标签文字有语言包
        tvHeaderTitle.setText(CommonUtils.curseLanguageVa(context, "review_list_title"));

        Drawable drawable = getResources().getDrawable(R.drawable.label_search_white);
        // setCompoundDrawables draws the drawable with whatever bounds it already has, so they are
        // set here to its minimum size; without this the icon has no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvHeaderActExtend.setCompoundDrawables(null, null, drawable, null);

        ruFragment = new ReviewLevelUnsatisfiedFragment();
        rnFragment = new ReviewLevelNormalFragment();
        rsFragment = new ReviewLevelSatisfiedFragment();
        // List order fixes the page index: unsatisfied 0, normal 1, satisfied 2, which selection,
        // onPageSelected and the tab listeners all rely on.
        ArrayList fragments = new ArrayList<>();
        fragments.add(ruFragment);
        fragments.add(rnFragment);
        fragments.add(rsFragment);

        vpTabPager.setAdapter(new MyFragmentPagerAdapter<>(getSupportFragmentManager(), fragments));
        // Runs before the page-change listener is attached and page 0 is already current, so no
        // onPageSelected fires; selection's initial 0 agrees with it.
        vpTabPager.setCurrentItem(0);

        // 弹出菜单
        ArrayList<MenuItem> menuItems = new ArrayList<>();
        // The item id "read" is the value onTopRightMenuItemClick compares against.
        MenuItem mi = new MenuItem();
        mi.setItemId("read");
        mi.setItemText(CommonUtils.curseLanguageVa(context, "mark_current_as_read"));
        mi.setItemImage(R.drawable.label_read_complete);
        menuItems.add(mi);

        menuPopupWindow = new TopRightMenuPopupWindow(context);
        menuPopupWindow.setMenuList(menuItems);
        menuPopupWindow.setCallback(this);

    }

    /**
     * 监听器
     */
    private void initListener() {
        tvHeaderBackward.setOnClickListener(this);
        tvHeaderAct.setOnClickListener(this);
        tvHeaderActExtend.setOnClickListener(this);

        vpTabPager.setOnPageChangeListener(new MyOnPageChangeListener());

        // Each tab label carries the page index it selects; the labels are laid out as satisfied,
        // normal, unsatisfied while the pages run the other way.
        tvLevelSatisfiedTab.setOnClickListener(new TabItemClickListener(2));
        tvLevelNormalTab.setOnClickListener(new TabItemClickListener(1));
        tvLevelUnsatisfied.setOnClickListener(new TabItemClickListener(0));

    }

    /**
     * 页面监听器
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Each case highlights exactly one tab with the selected colors and resets the other
            // two, so a page change never leaves two tabs highlighted.
            selection = position;
            switch (position){
                case 0:
                    tvLevelSatisfiedTab.setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
                    tvLevelSatisfiedTab.setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));

                    tvLevelNormalTab.setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
                    tvLevelNormalTab.setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));

                    tvLevelUnsatisfied.setTextColor(getResources().getColor(R.color.global_tab_selected_text));
                    tvLevelUnsatisfied.setBackgroundColor(getResources().getColor(R.color.global_tab_selected_bg));

                    break;
                case 1:
                        tvLevelSatisfiedTab.setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
                        tvLevelSatisfiedTab.setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));

                        tvLevelNormalTab.setTextColor(getResources().getColor(R.color.global_tab_selected_text));
                        tvLevelNormalTab.setBackgroundColor(getResources().getColor(R.color.global_tab_selected_bg));

                        tvLevelUnsatisfied.setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
                        tvLevelUnsatisfied.setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));

                        break;
                case 2:

                        tvLevelSatisfiedTab.setTextColor(getResources().getColor(R.color.global_tab_selected_text));
                        tvLevelSatisfiedTab.setBackgroundColor(getResources().getColor(R.color.global_tab_selected_bg));

                        tvLevelNormalTab.setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
                        tvLevelNormalTab.setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));

                        tvLevelUnsatisfied.setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
                        tvLevelUnsatisfied.setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * tab切换
     */
     class TabItemClickListener implements View.OnClickListener {
        /**
         * Page index this label moves the pager to, fixed at construction.
         */
        private int index = 0;

        public TabItemClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // When this changes the page the pager calls onPageSelected, which updates selection
            // and the tab colors; tapping the current tab changes nothing.
            vpTabPager.setCurrentItem(index);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void mHandlerManage(Message msg) {
        super.mHandlerManage(msg);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.tv_back: //返回
                finish();
                break;
            case R.id.tv_title: //标题，点击刷新
                // Tapping the title reloads only the fragment for the visible page; a selection
                // outside 0 to 2 does nothing.
                switch (selection){
                    case 0:
                        ruFragment.upToFirstPageFrag();
                        break;
                    case 1:
                        rnFragment.upToFirstPageFrag();
                        break;
                    case 2:
                        rsFragment.upToFirstPageFrag();
                        break;
                }

                break;
            case R.id.tv_actExtend: // 搜索订单
                Intent intent = new Intent(ReviewListActivity.this, OrderSearchActivity.class);
                // Tells the search screen which order list it was opened from.
                intent.putExtra("order_type", OrderTypeConfig.ORDER_TYPE_REVIEW_LIST);
                startActivity(intent);
                break;
            case R.id.tv_act: //···按钮
                // Shows the popup below the "· · ·" button, moved 250 pixels left and 30 pixels up
                // from the default drop-down position.
                menuPopupWindow.showAsDropDown(tvHeaderAct, -250, -30);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTopRightMenuItemClick(MenuItem menuItem) {
        // The popup is closed first, whichever item was chosen.
        menuPopupWindow.dismiss();

        LogUtils.e("调试信息：：：：", menuItem.getItemId());
        LogUtils.e("调试信息：：：：", menuItem.getItemText());

        if(menuItem.getItemId().equals("read")){//当前列表标为已读
            // The current time is stored as the read time for the visible rating only, under its
            // own key in the "file_order_review" preferences, and then only that fragment is told
            // to reload its data.
            String readTime = TimeUtils.getDatetimeString(new Date());
            switch (selection){
                case 0:
                    SharedPreferencesHelper.set(context,"file_order_review",
                            "field_remark_unsatisfied_start_time", readTime);
                    ruFragment.notifyReFreshFragmentData();
                    break;
                case 1:
                    SharedPreferencesHelper.set(context,"file_order_review",
                            "field_remark_normal_start_time", readTime);
                    rnFragment.notifyReFreshFragmentData();
                    break;
                case 2:
                    SharedPreferencesHelper.set(context,"file_order_review",
                            "field_remark_satisfied_start_time", readTime);
                    rsFragment.notifyReFreshFragmentData();
                    break;
            }


        }
    }



}
