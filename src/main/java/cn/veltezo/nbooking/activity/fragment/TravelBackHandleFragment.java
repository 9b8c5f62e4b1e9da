/*
 * Shows a paged, pull-to-refresh list of travel orders requested with sendOutStatus 2, and keeps
 * the first page in a local cache. onResume either replays the cached first page or starts a
 * pull-down refresh. Pull-down resets pageindex to 1, scroll-loading keeps the current pageindex,
 * and both call requestType. Its callback parses the reply into travelDataBean and posts GETDATA
 * or EMPTY_DATA to mHandler. mHandlerManage then reads travelDataBean, merges the page into
 * OrderValueListAll, caches page 1 and advances pageindex, so it must run after the callback has
 * filled these shared fields.
 */
package cn.veltezo.nbooking.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.TravelMyselfAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.db.ListMessageHelper;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.db.ListMessage;
import cn.veltezo.nbooking.model.jsonBean.TravelDataBean;
import cn.veltezo.nbooking.model.jsonBean.TravelGroupList;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class TravelBackHandleFragment extends BaseFragment implements View.OnClickListener {
	private PullToRefreshListView mPullToRefreshListViewHandle;
	private FinalHttp finalHttp;
	private View view;
	/**
	 * The next page to request: it starts at 1, is reset to 1 by pull-down, and GETDATA increments
	 * it after each page that is not the last.
	 */
	private int pageindex = 1;
	/**
	 * Rows asked for per request, sent as the pagelimit parameter.
	 */
	private int pagelimit = 6;
	/**
	 * Only the latest page's rows; OrderValueListAll accumulates every page loaded since the last
	 * page-1 load.
	 */
	private ArrayList<TravelGroupList> OrderValueList;
	private ArrayList<TravelGroupList> OrderValueListAll = new ArrayList<TravelGroupList>();
	private TravelMyselfAdapter adapter;
	private Context context;
	private boolean hasMoreData = true;
	private TextView nullText;
	/**
	 * Message codes handled in mHandlerManage.
	 */
	private static final int GETDATA = 0;
	private static final int EMPTY_DATA = 4;
	private View nullIncludeLayout;
	private ImageView null_image;
	private TravelDataBean travelDataBean;
	/**
	 * Raw JSON of the last network reply that had rows; onResume sets it to null before replaying
	 * the cache, so cached data is not written back as a new entry.
	 */
	private String requestJson = null; //请求结果
	private Button nullBtn;
	private TextView null_text2;
    private String cacheAddress;
    /**
     * Cached JSON read in onResume; if it is non-empty, GETDATA deletes the old entry before
     * saving a fresh page 1.
     */
    private String cacheValue; // 本地缓存数据
    private boolean isAutorRefresh = false; // 是否自动刷新ListView

    private ListView mPullListView;
	
	@Override
	public void onAttach(Activity activity) {
		// Assigned before super.onAttach; the host must be a BaseActivity or this cast throws
		// ClassCastException.
		broadcastReceiverCallBack = (BaseActivity) activity;
		context = activity;
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		

		// The inflated view is kept across view recreations, so the lookups and list setup below
		// run only once per fragment instance.
		if (view == null) {
			view = inflater.inflate(R.layout.list_travel, container, false);
			// The key combines the list URL, this fragment's name and the login name, so each user
			// has a separate cache entry for this list.
			cacheAddress = UrlConstant.TRAVEL_LISTURL + "TravelBackHandleFragment" + SharedPreferencesHelper.getLoginName(context);
			nullIncludeLayout = view.findViewById(R.id.null_include_layout);
			nullText = (TextView) nullIncludeLayout.findViewById(R.id.null_text);
			null_text2 = (TextView) nullIncludeLayout.findViewById(R.id.null_text2);
			null_image = (ImageView) nullIncludeLayout.findViewById(R.id.null_image);
			nullBtn = (Button) nullIncludeLayout.findViewById(R.id.null_btn);
			nullBtn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
			nullBtn.setOnClickListener(this);
			mPullToRefreshListViewHandle = (PullToRefreshListView) view.findViewById(R.id.pulldown_refreshview);
			mPullToRefreshListViewHandle.setPullRefreshEnabled(true);
			mPullToRefreshListViewHandle.setPullLoadEnabled(false);
			mPullToRefreshListViewHandle.setScrollLoadEnabled(true);
            mPullListView = mPullToRefreshListViewHandle.getRefreshableView();
            mPullListView.setDividerHeight(15);
		} else {
			// A reused view may still be attached to its old container, and Android refuses to add
			// a view that already has a parent, so it is detached first.
			ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
		}

		// The HTTP client and adapter are rebuilt on every onCreateView, while OrderValueListAll
		// and pageindex keep their values in the fragment.
		finalHttp = new FinalHttp();
		adapter = new TravelMyselfAdapter(context, "handle_back");
		mPullListView.setAdapter(adapter);
		mPullToRefreshListViewHandle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				LogUtils.e("----====---onPullDownToRefresh-----===---", "下拉下拉");
				nullIncludeLayout.setVisibility(View.GONE);
				// Pull-down always reloads from page 1; pull-up keeps pageindex, which already
				// points at the next page.
				pageindex=1;
				requestType();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				LogUtils.e("----====---onPullUpToRefresh-----===---", "上拉上拉");
				nullIncludeLayout.setVisibility(View.GONE);
				requestType();
			}
		});
		return view;
	}
	
	@Override
	protected void mHandlerManage(Message msg) {
		switch (msg.what) {
			case GETDATA:
				// Only a first page from the network is cached; the cache replay path has
				// requestJson null and is skipped.
				if (pageindex == 1 && !TextUtils.isEmpty(requestJson)) {
                    // 存第一页的本地缓存(清掉原先有的，作替换)
                    if (!TextUtils.isEmpty(cacheValue)){
                        ListMessageHelper.detel(cacheAddress);
                    }
                    ListMessage listMessage0 = new ListMessage();
                    listMessage0.setJsonContent(requestJson);
                    listMessage0.setAddressId(cacheAddress);
                    listMessage0.setTimeMessage(String.valueOf(System.currentTimeMillis()));
                    ListMessageHelper.save(listMessage0);
                }
				hasMoreData=true;
				if(pageindex==1){
					// A page-1 load replaces the accumulated rows instead of appending to them.
					if(OrderValueListAll.size()>0){
						OrderValueListAll.clear();
					}
				}
				if(OrderValueList!=null && OrderValueList.size()>0){
					OrderValueList.clear();
				}
				OrderValueList = travelDataBean.getData().getOrderList();
				// A page is skipped when every row is already present (by equals); this stops the
				// same page from being appended twice when it is delivered again.
				if(!OrderValueListAll.containsAll(OrderValueList)){
					OrderValueListAll.addAll(OrderValueList);
				}
				LogUtils.e("=======pageindex111111=======-", "" + pageindex);
				adapter.addAll(OrderValueListAll);
				adapter.notifyDataSetChanged();
				// When pagecount is 3: loading page 1 moves pageindex to 2, and page 2 moves it to
				// 3. After page 3 loads, pageindex stays 3 and loading stops with the end-of-list
				// toast.
				if(travelDataBean.getData().getPagecount() == pageindex){
					hasMoreData=false;
					CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "is_reach_footer"));
				}else{
					pageindex++;
				}
				LogUtils.e("----====---hasMoreData-----===---", "" + hasMoreData);
				LogUtils.e("-----------pageindex222222--------------", "" + pageindex);
				mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
				break;
			case EMPTY_DATA:
				// Reached when the server reports a total of 0; the accumulated rows are emptied
				// so stale orders do not stay on screen.
				OrderValueListAll.clear();
				adapter.addAll(OrderValueListAll);
				adapter.notifyDataSetChanged();
				hasMoreData=true;
				mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
				break;
			default:
				break;
			
		}
	}
	
	@Override
	public void onResume() {
		// Type -1 selects the ga_travel_bymylesf_list_reject screen name in doGATracking.
		doGATracking(-1);
		super.onResume();
        //判断是否为自动刷新Data
        String autoInfo = SharedPreferencesHelper.get(context,"deal_ticket_info","travel_info");
        isAutorRefresh = false;
        // The stored count is how many more resumes bypass the cache. For example, "2" makes this
        // resume refresh and stores "1"; at "0" the cache is used again.
        if (autoInfo.length() > 0){
            int autoCount = Integer.parseInt(autoInfo);
            if (autoCount > 0){
                isAutorRefresh = true;
                SharedPreferencesHelper.set(context,"deal_ticket_info","travel_info","" + (autoCount - 1));
            }
        }

        // 先查看有无本地缓存数据
        cacheValue = ListMessageHelper.getMessageListData(new String[]{cacheAddress}).getJsonContent();
        // The cache is used only if it is non-empty, CommonUtils.timeToTime accepts its saved
        // timestamp, and no auto-refresh is pending; otherwise a pull-down refresh starts.
        if (!TextUtils.isEmpty(cacheValue) && CommonUtils.timeToTime(Long.parseLong(ListMessageHelper.getMessageListData(new String[]{cacheAddress}).getTimeMessage())) && !isAutorRefresh) {
            Gson gson = new Gson();
            try {
                travelDataBean = gson.fromJson(cacheValue, new TypeToken<TravelDataBean>() {
                }.getType());
                LogUtils.e("-+++++++-GETDATA-+++++++-", "GETDATA");
                pageindex = 1;
                requestJson = null;
                // Cached data goes through the same GETDATA path as a network reply, with
                // pageindex forced to 1 so it replaces the list.
                mHandler.sendEmptyMessage(GETDATA);
            } catch (Exception e) {
                FabricHelper.logException(e);
                e.printStackTrace();
            }
        }else{
            mPullToRefreshListViewHandle.doPullRefreshing(true, 500);
        }
	}
	
	/**
	 * Requests page pageindex of size pagelimit using the stored login name and session id, then
	 * reports the result to mHandler or to the empty/error views.
	 */
	private void requestType() {
		AjaxParams params = new AjaxParams(true);
		params.put("loginName", SharedPreferencesHelper.getLoginName(context));
		params.put("JSESSIONIDADMIT",SharedPreferencesHelper.getJSESSIONIDADMIT(context));
		params.put("sendOutStatus", "2");
		params.put("pageindex", "" + pageindex);
		params.put("pagelimit", "" + pagelimit);
		finalHttp.addHeader("version", "1.8");
		finalHttp.get(UrlConstant.TRAVEL_LISTURL, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onSuccess(String json) {
				super.onSuccess(json);
				hasMoreData=true;
				if (!TextUtils.isEmpty(json)) {
					Gson gson = new Gson();
					try {
						travelDataBean = gson.fromJson(json, new TypeToken<TravelDataBean>() {
						}.getType());
						if (travelDataBean != null) {
							if (travelDataBean.isSuccess()) {
								//session失效情况下
								if(travelDataBean.getErrorCode() == 1703104){
									broadcastReceiverCallBack.broadcastReceiverCallBack(travelDataBean.isSuccess(), travelDataBean.getErrorCode() + "", travelDataBean.getMsg());
									//账号修改导致session失效
								}else if(travelDataBean.getErrorCode() == 21003){
									broadcastReceiverCallBack.broadcastReceiverCallBack(travelDataBean.isSuccess(), travelDataBean.getErrorCode() + "", travelDataBean.getMsg());
								}
								if (travelDataBean.getData().getOrderList() != null && travelDataBean.getData().getOrderList().size() > 0) {
									//服务端返回有效数据
									requestJson =  json; //暂存这次的请求结果
									LogUtils.e("GETDATAGETDATA", "GETDATAGETDATA0");
									mHandler.sendEmptyMessage(GETDATA);
								} else {
									//服务端返回空数据
									if (travelDataBean.getData().getTotal() == 0){
										mHandler.sendEmptyMessage(EMPTY_DATA);
										// The empty-state layout is shown directly from the
										// callback, while the list clearing waits for the
										// EMPTY_DATA message.
										nullIncludeLayout.setVisibility(View.VISIBLE);
										nullText.setText(CommonUtils.curseLanguageVa(context, "no_travel_self_order"));
										nullBtn.setVisibility(View.GONE);
									}
								}
							} else {
								//返回错误请求
                                hasMoreData=true;
								showLoadError(travelDataBean.getMsg());
							}
						} else {
                            hasMoreData=true;
							showLoadError(CommonUtils.curseLanguageVa(context, "service_no_value"));
						}
					} catch (Exception e) {
						FabricHelper.logException(e);
						e.printStackTrace();
						showLoadError(CommonUtils.curseLanguageVa(context, "service_no_value"));
					}
				}
				// Both refresh indicators are closed whichever gesture started the request; the
				// GETDATA handler later sets hasMoreData again from pagecount.
				mPullToRefreshListViewHandle.onPullUpRefreshComplete();
				mPullToRefreshListViewHandle.onPullDownRefreshComplete();
				mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
                hasMoreData=true;
				mPullToRefreshListViewHandle.onPullDownRefreshComplete();
				mPullToRefreshListViewHandle.onPullUpRefreshComplete();
				mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
				nullIncludeLayout.setVisibility(View.GONE);
				if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
					// If the list has at most one row on page 1, the offline empty state is shown
					// inline and the method returns, skipping super.onFailure; otherwise the
					// loaded rows stay and a dialog appears.
					if (mPullListView.getCount() <= 1 && pageindex == 1) {
						nullIncludeLayout.setVisibility(View.VISIBLE);
						null_image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.null_image2));
						null_text2.setVisibility(View.VISIBLE);
						null_text2.setText(context.getResources().getString(R.string.network_conn_error3));
						nullText.setText(CommonUtils.curseLanguageVa(context, "network_conn_error2"));
						return;
					} else {
						CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "network_conn_error"));
					}
					
				} else {
					// Same choice as above, but for a server error while the network is available.
					if (mPullListView.getCount() <= 1 && pageindex == 1) {
						nullIncludeLayout.setVisibility(View.VISIBLE);
						nullText.setText(CommonUtils.curseLanguageVa(context, "service_conn_error"));
						return;
					} else {
						CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "service_conn_error"));
					}
				}
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	/**
	 * Shows msg in the inline layout while the list is empty on page 1 (a count of at most one),
	 * and in a dialog otherwise, leaving the loaded rows in place.
	 */
	private void showLoadError(String msg) {
		if (mPullListView.getCount() <= 1 && pageindex == 1) {
			nullIncludeLayout.setVisibility(View.VISIBLE);
			nullText.setText(msg);
		}else{
			nullIncludeLayout.setVisibility(View.GONE);
			CommonUtils.showDialog(context, msg);
		}
	}
	
	private void doGATracking(Integer _type) {
		try {
			// Selects the analytics screen name by type; any value other than 0, 1 or -1 sends
			// nothing.
			if (_type == 0) {
				sendAppView(context, context.getResources().getString(R.string.ga_travel_bymylesf_list_todo));
			} else if (_type == 1) {
				sendAppView(context, context.getResources().getString(R.string.ga_travel_bymylesf_list_agree));
			} else if (_type == -1) {
				sendAppView(context, context.getResources().getString(R.string.ga_travel_bymylesf_list_reject));
			}
		} catch (Exception e) {
			FabricHelper.logException(e);
			e.printStackTrace();
		}
	}
	public void upToFirstPageFrag() {
		mPullListView.smoothScrollToPosition(0);
	}

    /**
     * The retry button in the empty layout hides that layout and reloads from page 1 through the
     * pull-down listener.
     */
    @Override
    public void onClick(View v) {
        nullIncludeLayout.setVisibility(View.GONE);
        mPullToRefreshListViewHandle.doPullRefreshing(true, 500);
    }
}
