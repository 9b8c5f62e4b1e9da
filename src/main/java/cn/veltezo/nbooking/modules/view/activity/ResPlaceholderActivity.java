/*
 * Fills a two-tab screen for reservation placeholders in the same way as the consult screen: the
 * title from curseLanguageVa under "res_placeholder", the unhandled list followed by the handled
 * list, and a search action. act opens OrderSearchActivity with ORDER_TYPE_RES_PLACEHOLDER under
 * the "order_type" key.
 */
package cn.veltezo.nbooking.modules.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.veltezo.nbooking.activity.OrderSearchActivity;
import cn.veltezo.nbooking.constant.common.OrderTypeConfig;
import cn.veltezo.nbooking.modules.view.fragment.ResPlaceholderHandledListFragment;
import cn.veltezo.nbooking.modules.view.fragment.ResPlaceholderUnhandledListFragment;
import cn.veltezo.nbooking.utils.CommonUtils;

import java.util.ArrayList;

public class ResPlaceholderActivity extends BaseTwoTabActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected CharSequence getTitleText() {
        return CommonUtils.curseLanguageVa(this, "res_placeholder");
    }

    @Override
    protected ArrayList<Fragment> getFragmentLists() {
        // Each call creates new fragment instances; index 0 is the unhandled list and index 1 the
        // handled list.
        ResPlaceholderUnhandledListFragment resPlaceholderToDo = new ResPlaceholderUnhandledListFragment();
        ResPlaceholderHandledListFragment resPlaceholderDone = new ResPlaceholderHandledListFragment();

        ArrayList<Fragment> list = new ArrayList<>(2);
        list.add(resPlaceholderToDo);
        list.add(resPlaceholderDone);

        return list;
    }

    @Override
    public void act() {
        // Uses the same extra key as the consult screen, so only the order type value tells the
        // two searches apart.
        Intent intent = new Intent(ResPlaceholderActivity.this, OrderSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("order_type", OrderTypeConfig.ORDER_TYPE_RES_PLACEHOLDER);
        intent.putExtras(bundle);
        startActivity(intent);
    }
 }
