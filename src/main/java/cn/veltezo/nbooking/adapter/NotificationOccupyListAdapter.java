/*
 * Shows notification cards about order placeholders and cancellations in a list, and lets the user
 * open the related plan detail from a card. addAll replaces the backing list. getView recycles row
 * views through a ViewHolder kept in the view tag, builds the card text from the item's fields,
 * and picks border, icon and colours from placeholderType and readFlag. The "view more" click
 * posts the read flag to the server through postReadMsgFlag, then opens a detail screen chosen by
 * messageType. Long-pressing a card hands an ActionDialogListener a key/value snapshot of the
 * texts just bound.
 */
package cn.veltezo.nbooking.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.NewPlanDetailActivity;
import cn.veltezo.nbooking.activity.PlanDetailActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.dialog.ActionDialogListener;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.KeyValueObject;
import cn.veltezo.nbooking.model.entity.NotificationCenterOccupyItem;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单提醒适配器
 */
public class NotificationOccupyListAdapter extends BaseAdapter {
    /**
     * Backing list shared by every adapter method and by the click listeners, which read it by
     * position when the click happens rather than when the row was bound.
     */
    private ArrayList<NotificationCenterOccupyItem> allListData =
            new ArrayList<NotificationCenterOccupyItem>();
    private Context context;
    private LayoutInflater inflater;

    /**
     * The context is kept for resource lookups, starting activities and reading login preferences;
     * the inflater is built from it once.
     */
    public NotificationOccupyListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Replaces the contents instead of appending: the list is cleared first, then refilled. The
     * adapter is not notified here, so the caller must call notifyDataSetChanged for the list to
     * redraw. A null list makes ArrayList.addAll throw NullPointerException.
     */
    public void addAll(List<NotificationCenterOccupyItem> list) {
        if (allListData.size() > 0) {
            allListData.clear();
        }
        allListData.addAll(list);
    }

    /**
     * Returns the live list, not a copy, so a caller's changes show up at the next redraw.
     */
    public ArrayList<NotificationCenterOccupyItem> getAllListData() {
        return allListData;
    }

    @Override
    public int getCount() {
        return allListData == null ? 0 : allListData.size();
    }

    @Override
    public Object getItem(int position) {
        return allListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so positions, not ids, identify items.
        return 0;
    }


    /**
     * A recycled row keeps all styling from the last item it showed, so every property set for one
     * case must also be set in the other cases.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout parameters on the item layout's root
            // element are not applied.
            convertView = this.inflater.inflate(R.layout.item_occupy_msg_list, null);
            holder.tvAddTime = (TextView) convertView.findViewById(R.id.tv_addTime);
            holder.tvTitleName = (TextView) convertView.findViewById(R.id.tv_titleName);
            holder.tvDescription = (TextView) convertView.findViewById(R.id.tv_description);
            holder.ivCardBorder = (ImageView) convertView.findViewById(R.id.iv_cardBorder);
            holder.ivFunctionImage = (ImageView) convertView.findViewById(R.id.iv_functionImage);
            holder.tvViewMoreDetail = (TextView) convertView.findViewById(R.id.tv_viewMoreDetail);
            holder.tvOrderOccupyNumDesc = (TextView) convertView.findViewById(R.id.tv_orderOccupyNumDesc);
            holder.tvPosOccupySumDesc = (TextView) convertView.findViewById(R.id.tv_posOccupySumDesc);
            holder.tvPosLeftDesc = (TextView) convertView.findViewById(R.id.tv_posLeftDesc);
            holder.tvOrderOccupyNum = (TextView) convertView.findViewById(R.id.tv_orderOccupyNum);
            holder.tvPosOccupySum = (TextView) convertView.findViewById(R.id.tv_posOccupySum);
            holder.tvPosLeft = (TextView) convertView.findViewById(R.id.tv_posLeft);
            holder.llCardBlockUnit = (LinearLayout) convertView.findViewById(R.id.ll_cardBlockUnit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvAddTime.setText(TimeUtils.getFormatDateForShow(context, allListData.get(position).getAddTime()));

        // These three counts are read back from the views below to build the long-press data, so
        // they must be set before that list is built.
        holder.tvOrderOccupyNum.setText(allListData.get(position).getPlaceholderNum());
        holder.tvPosOccupySum.setText(allListData.get(position).getPresentNum());
        holder.tvPosLeft.setText(allListData.get(position).getPresentLeftNum());

        // Scheme suffix after the Veltezo number. With schemeId "2": messageType "1" gives "(" +
        // scheme_title + "2)", and messageType "2" drops the number. "0" gives the
        // foundation_scheme text. Empty or negative values add nothing. A non-numeric schemeId
        // throws NumberFormatException.
        String scheme = "";
        String schemeId = allListData.get(position).getSchemeId();
        if (!TextUtils.isEmpty(schemeId)) {
            if (schemeId.length() > 0 && (Integer.parseInt(schemeId) > 0)) {// 不为零返回完整的如(方案2)
                if ("2".equals(allListData.get(position).getMessageType())) {
                    scheme += ("(" + context.getResources().getString(R.string.scheme_title) + ")");
                } else {
                    scheme += ("(" + context.getResources().getString(R.string.scheme_title) + schemeId + ")");
                }
            } else if (schemeId.length() > 0
                    && (Integer.parseInt(schemeId) == 0)) {// 为零返回(基本方案)
                scheme += ("(" + context.getResources().getString(R.string.foundation_scheme) + ")");
            }
        }

        // Plain-text description used on read cards. Example: the veltezo_number label + "123" +
        // "(…2)" + "、" + the group_date label + startDate, then a newline and the product name.
        String s = context.getResources().getString(R.string.veltezo_number) + allListData.get(position).getVeltezoNo()
                + scheme + "、" + context.getResources().getString(R.string.group_date) + allListData.get(position).getStartDate() + "\n"
                + allListData.get(position).getProductName();

        // HTML version of the same text for unread cards. It ends in "<br />" instead of a newline
        // and leaves out the product name, which the colour template inserts as its second
        // argument.
        String descriptionStr = context.getResources().getString(R.string.veltezo_number) + allListData.get(position).getVeltezoNo()
                + scheme + "、" + context.getResources().getString(R.string.group_date) + allListData.get(position).getStartDate() + "<br />";
        String productName = allListData.get(position).getProductName();

        String placeholderType = allListData.get(position).getPlaceholderType();

        // 已读标识
        String readFlag = allListData.get(position).getReadFlag();

        // A null or non-numeric placeholderType throws NumberFormatException. A value other than 1
        // or 2 matches no case, so the title, border, icon and number colours keep whatever the
        // recycled row last had.
        switch (Integer.parseInt(placeholderType)) {
            case 1:// 订单提醒
                holder.tvTitleName.setText(context.getResources().getString(R.string.ph_alert));
                holder.tvOrderOccupyNumDesc.setText(context.getResources().getString(R.string.order_place));

                // Only "1" counts as read; any other value, including empty, styles the card as
                // unread. A null readFlag throws NullPointerException here.
                if (readFlag.equals("1")) {// 已读
                    holder.ivCardBorder.setBackgroundResource(R.drawable.card_border_yellow_light);
                    holder.tvDescription.setText(s);
                    holder.ivFunctionImage.setImageResource(R.drawable.occupy_alarm_read);

                    holder.tvOrderOccupyNum.setTextColor(context.getResources().getColor(R.color.global_detail_title_text));
                    holder.tvPosOccupySum.setTextColor(context.getResources().getColor(R.color.global_detail_title_text));
                    holder.tvPosLeft.setTextColor(context.getResources().getColor(R.color.global_detail_title_text));
                } else {// 未读
                    holder.ivCardBorder.setBackgroundResource(R.drawable.card_border_yellow);
                    // The template looked up under "change_to_theme_color" receives descriptionStr
                    // and productName as its two arguments. The result is parsed as HTML, so any
                    // markup inside either value is interpreted.
                    descriptionStr = String.format(CommonUtils.curseLanguageVa(
                            context, "change_to_theme_color"), descriptionStr,
                            productName);
                    holder.tvDescription.setText(Html.fromHtml(descriptionStr));
                    holder.ivFunctionImage.setImageResource(R.drawable.occupy_alarm_unread);

                    holder.tvOrderOccupyNum.setTextColor(context.getResources().getColor(R.color.global_theme_color));
                    holder.tvPosOccupySum.setTextColor(context.getResources().getColor(R.color.global_theme_color));
                    holder.tvPosLeft.setTextColor(context.getResources().getColor(R.color.global_theme_color));
                }
                break;
            case 2:// 取消提醒
                holder.tvTitleName.setText(context.getResources().getString(R.string.ph_cancel_alert));
                holder.tvOrderOccupyNumDesc.setText(context.getResources().getString(R.string.ph_cancel));

                if (readFlag.equals("1")) {// 已读

                    holder.ivCardBorder.setBackgroundResource(R.drawable.card_border_blue_light);
                    holder.tvDescription.setText(s);
                    holder.ivFunctionImage.setImageResource(R.drawable.occupy_cancel_alarm_read);

                    holder.tvOrderOccupyNum.setTextColor(context.getResources().getColor(R.color.global_detail_title_text));
                    holder.tvPosOccupySum.setTextColor(context.getResources().getColor(R.color.global_detail_title_text));
                    holder.tvPosLeft.setTextColor(context.getResources().getColor(R.color.global_detail_title_text));
                } else {// 未读
                    holder.ivCardBorder.setBackgroundResource(R.drawable.card_border_blue);

                    /**
                     * 系统设置修改成蓝色
                     */
                    descriptionStr = String.format(CommonUtils.curseLanguageVa(
                            context, "change_to_blue_color"),
                            descriptionStr, productName);

                    holder.tvDescription.setText(Html.fromHtml(descriptionStr));
                    holder.ivFunctionImage.setImageResource(R.drawable.occupy_cancel_alarm_unread);

                    holder.tvOrderOccupyNum.setTextColor(context.getResources().getColor(R.color.home_blue));
                    holder.tvPosOccupySum.setTextColor(context.getResources().getColor(R.color.home_blue));
                    holder.tvPosLeft.setTextColor(context.getResources().getColor(R.color.home_blue));
                }
                break;
        }

        // Runs after the switch, so the label colours depend only on readFlag and are set even
        // when placeholderType matched no case.
        if (readFlag.equals("1")) {//卡片为已读状态
            holder.tvTitleName.setTextColor(context.getResources().getColor(R.color.global_detail_title_text));
            holder.tvDescription.setTextColor(context.getResources().getColor(R.color.global_detail_title_text));
            holder.tvOrderOccupyNumDesc.setTextColor(context.getResources().getColor(R.color.global_detail_title_text));
            holder.tvPosOccupySumDesc.setTextColor(context.getResources().getColor(R.color.global_detail_title_text));
            holder.tvPosLeftDesc.setTextColor(context.getResources().getColor(R.color.global_detail_title_text));
        } else {
            holder.tvTitleName.setTextColor(context.getResources().getColor(R.color.black));
            holder.tvDescription.setTextColor(context.getResources().getColor(R.color.black));
            holder.tvOrderOccupyNumDesc.setTextColor(context.getResources().getColor(R.color.black));
            holder.tvPosOccupySumDesc.setTextColor(context.getResources().getColor(R.color.black));
            holder.tvPosLeftDesc.setTextColor(context.getResources().getColor(R.color.black));
        }

        // A new listener is made on each bind and captures the final position. If addAll changes
        // the list before the row is rebound, the click acts on whatever item now sits at that
        // position.
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 通知读取状态
                NotificationOccupyListAdapter.this.postReadMsgFlag(allListData.get(position).getId());
                String messageType = allListData.get(position).getMessageType();
                // messageType "1" opens PlanDetailActivity with the date parts and uses the Veltezo
                // number as productId. "2" opens NewPlanDetailActivity with the real productId,
                // resId and startDate. Any other type only posts the read flag.
                if ("1".equals(messageType)) {
                    Intent intent = new Intent(context, PlanDetailActivity.class);

                    intent.putExtra("year", allListData.get(position).getYear());        //年
                    intent.putExtra("month", allListData.get(position).getMonth());            //月
                    intent.putExtra("day", allListData.get(position).getDay());                //日
                    // For type "1", the Veltezo number, not getProductId, travels under the
                    // "productId" key.
                    intent.putExtra("productId", allListData.get(position).getVeltezoNo());
                    intent.putExtra("openFlag", "");
                    intent.putExtra("relayProductId", "");
                    intent.putExtra("reviewState", "");
                    // The weekday name is derived from startDate, not from the year, month and day
                    // extras above.
                    intent.putExtra("weekday", "" + TimeUtils.getWeekdayName(allListData.get(position)
                            .getStartDate()));            //星期
                    intent.putExtra("productMode", allListData.get(position).getProductMode());            //产品模式
                    intent.putExtra("cacheId", "");

                    context.startActivity(intent);
                } else if ("2".equals(messageType)) {
                    Intent intent = new Intent(context, NewPlanDetailActivity.class);

                    // Type "2" sends its values as a Bundle; putExtras copies them into the
                    // intent's extras under the same keys.
                    Bundle bundle = new Bundle();
                    bundle.putString("productId", allListData.get(position).getProductId());
                    bundle.putString("productMode", allListData.get(position).getProductMode());
                    bundle.putString("resId", allListData.get(position).getResId());
                    bundle.putString("startDate", allListData.get(position).getStartDate());

                    intent.putExtras(bundle);

                    context.startActivity(intent);
                }
            }
        };

        holder.tvViewMoreDetail.setOnClickListener(clickListener);

        // Snapshot of the card's visible texts in fixed order: description, order count, occupy
        // sum, remaining. The first entry has no key. toString drops the HTML styling, so the
        // dialog gets plain text.
        ArrayList<KeyValueObject> listItem = new ArrayList<KeyValueObject>();

        KeyValueObject kvo = new KeyValueObject();
        kvo.setValue(holder.tvDescription.getText().toString());
        KeyValueObject kvo2 = new KeyValueObject();
        kvo2.setKey(holder.tvOrderOccupyNumDesc.getText().toString());
        kvo2.setValue(holder.tvOrderOccupyNum.getText().toString());
        KeyValueObject kvo3 = new KeyValueObject();
        kvo3.setKey(holder.tvPosOccupySumDesc.getText().toString());
        kvo3.setValue(holder.tvPosOccupySum.getText().toString());
        KeyValueObject kvo4 = new KeyValueObject();
        kvo4.setKey(holder.tvPosLeftDesc.getText().toString());
        kvo4.setValue(holder.tvPosLeft.getText().toString());

        listItem.add(kvo);
        listItem.add(kvo2);
        listItem.add(kvo3);
        listItem.add(kvo4);

        // A fresh listener holding this row's snapshot replaces the previous one on the card
        // container at every bind.
        ActionDialogListener listener = new ActionDialogListener(context, listItem);
        holder.llCardBlockUnit.setOnLongClickListener(listener);
        return convertView;
    }

    /**
     * 将列表中某一项的已读状态值传递给服务端
     *
     * @param id 消息id
     */
    private void postReadMsgFlag(String id) {
        // A null or empty id sends nothing.
        if (TextUtils.isEmpty(id)) return;
        FinalHttp finalHttp = new FinalHttp();
        AjaxParams params = new AjaxParams(true);

        // The stored login name and session value go with the message id as request parameters, so
        // the request depends on the user having logged in earlier.
        String loginName = SharedPreferencesHelper.getLoginName(context);
        String JSESSIONIDADMIT = SharedPreferencesHelper.getJSESSIONIDADMIT(context);

        params.put("loginName", loginName);
        params.put("JSESSIONIDADMIT", JSESSIONIDADMIT);

        params.put("id", id);

        // Fixed header value sent with each read-flag request.
        finalHttp.addHeader("version", "1.8");
        // Each callback only calls its super method. The response and any failure are not shown to
        // the user, and nothing is retried.
        finalHttp.post(UrlConstant.NOTIFICATION_OCCUPY_LIST_READ_SINGLE, params,
            new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String jsonStrFromServer) {
                    super.onSuccess(jsonStrFromServer);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                }
            });
    }

    /**
     * Caches the views of one row so findViewById runs only when a row is first inflated. The
     * fields fall into three groups: header and description views, the three caption labels, and
     * the three number values.
     */
    class ViewHolder {
        TextView tvAddTime;
        TextView tvTitleName;
        TextView tvDescription;
        ImageView ivCardBorder;
        ImageView ivFunctionImage;
        TextView tvViewMoreDetail;

        TextView tvOrderOccupyNumDesc;
        TextView tvPosOccupySumDesc;
        TextView tvPosLeftDesc;

        TextView tvOrderOccupyNum;
        TextView tvPosOccupySum;
        TextView tvPosLeft;

        LinearLayout llCardBlockUnit;


    }

}
