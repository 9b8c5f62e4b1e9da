/*
 * Screen of lost work orders built on BaseFourTabActivity. It supplies a localized title and four
 * list fragments for the base class to show, and act() opens the order search screen with this
 * screen's order type attached.
 */
package cn.veltezo.nbooking.modules.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.veltezo.nbooking.activity.OrderSearchActivity;
import cn.veltezo.nbooking.constant.common.OrderTypeConfig;
import cn.veltezo.nbooking.modules.view.fragment.WorkformLossHandledListFragment;
import cn.veltezo.nbooking.modules.view.fragment.WorkformLossHandlingListFragment;
import cn.veltezo.nbooking.modules.view.fragment.WorkformLossRejectedListFragment;
import cn.veltezo.nbooking.modules.view.fragment.WorkformLossUnHandledListFragment;
import cn.veltezo.nbooking.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 工单丢单汇总
 */
public class WorkformLossActivity extends BaseFourTabActivity {

    @Override
    protected CharSequence getTitleText() {
        return CommonUtils.curseLanguageVa(this, "workformLoss");
    }

    /**
     * Creates four new fragments on each call, added in the order unhandled, handling, rejected,
     * handled.
     */
    @Override
    protected ArrayList<Fragment> getFragmentLists() {
        Fragment UnHandledList = new WorkformLossUnHandledListFragment();
        Fragment handlingList = new WorkformLossHandlingListFragment();
        Fragment rejectedList = new WorkformLossRejectedListFragment();
        Fragment handledList = new WorkformLossHandledListFragment();
        ArrayList<Fragment> fragments = new ArrayList<>(4);
        fragments.add(UnHandledList);
        fragments.add(handlingList);
        fragments.add(rejectedList);
        fragments.add(handledList);
        return fragments;
    }

    /**
     * Passes OrderTypeConfig.WORKFORM_LOSS under the key "order_type", so the search screen
     * receives this screen's order type.
     */
    @Override
    public void act() {
        Intent intent = new Intent(this, OrderSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("order_type", OrderTypeConfig.WORKFORM_LOSS);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
