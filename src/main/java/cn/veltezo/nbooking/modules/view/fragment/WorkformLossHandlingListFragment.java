/*
 * A loss list fragment backed by WorkformLossHandlingListUsecase and a WorkformLossListPresenter.
 * Display and paging are inherited from WorkformLossListFragment. This class defines only the page
 * tag and the tracking screen name.
 */
package cn.veltezo.nbooking.modules.view.fragment;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.model.entity.WorkformLossPack;
import cn.veltezo.nbooking.modules.model.usecase.WorkformLossHandlingListUsecase;
import cn.veltezo.nbooking.modules.presenter.BaseListPresenter;
import cn.veltezo.nbooking.modules.presenter.WorkformLossListPresenter;

/**
 * 预订丢单申请Fragment
 */
public class WorkformLossHandlingListFragment extends WorkformLossListFragment {

	@Override
	public String getWhichPage() {
		return "WorkformLossHandlingListFragment";
	}
	@Override
	protected BaseListPresenter<WorkformLossPack> createPresenter() {
		WorkformLossHandlingListUsecase usecase = new WorkformLossHandlingListUsecase();
		return new WorkformLossListPresenter(usecase);
	}


	@Override
	protected String getScreenName() {
		// mContext comes from onAttach, so this works only while the fragment is attached.
		return mContext.getResources().getString(R.string.ga_workform_loss_handling);
	}
}
