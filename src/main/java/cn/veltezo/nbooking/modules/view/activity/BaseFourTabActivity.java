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

/**
 * Base screen with four list pages under a title bar. Subclasses supply the pages through
 * getFragmentLists and the title through getTitleText. Page 0 is the unhandled tab, page 1 the
 * handling tab, page 2 the rejected tab and page 3 the handled tab.
 */
public class BaseFourTabActivity extends BaseActivity {
    @BindView(R.id.tv_title)TextView mTitle;
    @BindView(R.id.tv_act)TextView mAct;
    @BindView(R.id.tab_pager)ViewPager mViewPager;
    @BindView(R.id.tv_unHandle)TextView mUnhandled;
    @BindView(R.id.tv_handling)TextView mHandling;
    @BindView(R.id.tv_rejected)TextView mRejected;
    @BindView(R.id.tv_handled_group)TextView mHandled;

    private ArrayList<Fragment> fragmentList;

    /**
     * setupView runs inside this onCreate, so getFragmentLists and getTitleText are called before
     * a subclass's onCreate code that follows super.onCreate.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView();
    }

    private void setupView() {
        setContentView(R.layout.activity_base_four_tab);
        ButterKnife.bind(this);
        fragmentList = getFragmentLists();
        // A limit of 4 keeps all four pages alive, so switching tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(new MyFragmentPagerAdapter<Fragment>(getSupportFragmentManager(), fragmentList));
        // Page 0 is selected before the listener is attached; the first tab's colours come from
        // the layout.
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        mTitle.setText(getTitleText());
        Drawable search = getResources().getDrawable(R.drawable.label_search_white);
        search.setBounds(0, 0, search.getMinimumWidth(), search.getMinimumHeight());
        mAct.setCompoundDrawables(null, null, search, null);
        mUnhandled.setText(CommonUtils.curseLanguageVa(this, "undeal_with"));
        mHandling.setText(CommonUtils.curseLanguageVa(this, "nuclear_loss"));
        mRejected.setText(CommonUtils.curseLanguageVa(this, "has_backed"));
        mHandled.setText(CommonUtils.curseLanguageVa(this, "deal_withed"));
    }

    /**
     * The list order must match the tab indices: unhandled, handling, rejected, handled.
     */
    protected ArrayList<Fragment> getFragmentLists() {
        return null;
    }

    protected CharSequence getTitleText() {
        return "";
    }

    @OnClick(R.id.tv_back)
    public void back() {
        this.finish();
    }

    // Scrolls the visible page's list back to the top.
    @OnClick(R.id.tv_title)
    public void toTop() {
        if (null == fragmentList || fragmentList.size() <= 0) {return;}
        for (Fragment baseFragment : fragmentList) {
            if (baseFragment.getUserVisibleHint()) {
                ((BaseListFragment) baseFragment).toTop();
                return;
            }
        }
    }

    @OnClick({R.id.tv_handled_group, R.id.tv_rejected, R.id.tv_handling, R.id.tv_unHandle})
    public void changeTab(TextView tv) {
        switch (tv.getId()) {
            case R.id.tv_unHandle:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_handling:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.tv_rejected:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.tv_handled_group:
                mViewPager.setCurrentItem(3);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.tv_act)
    public void act() {

    }

    public class MyOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override public void onPageSelected(int arg0) {
            super.onPageSelected(arg0);
            TextView[] tabs = {mUnhandled, mHandling, mRejected, mHandled};
            // An index outside 0 to 3 leaves the colours unchanged.
            if (arg0 < 0 || arg0 >= tabs.length) {
                return;
            }
            for (int i = 0; i < tabs.length; i++) {
                if (i == arg0) {
                    tabs[i].setTextColor(getResources().getColor(R.color.global_tab_selected_text));
                    tabs[i].setBackgroundColor(getResources().getColor(R.color.global_tab_selected_bg));
                } else {
                    tabs[i].setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
                    tabs[i].setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));
                }
            }
        }
    }
}
