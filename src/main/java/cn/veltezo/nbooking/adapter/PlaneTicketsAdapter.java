/*
 * Backs a swipe-to-reveal list of plane-ticket favourites in which entries can be pinned to the
 * top. The caller sets the page number, then hands each loaded page to addAll, which replaces the
 * shown list and, except on page 1, merges it with the pinned items kept in topList and
 * topListKey. getView binds each row and wires the revealed right-hand button to pin or unpin.
 * That click sends the request through stickingAction, closes the revealed panel and reorders the
 * local list with bubbleTop or removeFromSticked. Pinned rows are those whose top flag is "1", and
 * the reordering methods keep them ahead of the rest.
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaneTicketsAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Rows currently shown; getView and the click handlers index into it by position, and
	 * bubbleTop and removeFromSticked replace it with a rebuilt list.
	 */
	private List<HotelResListItem> ticketsList = new ArrayList<HotelResListItem>();
	/**
	 * Page being loaded, set by the caller before addAll; 1 makes addAll forget earlier pins,
	 * while the initial 0 does not.
	 */
	private int pageIndex = 0 ;
	/**
	 * Used by the row click handlers to close the revealed panel, so it must be set before any
	 * action button is tapped.
	 */
	private PullToRefreshSwipeListView swipeView;
	/**
	 * Pinned items collected across pages, in the order they were added; topListKey holds their
	 * favoriteIds in step with it so reArrangeProductList can skip ones already held.
	 */
	private ArrayList<HotelResListItem> topList = new ArrayList<HotelResListItem> ();
	private ArrayList<String> topListKey = new ArrayList<String> ();
	/**
	 * Width in pixels given to each row's right-hand action panel; it stays 0 with the
	 * one-argument constructor.
	 */
	private int mRightWidth = 0;
	public PlaneTicketsAdapter(Context context) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.context=context;
	}

	public PlaneTicketsAdapter(Context context, int mRightWidth) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.context=context;
		this.mRightWidth = mRightWidth;
	}
	/**
	 * 第一页时清空置顶记录，其他情况先处理置顶项再加入列表
	 * @param list
	 */
	public void addAll(ArrayList<HotelResListItem> list) {
		// The shown list is replaced, not appended to. Example: with pageIndex 2, topList already
		// holding C and an incoming page [A(pinned), B], A joins topList and the result is [C, A,
		// B].
		if(ticketsList.size()>0){
			ticketsList.clear();
		}
		// Page 1 restarts the pin record and shows the page as received; every other value,
		// including 0, goes through reArrangeProductList.
		if(pageIndex > 0 && 1==pageIndex){
			topList.clear();
			topListKey.clear();
		}else{
			list = reArrangeProductList(list);
		}
		ticketsList.addAll(list);
		notifyDataSetChanged();
	}

	public List<HotelResListItem> getAllListData(){
		return ticketsList;
	}
	
	public void setPullToRefreshSwipeListView(PullToRefreshSwipeListView swipeView) {
		this.swipeView = swipeView;
	}

	public void setPageIndex(int pageIndex){
		this.pageIndex=pageIndex;
	}

	class ViewHolder{
		TextView  productName;
		TextView  productNumber;
		View vItemLeft;
		View vItemRight;
		TextView tvItemRightAct;
		ImageView ivStickTop;
		RelativeLayout rlItemRightClickable;
		LinearLayout llStickTopCorner;
	}


	@Override
	public int getCount() {
		return ticketsList.size();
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
			convertView = inflater.inflate(R.layout.adapter_plane_tickets_item, null);
			holder.productName = (TextView) convertView.findViewById(R.id.adapterTile);
			holder.productNumber = (TextView) convertView.findViewById(R.id.tickets_number);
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
		
		// Params are rebuilt on every bind: the left part fills the row and the right panel gets
		// the fixed mRightWidth, so reused rows are sized alike.
		LinearLayout.LayoutParams params  = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.vItemLeft.setLayoutParams(params);
		
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.vItemRight.setLayoutParams(params2);	
		// Both branches set background, corner badge, button text and listener, so a reused row
		// carries nothing over from its previous item.
		if(ticketsList.get(position).getTopFlag().equals("1")){//置顶状态为1
            convertView.setBackgroundResource(R.color.popup_title);  
			holder.llStickTopCorner.setVisibility(View.VISIBLE);
			holder.tvItemRightAct.setText(CommonUtils.curseLanguageVa(context, "placed_at_the_top"));
			
			// The listener captures this bind's position, and the local list is reordered at once
			// without waiting for the server reply, which stickingAction reports only by toast.
			holder.rlItemRightClickable.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LogUtils.e("将取消置顶：左划点击事件测试" , "click item: " + position); 
					stickingAction("cancelTop",ticketsList.get(position).getFavoriteId());
					swipeView.hiddenCurrentRightView();
					removeFromSticked(position);
				}
			});
		}else{//未置顶
            convertView.setBackgroundResource(R.drawable.listview_bg);  
			holder.llStickTopCorner.setVisibility(View.GONE);
			holder.tvItemRightAct.setText(CommonUtils.curseLanguageVa(context, "the_top"));
			holder.rlItemRightClickable.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LogUtils.e("将置顶：左划点击事件测试" , "click item: " + position);
					stickingAction("stickTop",ticketsList.get(position).getFavoriteId());
					swipeView.hiddenCurrentRightView();
					bubbleTop(position);
				}
			});
		}
		holder.productName.setText(ticketsList.get(position).getResName());
		holder.productNumber.setText(CommonUtils.curseLanguageVa(context, "plane_number") + ": " + ticketsList.get(position).getResId());
		return convertView;
	}	
	/**
	 * 将当前item置顶
	 * @param index 根据index 从ticketsList中取出当前item 设置前面的标记
	 */
	public void bubbleTop(int index){
		// Moves the item at index to the front and marks it pinned; for example, [A, B, C] with
		// index 2 becomes [C, A, B]. topList gets it at its end, so the newest pin leads on screen
		// but trails in topList.
		if(ticketsList != null && ticketsList.size() != 0){
			HotelResListItem item = ticketsList.get(index);
			ticketsList.remove(index);
			topList.add(item);
			topListKey.add(item.getFavoriteId());
			ArrayList<HotelResListItem> tempList = new ArrayList<HotelResListItem> ();
			item.setTopFlag("1");
			tempList.add(item);
			tempList.addAll(ticketsList);
			ticketsList = tempList ;
			notifyDataSetChanged();
		}
	}
	/**
	 * 将当前item 取消置顶
	 * @param index 根据index 从ticketsList中取出当前item 设置前面的标记
	 */
	public void removeFromSticked(int index){		
		// Unpins the item and puts it back just before the first unpinned row, so pinned rows stay
		// together at the head. Example: [P1, P2, N1] with index 0 gives [P2, P1, N1]; if no
		// unpinned row remains, the item goes to the end.
		if(ticketsList != null && ticketsList.size() != 0){
			HotelResListItem item = ticketsList.get(index);
			ticketsList.remove(index);
			// Only the first entry with the same favoriteId is removed from each pin list.
			for(int i = 0 ; i < topList.size() ; i ++){
				if(topList.get(i).getFavoriteId().equals(item.getFavoriteId()) ){
					topList.remove(i);
					break ;
				}
			}
			for(int i = 0 ; i < topListKey.size(); i ++){
				if(topListKey.get(i).equals(item.getFavoriteId()) ){
					topListKey.remove(i);
					break ;
				}
			}
			boolean isMoved = true  ;
			boolean isAdded = false  ;
			ArrayList<HotelResListItem> tempList = new ArrayList<HotelResListItem> ();
			for (HotelResListItem LastIterator : ticketsList) {
				if(!LastIterator.getTopFlag().equals("1") && isMoved){//第一个不等于置顶的标记
					isMoved = false ;
					isAdded = true ;
					item.setTopFlag("0");
					tempList.add(item);
				}
				tempList.add(LastIterator);
			}
			if(!isAdded){
				item.setTopFlag("0");
				tempList.add(item);
			}
			ticketsList = tempList ;
			notifyDataSetChanged();
		}
	}
	/**
	 * 将原有的数据进行处理，让置顶的数据存在于第一项位置
	 * @param list
	 * @return
	 */
	public ArrayList<HotelResListItem> reArrangeProductList(
			ArrayList<HotelResListItem> list) {
		// A pinned page item joins topList unless its favoriteId is already there; in that case
		// the copy in topList is used and the page's copy is dropped. The result is all of topList
		// in pin order, followed by the page's unpinned items in their given order.
		ArrayList<HotelResListItem> resultList = new ArrayList<HotelResListItem> ();
		ArrayList<HotelResListItem> normalList = new ArrayList<HotelResListItem> ();
		for(HotelResListItem HotelResListItem : list){
			if(HotelResListItem.getTopFlag().equals("1")){
				if(!topListKey.contains(HotelResListItem.getFavoriteId())){
					topList.add(HotelResListItem);	
					topListKey.add(HotelResListItem.getFavoriteId());
				}
			}else{
				normalList.add(HotelResListItem);
			}			
		}
		if(topList.size() > 0 ){
			resultList.addAll(topList);
		}
		if(normalList.size() > 0){
			resultList.addAll(normalList);
		}
		return resultList;
	}
	/**
	 * 调用置顶或取消置顶的方法
	 */
	private void stickingAction(String method,String favoriteId){
		// Posts the login name, session value and favoriteId to STICK_ACTION with a version
		// header. The reply's success boolean picks the toast, and a network failure shows the
		// failure toast. A reply that is not JSON or lacks success is only printed.
		FinalHttp fn = new FinalHttp();
		AjaxParams params = new AjaxParams(true);
		params.put("loginName",SharedPreferencesHelper.getLoginName(context));
		params.put("JSESSIONIDADMIT",SharedPreferencesHelper.getJSESSIONIDADMIT(context));
		params.put("favoriteId",favoriteId);
		fn.addHeader("version","1.8");
		fn.post(UrlConstant.STICK_ACTION, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					if(!jsonObject.getBoolean("success")){
						CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "do_fiald")) ;
					}else{
						CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "do_success")) ;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "do_fiald")) ;
			}
		});	
	}
}
