/*
 * Builds the side menu shown inside a NewMoreSettingsActivity: localized labels, one row per
 * destination, the user's avatar and login name, and small red badge dots. The view is inflated
 * once and cached in mView, so later onCreateView calls only detach it from its old parent and
 * refresh the avatar and name. A broadcast with action AppConfig.BESIDE_VALUE sets three flags and
 * posts GETBROADREVEIVERDATA, and mHandlerManage then shows or hides each badge from those flags.
 * A tap either starts another activity and finishes the host, closes the menu through
 * ColseMenuCallBack, or asks the host to update the avatar.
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

public class MenuLeftSettingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Message code posted by the receiver and matched in mHandlerManage; the two places must use
     * the same value.
     */
    private static final int  GETBROADREVEIVERDATA       = 1;
    private View              mView;
    private ColseMenuCallBack closeMenu;
    private LinearLayout      noticeLayout, setLayout, aboutLayout, feekLayout, commonInfoLayout, homeLayout;
    private CircleImageView   user_img;
    private ImageView         noticeImage, aboutImage, feekImage;
    private TextView sidemenuLoginname;
    /**
     * Badge flags written by the receiver and read by mHandlerManage: noticeNum drives
     * noticeImage, versionNum drives aboutImage and feekNum drives feekImage.
     */
    private boolean           noticeNum                  = false,
                              versionNum                 = false,
                              feekNum                    = false;
    /**
     * Host activity set in onAttach; it is the Context for labels and intents, the
     * SetImageCallBcak target, and the activity finished after most navigation taps.
     */
    private Activity          context;
    /**
     * Registered through registerReceiver without a Handler, so onReceive runs on the main thread.
     */
    private BroadcastReceiver mBroadcastReceiver         = new BroadcastReceiver() {

                                                             @Override
                                                             public void onReceive(Context context, Intent intent) {
                                                                 if (intent.getAction()
                                                                     .equals(AppConfig.BESIDE_VALUE)) {
                                                                     // getBoolean returns false when a key is absent, so
                                                                     // a broadcast that lacks one of these extras hides
                                                                     // that badge.
                                                                     noticeNum = intent.getExtras()
                                                                         .getBoolean("notice_num");
                                                                     versionNum = intent.getExtras()
                                                                         .getBoolean("version_code");
                                                                     feekNum = intent.getExtras()
                                                                         .getBoolean("feek_num");
                                                                     // 发送空消息，没有任何意义，只需用消息通知更新页面就可以。
                                                                     mHandler.sendEmptyMessage(GETBROADREVEIVERDATA);
                                                                 }
                                                             }
                                                         };

    /**
     * Implemented by whoever opens this menu; a tap on setLayout calls closeMenu on the closeMenu
     * field instead of starting an activity.
     */
    public interface ColseMenuCallBack {
        void closeMenu();
    }

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one has
     * to stay.
     */
    public MenuLeftSettingFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, label setup and view lookups happen only the first time; the cached view
        // keeps its listeners and badge state across later calls.
        if (mView == null) {
            mView = inflater.inflate(R.layout.layout_menu, container, false);
            sidemenuLoginname = (TextView)mView.findViewById(R.id.sidemenu_loginname);
            //查询所有的值
            TextView home = (TextView) mView.findViewById(R.id.home);
            // Each label's text comes from CommonUtils.curseLanguageVa, looked up by a string key,
            // and replaces whatever text the layout holds.
            home.setText(CommonUtils.curseLanguageVa(context, "menu_home"));
            TextView tvNotice = (TextView) mView.findViewById(R.id.notice);
            tvNotice.setText(CommonUtils.curseLanguageVa(context, "annconmtent"));
            TextView setting = (TextView) mView.findViewById(R.id.setting);
            setting.setText(CommonUtils.curseLanguageVa(context, "menu_more_item_settings"));
            TextView about = (TextView) mView.findViewById(R.id.about);
            about.setText(CommonUtils.curseLanguageVa(context,"menu_more_item_about_us"));
            TextView feek = (TextView) mView.findViewById(R.id.feek);
            feek.setText(CommonUtils.curseLanguageVa(context, "menu_more_item_feedback"));
            TextView tv_common_info = (TextView) mView.findViewById(R.id.common_info);
            tv_common_info.setText(CommonUtils.curseLanguageVa(context, "common_info"));

            // 首页图标
            homeLayout = (LinearLayout) mView.findViewById(R.id.homeLayout);
            homeLayout.setOnClickListener(this);
            // 公告图标
            noticeLayout = (LinearLayout) mView.findViewById(R.id.noticeLayout);
            noticeLayout.setOnClickListener(this);
            // 设置图标
            setLayout = (LinearLayout) mView.findViewById(R.id.setLayout);
            setLayout.setOnClickListener(this);
            // 关于我们
            aboutLayout = (LinearLayout) mView.findViewById(R.id.aboutLayout);
            aboutLayout.setOnClickListener(this);
            // 意见反馈
            feekLayout = (LinearLayout) mView.findViewById(R.id.feekLayout);
            feekLayout.setOnClickListener(this);
            // 常用信息管理
            commonInfoLayout = (LinearLayout) mView.findViewById(R.id.commonInfoLayout);
            commonInfoLayout.setOnClickListener(this);
            // 头像
            user_img = (CircleImageView) mView.findViewById(R.id.user_img);
            // The avatar's top margin, height and width are recomputed through
            // CommonUtils.getLength and written into the existing layout params object before the
            // view is first attached.
            LinearLayout.LayoutParams l_img = (LinearLayout.LayoutParams) user_img.getLayoutParams();
            l_img.topMargin = CommonUtils.getLength(100, 1);
            l_img.height = CommonUtils.getLength(220, 1);
            l_img.width = CommonUtils.getLength(220, 0);
            user_img.setOnClickListener(this);
            // 右上角小红点
            noticeImage = (ImageView) mView.findViewById(R.id.noticeImage);
            aboutImage = (ImageView) mView.findViewById(R.id.aboutImage);
            feekImage = (ImageView) mView.findViewById(R.id.feekImage);
        } else {
            // A View can have only one parent, and adding the cached view to a new container while
            // it is still attached to the old one throws IllegalStateException, so it is removed
            // first.
            ViewParent p = mView.getParent();
            if (p instanceof ViewGroup) {
                ((ViewGroup) p).removeView(mView);
            }
        }
        ((SetImageCallBcak) context).setImage(user_img, false);
      // loginName is read from the NB-LOGIN-INFO preferences each time, so a changed login shows
      // up the next time the view is created.
      sidemenuLoginname.setText(SharedPreferencesHelper.get(getActivity(), "NB-LOGIN-INFO", "loginName"));
        // Registered here and unregistered in onDestroy.
        registerBoradcastReceiver();
        return mView;
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be both a NewMoreSettingsActivity and a BaseActivity; any other host makes
        // these casts throw ClassCastException. Both fields are set before super.onAttach runs.
        context = (NewMoreSettingsActivity) activity;
        broadcastReceiverCallBack = (BaseActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.homeLayout:
            // 首页
            MainActivity.setShowUpdateDialog(false);
            changeActivity(MainActivity.class);
            // Finishing the host after starting the target keeps the settings screen off the back
            // stack; commonInfoLayout is the only navigation row that leaves the host running.
            context.finish();
            break;
        case R.id.noticeLayout:
            // 公告
            changeActivity(NotificationListActivity.class);
            context.finish();
            break;
        case R.id.setLayout:
            closeMenu.closeMenu();
            break;
        case R.id.aboutLayout:
            changeActivity(MoreAboutUsActivity.class);
            context.finish();
            break;
        case R.id.user_img:
            ((SetImageCallBcak) context).setImage(user_img, true);
            break;
        case R.id.feekLayout:
            // 意见反馈
            changeActivity(FeedbackListActivity.class);
            context.finish();
            break;
        case R.id.commonInfoLayout:
            // 常用信息管理
            changeActivity(CommonInfoActivity.class);
            // Without finish, pressing back returns to the host with this menu.
            break;
        default:
            break;
        }
    }

    /**
     * Starts clazz with an explicit intent from the host activity, carrying no extras.
     */
    private void changeActivity(Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        context.startActivity(intent);
    }

    @Override
    protected void mHandlerManage(Message msg) {
        switch (msg.what) {
        case GETBROADREVEIVERDATA:// 收到广播消息
            // 右上角小红点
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
        default:
            break;
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with registerBoradcastReceiver in onCreateView; it goes through getActivity(), so
        // it must run while the fragment is still attached.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    private void registerBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConfig.BESIDE_VALUE);
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
    }
}
