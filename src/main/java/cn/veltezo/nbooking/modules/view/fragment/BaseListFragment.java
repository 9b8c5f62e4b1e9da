/*
 * A generic base for list screens: it binds a pull-to-refresh list and an empty/error panel, and
 * leaves data loading to a presenter that subclasses supply. Subclasses provide the adapter
 * through createAdapter and the presenter through createPresenter. The adapter is wired in
 * onCreateView, and the presenter is created and attached in onActivityCreated. onResume then
 * calls loadContent whenever a refresh is pending. The presenter reports back through the view
 * methods such as hideLoading, showRetry and showListContent; several of these are empty here and
 * are filled in by subclasses.
 */
package cn.veltezo.nbooking.modules.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.activity.fragment.BaseFragment;
import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;
import cn.veltezo.nbooking.modules.presenter.BaseListPresenter;
import cn.veltezo.nbooking.modules.view.views.BaseListMVPView;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

/**
 * MVP的BaseListFragment，各种列表Fragment的基类
 * 需要使用MVPList的列表Fragment都需要继承此类
 * 使用相关：
 * 1、继承BaseListFragment，并指定两个属性，T 为Model，U 为Adapter
 * 2、createAdapter()中创建具体的Adapter
 * 3、createPresenter()中创建具体的Presenter
 * 4、getScreenName()
 * 如果有其它列表内容需要实现，则需要实现对应的方法
 * 如果列表需要自定义item点击事件，则需重写onItemClick，并在方法中设置
 *
 * @param <T> Model
 * @param <U> Adapter
 */
public class BaseListFragment<T extends ProduceInfo, U extends BaseAdapter> extends BaseFragment
		implements BaseListMVPView<T>, AdapterView.OnItemClickListener {

	/**
	 * Created anew by createAdapter on every onCreateView, so the list starts with a fresh, empty
	 * adapter each time the view is built.
	 */
	protected U mAdapter;

	// 上下文
	protected Context mContext;

	/**
	 * Bound by ButterKnife in onCreateView; its inner ListView becomes mList.
	 */
	@BindView(R.id.pulldown_refreshview)
	PullToRefreshListView mRefreshListView;

	/**
	 * Empty/error panel; showRetry makes it visible and hideRetry hides it.
	 */
	@BindView(R.id.null_include_layout)
	View mNullLayout;

	@BindView(R.id.null_text)
	TextView mNullText1;

	@BindView(R.id.null_text2)
	TextView mNullText2;

	@BindView(R.id.null_image)
	ImageView mNullImage;

	@BindView(R.id.null_btn)
	Button mReloadBtn;

	/**
	 * The ListView inside mRefreshListView; it holds the adapter and reports item clicks to
	 * onItemClick.
	 */
	ListView mList;

	/*list主持*/
	private BaseListPresenter<T> mPresenter;

	/*无网络情况下，点击重试*/
	@OnClick(R.id.null_btn)
	public void reloadBtnClicked() {
		// Reloads through the presenter, which is only set once onActivityCreated has run.
		mPresenter.loadContent();
	}

	@Override
	public void onAttach(Activity activity) {
		Log.d("yeww", "onAttach");
		super.onAttach(activity);
		// The host activity must be a BaseActivity or this cast throws; showDialog later sends
		// ProduceInfo results to it.
		broadcastReceiverCallBack = (BaseActivity) activity;
		mContext = activity;
	}

	/**
	 * The inflated layout is kept across view rebuilds, so a fragment coming back from the back
	 * stack reuses it instead of inflating again.
	 */
	View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("yeww", "onCreate");
		super.onCreate(savedInstanceState);
	}

	/**
	 * When true, the next onResume calls loadContent; it is set again on every onCreateView
	 * because the new adapter starts empty.
	 */
	private boolean isNeedRefresh = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("yeww", "onCreateView");
		isNeedRefresh = true;
		// First creation inflates the layout; on later calls the cached view is detached from its
		// old parent, because a View with a parent cannot be added to another one.
		if (view == null) {
			view = inflater.inflate(R.layout.list_template_single, container, false);
		} else {
			ViewParent vp = view.getParent();
			if (vp instanceof ViewGroup) {
				((ViewGroup) vp).removeView(view);
			}
		}
		// Binding runs for both the new and the reused view, so the bound fields always point at
		// this view.
		ButterKnife.bind(this, view);

		mList = mRefreshListView.getRefreshableView();
		mList.setOnItemClickListener(this);

		mAdapter = createAdapter();

		mList.setAdapter(mAdapter);

		//根据特殊情况不同处理
		someSpecial();

		// Pull-down refresh is on and pull-up is off; more pages are loaded by scrolling to the
		// bottom instead.
		mRefreshListView.setPullRefreshEnabled(true);
		mRefreshListView.setPullLoadEnabled(false);
		mRefreshListView.setScrollLoadEnabled(true);

		mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.d("yeww", "refresh.");
				hideRetry();
				// A pull-down starts over from the first page before refreshing.
				mPresenter.resetPageIndex();
				mPresenter.refreshContent();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Loading more keeps the current page index, so the presenter fetches the next
				// page.
				hideRetry();
				mPresenter.refreshContent();
			}
		});

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d("yeww", "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		// Subclasses must return a non-null presenter, since the base createPresenter returns null
		// and the next call would then throw.
		mPresenter = createPresenter();
		mPresenter.attachView(this);
		mPresenter.resume();
	}

	@Override
	public void onResume() {
		Log.d("yeww", "onResume");
		super.onResume();
		doGATracking();
		// The presenter can ask for a reload; its flag is cleared again in onPause.
		if (mPresenter.getRefreshValue()) {
			isNeedRefresh = true;
		}
		// Content loads on the first resume after the view is built, or when the presenter asks
		// for it. Example: resuming with the view kept and the flag false triggers no load.
		if (isNeedRefresh) {
			isNeedRefresh = false;
			mPresenter.loadContent();
		}
	}

	@Override
	public void onPause() {
		Log.d("yeww", "onPause");
		super.onPause();
		mPresenter.resetRefreshValue();
	}

	@Override
	public void onStop() {
		Log.d("yeww", "onStop");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		Log.d("yeww", "onDestroyView");
		super.onDestroyView();
		// The presenter is paused when the view goes, and destroyed with the fragment in
		// onDestroy.
		mPresenter.pause();
	}

	@Override
	public void onDestroy() {
		Log.d("yeww", "onDestroy");
		super.onDestroy();
		mPresenter.destory();
	}

	@Override
	protected void mHandlerManage(Message msg) {

	}

	@Override
	public void showLoading() {
		// refresh list
		mRefreshListView.doPullRefreshing(true, 500);
	}

	@Override
	public void hideLoading(boolean moreData) {
		// Both refresh states are completed because either kind of load may be running.
		mRefreshListView.onPullUpRefreshComplete();
		mRefreshListView.onPullDownRefreshComplete();

		/*设置是否加载更多*/
		mRefreshListView.setHasMoreData(moreData);
	}

	@Override
	public String getWhichPage() {
		// Default page tag; each concrete list returns its own class name instead.
		return "-1";
	}

	@Override
	public void showContent(T t) {

	}

	@Override
	public void hideContent() {

	}

	@Override
	public void showError() {

	}

	@Override
	public void showListContent(T t) {

	}

	@Override
	public void appendListContent(T t) {

	}

	@Override
	public void clearListContent() {

	}

	@Override
	public void showRetry(boolean noData) {
		mNullLayout.setVisibility(View.VISIBLE);
		// noData selects the empty-data image and a single text line; otherwise the network-error
		// image and both text lines are shown.
		if (noData) {
			mNullImage.setImageResource(R.drawable.null_image);
			mNullText1.setText(CommonUtils.curseLanguageVa(mContext, "no_data"));
			mNullText2.setVisibility(View.GONE);
		} else {
			mNullImage.setImageResource(R.drawable.null_image2);
			mNullText1.setText(CommonUtils.curseLanguageVa(mContext, "network_conn_error2"));
			mNullText2.setVisibility(View.VISIBLE);
			mNullText2.setText(CommonUtils.curseLanguageVa(mContext, "network_conn_error3"));
		}
	}

	@Override
	public void hideRetry() {
		mNullLayout.setVisibility(View.GONE);
	}

	@Override
	public Context getContext() {
		return mContext;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public boolean isListEmpty() {
		// A count of one or less is treated as empty. Example: an adapter count of 1 returns true.
		return mList.getAdapter().getCount() <= 1;
	}

	/**
	 * The page back to top
	 */
	@Override
	public void toTop() {
		// mList is null until onCreateView has run.
		if (mList != null) {
			mList.smoothScrollToPosition(0);
		}
	}

	public U createAdapter() {
		// Subclasses override this; null leaves the list without an adapter.
		return null;
	}

	protected BaseListPresenter<T> createPresenter() {
		return null;
	}

	@Override
	public void doGATracking() {
		// Tracking errors are logged and swallowed, so onResume still goes on to load content.
		try {
			sendAppView(mContext, getScreenName());
		} catch (Exception e) {
			FabricHelper.logException(e);
			e.printStackTrace();
		}
	}

	/**
	 * 获取GA统计screen名字。
	 *
	 * @return screen名字。
	 */
	protected String getScreenName() {
		// Default screen name for tracking; subclasses return a string resource.
		return "";
	}

	protected void someSpecial() {
	}

	@Override
	public void showDialog(Object result) {
		// A String result shows a dialog; a ProduceInfo result is passed to the activity callback
		// as its success flag, its error code as a string and its message. Results of any other
		// type are ignored.
		if (result instanceof String) {
			CommonUtils.showDialog(mContext, (String) result);
		} else if (result instanceof ProduceInfo) {
			ProduceInfo data = (ProduceInfo) result;
			broadcastReceiverCallBack.broadcastReceiverCallBack(data.isSuccess(), String.valueOf(data.getErrorCode()), data.getMsg());
		}
	}
}
