/*
 * Shows ResConfirmPack results in a ResConfirmListAdapter with a custom divider. First-page
 * results go through addAll and later pages through append. A page count of zero clears the list
 * and shows the empty panel. Subclasses only choose the use case, page tag and screen name.
 */
package cn.veltezo.nbooking.modules.view.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.model.entity.ResConfirmOrderList;
import cn.veltezo.nbooking.model.entity.ResConfirmPack;
import cn.veltezo.nbooking.modules.view.adapter.ResConfirmListAdapter;

import java.util.ArrayList;

/**
 * 预订确认列表Fragment的基类
 */
public class ResConfirmListFragment extends BaseListFragment<ResConfirmPack, ResConfirmListAdapter> {

	@Override
	public void showListContent(ResConfirmPack t) {
		// A page count of zero clears the list and shows the no-data panel, but any rows returned
		// are still added. Example: pagecount 0 with no rows leaves an empty list and the panel
		// visible.
		if (t.getData().getPagecount() == 0) {
			clearListContent();
			showRetry(true);
		}
		ArrayList<ResConfirmOrderList> list = t.getData().getRows();
		if (list != null && list.size() > 0) {
			mAdapter.addAll(list);
		}
	}

	@Override
	public void appendListContent(ResConfirmPack t) {
		if (t.getData().getPagecount() == 0) {
			clearListContent();
			showRetry(true);
		}
		ArrayList<ResConfirmOrderList> list = t.getData().getRows();
		if (list != null && list.size() > 0) {
			// Later pages are appended to the rows already shown.
			mAdapter.append(list);
		}
	}

	@Override
	public void clearListContent() {
		mAdapter.clearAll();
	}

	@Override
	public ResConfirmListAdapter createAdapter() {
		return new ResConfirmListAdapter(getContext());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the base handler runs, and it does nothing, so items here are not clickable
		// targets.
		super.onItemClick(parent, view, position, id);
	}

	@Override
	protected void someSpecial() {
		// Called from onCreateView after the adapter is set, so mList is already assigned.
		mList.setDivider(getResources().getDrawable(R.drawable.divide_style1));
	}
}
