/*
 * Builds the side menu for NotificationListActivity from the same layout as the main menu. The
 * notice entry's label comes from annconmtent, and the feedback entry opens FeedbackListActivity.
 * The view is inflated once and reused, and each creation refreshes the avatar, the login name and
 * the broadcast registration. Home, about, feedback and settings start their activity and finish
 * the host; common info leaves the host open, and the notice entry only closes the menu. A
 * BESIDE_VALUE broadcast sets three flags that mHandlerManage turns into badge icons, and no
 * current-entry indicator is tracked.
 */
package cn.veltezo.nbooking.activity.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.CommonInfoActivity;
import cn.veltezo.nbooking.activity.FeedbackListActivity;
import cn.veltezo.nbooking.activity.MainActivity;
import cn.veltezo.nbooking.activity.MoreAboutUsActivity;
import cn.veltezo.nbooking.activity.NewMoreSettingsActivity;
import cn.veltezo.nbooking.activity.NotificationListActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.constant.AppConfig;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.CircleImageView;

/***
 * 公告界面 左菜单界面管理类
 * 
 * 
 * 
 */
public class MenuLeftNoticeFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Host cast to NotificationListActivity in onAttach; it supplies the labels and the avatar
	 * callback, starts the targets and is finished after most clicks.
	 */
	private Activity context;
	private ColseMenuCallBack closeMenu;

	private LinearLayout homeLayout;
	private LinearLayout noticeLayout;
	private LinearLayout setLayout;
	private LinearLayout aboutLayout;
	private LinearLayout feekLayout;
	private LinearLayout commonInfoLayout;
	private CircleImageView user_img;

	private ImageView noticeImage;
	private ImageView aboutImage;
	private ImageView feekImage;

	/**
	 * 登陆名
	 */
	private TextView sidemenuLoginname;

	/**
	 * 当天是否有公告是否有消息未读
	 */
	private boolean noticeNum = false;
	/**
	 * 是否有新版本
	 */
	private boolean versionNum = false;
	/**
	 * 是否有反馈
	 */
	private boolean feekNum = false;

	// 常量 接收到广播后更新提示图标
	private final static int GETBROADREVEIVERDATA = 1;
	/**
	 * Inflated once and reused, so the views, listeners and avatar size are set up only on the
	 * first creation.
	 */
	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 if (mView == null) {
		        mView = inflater.inflate(
                        R.layout.layout_menu, container,
                        false);
		     sidemenuLoginname = (TextView) mView.findViewById(R.id.sidemenu_loginname);// 登陆名
	            ((TextView) mView.findViewById(R.id.home)).setText(CommonUtils.curseLanguageVa(context, "menu_home"));
	            ((TextView) mView.findViewById(R.id.notice)).setText(CommonUtils.curseLanguageVa(context, "annconmtent"));
	            ((TextView) mView.findViewById(R.id.setting)).setText(CommonUtils.curseLanguageVa(context, "menu_more_item_settings"));
	            ((TextView) mView.findViewById(R.id.about)).setText(CommonUtils.curseLanguageVa(context, "menu_more_item_about_us"));
	            ((TextView) mView.findViewById(R.id.feek)).setText(CommonUtils.curseLanguageVa(context, "menu_more_item_feedback"));
	            ((TextView) mView.findViewById(R.id.common_info)).setText(CommonUtils.curseLanguageVa(context, "common_info"));
		 
		 
		// 首页
		    homeLayout = (LinearLayout) mView.findViewById(R.id.homeLayout);
			homeLayout.setOnClickListener(this);
			// 公告
		    noticeLayout = (LinearLayout) mView
					.findViewById(R.id.noticeLayout);
			noticeLayout.setOnClickListener(this);
			// 设置
		    setLayout = (LinearLayout) mView.findViewById(R.id.setLayout);
			setLayout.setOnClickListener(this);
			// 关于
		    aboutLayout = (LinearLayout) mView.findViewById(R.id.aboutLayout);
			aboutLayout.setOnClickListener(this);
			// 反馈
		    feekLayout = (LinearLayout) mView.findViewById(R.id.feekLayout);
			feekLayout.setOnClickListener(this);
			// 常用信息
		    commonInfoLayout = (LinearLayout) mView.findViewById(R.id.commonInfoLayout);
		    commonInfoLayout.setOnClickListener(this);
			// 头像
		    user_img = (CircleImageView) mView
					.findViewById(R.id.user_img);
			// The params object from getLayoutParams is edited in place before the new view is
			// attached, so the sizes from CommonUtils.getLength take effect at first layout
			// without a setLayoutParams call.
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) user_img
					.getLayoutParams();
			linearParams.topMargin = CommonUtils.getLength(100, 1);
			linearParams.height = CommonUtils.getLength(220, 1);
			linearParams.width = CommonUtils.getLength(220, 0);

			user_img.setOnClickListener(this);

			// 菜单项目 提示图标
		    noticeImage = (ImageView) mView.findViewById(R.id.noticeImage);
		    aboutImage = (ImageView) mView.findViewById(R.id.aboutImage);
		    feekImage = (ImageView) mView.findViewById(R.id.feekImage);
			

		} else {
            // A reused view is detached from its old parent first, because adding a view that
            // already has a parent throws IllegalStateException.
            ViewParent parent = mView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mView);
            }
		}
		
		((SetImageCallBcak) context).setImage(user_img, false);
		// The host reloads the avatar with false, and the login name is reread from NB-LOGIN-INFO
		// on every creation, including reuse.
		sidemenuLoginname.setText(SharedPreferencesHelper.get(getActivity(), "NB-LOGIN-INFO", "loginName"));
		registerBoradcastReceiver();
		return mView;
	}

	@Override
	public void onAttach(Activity activity) {
		// Only NotificationListActivity can host this fragment, and it must also extend
		// BaseActivity and implement SetImageCallBcak; any other host fails with
		// ClassCastException.
		context = (NotificationListActivity) activity;
		broadcastReceiverCallBack = (BaseActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		// There is no current-entry check here, so each tap starts its target again. Common info
		// keeps the host so that back returns to the notice list, while the other targets replace
		// it.
		switch (v.getId()) {
		case R.id.aboutLayout:
			changeActivity(MoreAboutUsActivity.class);
			context.finish();
			break;
		case R.id.commonInfoLayout:
			changeActivity(CommonInfoActivity.class);//常用信息
			break;
		case R.id.feekLayout:
			changeActivity(FeedbackListActivity.class);
			context.finish();
			break;
		case R.id.homeLayout:
			// Called before MainActivity starts, as the main menu also does when it relaunches
			// MainActivity after a language change.
			MainActivity.setShowUpdateDialog(false);
			changeActivity(MainActivity.class);
			context.finish();
			break;
		case R.id.noticeLayout:
			// The notice entry is the host's own screen, so nothing is started and the menu is
			// only asked to close.
			closeMenu.closeMenu();
			break;
		case R.id.setLayout:
			changeActivity(NewMoreSettingsActivity.class);
			context.finish();
			break;
		case R.id.user_img:
			((SetImageCallBcak) context).setImage(user_img, true);
			break;

		default:
			break;
		}
	}

	/***
	 * 跳转页面
	 * 
	 */
	private void changeActivity(Class<?> cls) {
		Intent i1 = new Intent(context, cls);
		context.startActivity(i1);
	}

	/**
	 * Same badge rule as the main menu: a true flag shows its icon, a false flag removes it with
	 * GONE.
	 */
	@Override
	protected void mHandlerManage(Message msg) {
		switch (msg.what) {
		case GETBROADREVEIVERDATA:
			if (noticeNum) {
				noticeImage.setVisibility(View.VISIBLE);
			} else {
				noticeImage.setVisibility(View.GONE);
			}
			if (versionNum) {
				aboutImage.setVisibility(View.VISIBLE);

			} else {
				aboutImage.setVisibility(View.GONE);
			}
			if (feekNum) {
				feekImage.setVisibility(View.VISIBLE);

			} else {
				feekImage.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * Copies the three flags from a BESIDE_VALUE broadcast, with a missing key read as false, and
	 * leaves the view update to mHandlerManage through GETBROADREVEIVERDATA.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(AppConfig.BESIDE_VALUE)) {
				noticeNum = intent.getExtras().getBoolean("notice_num");
				versionNum = intent.getExtras().getBoolean("version_code");
				feekNum = intent.getExtras().getBoolean("feek_num");
				mHandler.sendEmptyMessage(GETBROADREVEIVERDATA);
			}
		}
	};

	public interface ColseMenuCallBack {
		void closeMenu();
	}

	@Override
	public void onDestroy() {
		// Unregisters through the host activity that registerBoradcastReceiver used.
		getActivity().unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * 注册广播接收器
	 * 
	 */
	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(AppConfig.BESIDE_VALUE);
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
}
