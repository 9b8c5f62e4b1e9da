/*
 * A confirmation list fragment that gets its data from ResConfirmHandledListUsecase, wrapped in a
 * ResConfirmListPresenter. Display, paging and the empty state come from ResConfirmListFragment.
 * The page tag and the tracking screen name identify this list.
 */
package cn.veltezo.nbooking.modules.view.fragment;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.model.entity.ResConfirmPack;
import cn.veltezo.nbooking.modules.model.usecase.ResConfirmHandledListUsecase;
import cn.veltezo.nbooking.modules.presenter.BaseListPresenter;
import cn.veltezo.nbooking.modules.presenter.ResConfirmListPresenter;

/**
 * 预订确认待办Fragment
 */
public class ResConfirmHandledListFragment extends ResConfirmListFragment {

	@Override
	public String getWhichPage() {
		return "ResConfirmHandledListFragment";
	}


	@Override
	protected BaseListPresenter<ResConfirmPack> createPresenter() {
		ResConfirmHandledListUsecase usecase = new ResConfirmHandledListUsecase();
		return new ResConfirmListPresenter(usecase);
	}


	@Override
	protected String getScreenName() {
		// mContext is set in onAttach, so this is only valid once the fragment is attached.
		return mContext.getResources().getString(R.string.ga_resconfirm_handled);
	}
}
