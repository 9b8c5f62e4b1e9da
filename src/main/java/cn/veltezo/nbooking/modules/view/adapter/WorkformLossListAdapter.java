/*
 * Backs a list of loss workforms, each drawn as a header with the order number and a single child
 * row showing the resource name, the loss workform id and the travel date. getView empties a
 * recycled row's container and inflates a fresh child on every call. A tap on the child opens
 * WorkformLossDetailActivity with that item's ids, type, resource type, source and status. Data is
 * replaced through addAll, extended through append and emptied through clearAll.
 */
package cn.veltezo.nbooking.modules.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.model.entity.WorkformLossListItem;
import cn.veltezo.nbooking.modules.view.activity.WorkformLossDetailActivity;
import cn.veltezo.nbooking.utils.CommonUtils;

import java.util.ArrayList;

/**
 * Description:损失单列表页面的适配器
 */
public class WorkformLossListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<WorkformLossListItem> mLists;
    //判断是否是从搜索的界面过来进入详情界面的
    private boolean isFromSearch=false;

    public WorkformLossListAdapter(Context mContext) {
        this.mContext = mContext;
        mLists=new ArrayList<>();
        this.mInflater = LayoutInflater.from(mContext);
    }
    public void setIsFromSearch(boolean isFromSearch) {
        this.isFromSearch = isFromSearch;
    }
    /**
     * 刷新数据并更新
     * @param lists
     */
    public void addAll(ArrayList<WorkformLossListItem> lists) {
        // Replaces the contents: the old items are dropped and the batch copied in, so an empty
        // batch empties the adapter.
        if(mLists.size()>0){
            this.mLists.clear();
        }
        this.mLists.addAll(lists);
        notifyDataSetChanged();
    }
    /**
     * 添加新数据并更新
     * @param lists
     */
    public void append(ArrayList<WorkformLossListItem> lists) {
        // Adds the whole batch unless all its items are already present; a partly overlapping
        // batch is added in full, and the view is notified either way.
        if(!mLists.containsAll(lists)){
            mLists.addAll(lists);
        }
        notifyDataSetChanged();
    }

    public void clearAll(){
        // Notifies only when items were actually removed.
        if(mLists.size()>0){
            mLists.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public WorkformLossListItem getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it is not stable across reloads.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
            // The container still holds the child added for the item shown before. Clearing it
            // keeps exactly one child per row, since a new one is added below on every call.
            holder.mConfirmList.removeAllViews();
            Log.i("zhangsan", "position=" + position);
        }else {
            // Shares the order-row layout with the confirmation list, so the holder binds the same
            // header and container ids.
            convertView = mInflater.inflate(R.layout.travel_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder.mOrderNum.setText(CommonUtils
                .curseLanguageVa(mContext, "order_number")+": "+getItem(position).getOrderId());
        WorkformLossListItem confirmListItem=getItem(position);
        // A new child is inflated with no parent on every call, even for a recycled row, so only
        // layout defaults apply until the fields below are set.
        view = LayoutInflater.from(mContext).inflate(R.layout.workformloss_list_item, null);
        TextView mResName = (TextView) view.findViewById(R.id.resName);
        TextView mWorkFormId=(TextView)view.findViewById(R.id.sureOrder);
        final TextView mTourDate=(TextView)view.findViewById(R.id.tourDate);
        mResName.setText(confirmListItem.getResourceName());
        //损失单号
        mWorkFormId.setText(CommonUtils
                .curseLanguageVa(mContext,"loss_id_list") + ": " + confirmListItem.getWorkformId());
        //游玩日期
        mTourDate.setText(CommonUtils
                .curseLanguageVa(mContext,"travel_date") + ": " + confirmListItem.getTourDate());
        // Copied into final locals so the click listener can capture them; the listener reads
        // these copies, not the list, when tapped.
        final String workformId=confirmListItem.getWorkformId();
        final int workformType=confirmListItem.getWorkformType();
        final String nbWkfId = confirmListItem.getNbWkfId();
        final String resType = confirmListItem.getResType()+"";
        final int source=confirmListItem.getSource();
        final int orderStatus = confirmListItem.getOrderStatus();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent aintent = new Intent(mContext, WorkformLossDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("workformId", workformId);
                bundle.putInt("workformType", workformType);
                bundle.putString("nbWkfId", nbWkfId + "");
                bundle.putString("resType",resType);
                bundle.putInt("source",source);
                bundle.putInt("orderStatus",orderStatus);
                aintent.putExtras(bundle);
                mContext.startActivity(aintent);
            }
        });
        holder.mConfirmList.addView(view);
        return convertView;
    }

    /*提高listview效率的封装类*/
    static class ViewHolder {
        @BindView(R.id.orderNumber)
        TextView mOrderNum;
        @BindView(R.id.child_order)
        LinearLayout mConfirmList;

        /**
         * Binding here fills mOrderNum and mConfirmList before getView uses them; a layout missing
         * either id fails at this point.
         */
        public ViewHolder(View view) {
            //构造方法中，完成初始化操作
            ButterKnife.bind(this, view);
        }
    }
}
