/*
 * Binds a list of feedback entries to list rows, reusing inflated rows through a holder that
 * caches their four child views. Each row shows "(login name)name", a formatted add time and the
 * content text. Only an adapter built with tab number 1 looks up a read record for each row in the
 * local database; it shows the unread marker and a black name when no record matches, and every
 * other tab hides the marker. addAll does not notify the list, so the caller triggers the redraw.
 */
package cn.veltezo.nbooking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.fragment.FinalDb;
import cn.veltezo.nbooking.model.db.FeedbackRead;
import cn.veltezo.nbooking.model.entity.FeedbackListItem;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈Adapter
 * 
 */
public class FeedbackListAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Starts empty so getCount returns 0 before any addAll call.
     */
    private ArrayList<FeedbackListItem> feedbackListItemArrayList = new ArrayList<FeedbackListItem>();
    /**
     * Fixed for the adapter's lifetime; the value 1 alone turns on read-state lookups in getView.
     */
    private int tabSequenceNum;

    public FeedbackListAdapter(Context context, int tabSequenceNum) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.tabSequenceNum = tabSequenceNum;
    }

    public void addAll(ArrayList<FeedbackListItem> list) {
        // Keeps the caller's list itself instead of copying it, so later changes to that list show
        // on the next redraw; the argument must not be null, because getCount calls size on it.
        this.feedbackListItemArrayList = list;
    }

    @Override
    public int getCount() {
        return feedbackListItemArrayList.size();
    }

    @Override
    public Object getItem(int arg0) {
        // getView reads the list by position directly and does not go through this method or
        // getItemId.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.feedback_list_item, null);
            holder.feedbackAccountDesc = (TextView) convertView.findViewById(R.id.tv_feedbackAccountDesc);
            holder.feedbackTime = (TextView) convertView.findViewById(R.id.tv_feedbackTime);
            holder.feedbackTitle = (TextView) convertView.findViewById(R.id.tv_feedbackTitle);
            holder.feedbackUnreadImg = (ImageView) convertView.findViewById(R.id.item_unReadImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // For example, login name "abc" and name "Li" give "(abc)Li".
        holder.feedbackAccountDesc.setText("(" + feedbackListItemArrayList.get(position).getLoginName() + ")"
                + feedbackListItemArrayList.get(position).getName());
        holder.feedbackTime.setText(TimeUtils.getFormatDateForShow(context, feedbackListItemArrayList.get(position).getAddTime()));
        holder.feedbackTitle.setText(feedbackListItemArrayList.get(position).getContent());
        
        if(tabSequenceNum == 1) {
            FinalDb mFinalDb = FinalDb.create(context);
            String id = feedbackListItemArrayList.get(position).getId();
            String loginName = SharedPreferencesHelper.getLoginName(context);
            int tab = tabSequenceNum;
            // With id 42, login name u1 and tab 1 the condition reads feedbackid=42 and
            // loginname="u1" and tab=1; the id goes in unquoted.
            List<FeedbackRead> mFeedbackReads = mFinalDb.findAllByWhere(FeedbackRead.class,"feedbackid=" + id + " and loginname=\""
                    + loginName + "\" and tab="+ tab);            
            // A null or empty result counts as unread.
            if (mFeedbackReads == null || mFeedbackReads.size() == 0) {
                holder.feedbackUnreadImg.setVisibility(View.VISIBLE);
                holder.feedbackAccountDesc.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                holder.feedbackUnreadImg.setVisibility(View.INVISIBLE);
                holder.feedbackAccountDesc.setTextColor(context.getResources().getColor(R.color.global_detail_title_text));
            }        
        }else {
            // The name colour is left at the layout's value, because this branch runs for every
            // row of a non-1 tab and so never sets it.
            holder.feedbackUnreadImg.setVisibility(View.INVISIBLE);
        }
        
        return convertView;
    }

    class ViewHolder {
        TextView feedbackAccountDesc;
        TextView feedbackTime;
        TextView feedbackTitle;
        ImageView feedbackUnreadImg;
    }
}
