/*
 * Base for list screens that host one content fragment under a shared header. Subclasses supply
 * the fragment, the title and the analytics screen name through the three abstract methods.
 * onCreate uses them by calling initView, then sends the screen view. A registered BaseListener is
 * told when the title is tapped. The header back button and the system back key both finish the
 * activity.
 */
package cn.veltezo.nbooking.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;

/**
 * 活动列表或产品列表的基类
 */
public abstract class BaseListActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 列表中间显示的fragment
	 */
	protected Fragment mContentFragment;

	/**
	 * 头部标题
	 */
	private TextView headerTitle;

	/**
	 * 顶部左边按钮
	 */
	private TextView tvBack;

	/**
	 * 顶部右边按钮
	 */
	private TextView tvAct;

	/**
	 * fragment管理器
	 */
	private FragmentManager fragmaManager;

	/**
	 * 监听器
	 */
	private BaseListener mBaseListener;

	/**
	 * 监听器
	 */
	public interface BaseListener {
		/**
		 * 单击标题移动到列表顶部
		 */
		public void clickToTop();
	}

	/**
	 * 增加监听器
	 * 
	 * @param mListener
	 */
	public void addListener(BaseListener mListener) {
		// Only one listener is kept, so a new call replaces the previous one.
		this.mBaseListener = mListener;
	}

	/**
	 * 监听移除
	 */
	public void removeListener() {
		this.mBaseListener = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_list);
		NbookingApp.getInstance().addActivity(this);
		initView();

		sendAppView(getGaName());
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 初始化
	 */
	private void initView() {
		headerTitle = (TextView) findViewById(R.id.tv_title);
		tvBack = (TextView) findViewById(R.id.tv_back);
		tvAct = (TextView) findViewById(R.id.tv_act);

		headerTitle.setText(getTitleName());

		Drawable drawable = getResources().getDrawable(R.drawable.label_search_white);
		// setCompoundDrawables draws nothing without bounds, so the bounds are set from the
		// drawable's minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		// 设置图片在文字的哪个方向
		tvAct.setCompoundDrawables(null, null, drawable, null);
		tvAct.setOnClickListener(this);
		headerTitle.setOnClickListener(this);
		tvBack.setOnClickListener(this);

		fragmaManager = getSupportFragmentManager();

		// A fragment already in the container, as after the activity is recreated, is reused
		// instead of asking the subclass for a new one.
		mContentFragment = fragmaManager.findFragmentById(R.id.fragment_detail);

		if (null == mContentFragment) {
			mContentFragment = getContentFragment();
		}

		// Adding only when not yet added avoids attaching the same fragment twice.
		if (!mContentFragment.isAdded()) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.fragment_detail, mContentFragment, mContentFragment.getClass().getSimpleName());
			ft.addToBackStack(null);
			ft.commit();
		}

	}

	/**
	 * 获取中间显示的fragment
	 */
	abstract protected Fragment getContentFragment();

	/**
	 * 获取该界面推送的GA统计的名称
	 */
	abstract protected String getGaName();

	/**
	 * 获取标题的名称
	 */
	abstract protected String getTitleName();

	@Override
	public void onClick(View v) {
		// tv_act has no case here, so this method ignores its click.
		switch (v.getId()) {
		case R.id.tv_back:
			// 回退
			BaseListActivity.this.finish();
			break;
		case R.id.tv_title:
			// 单击置顶
			if (null != mBaseListener) {
				mBaseListener.clickToTop();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		finish();
	}

}
