package cn.veltezo.nbooking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.fragment.FinalDb;
import cn.veltezo.nbooking.model.Notice;
import cn.veltezo.nbooking.model.db.NoticeRead;
import cn.veltezo.nbooking.utils.LogUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 通告列表Adapter
 */
public class NoticeListAdapter extends ArrayAdapter<Notice> {

    private LayoutInflater inflater;

    private String loginName;

    private Context context;

    /**
     * The list passed in becomes the adapter's backing list. simple_list_item_1 is only the layout
     * handed to ArrayAdapter, because getView always inflates list_item_notice itself.
     */
    public NoticeListAdapter(Context context, List<Notice> noticeList, String loginName) {
        super(context, android.R.layout.simple_list_item_1, noticeList);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.loginName = loginName;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        // Recycled rows already carry a ViewHolder in their tag, so findViewById runs only once
        // per inflated row.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item_notice, null);
            holder.titleTextView = (TextView) view
                    .findViewById(R.id.item_text);
            holder.dateTextView = (TextView) view
                    .findViewById(R.id.item_text_sub);
            holder.itemImage = (ImageView) view.findViewById(R.id.item_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Notice notice = getItem(position);
        holder.titleTextView.setText(notice.getTitle());
        holder.dateTextView.setText(notice.getAddTime());

        // 是否已读
        FinalDb db = FinalDb.create(this.context);
        // Read state is looked up in the database on every bind. A notice counts as read only if a
        // NoticeRead row matches both this notice id and the current login name.
        String noticeid = String.valueOf(notice.getId());
        // 转义双引号，防止登录名破坏查询语句
        String safeLoginName = loginName == null ? null : loginName.replace("\"", "\"\"");
        List<NoticeRead> readlist = db.findAllByWhere(NoticeRead.class, "noticeid=" + noticeid + " and loginname=\"" + safeLoginName + "\"");
        LogUtils.e("通告标题:", notice.getTitle());
        LogUtils.e("SQL结果:", JSON.toJSONString(readlist));
        LogUtils.e("判断结果:", String.valueOf(readlist == null || readlist.size() == 0));
        // A null or empty result means unread. Both branches set the marker and the title colour,
        // since a recycled row may still show the other state.
        if (readlist == null || readlist.size() == 0) {
            holder.itemImage.setVisibility(View.VISIBLE);
            holder.titleTextView.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            holder.itemImage.setVisibility(View.INVISIBLE);
            holder.titleTextView.setTextColor(context.getResources().getColor(R.color.global_detail_title_text));
        }
        return view;
    }

    class ViewHolder {

        TextView titleTextView;

        TextView dateTextView;

        ImageView itemImage;

    }

}
