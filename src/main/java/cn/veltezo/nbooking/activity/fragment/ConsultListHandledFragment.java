/*
 * Fetches paged consultation records with status 4 for the current XMPP user, shows them in a
 * pull-to-refresh list, opens a detail screen when one is tapped, and swaps in a placeholder when
 * there is no data or no network. Pull-down, pull-up and the retry button all lead to
 * requestListData. Its success callback parses the JSON into consultList, moves pageIndex, and
 * posts a GET_DATA message. mHandlerManage then merges that page into mListAll and hands it to the
 * adapter. pageIndex, consultList and mListAll are shared between the callback and the handler.
 */
package cn.veltezo.nbooking.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.ConsultWithComplaintDetailActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.ConsultListAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.ObjectParams;
import cn.veltezo.nbooking.model.jsonBean.ConsultDataList;
import cn.veltezo.nbooking.model.jsonBean.ConsultItemBean;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.LoadingLayout;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;
import cn.veltezo.nbooking.xmpp.XmppConfig;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询列表 tab 已完成
 */
public class ConsultListHandledFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	private Context mContext;
	private View mView;
	private PullToRefreshListView pullToRefreshListView;
	private View nullLayoutView;
	private TextView nullText;
	private TextView nullText2;
	private ImageView nullImage;
	private Button nullBtn;
	private ListView mListView;
	private ConsultListAdapter mAdapter;
	/**
	 * Holds only the items of the most recently parsed page, taken from consultList.
	 */
	private List<ConsultItemBean> mList;
	private FinalHttp finalHttp;
	private ConsultDataList consultList;
	/**
	 * What-code of the message posted after a successful parse; mHandlerManage handles no other
	 * code.
	 */
	private final int GET_DATA = 0x01;
	/**
	 * Accumulates items across pages and is the list the adapter receives.
	 */
	private List<ConsultItemBean> mListAll = new ArrayList<ConsultItemBean>();

	/**
	 * Next page to request, starting at 1; pull-down resets it, and the success callback advances
	 * it only while pages remain.
	 */
	private int pageIndex = 1;
	private int pageLimit = 10;
	private boolean hasMoreData = true;

	@Override
	public void onAttach(Activity cxt){
		super.onAttach(cxt);
		// The host must be a BaseActivity, or this cast throws ClassCastException; error results
		// from the server are reported back through it.
		broadcastReceiverCallBack = (BaseActivity)cxt;
		mContext = cxt;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls, so the widgets are looked up only
		// once.
		if (mView == null) {
			mView = inflater.inflate(R.layout.list_template_single, container, false);
			pullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.pulldown_refreshview);
			pullToRefreshListView.setPullRefreshEnabled(true);
			pullToRefreshListView.setPullLoadEnabled(false);
			pullToRefreshListView.setScrollLoadEnabled(true);

			mListView = pullToRefreshListView.getRefreshableView();
			mAdapter = new ConsultListAdapter(mContext);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(this);

			nullLayoutView = mView.findViewById(R.id.null_include_layout);
			nullText = (TextView) nullLayoutView.findViewById(R.id.null_text);
			nullText2 = (TextView) nullLayoutView.findViewById(R.id.null_text2);
			nullImage = (ImageView) nullLayoutView.findViewById(R.id.null_image);
			nullBtn = (Button) nullLayoutView.findViewById(R.id.null_btn);
			nullBtn.setOnClickListener(this);
		} else {
			// A retained view may still be attached to its previous container, and a view cannot
			// be added while it has a parent.
			ViewParent parent = mView.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(mView);
			}
		}

		// The HTTP client and refresh listener are recreated on every call, including when the
		// view is reused.
		finalHttp = new FinalHttp();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				nullLayoutView.setVisibility(View.GONE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
				// A pull-down always restarts from page 1, which makes mHandlerManage discard the
				// accumulated items.
				pageIndex = 1;
				requestListData(pageIndex);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				nullLayoutView.setVisibility(View.GONE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
				// pageIndex already points at the next unloaded page, because the last successful
				// response advanced it.
				requestListData(pageIndex);
			}
		});
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load goes through the same pull-refresh path that a user pull triggers.
		pullToRefreshListView.doPullRefreshing(true, 500);
	}

	@Override
	public void onResume() {
		super.onResume();
		sendAppView(mContext, mContext.getResources().getString(R.string.ga_consult_handled_list));
	}

	@Override
	protected void mHandlerManage(Message msg) {
		switch (msg.what) {
		case GET_DATA:
			// Empties the previous page's list object before the field is pointed at the new page.
			if (mList != null && mList.size() > 0) {
				mList.clear();
			}
			mList = consultList.getData().getList();
			if (mList != null && mList.size() > 0) {
                // 为加载更多数据做准备
				if(msg.arg1 == 1 && mListAll.size() > 0) {
					mListAll.clear();
				}
                // Skips appending a page whose items are all already present in the accumulated
                // list.
                if(!mListAll.containsAll(mList)) {
                    mListAll.addAll(mList);
                }
                // The whole accumulated list is passed, not just the new page.
                mAdapter.addAll(mListAll);
			} else {
				// An empty page with a nonzero total leaves the list as it was; only a total of 0
				// pushes an empty list.
				if(consultList.getData().getTotal() == 0) {
					mListAll.clear();
					mAdapter.addAll(mListAll);
				}
			}

			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter may return null for a position, so the click is ignored in that case.
		ConsultItemBean info = (ConsultItemBean) mAdapter.getItem(position);
		if (info != null) {
			Intent intent = new Intent(mContext, ConsultWithComplaintDetailActivity.class);
			intent.putExtra("room_id", info.getRoomId());
			intent.putExtra("room_name", info.getRoomName());
			intent.putExtra("complaint_id", info.getComplaintID());
			startActivity(intent);
		}
	}

	/**
	 * 加载数据
	 * 
	 * @param pageIndex
	 */
	private void requestListData(int pageIndex) {
		// Stored in the field so that the success callback compares page counts against the page
		// actually requested.
		this.pageIndex = pageIndex;
		ObjectParams params = new ObjectParams();
		params.put("username", XmppConfig.getUsername());
		// A one-element filter holding status 4 is the only status this list asks for.
		List<Integer> statusList = new ArrayList<Integer>(1);
		statusList.add(4);
		params.put("status", statusList);
		params.put("pageindex", String.valueOf(this.pageIndex));
		params.put("pagelimit", String.valueOf(pageLimit));
		params.put("isRenderJson", "1");

		// The stored uuid is attached as a header before every request.
		finalHttp.addHeader("uuid", SharedPreferencesHelper.getUuid(NbookingApp.getInstance()));
		finalHttp.get(UrlConstant.consultList, params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// 默认还有更多数据
				hasMoreData = true;
				if (!TextUtils.isEmpty(t)) {
					try {
						consultList = JSON.parseObject(t, ConsultDataList.class);
					} catch (Exception e) {
						e.printStackTrace();
						FabricHelper.logException(e);
						consultList = null;
					}

					// A parse exception clears consultList, so the parsing error is shown.
					if (consultList == null || !consultList.isSuccess()) {
						showNullLayoutView(true);
						if(consultList != null) {
							broadcastReceiverCallBack.broadcastReceiverCallBack(consultList
									.isSuccess(), consultList.getErrorCode() + "", consultList.getMsg());
						} else {
							CommonUtils.showDialog(mContext,
									CommonUtils.curseLanguageVa(mContext, "abnorma_data_parsing"));
						}
					} else {
                        // Captured before the increment below. Example: with pagecount 3,
                        // requesting page 1 gives 3 <= 1 false, so pageIndex becomes 2 and the
                        // message carries 1. Requesting page 3 gives 3 <= 3, so hasMoreData
                        // becomes false and pageIndex stays 3.
                        final int requestedPage = ConsultListHandledFragment.this.pageIndex;
                        if (consultList.getData().getPagecount() <= ConsultListHandledFragment.this.pageIndex) {
                            // 已经加载完所有数据
                            hasMoreData = false;
							if(consultList.getData().getTotal() == 0) {
								pullToRefreshListView.setVisibility(View.GONE);
								showNullLayoutView(true);
							} else {
								pullToRefreshListView.setVisibility(View.VISIBLE);
							}
                        } else {
                            // 还有更多数据加载
                            ConsultListHandledFragment.this.pageIndex++;
                        }
						// arg1 carries the requested page, so mHandlerManage can tell a first-page
						// reload (1) from an append.
						mHandler.sendMessage(mHandler.obtainMessage(GET_DATA, requestedPage, 0));
					}

				} else {
					// An empty response body is treated as both no data and a failed query.
					showNullLayoutView(true);
					CommonUtils.showDialog(mContext,
							CommonUtils.curseLanguageVa(mContext, "data_query_failure"));
				}

				// Undoes the footer hiding done by the retry button once any response arrives.
				LoadingLayout footerLayout = pullToRefreshListView.getFooterLoadingLayout();
				if (footerLayout != null && footerLayout.getVisibility() == View.GONE) {
					// 底部加载布局被隐藏时重新显示
					footerLayout.setVisibility(View.VISIBLE);
				}

				// Both completions are called, since the callback does not know whether a
				// pull-down or a pull-up started the request.
				pullToRefreshListView.onPullDownRefreshComplete();
				pullToRefreshListView.onPullUpRefreshComplete();
				// 设置是否还有更多数据
				pullToRefreshListView.setHasMoreData(hasMoreData);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Failure keeps loading enabled so the user can scroll or pull to retry.
				hasMoreData = true;

				pullToRefreshListView.onPullDownRefreshComplete();
				pullToRefreshListView.onPullUpRefreshComplete();
				pullToRefreshListView.setHasMoreData(hasMoreData);

				if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
					// With more than one row already shown, the list stays and only a dialog
					// appears; otherwise the offline placeholder replaces it.
					if (mListView.getAdapter().getCount() > 1) {
						CommonUtils.showDialog(mContext,
								CommonUtils.curseLanguageVa(mContext, "network_connect_error"));
					} else {
						showNullLayoutView(false);
					}
				} else {
					if (mListView.getAdapter().getCount() <= 1) {
						showNullLayoutView(true);
					}
					CommonUtils.showDialog(mContext,
							CommonUtils.curseLanguageVa(mContext, "server_error"));
				}
			}
		});

	}

	/**
	 * true shows the empty-data image and message; false shows the network-error image with a
	 * second text line. The list's own visibility is not changed here.
	 */
	public void showNullLayoutView(boolean isNullData) {
		nullLayoutView.setVisibility(View.VISIBLE);
		if (isNullData) {
			nullImage.setImageResource(R.drawable.null_image);
			nullText.setText(mContext.getResources().getString(R.string.loading_show_empty));
			nullText2.setVisibility(View.GONE);
		} else {
			nullImage.setImageResource(R.drawable.null_image2);
			nullText.setText(CommonUtils.curseLanguageVa(mContext, "network_conn_error2"));
			nullText2.setVisibility(View.VISIBLE);
			nullText2.setText(CommonUtils.curseLanguageVa(mContext, "network_conn_error3"));
		}

	}

	public void upToFirstPageFrag() {
		// Scrolls the inner list back to its first row.
		mListView.smoothScrollToPosition(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.null_btn:
			LoadingLayout footerLayout = pullToRefreshListView.getFooterLoadingLayout();
			if (footerLayout != null) {
				footerLayout.setVisibility(View.GONE);
			}
			// The retry starts a refresh with 0 as the second argument, where the first load
			// passes 500.
			pullToRefreshListView.doPullRefreshing(true, 0);
			break;

		default:
			break;
		}
	}
}
