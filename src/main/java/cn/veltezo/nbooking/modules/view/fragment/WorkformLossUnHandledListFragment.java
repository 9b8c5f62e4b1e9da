/*
 * Shows unhandled loss work-forms by pairing the shared loss list presenter with the
 * unhandled-list use case; all rendering comes from WorkformLossListFragment.
 */
package cn.veltezo.nbooking.modules.view.fragment;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.model.entity.WorkformLossPack;
import cn.veltezo.nbooking.modules.model.usecase.WorkformLossUnhandledListUsecase;
import cn.veltezo.nbooking.modules.presenter.BaseListPresenter;
import cn.veltezo.nbooking.modules.presenter.WorkformLossListPresenter;

public class WorkformLossUnHandledListFragment extends WorkformLossListFragment {
    @Override
    protected BaseListPresenter<WorkformLossPack> createPresenter() {
        WorkformLossUnhandledListUsecase usecase = new WorkformLossUnhandledListUsecase();
        return new WorkformLossListPresenter(usecase);
    }

    @Override
    protected String getScreenName() {
        // The tracking screen name comes from a string resource read through mContext.
        return mContext.getResources().getString(R.string.ga_workform_loss_unhandled);
    }

    @Override
    public String getWhichPage() {
        // The page identifier is a hard-coded literal, so renaming the class does not change it.
        return "WorkformLossUnHandledListFragment";
    }
}
