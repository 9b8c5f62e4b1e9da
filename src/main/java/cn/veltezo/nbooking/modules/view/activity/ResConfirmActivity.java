/*
 * Resource confirmation list screen built on BaseThreeTabActivity. It supplies the title text, the
 * three list fragments and the search action. Each getFragmentLists call creates new fragment
 * instances, and the tabs take the list's order.
 */
package cn.veltezo.nbooking.modules.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.veltezo.nbooking.activity.OrderSearchActivity;
import cn.veltezo.nbooking.constant.common.OrderTypeConfig;
import cn.veltezo.nbooking.modules.view.fragment.ResConfirmHandledListFragment;
import cn.veltezo.nbooking.modules.view.fragment.ResConfirmRejectedListFragment;
import cn.veltezo.nbooking.modules.view.fragment.ResConfirmUnHandledListFragment;
import cn.veltezo.nbooking.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 资源确认列表. Tab order follows list order: unhandled, rejected, handled.
 */
public class ResConfirmActivity extends BaseThreeTabActivity {

    @Override
    protected CharSequence getTitleText() {
        return CommonUtils.curseLanguageVa(this, "res_confirm");
    }

    @Override
    protected ArrayList<Fragment> getFragmentLists() {
        ResConfirmUnHandledListFragment unhandled = new ResConfirmUnHandledListFragment();
        ResConfirmRejectedListFragment rejected = new ResConfirmRejectedListFragment();
        ResConfirmHandledListFragment handled = new ResConfirmHandledListFragment();

        // The capacity of 3 matches the three tabs. Changing the order of the adds below changes
        // the order of the tabs.
        ArrayList<Fragment> list = new ArrayList<>(3);
        list.add(unhandled);
        list.add(rejected);
        list.add(handled);

        return list;
    }

    @Override
    public void act() {
        // The search button opens the order search screen with order_type 202 (resource
        // confirmation search).
        Intent intent = new Intent(ResConfirmActivity.this, OrderSearchActivity.class);
        // The value goes in as an intent extra, so OrderSearchActivity reads order_type from its
        // extras.
        Bundle bundle = new Bundle();
        bundle.putInt("order_type", OrderTypeConfig.ORDER_TYPE_RES_CONFIRM);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
