/*
 * Backs a list of orders, each drawn as a header with its order number and a stack of child rows,
 * one per resource confirmation under that order. The owner loads data through addAll, append and
 * clearAll. getView rebuilds the child rows on every call and wires each one to a tap that opens
 * ResConfirmDetailActivity and to a long press that asks to pin or unpin the order. A confirmed
 * choice goes to the server through stickingActionByHu, and only a success reply reorders the
 * list, through bubbleTop or removeFromStickedByHu. Pinned orders (top == 1) get a different
 * background, and bubbleTop moves them to the front.
 */
package cn.veltezo.nbooking.modules.view.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.entity.ResConfirmListItem;
import cn.veltezo.nbooking.model.entity.ResConfirmOrderList;
import cn.veltezo.nbooking.modules.view.activity.ResConfirmDetailActivity;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 资源确认单列表页面的适配器
 */
public class ResConfirmListAdapter extends BaseAdapter {
    /**
     * Built once from mContext and used only for the order rows; child rows are inflated through a
     * separate LayoutInflater.from call in getView.
     */
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Orders in display order; getItem, getView and the pin handlers all index into it. bubbleTop
     * replaces it with a new list object instead of reordering it in place.
     */
    private ArrayList<ResConfirmOrderList> mLists;
    //判断是否是从搜索界面过来的
    private boolean isFromSearch=false;

    public ResConfirmListAdapter(Context context) {
        this.mLists = new ArrayList<ResConfirmOrderList>();
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * The click listeners read this field when a tap happens, not when the row is built, so a
     * change takes effect on the next tap without a redraw.
     */
    public void setIsFromSearch(boolean isFromSearch) {
        this.isFromSearch = isFromSearch;
    }
    /**
     * 刷新数据并更新
     * @param lists
     */
    public void addAll(ArrayList<ResConfirmOrderList> lists) {
        // Replaces the contents instead of adding to them: the list is emptied and then filled
        // with the batch, so an empty batch leaves the adapter empty.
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
    public void append(ArrayList<ResConfirmOrderList> lists) {
        // Adds the whole batch unless every item in it is already present by equals. An empty
        // batch counts as already present and adds nothing. A batch that only partly overlaps is
        // added in full, overlapping items included. The view is notified either way.
        if(!mLists.containsAll(lists)){
            mLists.addAll(lists);
        }
        notifyDataSetChanged();
    }
    public void clearAll(){
        // Notifies only when something was actually removed, so clearing an empty adapter causes
        // no redraw.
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
    public ResConfirmOrderList getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes whenever bubbleTop or removeFromStickedByHu moves
        // an order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = null;
        final List<ResConfirmListItem> confirmList;
        //重用处理
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
            holder.mConfirmList.removeAllViews();
        }else {
            convertView = mInflater.inflate(R.layout.travel_list_item, parent, false);
            holder = new ViewHolder(convertView);
            // The holder rides on the row's tag so the recycle branch can get it back without new
            // view lookups.
            convertView.setTag(holder);
        }
        // Both branches set a background because a recycled row may still carry the background of
        // an order with the other pin state.
        if(mLists.get(position).getTop() == 1) {
            convertView.setBackgroundResource(R.color.popup_title);
        } else {
            convertView.setBackgroundResource(R.drawable.listview_bg);
        }
        holder.mOrderNum.setText(CommonUtils
                .curseLanguageVa(mContext,
                        "order_number")
                + ": " + getItem(position).getOrderId());
        final ResConfirmOrderList item = getItem(position);
        confirmList = item.getConfirmList();
        //获取该订单下的确认单的个数
        final int length=confirmList.size();
        for(int i=0;i<length;i++){
            // Each child row is inflated fresh with no parent, so its views hold only the layout
            // defaults until the lines below fill them.
            view = LayoutInflater.from(mContext).inflate(R.layout.child_travel_item,null);
            TextView mResName=(TextView)view.findViewById(R.id.resName);
            TextView mConfirmId=(TextView)view.findViewById(R.id.sureOrder);
            ImageView mOrderStatus=(ImageView) view.findViewById(R.id.order_image);
            ImageView mForward=(ImageView) view.findViewById(R.id.iv_forward);
            View divider = view.findViewById(R.id.bottom_divide);
            TextView mRemark = (TextView) view.findViewById(R.id.hu_remark_content);
            mRemark.setText(CommonUtils
                .curseLanguageVa(mContext, "hu_remark_name") + confirmList.get(i).getAgencyRemark());
            mResName.setText(confirmList.get(i).getResName());
            mConfirmId.setText(CommonUtils
                    .curseLanguageVa(mContext,"sure_id") + ": " + confirmList.get(i).getWorkformId());
            // Type 4 shows the new-order icon and type 5 the cancel icon; any other type keeps
            // whatever icon the child layout declares.
            if(confirmList.get(i).getOrderType()==4){
                mOrderStatus.setImageResource(R.drawable.order_new);
            }else if(confirmList.get(i).getOrderType()==5){
                mOrderStatus.setImageResource(R.drawable.order_cancel);
            }
            // The values are copied into final locals because the listeners below capture them and
            // run long after this loop iteration.
            final String workformId=confirmList.get(i).getWorkformId();
            final int orderType = confirmList.get(i).getOrderType();
            final int orderStatus = confirmList.get(i).getOrderStatus();
            final int nbWkfId = confirmList.get(i).getNbWkfId();
            final String resType = confirmList.get(i).getResType()+"";
            // The prompt and the flag depend on the pin state of the whole order, not of the
            // child. A pinned order offers to unpin and sends "0"; an unpinned one offers to pin
            // and sends "1". Only this child's nbWkfId is sent, wrapped as one-element array text,
            // e.g. 42 becomes "[42]".
            if (mLists.get(position).getTop() == 1) {
                view.setBackgroundResource(R.color.popup_title);
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        new AlertDialog.Builder(mContext)
                                .setTitle("")
                                .setMessage(CommonUtils.curseLanguageVa(mContext, "placed_at_the_top"))
                                .setPositiveButton(CommonUtils.curseLanguageVa(mContext, "yes"), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // item is the whole order, so a successful reply moves the
                                        // order and all its children, not just this child row.
                                        stickingActionByHu("0", "["+nbWkfId+"]", item);
                                    }
                                }).setNegativeButton(CommonUtils.curseLanguageVa(mContext, "no"), null).show();
                        // Returning true consumes the long press, so the click listener set below
                        // does not also fire and open the detail screen.
                        return true;
                    }
                });
            }else {
                view.setBackgroundResource(R.drawable.listview_bg);
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        new AlertDialog.Builder(mContext)
                                .setTitle("")
                                .setMessage(CommonUtils.curseLanguageVa(mContext, "top"))
                                .setPositiveButton(CommonUtils.curseLanguageVa(mContext, "yes"), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        stickingActionByHu("1", "["+nbWkfId+"]", item);
                                    }
                                }).setNegativeButton(CommonUtils.curseLanguageVa(mContext, "no"), null).show();
                        return true;
                    }
                });
            }

            // Tapping a child opens its detail screen with the child's ids, type, status and
            // resource type, plus the adapter's search flag.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent aintent = new Intent(mContext, ResConfirmDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("workformId", workformId);
                    bundle.putString("nbWkfId", nbWkfId+ "");
                    bundle.putInt("orderType", orderType);
                    bundle.putInt("orderStatus", orderStatus);
                    bundle.putString("resType", resType);
                    bundle.putBoolean("isFromSearch", isFromSearch);
                    aintent.putExtras(bundle);
                    mContext.startActivity(aintent);
                }
            });
            // Only the last child hides its bottom divider; e.g. with three children, only the row
            // at i == 2 drops it.
            if(i==length-1){
                divider.setVisibility(View.GONE);
            }
            holder.mConfirmList.addView(view);
        }
       return convertView;
    }

    /**
     * Moves the order at position to the front and marks it pinned; e.g. [A, B, C] with position 2
     * becomes [C, A, B]. position must be a valid index, since the guard only covers an empty
     * list.
     */
    public void bubbleTop(int position) {
        if (mLists == null || mLists.size() == 0) {
            return;
        }

        ResConfirmOrderList item = mLists.get(position);
        mLists.remove(position);

        // The result is built in a new list and swapped in, so mLists is a different object
        // afterwards.
        ArrayList<ResConfirmOrderList> tempLists = new ArrayList<ResConfirmOrderList>();
        item.setTop(1);
        tempLists.add(item);
        tempLists.addAll(mLists);
        mLists = tempLists;
        notifyDataSetChanged();
    }

    /**
     * Unpins the order at position and puts it back just after the pinned block: it is removed and
     * then inserted before the first order whose top is not 1. E.g. with P1 and P2 pinned and X
     * and Y not, unpinning P1 at 0 gives [P2, P1, X, Y]. If it was the only order, the loop never
     * runs and it comes back as the single, now unpinned, entry.
     */
    public void removeFromStickedByHu(int position) {
        if (mLists == null || mLists.size() == 0) {
            return;
        }

        ResConfirmOrderList item = mLists.get(position);
        mLists.remove(position);
        for (int i = 0;i < mLists.size(); i++) {
            ResConfirmOrderList oitem = mLists.get(i);
            if (oitem.getTop() != 1) {
                // The flag is cleared before reinsertion so the redraw gives the row the normal
                // background.
                item.setTop(0);
                mLists.add(i, item);
                Log.i("removeFromStickedByHu", "succus");
                notifyDataSetChanged();
                return;
            }

        }
        //其余都是置顶项时放到末尾
        item.setTop(0);
        mLists.add(item);
        notifyDataSetChanged();
    }

    /**
     * Asks the server to pin ("1") or unpin (any other value) the given ids. The list is reordered
     * locally only after the response reports success. If the flag is false, a failure toast is
     * shown. If the body does not parse or lacks the flag, the error is only printed. A network
     * failure changes nothing. In all these cases the list stays as it was. The tapped row is looked
     * up again when the response arrives, and nothing is reordered if it is gone.
     */
    private void stickingActionByHu(final String isTop,String nbWkfIds,final ResConfirmOrderList target){
        FinalHttp finalHttp = new FinalHttp();
        AjaxParams ajaxParams = new AjaxParams(true);

        // Each request carries the stored login name and session id along with the wrapped ids and
        // the pin flag.
        ajaxParams.put("loginName", SharedPreferencesHelper.getLoginName(mContext));
        ajaxParams.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(mContext));
        ajaxParams.put("nbWkfIds", nbWkfIds);
        ajaxParams.put("isTop", isTop);
        finalHttp.addHeader("version", "1.8");
        finalHttp.post(UrlConstant.RESOURCESCONFIRM_TOP,ajaxParams,
                new AjaxCallBack<String>() {
                    //开始执行前
                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            boolean success = jsonObject.getBoolean("success");
                            if (!success) {
                                CommonUtils.showToast(CommonUtils.curseLanguageVa(mContext, "do_fiald"));
                            } else {
                                CommonUtils.showToast(CommonUtils.curseLanguageVa(mContext, "do_success"));
                                // The position is looked up at reply time because the list may
                                // have been reloaded or reordered between the long press and the
                                // reply.
                                int current = mLists.indexOf(target);
                                if (current >= 0) {
                                    if ("1".equals(isTop))
                                        bubbleTop(current);
                                    else
                                        removeFromStickedByHu(current);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                    }
                });
    }
    /*提高listview效率的封装类*/
    static class ViewHolder {
        @BindView(R.id.orderNumber)
        TextView mOrderNum;
        @BindView(R.id.child_order)
        LinearLayout mConfirmList;

        /**
         * Binding here fills mOrderNum and mConfirmList before getView touches them; a row layout
         * missing either id fails at this point.
         */
        public ViewHolder(View view) {
            //构造方法中，完成初始化操作
            ButterKnife.bind(this, view);
        }
    }


}
