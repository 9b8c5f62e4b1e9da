/*
 * Backs a swipeable list of package products. Each row shows the package name and number, an
 * expandable block listing its child resources, and a right-hand panel that sticks the item to the
 * top or cancels that. addAll loads a page and reArrangeProductList puts items flagged "1" ahead
 * of the rest. getView binds each row from ticketsList and the shared isChecked expansion map. A
 * panel tap posts the change to the server, hides the panel through the swipe list view set
 * beforehand with setPullToRefreshSwipeListView, then moves the item locally with bubbleTop or
 * removeFromSticked, which also renumber isChecked so expansion follows the items.
 */
package cn.veltezo.nbooking.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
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
import cn.veltezo.nbooking.model.jsonBean.PacketsChildResInfo;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshSwipeListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are bound through one shared holder field rather than a holder per call.
 */
public class PacketsAdapter extends BaseAdapter {
	private Context context;

	/**
	 * Rows currently shown. addAll replaces its contents, while bubbleTop and removeFromSticked
	 * swap in a rebuilt list.
	 */
	private List<HotelResListItem> ticketsList = new ArrayList<HotelResListItem>();
	/**
	 * Holder of the row most recently bound. The expand click handler reads it, so it refers to
	 * whichever row getView touched last.
	 */
	ViewHolder holder = null;
	/**
	 * Scratch copy of the bound item's children, cleared and refilled on each getView call.
	 */
	ArrayList<PacketsChildResInfo> childResInfor = new ArrayList<PacketsChildResInfo>();
	/**
	 * Last child bound in getView; imageGetter reads its sequence detail.
	 */
	PacketsChildResInfo mchildResInfo;
	BitmapDrawable drawable;
	// 记录每个条目是否展开
	public static HashMap<Integer, Boolean> isChecked = new HashMap<Integer, Boolean>();
	private LayoutInflater inflater;

	/**
	 * Set through setPageIndex before addAll. The value 1 makes addAll forget the stuck-item
	 * records instead of reordering.
	 */
	private int pageIndex = 0;

	LayoutInflater minflater;
	private View view;

	private Context mContext;

	/**
	 * Stuck items gathered across loads, in the order first seen or stuck. topListKey holds their
	 * favorite ids for duplicate checks.
	 */
	private ArrayList<HotelResListItem> topList = new ArrayList<HotelResListItem>();
	private ArrayList<String> topListKey = new ArrayList<String>();

	/**
	 * Leaves mRightWidth at 0, so the swipe panel gets zero width.
	 */
	public PacketsAdapter(Context context) {
		this.mContext = context;
		this.context = context;
		inflater = LayoutInflater.from(context);
		minflater = LayoutInflater.from(context);
	}

	// 构造函数
	public PacketsAdapter(Context context, int rightWidth) {
		inflater = LayoutInflater.from(context);
		minflater = LayoutInflater.from(context);
		this.mContext = context;
		this.context = context;
		// 获取item右侧屏幕展示的宽度
		mRightWidth = rightWidth;
	}

	/**
	 * Replaces the rows rather than appending. init runs first with the old size as start, so only
	 * new trailing positions get a collapsed entry. Going from 10 to 20 items marks 10 to 19
	 * false, while a smaller or equal list marks none and older entries keep their values.
	 */
	public void addAll(ArrayList<HotelResListItem> itemList) {
		init(ticketsList.size(), itemList.size());
		if (ticketsList.size() > 0) {
			ticketsList.clear();
		}
		if (pageIndex > 0 && pageIndex == 1) {
			topList.clear();
			topListKey.clear();
		} else {
			itemList = reArrangeProductList(itemList);
		}

		ticketsList.addAll(itemList);

	}

	public List<HotelResListItem> getAllListData() {
		return ticketsList;
	}

	/**
	 * Marks positions s up to e-1 collapsed; nothing happens when s >= e.
	 */
	private void init(int s, int e) {
		for (int i = s; i < e; i++) {
			isChecked.put(i, false);
		}
	}

	private PullToRefreshSwipeListView swipeView;

	public void setPullToRefreshSwipeListView(
			PullToRefreshSwipeListView swipeListView) {
		swipeView = swipeListView;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	@Override
	public int getCount() {
		return ticketsList.size();
	}

	@Override
	public Object getItem(int position) {
		return ticketsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are recycled, so background, corner marker, swipe action, child block and expansion are
	 * all reset on every call rather than only when they differ.
	 */
	@Override
	public View getView(final int position, final View mView,
			ViewGroup parent) {
		View view = mView;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.adapter_packets_item, null);
			holder.viewLine = view.findViewById(R.id.view);
			holder.productName = (TextView) view.findViewById(R.id.adapterTile);
			holder.productNumber = (TextView) view
					.findViewById(R.id.tickets_number);
			holder.openClose = (ImageView) view.findViewById(R.id.openClose);
			holder.hiddenLayout = (LinearLayout) view
					.findViewById(R.id.hiddenLayout);
			holder.itemChild = (LinearLayout) view
					.findViewById(R.id.itemChild);
			holder.openCloseLayout = (LinearLayout) view
					.findViewById(R.id.openCloseLayout);
			
			holder.vItemLeft = view.findViewById(R.id.ll_itemLeft);
			holder.vItemRight = view.findViewById(R.id.rl_itemRight);
			holder.rlItemRightClickable = (RelativeLayout)view.findViewById(R.id.rl_itemRightClickable);
			holder.tvItemRightAct = (TextView)view.findViewById(R.id.tv_itemRightAct);
			holder.ivStickTop = (ImageView)view.findViewById(R.id.iv_stickTop);
			holder.llStickTopCorner = (LinearLayout)view.findViewById(R.id.ll_stickTopCorner);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.viewLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// Layout params are reapplied on each bind so recycled rows keep the left part at full
		// size and the right panel at mRightWidth.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// 设置list item左侧宽高为父容器match_parent
		holder.vItemLeft.setLayoutParams(lp1);

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// 设置list item右侧（置顶操作）宽为mRightWidth，高为父容器match_parent
		holder.vItemRight.setLayoutParams(lp2);
		// Stuck item: the panel cancels sticking. The request is only started, and the local move
		// happens at once without waiting for the reply.
		if(ticketsList.get(position).getTopFlag().equals("1")){
			view.setBackgroundResource(R.color.popup_title);
			holder.llStickTopCorner.setVisibility(View.VISIBLE);
			holder.tvItemRightAct.setText(CommonUtils.curseLanguageVa(mContext, "placed_at_the_top"));
			holder.rlItemRightClickable.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LogUtils.e("将取消置顶：左划点击事件测试", "click item: " + position);
					stickingAction("cancelTop", (ticketsList.get(position)).getFavoriteId());
	                swipeView.hiddenCurrentRightView();
					removeFromSticked(position);
				}
			});
		}else{
			view.setBackgroundResource(R.drawable.listview_bg);
			holder.llStickTopCorner.setVisibility(View.GONE);
			holder.tvItemRightAct.setText(CommonUtils.curseLanguageVa(mContext, "the_top"));
			// Non-stuck item: the panel sticks it, with the same order of server call, panel hide
			// and local move.
			holder.rlItemRightClickable.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LogUtils.e("将置顶：左划点击事件测试", "click item: " + position);
					stickingAction("stickTop", (ticketsList.get(position)).getFavoriteId());
	                swipeView.hiddenCurrentRightView();
					bubbleTop(position);
				}
			});
		}
		holder.productName.setText(ticketsList.get(position).getResName());
		holder.productNumber.setText(CommonUtils.curseLanguageVa(mContext, "packet_number")+ ": "+ ticketsList.get(position).getResId());
		// A null or empty child list leaves the scratch list empty, which hides the arrow and
		// empties the child block.
		if(childResInfor.size()>0){
			childResInfor.clear();
		}
		if(ticketsList.get(position).getChildResInfo()!=null && ticketsList.get(position).getChildResInfo().size()>0){
			childResInfor.addAll(ticketsList.get(position).getChildResInfo());
		}
		if (childResInfor.size()>0) {
			// Recycled rows still hold the previous item's children, so the block is emptied
			// before adding new child rows.
			holder.itemChild.removeAllViews();
			holder.openClose.setVisibility(View.VISIBLE);//表示可以点击
			for(PacketsChildResInfo dto:childResInfor){
				this.view = minflater.inflate(R.layout.adapter_packets_item_child,null);
				holder.typeName = (TextView)this.view.findViewById(R.id.typeName);
				holder.plane_name =(TextView)this.view.findViewById(R.id.plane_name);
				holder.plane_type =(TextView)this.view.findViewById(R.id.plane_type);
				holder.typeName.setText(dto.getResTypeName());
				mchildResInfo = dto;
				if(TextUtils.isEmpty(dto.getSeqDetail())){
					holder.plane_name.setText(dto.getResName());
					holder.plane_type.setVisibility(View.GONE);
				}else{
					holder.plane_name.setText(dto.getResName());
					holder.plane_type.setVisibility(View.VISIBLE);
					holder.plane_type.setText(dto.getSeqDetail());
				}
				holder.itemChild.addView(this.view);
			}
		}else{
			holder.itemChild.removeAllViews();
			holder.openClose.setVisibility(View.GONE);//表示不可点击
		}
		
	    // Keeps the toggle area from taking focus so the list row itself still receives clicks.
	    holder.openCloseLayout.setFocusable(false);
		holder.openCloseLayout.setOnClickListener(new onClick(position));
		
		
		// The stored Boolean is unboxed, so position needs an entry in isChecked. init, bubbleTop
		// and removeFromSticked each write keys as consecutive positions.
		if (isChecked.get(position)) {
			holder.hiddenLayout.setVisibility(View.VISIBLE);
			holder.openClose.setImageDrawable(mContext.getResources().getDrawable(R.drawable.up));
		} else {
			holder.hiddenLayout.setVisibility(View.GONE);
			holder.openClose.setImageDrawable(mContext.getResources().getDrawable(R.drawable.down));
		}
			
		return view;
	}
	
	// 置顶操作, 将当前位置的条目置顶到第一个位置
	public void bubbleTop(int position) {
		if (ticketsList == null || ticketsList.size() == 0)
			return;
		//1.先将isChecked中的键值对的键值调整, 因为在swipeList中position的位置会根据当前item在item列表中的位置发生改变  如：条目1-9中，如果将第五条置顶，原来的第五条会变为现在的第1个，原来的1-4 会变为现在的2-5
		if(isChecked != null){
			HashMap<Integer, Boolean> adjustedMap =  new HashMap<Integer, Boolean>();
			//第0个item的选中状态设置为false
			adjustedMap.put(0, false);
			int adjustedKey = 1;
			for(Map.Entry<Integer, Boolean> entry : isChecked.entrySet()){
				// 跳过将要置顶的条目
				Integer key_ = entry.getKey();
				Boolean value_ = entry.getValue();
				if (key_ != position){
					adjustedMap.put(adjustedKey, value_);
					// 移动预置位置(在容器中对应的键值)
					adjustedKey += 1;
				}
			}
			isChecked = adjustedMap;
		}
		//2. 将item加入 topList
		HotelResListItem topItem = ticketsList.get(position);
		// Recording the item in topList and topListKey keeps it among the stuck items on later
		// loads.
		ticketsList.remove(position);
		topList.add(topItem);
		topListKey.add(topItem.getFavoriteId());
		//3. 按照新的下标, 将要置顶的item置为第一条
		ArrayList<HotelResListItem> bubbleList = new ArrayList<HotelResListItem>();
		topItem.setTopFlag("1");
		bubbleList.add(topItem);
		bubbleList.addAll(ticketsList);
		ticketsList = bubbleList;
		notifyDataSetChanged();
	}
	
	// 取消置顶, 将条目移到第一个非置顶条目之前
	public void removeFromSticked(int position){
		if (ticketsList == null || ticketsList.size() == 0)
			return;
		HotelResListItem nonTopItem = ticketsList.get(position);
		ticketsList.remove(position);
		// 去除topList中的flag
		for(int i = 0; i < topList.size(); i++){
			if(topList.get(i).getFavoriteId().equals(nonTopItem.getFavoriteId())){
				topList.remove(i);
				break;
			}
		}
		for (int i = 0;i<topListKey.size();i++) {
			if (topListKey.get(i).equals(nonTopItem.getFavoriteId())) {
				topListKey.remove(i);
				break;
			}
		}
		ArrayList<HotelResListItem> insertList = new ArrayList<HotelResListItem>();
		boolean fromFirstBeginInsert = true;
		int i = 0;
		int insertPos = 0;  //插入位置, 该位置及之后的状态位需后移一位
		// i indexes the list without the moved item. With A, B and C stuck and D and E not,
		// removing B at 1 leaves A, C, D, E. D is the first unflagged item at index 2, so the
		// result is A, C, B, D, E with insertPos 2.
		for (HotelResListItem hotelResListItem : ticketsList) {
			boolean topFlag = (hotelResListItem.getTopFlag().equals("1")?true:false);
			if (!topFlag && fromFirstBeginInsert) {
				//----找到第一个置顶标记为false的插入位置
				nonTopItem.setTopFlag("0");
				insertList.add(nonTopItem);
				fromFirstBeginInsert = false;
				insertPos = i;
			}
			insertList.add(hotelResListItem);
			i++;
		}
		if (fromFirstBeginInsert) {
			//----所有item置顶标志位都为true,于是将此非置顶item插到最后一个位置
			nonTopItem.setTopFlag("0");
			insertList.add(nonTopItem);
			insertPos = i;
		}
		//---调整选中状态位：移除原位置的状态，在插入位置补一个false
		ArrayList<Boolean> changeStatusList = new ArrayList<Boolean>();
		// Values are taken in the map's iteration order and treated as positions 0 to n-1.
		for(Map.Entry<Integer, Boolean> entry : isChecked.entrySet()){  
		    changeStatusList.add(entry.getValue());
		}
		// The int argument selects removal by index, dropping the moved item's state.
		changeStatusList.remove(position);
		// The insert grows the list during the loop, but j then passes insertPos, so false goes in
		// once. In the example, v0 to v4 become v0, v2, v3, v4 and then v0, v2, false, v3, v4.
		for (int j = 0;j< changeStatusList.size();j++) {
			if (j == insertPos) {
				changeStatusList.add(j,false);
			}
		}
		// The loop never reaches an index equal to the size, so an insertion at the end is made
		// here.
		if (insertPos == changeStatusList.size()) {
			changeStatusList.add(false);
		}
		HashMap<Integer,Boolean> backMap = new HashMap<Integer, Boolean>();
		for (int j = 0;j < changeStatusList.size();j++) {
			backMap.put(j, changeStatusList.get(j));
		}
		isChecked = backMap;
		ticketsList = insertList;
		notifyDataSetChanged();
	}

	/**
	 * Returns a new list of every recorded stuck item in topList order, then the unflagged input
	 * items in their order. A flagged item whose favorite id is already recorded appears only
	 * through the earlier record. With A recorded and input A, B, C where A and C are flagged, C
	 * is recorded and the result is A, C, B.
	 */
	public ArrayList<HotelResListItem> reArrangeProductList(ArrayList<HotelResListItem> originList) {
		// This local list shadows the field, which is reached as this.topList.
		ArrayList<HotelResListItem> topList = new ArrayList<HotelResListItem>();
		ArrayList<HotelResListItem> nonTopList = new ArrayList<HotelResListItem>();
		for (HotelResListItem orderListItem : originList) {
			if (orderListItem.getTopFlag().equals("1")) {
				if (!topListKey.contains(orderListItem.getFavoriteId())) {
					this.topList.add(orderListItem);
					topListKey.add(orderListItem.getFavoriteId());
				}
			} else {
				nonTopList.add(orderListItem);
			}
		}
		if (this.topList.size()>0) {
			topList.addAll(this.topList);
		}
		if (nonTopList.size()>0) {
			topList.addAll(nonTopList);
		}
		return topList;
	}
	
	/**
	 * Posts favoriteId with the stored login name and session id to the stick endpoint; action is
	 * not sent, so the same request serves both stick and cancel. A reply without a boolean
	 * "success" field is reported as a failure.
	 */
	private void stickingAction(String action, String productId) {

		FinalHttp finalHttp = new FinalHttp();
		AjaxParams params = new AjaxParams(true);
		params.put("loginName", SharedPreferencesHelper.getLoginName(context));
		params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));
		params.put("favoriteId", productId);
        finalHttp.addHeader("version", "1.8");
        finalHttp.post(UrlConstant.STICK_ACTION, params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try{
                	// The reply only picks a toast. The list moved locally is left as it is
                	// whatever the outcome.
                	JSONObject object = new JSONObject(t);
                	boolean isSuccess = object.getBoolean("success");
                	if(!isSuccess){
                		CommonUtils.showToast("操作失败");
                	}else{
                		CommonUtils.showToast("操作成功");
                	}
                }catch(JSONException e ){
                	e.printStackTrace();
                	CommonUtils.showToast("操作失败");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                CommonUtils.showToast("操作失败");
            }
        });
	}
	
	/**
	 * Reads the img source as an integer resource id and draws the last bound child's sequence
	 * detail onto it through CommonUtils. The result is trimmed by 7 pixels in height. A
	 * non-numeric source throws NumberFormatException.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {  
        
        @Override  
        public Drawable getDrawable(String source) {
            int id = Integer.parseInt(source);
            drawable= (BitmapDrawable) CommonUtils.drawTextToBitmap(mContext, id, mchildResInfo.getSeqDetail());
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),  
            		drawable.getIntrinsicHeight()-7);  
            return drawable;
        }  
    };
    
    /**
     * Swipe panel width in pixels, set only by the two-argument constructor.
     */
    private int mRightWidth = 0;
	
	/**
	 * Stored as the row's tag so recycled rows skip findViewById. typeName, plane_name and
	 * plane_type are overwritten for each child row added.
	 */
	class ViewHolder {
		//View holders for package item
		TextView productName;
		TextView productNumber;
		ImageView openClose;
		LinearLayout hiddenLayout;
		TextView typeName;
		TextView plane_name;
		TextView plane_type;
		LinearLayout itemChild;
		LinearLayout openCloseLayout;
		View viewLine;
		
		View vItemLeft, vItemRight; //right item or delete
		RelativeLayout rlItemRightClickable;
		TextView tvItemRightAct;
		ImageView ivStickTop;
		LinearLayout llStickTopCorner;
	}
	
	/**
	 * Toggles its position's entry in isChecked and updates the shared holder's views. It then
	 * requests a rebind, which reapplies the state from isChecked to each visible row.
	 */
	class onClick implements View.OnClickListener {
		private int position;

		public onClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The id check passes for the toggle area, the view this listener is set on in
			// getView.
			if (v.getId() == holder.openCloseLayout.getId()) {
				if (!isChecked.get(position)) {
					isChecked.put(position, true);
					holder.hiddenLayout.setVisibility(View.VISIBLE);
					holder.openClose.setImageDrawable(mContext.getResources().getDrawable(R.drawable.up));
				} else {
					if (isChecked.get(position)) {
						isChecked.put(position, false);
						holder.hiddenLayout.setVisibility(View.GONE);
						holder.openClose.setImageDrawable(mContext.getResources().getDrawable(R.drawable.down));
					}
				}
				notifyDataSetChanged();
			}
		}
	}
}
