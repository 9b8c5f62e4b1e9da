/*
 * Builds the app's side menu once, reuses it on each view creation, and shows an indicator view
 * beside the entry that matches the host activity. The host is named by the "ActivityName"
 * argument. A click on another entry moves the indicator and starts that entry's activity, and it
 * finishes the host unless the host is MainActivity. clickedId remembers the current entry, so a
 * second tap on it only closes the menu. A BESIDE_VALUE broadcast sets three flags, and a
 * GETBROADREVEIVERDATA message through mHandler turns them into badge icons. onAttach must run
 * before onCreateView, because the host activity it stores supplies the labels, the avatar and the
 * callbacks.
 */
package cn.veltezo.nbooking.activity.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.CommonInfoActivity;
import cn.veltezo.nbooking.activity.MainActivity;
import cn.veltezo.nbooking.activity.MoreAboutUsActivity;
import cn.veltezo.nbooking.activity.MsgCenterActivity;
import cn.veltezo.nbooking.activity.NewMoreSettingsActivity;
import cn.veltezo.nbooking.activity.OnlineConsultationListActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.constant.AppConfig;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.CircleImageView;

/***
 * 左菜单界面管理类
 *
 */
public class MenuLeftFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Host activity captured in onAttach; it supplies the localized labels, is cast to
     * SetImageCallBcak for the avatar and is finished after most navigations.
     */
    private Activity context;
    /**
     * Host cast to ColseMenuCallBack in onAttach; a tap on the entry that is already current only
     * calls it to close the menu.
     */
    private ColseMenuCallBack closeMenu;

    private LinearLayout homeLayout;
    private LinearLayout mThemeLayout;
    private LinearLayout noticeLayout;
    private LinearLayout setLayout;
    private LinearLayout aboutLayout;
    private LinearLayout feekLayout;
    private LinearLayout commonInfoLayout;
    private CircleImageView user_img;
    /**
     * Indicator views, one per menu entry; mVisibleIndicate points at the one this fragment last
     * made visible.
     */
    private View mHomeIndicate;
    private View mNoticeIndicate;
    private View mSettingIndicate;
    private View mAboutIndicate;
    private View mFeedbackIndicate;
    private View mCommonInfoIndicate;
    private View mThemeIndicate;
    /**
     * Stays null until setVisibleIndicate matches the ActivityName argument; while it is null,
     * moveIndicate does nothing, so the indicator never moves.
     */
    private View mVisibleIndicate;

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

    // 判断点击的item
    private int clickedId;

    // 常量 接收到广播后更新提示图标
    private final static int GETBROADREVEIVERDATA = 1;
    /**
     * Inflated only on the first onCreateView and kept afterwards, so views and click listeners
     * are built once per fragment instance.
     */
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("yeww", "oncreateView");
        if (mView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            mView = inflater.inflate(R.layout.layout_menu, container, false);
    
            mHomeIndicate = mView.findViewById(R.id.home_indicate);
            mNoticeIndicate = mView.findViewById(R.id.notice_indicate);
            mSettingIndicate = mView.findViewById(R.id.setting_indicate);
            mAboutIndicate = mView.findViewById(R.id.about_indicate);
            mFeedbackIndicate = mView.findViewById(R.id.feedback_indicate);
            mCommonInfoIndicate = mView.findViewById(R.id.common_info_indicate);
            mThemeIndicate = mView.findViewById(R.id.theme_indicate);
            
            // Labels come from CommonUtils.curseLanguageVa by key rather than from the layout
            // text, which is why context must already be set by onAttach.
            sidemenuLoginname = (TextView) mView.findViewById(R.id.sidemenu_loginname);// 登陆名
            ((TextView) mView.findViewById(R.id.home)).setText(CommonUtils.curseLanguageVa(context, "menu_home"));
            ((TextView) mView.findViewById(R.id.notice)).setText(CommonUtils.curseLanguageVa(context, "msg_center"));
            ((TextView) mView.findViewById(R.id.setting)).setText(CommonUtils.curseLanguageVa(context, "menu_more_item_settings"));
            ((TextView) mView.findViewById(R.id.about)).setText(CommonUtils.curseLanguageVa(context, "menu_more_item_about_us"));
            ((TextView) mView.findViewById(R.id.feek)).setText(CommonUtils.curseLanguageVa(context, "online_consultation"));
            ((TextView) mView.findViewById(R.id.common_info)).setText(CommonUtils.curseLanguageVa(context, "common_info"));
    
            // 首页
            homeLayout = (LinearLayout) mView.findViewById(R.id.homeLayout);
            homeLayout.setOnClickListener(this);
            // 消息中心
            noticeLayout = (LinearLayout) mView.findViewById(R.id.noticeLayout);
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
            // 主题
            mThemeLayout = (LinearLayout) mView.findViewById(R.id.themeLayout);
            mThemeLayout.setOnClickListener(this);
            // 头像
            user_img = (CircleImageView) mView.findViewById(R.id.user_img);
            user_img.setOnClickListener(this);
            // 菜单项目 提示图标
            noticeImage = (ImageView) mView.findViewById(R.id.noticeImage);
            aboutImage = (ImageView) mView.findViewById(R.id.aboutImage);
            feekImage = (ImageView) mView.findViewById(R.id.feekImage);
        } else {
            // A reused view may still be attached to the container of an earlier creation; Android
            // throws IllegalStateException when a view that has a parent is added again, so it is
            // detached first.
            ViewParent parent = mView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mView);
            }
        }
        // The steps below run on every creation, including reuse. The indicator is chosen again,
        // the host reloads the avatar with false (a tap on the avatar passes true), and the login
        // name is reread.
        setVisibleIndicate();
        ((SetImageCallBcak) context).setImage(user_img, false);
        // The login name is read from the NB-LOGIN-INFO preferences under the loginName key.
        sidemenuLoginname.setText(SharedPreferencesHelper.get(getActivity(), "NB-LOGIN-INFO", "loginName"));
        // Listens for BESIDE_VALUE on the host activity so badge updates reach this menu;
        // onDestroy unregisters through the same activity.
        registerBoradcastReceiver();
        return mView;
    }
    
    /**
     * Picks the starting indicator from ActivityName, the simple class name of the host, and
     * returns early when there are no arguments. Only the MainActivity case also sets clickedId,
     * so on the home screen a tap on home just closes the menu. Example: for "MsgCenterActivity",
     * mNoticeIndicate is shown and clickedId is left unchanged, so a first tap on the notice entry
     * still starts MsgCenterActivity and finishes the host.
     */
    private void setVisibleIndicate() {
        if(getArguments() == null) {
            return;
        }

        String activityName = this.getArguments().getString("ActivityName");
        Log.i("MenuLeftFragment", "activityName00=" + activityName);
        if (!TextUtils.isEmpty(activityName)) {
            if (MoreAboutUsActivity.class.getSimpleName().equals(activityName)) {
                mVisibleIndicate = mAboutIndicate;
            } else if (MainActivity.class.getSimpleName().equals(activityName)) {
                mVisibleIndicate = mHomeIndicate;
                clickedId = R.id.homeLayout;
            } else if (MsgCenterActivity.class.getSimpleName().equals(activityName)) {
                mVisibleIndicate = mNoticeIndicate;
            } else if (NewMoreSettingsActivity.class.getSimpleName().equals(activityName)) {
                mVisibleIndicate = mSettingIndicate;
            } else if (OnlineConsultationListActivity.class.getSimpleName().equals(activityName)) {
                mVisibleIndicate = mFeedbackIndicate;
            } else if (CommonInfoActivity.class.getSimpleName().equals(activityName)) {
                mVisibleIndicate = mCommonInfoIndicate;
            }
        }

        // An empty or unmatched name leaves any earlier choice in place, because mVisibleIndicate
        // is not reset in this method.
        if (mVisibleIndicate != null) {
            mVisibleIndicate.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * The host must implement ColseMenuCallBack and SetImageCallBcak and extend BaseActivity.
     * Otherwise the casts here or in onCreateView throw ClassCastException.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        closeMenu = (ColseMenuCallBack) context;
        this.context = context;
        broadcastReceiverCallBack = (BaseActivity) context;
    }
    
    /**
     * Hides the current indicator, shows the given one and makes it current. It does nothing when
     * no indicator was chosen yet or when the target is already current.
     */
    private void moveIndicate(View indicate) {
        if(mVisibleIndicate != null && mVisibleIndicate != indicate) {
            mVisibleIndicate.setVisibility(View.INVISIBLE);
            indicate.setVisibility(View.VISIBLE);
            mVisibleIndicate = indicate;
        }
    }

    /**
     * On MainActivity the host is not finished when another entry is tapped, so on return the
     * indicator and clickedId would still point at that entry. Example: home, then settings, then
     * back leaves clickedId at setLayout; this resets it to homeLayout and shows mHomeIndicate
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(getArguments() == null) {
            return;
        }
        String activityName = this.getArguments().getString("ActivityName");
        Log.d("yeww", "activityName = " + activityName);
        if (MainActivity.class.getSimpleName().equals(activityName) && mVisibleIndicate != mHomeIndicate) {
            Log.d("yeww", "--------");
            clickedId = R.id.homeLayout;
            mVisibleIndicate.setVisibility(View.INVISIBLE);
            mHomeIndicate.setVisibility(View.VISIBLE);
            mVisibleIndicate = mHomeIndicate;
        }
    }

    /**
     * Each navigating entry follows the same steps. If it is already current, only the menu
     * closes; otherwise the indicator moves, the target activity starts, and the host is finished
     * unless it is MainActivity, so menu screens replace each other instead of stacking over one
     * another.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aboutLayout:
                if (v.getId() == clickedId) {
                    closeMenu.closeMenu();
                    return;
                }
                moveIndicate(mAboutIndicate);
                changeActivity(MoreAboutUsActivity.class);
                if(!(context instanceof MainActivity)) {
                    context.finish();
                }
                break;
            case R.id.commonInfoLayout:
                if (v.getId() == clickedId) {
                    closeMenu.closeMenu();
                    return;
                }

                moveIndicate(mCommonInfoIndicate);
                changeActivity(CommonInfoActivity.class);
                if(!(context instanceof MainActivity)) {
                    context.finish();
                }
                break;
            case R.id.feekLayout:
                if (v.getId() == clickedId) {
                    closeMenu.closeMenu();
                    return;
                } 
                
                moveIndicate(mFeedbackIndicate);
                changeActivity(OnlineConsultationListActivity.class);
                
                if(!(context instanceof MainActivity)) {
                    context.finish();
                }
                break;
            // Home starts no activity of its own unless the language has changed, and it finishes
            // the host in every case, even when that host is MainActivity.
            case R.id.homeLayout:
                if (v.getId() == clickedId) {
                    closeMenu.closeMenu();
                    return;
                }
                moveIndicate(mHomeIndicate);
                
                    // When languare_changed in my_languare is true, MainActivity is relaunched
                    // with NEW_TASK and CLEAR_TOP, which finishes an existing instance and the
                    // activities above it and recreates it. The flag is then cleared, so only the
                    // first home tap after a language change does this.
                    if (SharedPreferencesHelper.getValueBooleanDefaultFalse(context, "my_languare", "languare_changed")) {
                        MainActivity.setShowUpdateDialog(false);
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        SharedPreferencesHelper.saveShareValueBoolean("my_languare", "languare_changed", false);
                    }
                
                context.finish();
                break;
            case R.id.noticeLayout:
                if (v.getId() == clickedId) {
                    closeMenu.closeMenu();
                    return;
                }

                moveIndicate(mNoticeIndicate);
                changeActivity(MsgCenterActivity.class);
                if(!(context instanceof MainActivity)) {
                    context.finish();
                }
                break;
            case R.id.setLayout:
                if (v.getId() == clickedId) {
                    closeMenu.closeMenu();
                    return;
                }

                moveIndicate(mSettingIndicate);
                changeActivity(NewMoreSettingsActivity.class);
                if(!(context instanceof MainActivity)) {
                    context.finish();
                }
                break;
            // The avatar passes true to the host's setImage and leaves the current entry
            // unchanged.
            case R.id.user_img:
                ((SetImageCallBcak) context).setImage(user_img, true);
                return;

            default:
                return;
        }
        
        // Reached after every navigating menu click. The avatar and unhandled entries return
        // earlier, so clickedId keeps marking the current menu entry.
        clickedId =  v.getId();
    }

    /***
     * 跳转页面
     * 
     */
    private void changeActivity(Class<?> cls) {
        // Starts the target through the host activity, with no extras or flags.
        Intent i1 = new Intent(context, cls);
        context.startActivity(i1);
    }

    /**
     * Handles GETBROADREVEIVERDATA, the message the receiver sends through mHandler. Each badge
     * icon is VISIBLE when its flag is true and GONE otherwise, so a false flag also frees the
     * icon's space in the row.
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
     * Copies the three flags from a BESIDE_VALUE broadcast and posts GETBROADREVEIVERDATA, leaving
     * the view changes to mHandlerManage. A missing extra reads as false through
     * Bundle.getBoolean, which hides that badge.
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

    /**
     * Implemented by the host so the menu can be closed when the current entry is tapped again.
     */
    public interface ColseMenuCallBack {
        void closeMenu();
    }

    @Override
    public void onDestroy() {
        // Unregisters from getActivity(), the activity the receiver was registered with in
        // onCreateView.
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
