/*
 * Hosts two fragment pages in a ViewPager under two text tabs, colouring the tab of the visible
 * page. setupView inflates the layout and binds the views. It then takes the pages from
 * getFragmentLists and the title from getTitleText, which return null and an empty string in this
 * class, and wires the pager's adapter and listener. A tab tap sets the pager index and the
 * listener recolours the tabs. A title tap scrolls the visible list up through toTop, which reads
 * fragmentList.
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

public class BaseTwoTabActivity extends BaseActivity {
    @BindView(R.id.tv_title)TextView mTitle;
    @BindView(R.id.tv_act)TextView mAct;
    @BindView(R.id.tabpager)ViewPager mViewPager;
    @BindView(R.id.tv_toHandle)TextView mUnhandled;
    @BindView(R.id.tv_handled)TextView mHandled;

    private ArrayList<Fragment> fragmentList;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView();
    }

    private void setupView() {
        setContentView(R.layout.ask_list);
        // Binding has to follow setContentView, as it searches the inflated window for each bound
        // id.
        ButterKnife.bind(this);
        fragmentList = getFragmentLists();
        // No offscreen limit is set; the pager's default keeps one page on each side of the
        // current one, which covers both pages here.
        mViewPager.setAdapter(new MyFragmentPagerAdapter<Fragment>(getSupportFragmentManager(), fragmentList));
        mViewPager.setCurrentItem(0);
        // Attached after setCurrentItem(0), so the starting tab colours come from the layout until
        // the first page change.
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        mTitle.setText(getTitleText());
        Drawable search = getResources().getDrawable(R.drawable.label_search_white);
        // setCompoundDrawables uses the drawable's own bounds, so without these the icon would
        // draw at zero size.
        search.setBounds(0, 0, search.getMinimumWidth(), search.getMinimumHeight());
        mAct.setCompoundDrawables(null, null, search, null);
        mUnhandled.setText(CommonUtils.curseLanguageVa(this, "undeal_with"));
        mHandled.setText(CommonUtils.curseLanguageVa(this, "deal_withed"));
    }
    /**
     * Pages are expected in tab order: index 0 for tv_toHandle and 1 for tv_handled, as changeTab
     * and the listener assume.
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

    // Scrolls the first visible page's list back to the top.
    @OnClick(R.id.tv_title)
    public void toTop(){
        // Nothing happens with no pages. Otherwise the first fragment whose getUserVisibleHint is
        // true is cast to BaseListFragment, which throws if it is another type. If no fragment
        // reports itself visible, nothing happens.
        if(null == fragmentList || fragmentList.size() <= 0){return;}
        for(Fragment baseFragment : fragmentList){
            if (baseFragment.getUserVisibleHint()) {
                ((BaseListFragment)baseFragment).toTop();
                return;
            }
        }
    }

    @OnClick({R.id.tv_handled, R.id.tv_toHandle})
    public void changeTab(TextView tv) {
        // Only sets the index. Tapping the tab that is already shown does not change the page, so
        // the colours stay as they are.
        switch (tv.getId()) {
            case R.id.tv_toHandle:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_handled:
                mViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.tv_act)
    public void act() {

    }

    /**
     * Swaps the selected and unselected colour pairs between the two tabs; indices other than 0
     * and 1 leave them untouched.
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
                    break;
                case 1:
                    mUnhandled.setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
                    mUnhandled.setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));
                    mHandled.setTextColor(getResources().getColor(R.color.global_tab_selected_text));
                    mHandled.setBackgroundColor(getResources().getColor(R.color.global_tab_selected_bg));
                    break;
            }
        }
    }
}
