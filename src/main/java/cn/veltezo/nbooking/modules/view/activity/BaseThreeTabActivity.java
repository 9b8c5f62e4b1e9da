/*
 * Hosts three fragment pages in a ViewPager under three text tabs, and colours the tab of the
 * visible page. onCreate calls setupView, which inflates the layout, binds the views through
 * ButterKnife, and builds the pager from getFragmentLists and the title from getTitleText; the
 * base versions of those return null and an empty string. A tab tap moves the pager to a fixed
 * index, and the pager's listener then recolours the tabs. A title tap scrolls the visible page's
 * list back up, using the same fragmentList that feeds the adapter.
 */
package cn.veltezo.nbooking.modules.view.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.MyFragmentPagerAdapter;
import cn.veltezo.nbooking.modules.view.fragment.BaseListFragment;
import cn.veltezo.nbooking.utils.CommonUtils;

import java.util.ArrayList;

public class BaseThreeTabActivity extends BaseActivity {
    @BindView(R.id.tv_title)TextView mTitle;
    @BindView(R.id.tv_act)TextView mAct;
    @BindView(R.id.tab_pager)ViewPager mViewPager;
    @BindView(R.id.tv_unHandle)TextView mUnhandled;
    @BindView(R.id.tv_rejected)TextView mRejected;
    @BindView(R.id.tv_handled_group)TextView mHandled;

    private ArrayList<Fragment>fragmentList;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView();
    }

    private void setupView() {
        setContentView(R.layout.travel_myself_order);
        // Must come after setContentView: binding searches the inflated window for each bound id,
        // and a missing required view makes it throw.
        ButterKnife.bind(this);
        fragmentList = getFragmentLists();
        // A limit of 3 keeps every page of a three-page pager alive; with the default of 1,
        // showing page 0 would let page 2 be torn down and rebuilt on return.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new MyFragmentPagerAdapter<Fragment>(getSupportFragmentManager(), fragmentList));
        mViewPager.setCurrentItem(0);
        // Attached after setCurrentItem(0), so it does not run for the starting page; the initial
        // tab colours are whatever the layout sets until the first page change.
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        mTitle.setText(getTitleText());
        Drawable search = getResources().getDrawable(R.drawable.label_search_white);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to its
        // minimum size; without this the icon has empty bounds and shows nothing.
        search.setBounds(0, 0, search.getMinimumWidth(), search.getMinimumHeight());
        // Argument order is left, top, right, bottom, so the search icon sits to the right of the
        // text.
        mAct.setCompoundDrawables(null, null, search, null);
        mUnhandled.setText(CommonUtils.curseLanguageVa(this, "undeal_with"));
        mRejected.setText(CommonUtils.curseLanguageVa(this, "has_backed"));
        mHandled.setText(CommonUtils.curseLanguageVa(this, "deal_withed"));
    }
    /**
     * Pages are expected in tab order: index 0 for tv_unHandle, 1 for tv_rejected and 2 for
     * tv_handled_group, matching changeTab and the page listener.
     */
    protected ArrayList<Fragment> getFragmentLists() {
        return null;
    }

    protected CharSequence getTitleText() {
        return "";
    }

    @OnClick(R.id.tv_back )
    public void back() {
        this.finish();
    }

    // Scrolls the first visible page's list back to the top.
    @OnClick(R.id.tv_title)
    public void toTop(){
        // Nothing happens with no pages. Otherwise it acts on the first fragment whose
        // getUserVisibleHint is true, which must be a BaseListFragment or the cast throws
        // ClassCastException. If no fragment reports itself visible, nothing happens.
        if(null == fragmentList || fragmentList.size() <= 0){return;}
        for(Fragment baseFragment : fragmentList){
            if (baseFragment.getUserVisibleHint()) {
                ((BaseListFragment)baseFragment).toTop();
                return;
            }
        }
    }

    @OnClick({R.id.tv_handled_group, R.id.tv_rejected, R.id.tv_unHandle})
    public void changeTab(TextView tv) {
        // Maps each tab id to a fixed page index and does not recolour the tabs.
        // MyOnPageChangeListener does that, but only when the page actually changes.
        switch (tv.getId()) {
            case R.id.tv_unHandle:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_rejected:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.tv_handled_group:
                mViewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }
    @OnClick(R.id.tv_act)
    public void act() {

    }

    /**
     * For page 0, 1 or 2 it gives that tab the selected text and background colours and resets the
     * other two to the unselected pair; any other index leaves all three tabs unchanged.
     */
    public class MyOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override public void onPageSelected(int arg0) {
            super.onPageSelected(arg0);
            switch (arg0) {
                case 0:
                    mUnhandled.setTextColor(getResources().getColor(R.color.global_tab_selected_text));
                    mUnhandled.setBackgroundColor(getResources().getColor(R.color.global_tab_selected_bg));
                    mHandled.setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
                    mHandled.setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));
                    mRejected.setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
                    mRejected.setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));
                    break;
                case 1:
                    mUnhandled.setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
                    mUnhandled.setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));
                    mRejected.setTextColor(getResources().getColor(R.color.global_tab_selected_text));
                    mRejected.setBackgroundColor(getResources().getColor(R.color.global_tab_selected_bg));
                    mHandled.setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
                    mHandled.setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));
                    break;
                case 2:
                    mUnhandled.setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
                    mUnhandled.setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));
                    mRejected.setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
                    mRejected.setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));
                    mHandled.setTextColor(getResources().getColor(R.color.global_tab_selected_text));
                    mHandled.setBackgroundColor(getResources().getColor(R.color.global_tab_selected_bg));
                    break;
            }
        }
    }
}
