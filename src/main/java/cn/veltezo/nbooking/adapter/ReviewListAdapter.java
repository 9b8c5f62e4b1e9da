/*
 * Lists reviews and marks each one as read or unread. getView fills in the product name, order id
 * and review time, then settles read state in two ways. One is a FinalDb query for a ReviewRead
 * record matching the order id, the login name and the grade. The other is
 * compareRemarkTimeForUnread, which checks the review time against a grade-specific start time
 * held in shared preferences. If either one says read, the unread icon is hidden and the name
 * takes the global_detail_title_text color; otherwise the icon shows and the name is black.
 */
package cn.veltezo.nbooking.adapter;

import android.content.Context;
import android.database.DatabaseUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.fragment.FinalDb;
import cn.veltezo.nbooking.model.db.ReviewRead;
import cn.veltezo.nbooking.model.entity.ReviewDetail;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class ReviewListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<ReviewDetail> reviewDetailList = new ArrayList<ReviewDetail>();
    private Context context;
    /**
     * Created once in the constructor and reused by every row's read lookup.
     */
    private FinalDb db;

    public ReviewListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.db = FinalDb.create(this.context);
    }

    /**
     * Replaces the rows but does not notify, so the caller refreshes the list afterwards.
     */
    public void addAll(ArrayList<ReviewDetail> list) {
        if (this.reviewDetailList.size() > 0) {
            this.reviewDetailList.clear();
        }
        this.reviewDetailList.addAll(list);
    }

    /**
     * Hands out the adapter's own list object, so any change a caller makes alters the rows shown.
     */
    public ArrayList<ReviewDetail> getAllListData() {
        return reviewDetailList;
    }

    @Override
    public int getCount() {
        return reviewDetailList == null ? 0 : reviewDetailList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.reviewDetailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    class ViewHolder {
        TextView tvOrderId, tvReviewTime, tvOrderName, tvLabelReviewTime, tvLabelOrderId;
        ImageView tvUnReadImage;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_review_list, null);
            vh.tvOrderId = (TextView) convertView.findViewById(R.id.tv_orderId);
            vh.tvReviewTime = (TextView) convertView.findViewById(R.id.tv_reviewTime);
            vh.tvOrderName = (TextView) convertView.findViewById(R.id.tv_orderName);
            vh.tvLabelOrderId = (TextView) convertView.findViewById(R.id.tv_labelOrderId);
            vh.tvLabelReviewTime = (TextView) convertView.findViewById(R.id.tv_labelReviewTime);
            vh.tvUnReadImage = (ImageView) convertView.findViewById(R.id.tv_unReadImage);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Labels are rewritten on each bind so that reused rows never keep stale text.
        vh.tvLabelOrderId.setText(CommonUtils.curseLanguageVa(context, "m_order_number"));
        vh.tvLabelReviewTime.setText(CommonUtils.curseLanguageVa(context, "review_time_colon"));
        vh.tvOrderName.setText(reviewDetailList.get(position).getProductName());
        vh.tvOrderId.setText(reviewDetailList.get(position).getOrderId());
        vh.tvReviewTime.setText(TimeUtils.getYmdFromFullDateString(reviewDetailList.get(position).getRemarkTime()));

        // remarkRead is true only when the grade has a stored start time and the computed
        // difference is zero or more.
        final String created = reviewDetailList.get(position).getRemarkTime();
        boolean remarkRead = compareRemarkTimeForUnread(reviewDetailList.get(position).getCompGradeContent(),
                created);
        // The where clause is built as text. Order id and grade go through sqlValue. The login
        // name is wrapped in double quotes with each inner double quote doubled, so a"b becomes
        // "a""b". A null login name becomes the text null through String.valueOf.
        List reviews = db.findAllByWhere(ReviewRead.class,
                "reviewid=" + sqlValue(reviewDetailList.get(position).getOrderId())
                        + " and loginname=\"" + String.valueOf(SharedPreferencesHelper.getLoginName(context)).replace("\"", "\"\"") + "\""
                        + " and tab=" + sqlValue(reviewDetailList.get(position).getCompGradeContent()));

        // A stored ReviewRead record or a true remarkRead each count as read; a null or empty
        // query result leaves the decision to remarkRead alone. Both branches set the icon and the
        // color, so a recycled row is fully reset.
        if ((reviews != null && reviews.size() != 0) || remarkRead) {
            vh.tvUnReadImage.setVisibility(View.INVISIBLE);
            vh.tvOrderName.setTextColor(context.getResources().getColor(R.color.global_detail_title_text));
        } else {
            vh.tvUnReadImage.setVisibility(View.VISIBLE);
            vh.tvOrderName.setTextColor(context.getResources().getColor(R.color.black));
        }
        return convertView;

    }

    /**
     * Whole-number text such as 123 or -7 is inlined bare and compares as a number. Anything else,
     * including "12a" or the text "null" from a null value, is quoted by
     * DatabaseUtils.sqlEscapeString, so O'x becomes 'O''x'.
     */
    private static String sqlValue(Object value) {
        String text = String.valueOf(value);
        if (text.matches("-?\\d+")) {
            return text;
        }
        return DatabaseUtils.sqlEscapeString(text);
    }

    /**
     * Grades 0, 2 and 3 each select a start time stored under file_order_review. Returns true only
     * when that start time is present and getSecondsBetween(remarkTime, startTime) is zero or
     * more. A missing start time, a null grade or any thrown exception gives false, and exceptions
     * are logged.
     */
    private boolean compareRemarkTimeForUnread(final String compeGrade,
                                               String remarkTime) {
        try {
            // Grades other than 0, 2 and 3, such as 1, keep this initial key and still go on to
            // the preferences lookup.
            String key = "";
            if (compeGrade.equals("0")) {
                key = "field_remark_unsatisfied_start_time";
            } else if (compeGrade.equals("2")) {
                key = "field_remark_normal_start_time";
            } else if (compeGrade.equals("3")) {
                key = "field_remark_satisfied_start_time";
            }
            final String startTime = SharedPreferencesHelper.get(context, "file_order_review", key);
            if (startTime == null || startTime.length() <= 0) {
                return false;
            }
            long subtractResult = TimeUtils.getSecondsBetween(remarkTime, startTime);
            // A difference of exactly zero counts as read, as does any positive one.
            return subtractResult >= 0;
        } catch (Exception e) {
            FabricHelper.logException(e);
            return false;
        }
    }
}
