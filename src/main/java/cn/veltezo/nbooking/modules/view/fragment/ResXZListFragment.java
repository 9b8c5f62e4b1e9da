/*
 * Shows ResXZPack results in a ResXZListAdapter. The first page goes through addAll and later
 * pages through append, and an empty result shows the no-data panel. Tapping a row opens
 * ResXZDetailActivity with that row's identifiers and types in the extras. Subclasses only choose
 * the use case, the page tag and the screen name.
 */
package cn.veltezo.nbooking.modules.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.veltezo.nbooking.model.entity.ResXZListItem;
import cn.veltezo.nbooking.model.entity.ResXZPack;
import cn.veltezo.nbooking.modules.view.activity.ResXZDetailActivity;
import cn.veltezo.nbooking.modules.view.adapter.ResXZListAdapter;

import java.util.ArrayList;

/**
 * 预订 询值/补房列表Fragment的基类，点击条目打开详情页
 */
public class ResXZListFragment extends BaseListFragment<ResXZPack, ResXZListAdapter> {

	@Override
	public void showListContent(ResXZPack t) {
		// A page count of zero clears the list and shows the empty panel; any rows that did arrive
		// are still added below.
		if (t.getData().getPagecount() == 0) {
			clearListContent();
			showRetry(true);
		}
		ArrayList<ResXZListItem> list = t.getData().getRows();
		if (list != null && list.size() > 0) {
			mAdapter.addAll(list);
		}
	}

	@Override
	public void appendListContent(ResXZPack t) {
		if (t.getData().getPagecount() == 0) {
			clearListContent();
			showRetry(true);
		}
		ArrayList<ResXZListItem> list = t.getData().getRows();
		if (list != null && list.size() > 0) {
			// Later pages extend the list instead of replacing it.
			mAdapter.append(list);
		}
	}

	@Override
	public void clearListContent() {
		mAdapter.clearAll();
	}

	@Override
	public ResXZListAdapter createAdapter() {
		return new ResXZListAdapter(getContext());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// Each extra is read from the adapter item at the clicked position and stored under a
		// fixed key. The click position is used directly as the adapter index.
		Intent intent = new Intent(getContext(), ResXZDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("workformId", mAdapter.getItem(position).getWorkformId());
		bundle.putString("nbWkfId", mAdapter.getItem(position).getNbWkfId());
		bundle.putInt("orderType", mAdapter.getItem(position).getOrderType());
		bundle.putInt("orderStatus", mAdapter.getItem(position).getOrderStatus());
		bundle.putInt("resType", mAdapter.getItem(position).getResType());
		intent.putExtras(bundle);
		// The detail screen is started from this fragment, so the list stays on the back stack
		// beneath it.
		startActivity(intent);
	}
}
