/*
 * Supplies the localized title and three consultation-list fragments to ThreeTabActivity, which
 * builds the tabbed list screen from them.
 */
package cn.veltezo.nbooking.activity;

import android.support.v4.app.Fragment;

import cn.veltezo.nbooking.activity.fragment.OnlineConsultationListEndHandleFragment;
import cn.veltezo.nbooking.activity.fragment.OnlineConsultationListHandledFragment;
import cn.veltezo.nbooking.activity.fragment.OnlineConsultationListUnHandleFragment;
import cn.veltezo.nbooking.utils.CommonUtils;

import java.util.ArrayList;

public class OnlineConsultationListActivity extends ThreeTabActivity {

    @Override
    protected CharSequence getTitleText() {
        return CommonUtils.curseLanguageVa(this, "online_consultation");
    }

    @Override
    protected ArrayList<Fragment> getFragmentLists() {
        OnlineConsultationListUnHandleFragment onlineConsultationListTabFragment = new OnlineConsultationListUnHandleFragment();
        OnlineConsultationListHandledFragment onlineConsultationListHandledFragment = new OnlineConsultationListHandledFragment();
        OnlineConsultationListEndHandleFragment onlineConsultationListEndHandleFragment = new OnlineConsultationListEndHandleFragment();
        // The list is filled as handled, unhandled, then ended, which differs from the order the
        // fragments are created in; the base class receives them in this list order.
        ArrayList<Fragment> fragmentLists = new ArrayList<Fragment>(3);
        fragmentLists.add(onlineConsultationListHandledFragment);
        fragmentLists.add(onlineConsultationListTabFragment);
        fragmentLists.add(onlineConsultationListEndHandleFragment);
        return fragmentLists;
    }
}
