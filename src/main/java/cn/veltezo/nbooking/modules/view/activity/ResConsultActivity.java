/*
 * Fills a two-tab screen for reservation consultations: the title text from curseLanguageVa, the
 * unhandled list followed by the handled list, and a search action. act opens OrderSearchActivity
 * with the consult order type, so a search from this screen is limited to consultations.
 */
package cn.veltezo.nbooking.modules.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.veltezo.nbooking.activity.OrderSearchActivity;
import cn.veltezo.nbooking.constant.common.OrderTypeConfig;
import cn.veltezo.nbooking.modules.view.fragment.ResConsultHandledListFragment;
import cn.veltezo.nbooking.modules.view.fragment.ResConsultUnhandledListFragment;
import cn.veltezo.nbooking.utils.CommonUtils;

import java.util.ArrayList;

public class ResConsultActivity extends BaseTwoTabActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected CharSequence getTitleText() {
        return CommonUtils.curseLanguageVa(this, "res_consult");
    }

    @Override
    protected ArrayList<Fragment> getFragmentLists() {
        // A new pair of fragments is built on each call; the list order puts the unhandled list
        // first and the handled list second.
        ResConsultUnhandledListFragment resConsultTodo = new ResConsultUnhandledListFragment();
        ResConsultHandledListFragment resConsultDone = new ResConsultHandledListFragment();

        ArrayList<Fragment> list = new ArrayList<>(2);
        list.add(resConsultTodo);
        list.add(resConsultDone);

        return list;
    }

    @Override
    public void act() {
        // The order type is put into a Bundle under "order_type" and attached as extras.
        Intent intent = new Intent(ResConsultActivity.this, OrderSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("order_type", OrderTypeConfig.ORDER_TYPE_RES_CONSULT);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
