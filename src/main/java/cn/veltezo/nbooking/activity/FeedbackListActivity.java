/*
 * Shows the feedback list as two swipeable pages, handled first and unhandled second, with a
 * header bar and a left sliding menu. onCreate looks up the views and builds both fragments. It
 * then has initRightMenu set up the menu before initContentView gives the fragments to the pager
 * in that order. Page indices 0 and 1 therefore mean hFragment and uhFragment everywhere: tab
 * clicks, the selection field, the title tap and analytics. After startup, the page-change
 * listener is the one place that updates selection and tab colours and sends the screen-view event
 * for each page.
 */
package cn.veltezo.nbooking.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.activity.fragment.FeedbackHandleFragment;
import cn.veltezo.nbooking.activity.fragment.FeedbackUnHandleFragment;
import cn.veltezo.nbooking.activity.fragment.MenuLeftFragment;
import cn.veltezo.nbooking.adapter.MyFragmentPagerAdapter;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.view.menu.SlidingFragmentActivity;
import cn.veltezo.nbooking.view.menu.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

public class FeedbackListActivity extends SlidingFragmentActivity implements OnClickListener, MenuLeftFragment.ColseMenuCallBack {

    /**
     * Set on every onCreate, so it points at the most recently created instance; nothing in this
     * class clears it.
     */
    public static FeedbackListActivity instance = null;

    private TextView tvHandledTab;                   //已处理Tab
    private TextView tvUnHandledTab;                 //未处理Tab
    private ViewPager vpTabPager;                    //标签页
    private FeedbackHandleFragment hFragment;          //已处理FeedbackFrag
    private FeedbackUnHandleFragment uhFragment;        //未处理FeedbackFrag
    /**
     * Index the pager last reported as selected; it starts at 0 to match setCurrentItem(0) and
     * decides which fragment a title tap acts on.
     */
    private int selection = 0;                        //当前Tab页号

    private TextView tvHeaderBackward;    //返回上一页
    private TextView tvHeaderTitle;
    private TextView tvHeaderAct;

    private SlidingMenu menu;   //SlidingMenu
    private  ImageView redRadio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        setContentView(R.layout.activity_feedback_list);
        NbookingApp.getInstance().addActivity(this);
        redRadio = (ImageView) findViewById(R.id.redRadio);
        setImageVisiably(redRadio);

        //头部的信息
        tvHeaderBackward = (TextView) findViewById(R.id.tv_back);
        tvHeaderBackward.setOnClickListener(this);
        tvHeaderTitle = (TextView) findViewById(R.id.tv_title);
        tvHeaderAct = (TextView) findViewById(R.id.tv_act);
        tvHeaderAct.setOnClickListener(this);

        // Replaces the action view's layout params so it sits at the parent's right edge at full
        // height, with a 25-pixel right margin, since setMargins takes pixels.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        lp.setMargins(0, 0, 25, 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tvHeaderAct.setLayoutParams(lp);
        vpTabPager = (ViewPager) findViewById(R.id.vp_tabpager);
        tvHandledTab = (TextView) findViewById(R.id.tv_handled);
        tvUnHandledTab = (TextView) findViewById(R.id.tv_unHandled);
        tvHandledTab.setText(CommonUtils.curseLanguageVa(this,"has_taked_back_message"));
        tvUnHandledTab.setText(CommonUtils.curseLanguageVa(this,"not_take_back_message"));
        // Both fragments are created here so initContentView can put them into the pager list.
        hFragment = new FeedbackHandleFragment();
        uhFragment = new FeedbackUnHandleFragment();

        // initRightMenu assigns menu, which the check below and onClick dereference, so it has to
        // run before them.
        initRightMenu();

        initContentView();


        // If the sliding menu is open when the screen is created, it is closed so the list shows
        // first.
        if(menu.isMenuShowing()){
            menu.showContent();
        }
    }

    private void initContentView() {

        tvHeaderTitle.setText(CommonUtils.curseLanguageVa(this, "feed_back"));
        tvHeaderTitle.setOnClickListener(this);

        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size first.
        Drawable d = getResources().getDrawable(R.drawable.label_plus);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        tvHeaderAct.setCompoundDrawables(null, null, d, null);

        // The list order fixes the page indices: 0 is handled and 1 is unhandled. The tab
        // listeners, onPageSelected and doGATracking all rely on this order.
        List<Fragment> list = new ArrayList<Fragment>();
        list.add(hFragment);
        list.add(uhFragment);

        vpTabPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), list));
        // The page-change listener is attached only afterwards, so this call triggers no colour
        // change or tracking through it.
        vpTabPager.setCurrentItem(0);
        vpTabPager.setOnPageChangeListener(new FeedbackListActivity.MyOnPageChangeListener());
        tvHandledTab.setOnClickListener(new FeedbackListActivity.TabItemClickListener(0));
        tvUnHandledTab.setOnClickListener(new FeedbackListActivity.TabItemClickListener(1));

        //GA统计
        doGATracking(0);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: the back view toggles the menu, the action view opens
        // MoreFeedbackActivity, and the title calls upToFirstPageFrag on the selected page's
        // fragment.
        switch (v.getId()){
            //应用侧滑菜单
            case R.id.tv_back:

                // The back button toggles the menu instead of leaving the screen.
                if(menu.isMenuShowing()){
                    menu.showContent();
                }else{
                    menu.showMenu();
                }
                break;

            //添加反馈
            case R.id.tv_act:

                startActivity(new Intent(this,MoreFeedbackActivity.class));
                break;

            case R.id.tv_title:

                // Any value other than 0 or 1 does nothing; the pager holds only two pages.
                switch (selection){
                    case 0:
                        hFragment.upToFirstPageFrag();
                        break;

                    case 1:
                        uhFragment.upToFirstPageFrag();
                        break;
                }

                break;
        }
    }

    /**
     tab点击监听
     **/
    class TabItemClickListener implements OnClickListener {

        /**
         * Page index this tab opens: 0 for handled, 1 for unhandled.
         */
        private int index = 0;

        public TabItemClickListener(int i) {
            this.index = i;
        }

        @Override
        public void onClick(View v) {
            // Only moves the pager; selection, colours and tracking follow from onPageSelected
            // when the pager reports the new page.
            vpTabPager.setCurrentItem(index);

        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {

            // Stored so the title click in onClick knows which fragment to call.
            selection = arg0;

            // Swaps the selected and unselected text and background colours between the two tabs.
            switch (arg0){
                case 0:

                    tvHandledTab.setTextColor(getResources().getColor(R.color.global_tab_selected_text));
                    tvHandledTab.setBackgroundColor(getResources().getColor(R.color.global_tab_selected_bg));

                    tvUnHandledTab.setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
                    tvUnHandledTab.setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));

                    break;

                case 1:

                    tvHandledTab.setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
                    tvHandledTab.setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));

                    tvUnHandledTab.setTextColor(getResources().getColor(R.color.global_tab_selected_text));
                    tvUnHandledTab.setBackgroundColor(getResources().getColor(R.color.global_tab_selected_bg));
                    break;

            }
            // A screen view is sent on every page change, so swiping back and forth reports each
            // visit.
            doGATracking(arg0);
        }
    }

    /**
     GA跟踪
     */
    private void doGATracking(final Integer type) {

        try {

            // Values other than 0 or 1 send nothing; a null would fail on unboxing and end up in
            // the catch below.
            if (type == 1) {
                sendAppView(getResources().getString(R.string.ga_more_feedback_list_todo));
            } else if (type == 0) {
                sendAppView(getResources().getString(R.string.ga_more_feedback_list_done));
            }
        } catch (Exception e) {
            // Errors are logged through FabricHelper and printed, never rethrown, so a tracking
            // failure does not interrupt the page switch.
            FabricHelper.logException(e);
            e.printStackTrace();
        }
    }

    /*
     * 初始化滑动Menu
     *
     */
    private void initRightMenu(){

        Fragment mFrag = new MenuLeftFragment();

        // 传递参数
        Bundle bundle = new Bundle();
        // Tells the menu fragment which screen hosts it, under the key "ActivityName".
        bundle.putString("ActivityName", this.getClass().getSimpleName());
        mFrag.setArguments(bundle);

        // The behind layout must be set before the transaction, because it contains
        // id_left_menu_frame, where the fragment is placed.
        setBehindContentView(R.layout.left_menu_frame);
        FragmentTransaction mFragementTransaction = getSupportFragmentManager().beginTransaction();
        mFragementTransaction.replace(R.id.id_left_menu_frame, mFrag);
        mFragementTransaction.commit();

        // customize the SlidingMenu
        menu = getSlidingMenu();
        menu.setMode(SlidingMenu.LEFT);//设置是左滑还是右滑，还是左右都可以滑
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);//设置要使菜单滑动，触碰屏幕的范围
        menu.setShadowWidthRes(R.dimen.shadow_width);//设置阴影图片的宽度
        menu.setShadowDrawable(R.drawable.beside_bg);//设置阴影图片
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);//SlidingMenu划出时主页面显示的剩余宽度
        menu.setFadeDegree(0.35f);//SlidingMenu滑动时的渐变程度


    }

    @Override
    public void closeMenu() {

        // Called by MenuLeftFragment through ColseMenuCallBack; it slides the menu away to show
        // the content.
        getSlidingMenu().showContent();
    }
}
