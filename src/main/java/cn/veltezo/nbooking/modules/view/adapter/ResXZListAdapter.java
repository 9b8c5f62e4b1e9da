/*
 * Backs a list of resource consultation and complaint items, one row per item showing the resource
 * name, order id, workform id and a label whose text and icon depend on the order type. Rows are
 * recycled through a ViewHolder. When first bound, the holder saves the label's original compound
 * drawables, so a row that was switched to the complaint icon can get its first icon back. Data is
 * replaced through addAll, extended through append and emptied through clearAll.
 */
package cn.veltezo.nbooking.modules.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.model.entity.ResXZListItem;
import cn.veltezo.nbooking.utils.CommonUtils;

import java.util.ArrayList;

/**
 * Description:资源咨询单或资源任务的适配器
 */
public class ResXZListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    private ArrayList<ResXZListItem> mLists;

    public ResXZListAdapter(Context mContext) {
        this.mContext = mContext;
        mLists=new ArrayList<>();
        this.mInflater = LayoutInflater.from(mContext);
    }
    /**
     * 刷新数据并更新
     * @param lists
     */
    public void addAll(ArrayList<ResXZListItem> lists) {
        // Replaces the contents: the old items are dropped and the batch is copied in, so an empty
        // batch empties the adapter.
        if(mLists.size()>0){
            mLists.clear();
        }
        mLists.addAll(lists);
        notifyDataSetChanged();
    }
    /**
     * 添加新数据并更新
     * @param lists
     */
    public void append(ArrayList<ResXZListItem> lists) {
        // Adds the batch unless every item in it is already present. An empty batch adds nothing
        // but still triggers a notify, and a partly overlapping batch is added in full.
        if(!mLists.containsAll(lists)){
            mLists.addAll(lists);
        }
        notifyDataSetChanged();
    }

    public void clearAll(){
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
    public ResXZListItem getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it carries no identity across reloads.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        }else {
            convertView = mInflater.inflate(R.layout.item_resxz, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder.mTitle.setText(mLists.get(position).getResName());
        holder.mOrderId.setText(mLists.get(position).getOrderId());
        holder.mXZId.setText(mLists.get(position).getWorkformId());//获取任务单或是投诉单的id
        int orderType=  mLists.get(position).getOrderType();
        // Type 1 restores the saved original label icons; types 2 and 3 swap in the complaint icon
        // at its intrinsic size. Any other type leaves the label text and icon as the recycled row
        // last had them.
        switch (orderType){
            case 1://咨询单
                holder.mXZLabel.setText( CommonUtils
                        .curseLanguageVa(mContext, "m_consult_number"));
                // setCompoundDrawables keeps the bounds the saved drawables already carry, so the
                // original icon comes back at its original size.
                holder.mXZLabel.setCompoundDrawables(holder.mXZLabelDrawables[0], holder.mXZLabelDrawables[1],
                        holder.mXZLabelDrawables[2], holder.mXZLabelDrawables[3]);
                break;
            case 2://投诉单
            case 3:
                holder.mXZLabel.setText( CommonUtils
                        .curseLanguageVa(mContext, "m_placeholder_number"));
                holder.mXZLabel.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.label_complaint_id),null,null,null);
                break;
        }
        return convertView;
    }

    /*提高listview效率的封装类*/
    static class ViewHolder {
        @BindView(R.id.tv_title_name)
        TextView mTitle;
        @BindView(R.id.tv_orderId)
        TextView mOrderId;
        @BindView(R.id.tv_askId_label)
        TextView mXZLabel;
        @BindView(R.id.tv_askId)
        TextView mXZId;
        Drawable[] mXZLabelDrawables;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // Read right after binding, before getView changes anything, so the array holds the
            // layout's own left, top, right and bottom icons.
            mXZLabelDrawables = mXZLabel.getCompoundDrawables();
        }
    }
}
