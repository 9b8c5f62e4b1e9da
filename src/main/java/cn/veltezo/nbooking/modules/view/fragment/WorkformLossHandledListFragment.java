/*
 * A loss list fragment whose data comes from WorkformLossHandledListUsecase through a
 * WorkformLossListPresenter. Display and paging come from WorkformLossListFragment. This class
 * sets only the page tag and the tracking screen name.
 */
package cn.veltezo.nbooking.modules.view.fragment;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.model.entity.WorkformLossPack;
import cn.veltezo.nbooking.modules.model.usecase.WorkformLossHandledListUsecase;
import cn.veltezo.nbooking.modules.presenter.BaseListPresenter;
import cn.veltezo.nbooking.modules.presenter.WorkformLossListPresenter;

/**
 * 预订丢单 待丢单Fragment
 */
public class WorkformLossHandledListFragment extends WorkformLossListFragment {

	@Override
	public String getWhichPage() {
		return "WorkformLossHandledListFragment";
	}

	@Override
	protected BaseListPresenter<WorkformLossPack> createPresenter() {
		WorkformLossHandledListUsecase usecase = new WorkformLossHandledListUsecase();
		return new WorkformLossListPresenter(usecase);
	}


	@Override
	protected String getScreenName() {
		// Requires mContext, which is set in onAttach.
		return mContext.getResources().getString(R.string.ga_workform_loss_handled);
	}
}
