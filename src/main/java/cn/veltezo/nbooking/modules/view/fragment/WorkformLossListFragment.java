/*
 * Renders pages of loss work-form records: a presenter chosen by each subclass delivers
 * WorkformLossPack results, whose rows go into the adapter either as a first page or appended to
 * the current list. A zero page count clears the list and shows the retry view.
 */
package cn.veltezo.nbooking.modules.view.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.model.entity.WorkformLossListItem;
import cn.veltezo.nbooking.model.entity.WorkformLossPack;
import cn.veltezo.nbooking.modules.view.adapter.WorkformLossListAdapter;

import java.util.ArrayList;

public class WorkformLossListFragment extends BaseListFragment<WorkformLossPack, WorkformLossListAdapter> {

    @Override
    public WorkformLossListAdapter createAdapter() {
        return new WorkformLossListAdapter(getContext());
    }

    @Override
    public void showListContent(WorkformLossPack data) {
        // A zero page count empties the list and shows retry, but execution continues, so any rows
        // still present are added afterwards.
        if (data.getData().getPagecount() == 0) {
            clearListContent();
            showRetry(true);
        }
        ArrayList<WorkformLossListItem> list = data.getData().getRows();
        // Null or empty rows leave the adapter untouched.
        if (list != null && list.size() > 0) {
            mAdapter.addAll(list);
        }
    }

    @Override
    public void appendListContent(WorkformLossPack data) {
        if (data.getData().getPagecount() == 0) {
            clearListContent();
            showRetry(true);
        }
        ArrayList<WorkformLossListItem> list = data.getData().getRows();
        if (list != null && list.size() > 0) {
            mAdapter.append(list);
        }
    }

    @Override
    public void clearListContent() {
        mAdapter.clearAll();
    }

    @Override
    protected void someSpecial() {
        // Replaces the base list divider with the shared divider drawable.
        mList.setDivider(getResources().getDrawable(R.drawable.divide_style1));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        super.onItemClick(adapterView, view, position, id);
    }
}
