/*
 * A list fragment whose rows come from ResConsultUnhandledListUsecase through a
 * ResXZListPresenter. It inherits from ResXZListFragment, which displays the rows and opens a
 * detail screen on item tap. Only the page tag and the tracking screen name are its own.
 */
package cn.veltezo.nbooking.modules.view.fragment;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.model.entity.ResXZPack;
import cn.veltezo.nbooking.modules.model.usecase.ResConsultUnhandledListUsecase;
import cn.veltezo.nbooking.modules.presenter.BaseListPresenter;
import cn.veltezo.nbooking.modules.presenter.ResXZListPresenter;

/**
 * 预订 询值待受理Fragment
 */
public class ResConsultUnhandledListFragment extends ResXZListFragment {

	@Override
	public String getWhichPage() {
		return "ResConsultUnhandledListFragment";
	}

	@Override
	protected BaseListPresenter<ResXZPack> createPresenter() {
		ResConsultUnhandledListUsecase usecase = new ResConsultUnhandledListUsecase();
		return new ResXZListPresenter(usecase);
	}
	@Override
	protected String getScreenName() {
		// Resolved through mContext, which onAttach sets.
		return mContext.getResources().getString(R.string.ga_resconsult_unhandled);
	}
}
