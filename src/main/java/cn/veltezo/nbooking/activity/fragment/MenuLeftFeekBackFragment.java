/*
 * Builds the side menu shown inside FeedbackListActivity and routes its rows to other screens.
 * onCreateView inflates the menu once, caches it, labels the rows through
 * CommonUtils.curseLanguageVa, and fills in the avatar and login name. onClick starts another
 * screen and mostly finishes the host; the Feedback row instead calls the close-menu callback. A
 * broadcast with action AppConfig.BESIDE_VALUE stores three flags and posts GETBROADREVEIVERDATA
 * to mHandler, and mHandlerManage shows or hides three dot icons from those flags. The receiver is
 * registered in onCreateView and unregistered in onDestroy.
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

public class MenuLeftFeekBackFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Code carried by the message the receiver posts; mHandlerManage acts only on this value.
	 */
	private static final int GETBROADREVEIVERDATA = 1;

	/**
	 * Inflated once and kept when the fragment's view is recreated, so the bound view fields refer
	 * to the tree that is returned.
	 */
	private View mView = null;
	/**
	 * 上下文对象
	 */
	private Activity context;
	/**
	 * 首页
	 */
	private LinearLayout homeLayout;
	/**
	 * 设置
	 */
	private LinearLayout setLayout;
	/**
	 * 关于我们
	 */
	private LinearLayout aboutLayout;
	/**
	 * 反馈
	 */
	private LinearLayout feekLayout;
	/**
	 * 个人信息
	 */
	private LinearLayout commonInfoLayout,noticeLayout;
	/**
	 * 头像图片
	 */
	private CircleImageView user_img;

	/**
	 * Dots that mHandlerManage shows or hides from the broadcast flags.
	 */
	private ImageView aboutImage,feekImage,noticeImage;
	
	private ColseMenuCallBack closeMenu;

	 /**
	  * Flags from the last broadcast. They start false, and a missing extra also gives false.
	  */
	 private boolean noticeNum = false,versionNum= false,feekNum= false;
	
	public interface ColseMenuCallBack{
		public void closeMenu();
	}
	
	/**
	 * 用户名
	 */
	private TextView sidemenuLoginname;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The first call inflates and binds everything; later calls reuse the cached tree after
		// detaching it.
		if (mView == null) {
        	mView = inflater.inflate(R.layout.layout_menu, container, false); 
        	sidemenuLoginname=(TextView) mView.findViewById(R.id.sidemenu_loginname);
        	((TextView) mView.findViewById(R.id.home)).setText(CommonUtils.curseLanguageVa(context,"menu_home"));
        	((TextView) mView.findViewById(R.id.notice)).setText(CommonUtils.curseLanguageVa(context,"annconmtent"));
        	((TextView) mView.findViewById(R.id.setting)).setText(CommonUtils.curseLanguageVa(context,"menu_more_item_settings"));
        	((TextView) mView.findViewById(R.id.about)).setText(CommonUtils.curseLanguageVa(context,"menu_more_item_about_us"));
        	((TextView) mView.findViewById(R.id.feek)).setText(CommonUtils.curseLanguageVa(context,"menu_more_item_feedback"));
        	((TextView) mView.findViewById(R.id.common_info)).setText(CommonUtils.curseLanguageVa(context,"common_info"));
			homeLayout = (LinearLayout) mView.findViewById(R.id.homeLayout);
			homeLayout.setOnClickListener(this);
			
			noticeLayout = (LinearLayout) mView.findViewById(R.id.noticeLayout);
			noticeLayout.setOnClickListener(this);
			setLayout = (LinearLayout) mView.findViewById(R.id.setLayout);
			setLayout.setOnClickListener(this);
			aboutLayout = (LinearLayout) mView.findViewById(R.id.aboutLayout);
			aboutLayout.setOnClickListener(this);
			feekLayout = (LinearLayout) mView.findViewById(R.id.feekLayout);          
			feekLayout.setOnClickListener(this);
			commonInfoLayout = (LinearLayout) mView.findViewById(R.id.commonInfoLayout);          
			commonInfoLayout.setOnClickListener(this);
			user_img=(CircleImageView) mView.findViewById(R.id.user_img);
			// The avatar's parent in layout_menu must be a LinearLayout for this cast. Sizes come
			// from CommonUtils.getLength with the second argument 1 for margin and height and 0
			// for width.
			LinearLayout.LayoutParams layoutParama=(LinearLayout.LayoutParams) user_img.getLayoutParams();
			layoutParama.topMargin=CommonUtils.getLength(100, 1);
			layoutParama.height=CommonUtils.getLength(220, 1);
			layoutParama.width=CommonUtils.getLength(220, 0);
			user_img.setOnClickListener(this);
			noticeImage=(ImageView) mView.findViewById(R.id.noticeImage);
			aboutImage=(ImageView) mView.findViewById(R.id.aboutImage);
			feekImage=(ImageView)mView.findViewById(R.id.feekImage);
		}
        else{
			// The cached view may still belong to an earlier container. Android refuses to add a
			// view that already has a parent, so it is detached here.
			ViewParent parent = mView.getParent();
        	if (parent instanceof ViewGroup) {
        		((ViewGroup) parent).removeView(mView); 
			}
		}   				
		((SetImageCallBcak)context).setImage(user_img, false);
		// The host must implement SetImageCallBcak, or the cast above throws. The name is read on
		// every call, including reuse.
		sidemenuLoginname.setText(SharedPreferencesHelper.get(getActivity(), "NB-LOGIN-INFO", "loginName"));
		// Registration happens on every onCreateView, not just the first.
		registerBoradcastReceiver();
		return mView;
	}
	
	
	
	@Override
	public void onAttach(Activity activity) {
		// The host must be a FeedbackListActivity and a BaseActivity; otherwise ClassCastException
		// is thrown before super.onAttach.
		this.context = (FeedbackListActivity) activity;
		broadcastReceiverCallBack = (BaseActivity) activity;
		super.onAttach(activity);
	}


	@Override
	public void onClick(View v) {
		// About, home, notice and settings finish the host after starting their screen. Common
		// info keeps the host underneath the new screen.
		switch (v.getId()) {
		case R.id.aboutLayout:
			changeActivity(MoreAboutUsActivity.class);
			context.finish();
			break;
		case R.id.commonInfoLayout:
			changeActivity(CommonInfoActivity.class);			
			break;
		// The menu already sits on the feedback list, so this row only closes the menu.
		case R.id.feekLayout:
			closeMenu.closeMenu();
			break;
		case R.id.homeLayout:
			// The static flag on MainActivity is cleared before that screen is opened.
			MainActivity.setShowUpdateDialog(false);
			changeActivity(MainActivity.class);
			context.finish();
			break;
		case R.id.noticeLayout:
			changeActivity(NotificationListActivity.class);
			context.finish();
			break;
		case R.id.setLayout:
			changeActivity(NewMoreSettingsActivity.class);
			context.finish();
			break;
		// Calls the avatar callback again, this time with true rather than false.
		case R.id.user_img:
			((SetImageCallBcak)context).setImage(user_img, true);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens cls with an explicit intent from the host, adding no extras or flags.
	 */
	private void changeActivity(Class<?> cls){
		Intent intent = new Intent(context, cls);
		context.startActivity(intent);
	}

	@Override
	protected void mHandlerManage(Message msg) {
		switch (msg.what) {
		// The flags map one-to-one to dots: notice_num to noticeImage, version_code to aboutImage,
		// and feek_num to feekImage. For example, a broadcast with only feek_num=true shows the
		// feedback dot and hides the other two.
		case GETBROADREVEIVERDATA:
			if (noticeNum) {
				noticeImage.setVisibility(View.VISIBLE);
			}else{
				noticeImage.setVisibility(View.GONE);
			}
			if (versionNum) {
				aboutImage.setVisibility(View.VISIBLE);
			}else{
				aboutImage.setVisibility(View.GONE);
			}
			if (feekNum) {
				feekImage.setVisibility(View.VISIBLE);
			}else{
				feekImage.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}

	}



	@Override
	public void onDestroy() {
		// Removes the receiver from the activity it was registered on.
		getActivity().unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}



	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(AppConfig.BESIDE_VALUE);
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	
	/**
	 * The action is checked again despite the single-action filter. The receiver only records the
	 * flags and posts to mHandler, so views change in mHandlerManage.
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
}
