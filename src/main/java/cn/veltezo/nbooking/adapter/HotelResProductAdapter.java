/*
 * Backs a swipeable list of hotel resources in which rows can be pinned to the top. addAll loads a
 * page and, past page 1, moves pinned rows (topFlag "1") ahead of the rest through
 * reArrangeProductList; topList and topListKey remember pinned rows across pages until page 1
 * resets them. Clicking a row's swipe-revealed action sends a pin or unpin request and reorders
 * the list locally at once through bubbleTop or removeFromSticked. If the server refuses or the
 * request fails, revertSticking finds the row by favoriteId and applies the opposite reorder.
 */
package cn.veltezo.nbooking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.entity.HotelResListItem;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshSwipeListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 酒店资源产品适配器
 */
public class HotelResProductAdapter extends BaseAdapter {
    /**
     * The rows on screen; addAll, bubbleTop and removeFromSticked replace this reference with a
     * newly built list rather than editing the old one.
     */
    private ArrayList<HotelResListItem> productList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private PullToRefreshSwipeListView swipeView;
    /**
     * Page number the caller sets before addAll; the value 1 treats the data as a fresh first page
     * and forgets remembered pinned rows.
     */
    private int pageIndex = 0;
    /**
     * Pinned rows gathered across pages, in the order they were pinned or first seen; topListKey
     * holds their favoriteIds in the same order so membership checks can use contains.
     */
    private ArrayList<HotelResListItem> topList = new ArrayList<>();
    private ArrayList<String> topListKey = new ArrayList<>();
    /**
     * Pixel width of each row's swipe-revealed action area; it stays 0 with the one-argument
     * constructor.
     */
    private int mRightWidth = 0;

    public HotelResProductAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public HotelResProductAdapter(Context context,int mRightWidth) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.mRightWidth = mRightWidth;
    }

    /**
     * Replaces the shown rows rather than appending to them. On page 1 the list is shown as
     * received and pin memory is cleared; on any other page every remembered pinned row is placed
     * first, then this page's unpinned rows.
     */
    public void addAll(ArrayList<HotelResListItem> list) {
        if (productList.size() > 0) {
            productList.clear();
        }
        if (pageIndex == 1) {
            topList.clear();
            topListKey.clear();
        } else {
            list = reArrangeProductList(list);
        }
        productList.addAll(list);
        notifyDataSetChanged();
    }

    public ArrayList<HotelResListItem> getAllListData() {
        return productList;
    }

    public void setPullToRefreshSwipeListView(PullToRefreshSwipeListView swipeListView) {
        this.swipeView = swipeListView;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public int getCount() {
        if (productList == null)
            return 0;
        else
            return productList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.hotel_res_item, null);
            holder.productName = (TextView) convertView.findViewById(R.id.product_name);
            holder.productNumber = (TextView) convertView.findViewById(R.id.product_number);
            holder.vItemLeft = convertView.findViewById(R.id.ll_itemLeft);
            holder.vItemRight = convertView.findViewById(R.id.rl_itemRight);
            holder.rlItemRightClickable = (RelativeLayout) convertView.findViewById(R.id.rl_itemRightClickable);
            holder.tvItemRightAct = (TextView) convertView.findViewById(R.id.tv_itemRightAct);
            holder.ivStickTop = (ImageView) convertView.findViewById(R.id.iv_stickTop);
            holder.llStickTopCorner = (LinearLayout) convertView.findViewById(R.id.ll_stickTopCorner);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LinearLayout.LayoutParams lParamLeft = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.vItemLeft.setLayoutParams(lParamLeft);
        // The left part fills the row while the right action area gets mRightWidth, so the action
        // only shows once the row is swiped aside.
        LinearLayout.LayoutParams lParamRight = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.vItemRight.setLayoutParams(lParamRight);

        // topFlag "1" gives a highlighted row with a corner badge and an unpin action; any other
        // value gives a plain row with a pin action.
        if (productList.get(position).getTopFlag().equals("1")) {
            convertView.setBackgroundResource(R.color.popup_title);
            holder.llStickTopCorner.setVisibility(View.VISIBLE);
            holder.tvItemRightAct.setText(CommonUtils.curseLanguageVa(context, "placed_at_the_top"));
            holder.rlItemRightClickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e("将取消置顶：左划点击事件测试", "click item: " + position);
                    // The request is started before the local reorder; its callback later finds
                    // the row by favoriteId, not by this position, because the reorder moves it.
                    stickingAction("cancelTop", productList.get(position).getFavoriteId());
                    // Uses swipeView directly, so setPullToRefreshSwipeListView must have been
                    // called before any action is clicked.
                    swipeView.hiddenCurrentRightView();
                    removeFromSticked(position);
                }
            });
        } else {
            convertView.setBackgroundResource(R.drawable.listview_bg);
            holder.llStickTopCorner.setVisibility(View.GONE);
            holder.tvItemRightAct.setText(CommonUtils.curseLanguageVa(context, "the_top"));
            holder.rlItemRightClickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e("将置顶：左划点击事件测试", "click item: " + position);
                    stickingAction("stickTop", productList.get(position).getFavoriteId());
                    swipeView.hiddenCurrentRightView();
                    bubbleTop(position);
                }
            });
        }
        holder.productName.setText(productList.get(position).getResName());
        holder.productNumber.setText(CommonUtils.curseLanguageVa(context, "house_number") + ": " + productList.get(position).getResId());

        return convertView;
    }

    /**
     * Caches a row's child views in the row's tag so a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView productName;
        TextView productNumber;
        View vItemLeft;
        View vItemRight;
        RelativeLayout rlItemRightClickable;
        TextView tvItemRightAct;
        ImageView ivStickTop;
        LinearLayout llStickTopCorner;
    }

    /**
     * 置顶
     *
     * @param position
     */
    public void bubbleTop(int position) {
        // Moves the row at position to index 0, marks it pinned and appends it to topList; e.g.
        // [A*, B, C] with position 2 becomes [C*, A*, B]. topList then holds [A, C], which can
        // differ from the on-screen pinned order.
        if (productList == null || productList.size() == 0) {
            return;
        }
        // 将选中项置顶
        HotelResListItem item = productList.get(position);
        // Removing first keeps the row from appearing twice once it is placed at the front.
        productList.remove(position);

        topList.add(item);
        topListKey.add(item.getFavoriteId());
        ArrayList<HotelResListItem> newList = new ArrayList<>();
        item.setTopFlag("1");
        newList.add(item);
        newList.addAll(productList);

        productList = newList;
        notifyDataSetChanged();
    }

    /**
     * 从“已置顶”列表中移除，并调整位置
     *
     * @param position
     */
    public void removeFromSticked(int position) {
        // Unpins the row at position, drops it from topList and topListKey, and reinserts it just
        // before the first unpinned row; e.g. [C*, A*, B, D] with position 0 becomes [A*, C, B,
        // D].
        if (productList == null || productList.size() == 0) {
            return;
        }
        // 置顶项变不再为置顶项
        HotelResListItem item = productList.get(position);
        productList.remove(position);

        // Only the first entry with a matching favoriteId is removed from each of the two parallel
        // lists.
        for (int i = 0; i < topList.size(); i++) {
            if (topList.get(i).getFavoriteId().equals(item.getFavoriteId())) {
                topList.remove(i);
                break;
            }
        }
        for (int i = 0; i < topListKey.size(); i++) {
            if (topListKey.get(i).equals(item.getFavoriteId())) {
                topListKey.remove(i);
                break;
            }
        }
        // 重拍当前列表
        ArrayList<HotelResListItem> newList = new ArrayList<>();
        // flag1 limits the insertion to one spot and flag2 records that it happened; when every
        // remaining row is pinned neither is set, and the row is appended at the end.
        boolean flag1 = false, flag2 = false;
        for (HotelResListItem i : productList) {
            // 当前项是否已被置顶
            if (!i.getTopFlag().equals("1") && !flag1) {
                flag1 = true;
                item.setTopFlag("0");
                newList.add(item);
                flag2 = true;
            }
            newList.add(i);
        }
        if (!flag2) {
            item.setTopFlag("0");
            newList.add(item);
        }

        productList = newList;
        notifyDataSetChanged();
    }

    /**
     * 重拍数据，新的置顶项放到列表最顶层
     *
     * @param listData
     * @return
     */
    public ArrayList<HotelResListItem> reArrangeProductList(ArrayList<HotelResListItem> listData) {
        // Splits a page into pinned rows, added to topList once per favoriteId, and the rest, then
        // returns all remembered pinned rows followed by this page's others; e.g. topList [X*] and
        // input [Y*, B, X*] give [X*, Y*, B]. A pinned row already remembered keeps its earlier
        // object and the new page's copy is dropped.
        ArrayList<HotelResListItem> newList = new ArrayList<>();
        ArrayList<HotelResListItem> other = new ArrayList<>();

        for (HotelResListItem item : listData) {
            if (item.getTopFlag().equals("1")) {
                if (!topListKey.contains(item.getFavoriteId())) {
                    topList.add(item);
                    topListKey.add(item.getFavoriteId());
                }
            } else {
                other.add(item);
            }
        }
        if (topList.size() > 0)
            newList.addAll(topList);
        if (other.size() > 0)
            newList.addAll(other);
        return newList;
    }

    /**
     * 酒店资源列表置顶、取消置顶功能
     *
     * @param action
     */
    private void stickingAction(final String action, final String favoriteId) {
        // Posts the login name, the session value and favoriteId to the stick endpoint with a
        // version header; action is not among the params and is kept only so the callbacks know
        // which local reorder to undo.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams(true);
        // 登录名，员工号
        params.put("loginName", SharedPreferencesHelper.getLoginName(context));
        // 标识
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));
        params.put("favoriteId", favoriteId);
        fh.addHeader("version", "1.8");
        // 发送的是post请求
        fh.post(UrlConstant.STICK_ACTION, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                // 请求成功,拿到数据
                super.onSuccess(content);
                JSONObject obj;
                try {
                    obj = new JSONObject(content);
                    // A refusal, a missing "success" key or a reply that is not JSON shows a failure
                    // toast and undoes the local reorder.
                    if (!obj.getBoolean("success")) {
                        CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "do_fiald"));
                        revertSticking(action, favoriteId);
                    } else {
                        CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "do_success"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "do_fiald"));
                    revertSticking(action, favoriteId);
                }

            }

            // A failed request shows a failure toast, and the local reorder already made is undone.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "do_fiald"));
                revertSticking(action, favoriteId);
            }
        });
    }

    /**
     * Undoes a local reorder the server did not confirm: a failed pin is unpinned and a failed
     * unpin is pinned again. The row is searched by favoriteId because its position has changed;
     * if it is no longer in the list, nothing happens.
     */
    private void revertSticking(String action, String favoriteId) {
        for (int i = 0; i < productList.size(); i++) {
            if (productList.get(i).getFavoriteId().equals(favoriteId)) {
                if ("stickTop".equals(action)) {
                    removeFromSticked(i);
                } else {
                    bubbleTop(i);
                }
                break;
            }
        }
    }
}
