/*
 * Hosts three list fragments in a ViewPager under a three-label tab strip, with a left sliding
 * menu and a button that asks the server for a consultation chat room. onCreate builds and binds
 * the views through ButterKnife, then builds the menu. Subclasses supply the pages and the title
 * through getFragmentLists and getTitleText. Label clicks move the pager, and the page listener
 * recolours the labels, so both paths end in the same selected state. A successful room request
 * opens OnlineConsultationDetailActivity with the room id, the isNew flag and a room name built
 * from the id.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.activity.fragment.MenuLeftFragment;
import cn.veltezo.nbooking.adapter.MyFragmentPagerAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.ObjectParams;
import cn.veltezo.nbooking.model.jsonBean.CreateRoomBean;
import cn.veltezo.nbooking.modules.view.fragment.BaseListFragment;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.menu.SlidingFragmentActivity;
import cn.veltezo.nbooking.view.menu.SlidingMenu;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

/**
 * 咨询的三个tab页面箱子
 */
public class ThreeTabActivity extends SlidingFragmentActivity implements MenuLeftFragment.ColseMenuCallBack {
    /**
     * 查询创建房间响应参数
     */
    public static final String IS_CREATE_ROOM = "create_room";
    public static final String IS_COOPERATION_CONSULTATION = "cooperation_consultation";
    @BindView(R.id.tv_title) TextView mTitle;
    @BindView(R.id.tv_act) TextView mAct;
    @BindView(R.id.tab_pager) ViewPager mViewPager;
    @BindView(R.id.tv_unHandle) TextView mUnhandled;
    @BindView(R.id.tv_rejected) TextView mRejected;
    @BindView(R.id.tv_handled_group) TextView mHandled;
    @BindView(R.id.redRadio) ImageView redRadio;

    /**
     * Holds the activity so the anonymous HTTP callback in createChatRoomQuest can build its
     * Intent.
     */
    private Context mContext;
    /**
     * Set in initRightMenu; onCreate and back() read it, so it is only valid after initRightMenu
     * has run.
     */
    private SlidingMenu menu;
    /**
     * Created anew on every act() click, just before createChatRoomQuest reads it.
     */
    private FinalHttp finalHttp;
    /**
     * Pages supplied by the subclass; the adapter shows them in list order, so indexes 0, 1 and 2
     * match the unhandled, rejected and handled labels that changeTab uses.
     */
    private ArrayList<Fragment> fragmentList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setupView();
        initRightMenu();
        // If the menu starts open, showContent closes it so the tab content is shown first.
        if (menu.isMenuShowing()) {
            menu.showContent();
        }
    }

    private void setupView() {
        setContentView(R.layout.three_tab_layout);
        ButterKnife.bind(this);

        fragmentList = getFragmentLists();
        // A limit of 3 keeps up to three pages on each side alive, so with three tabs every
        // fragment stays in memory and switching tabs does not rebuild any of them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new MyFragmentPagerAdapter<Fragment>(getSupportFragmentManager(), fragmentList));
        mViewPager.setCurrentItem(0);
        // Registered after setCurrentItem(0), so the listener does not recolour the labels for the
        // first page; their starting colours come from the layout.
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        mTitle.setText(getTitleText());
        //这两句是为了在TextView上设置图片。！注意：对图片进行一定的缩放否则无法显示
        Drawable drawableRight = getResources().getDrawable(R.drawable.label_plus);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        /*左, 上, 右, 下*/
        mAct.setCompoundDrawables(null, null, drawableRight, null);

        // Label texts are looked up by key through CommonUtils.curseLanguageVa, in the same order
        // as the pager pages.
        mUnhandled.setText(CommonUtils.curseLanguageVa(this, "online_has_taked_back_message"));
        mRejected.setText(CommonUtils.curseLanguageVa(this, "online_not_take_back_message"));
        mHandled.setText(CommonUtils.curseLanguageVa(this, "online_end_back_message"));
        setImageVisiably(redRadio);
    }

    @OnClick(R.id.tv_back)
    public void back(){
        // Toggles the sliding menu: it closes the menu when open and opens it when closed.
        if (menu.isMenuShowing()) {
            menu.showContent();
        } else {
            menu.showMenu();
        }
    }


    @OnClick(R.id.tv_act)
    public void act() {
        finalHttp = new FinalHttp();
        createChatRoomQuest();
    }

    @OnClick(R.id.tv_title)
    public void toTop() {
        // Scrolls the page the user is looking at, found as the first fragment whose user-visible
        // hint is set. The cast requires every fragment in the list to be a BaseListFragment.
        if (fragmentList != null && fragmentList.size() > 0) {
            for (Fragment f : fragmentList) {
                if (f.getUserVisibleHint()) {
                    BaseListFragment lf = (BaseListFragment) f;
                    lf.toTop();
                    break;
                }
            }
        }
    }

    @OnClick({R.id.tv_unHandle,R.id.tv_rejected,R.id.tv_handled_group})
    public void changeTab(TextView tab){
        // Maps the clicked label's id to a page index. Colours are not changed here; the page
        // listener applies them once the pager moves.
        switch (tab.getId()){
            case R.id.tv_unHandle:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_rejected:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.tv_handled_group:
                mViewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化侧滑菜单
     */
    private void initRightMenu() {
        Fragment menuLeftFragment = new MenuLeftFragment();

        Bundle bundle = new Bundle();
        // getClass() is the runtime class, so a subclass passes its own simple name to the menu
        // fragment under "ActivityName".
        bundle.putString("ActivityName", this.getClass().getSimpleName());
        menuLeftFragment.setArguments(bundle);

        setBehindContentView(R.layout.left_menu_frame);
        getSupportFragmentManager().beginTransaction().replace(R.id.id_left_menu_frame, menuLeftFragment).commit();

        menu = getSlidingMenu();
        menu.setMode(SlidingMenu.LEFT);
        // 设置触摸屏幕的模式
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

        // 设置滑动时的阴影图片
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.beside_bg);

        // 设置滑动菜单视图的偏移量
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // 设置渐入渐出效果的值
        menu.setFadeDegree(0.35f);
    }

    @Override
    public void closeMenu() {
        // Called back by MenuLeftFragment to hide the menu and show the tab content.
        getSlidingMenu().showContent();
    }

    /**
     * 创建会话
     */
    private void createChatRoomQuest() {
        // Request fields are read from SharedPreferencesHelper; agencyId comes from the
        // "NB-LOGIN-INFO" store and email is sent empty.
        ObjectParams objectParams = new ObjectParams();
        objectParams.put("loginName", SharedPreferencesHelper.getLoginName(this));
        objectParams.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(this));
        objectParams.put("name", SharedPreferencesHelper.getName(this));
        objectParams.put("agencyId", SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "agencyId"));
        objectParams.put("mucRoomType", "6");//6是咨询
        objectParams.put("email", "");

        // The agencyId written to the log comes from CommonUtils.aId applied to the login name,
        // not from the stored value that is sent.
        Log.i("ThreeTabActivity", "create chat room request"
                + "\nloginName=" + SharedPreferencesHelper.getLoginName(this)
                + "\nname=" + SharedPreferencesHelper.getName(this)
                + "\nagencyId=" + CommonUtils.aId(SharedPreferencesHelper.getLoginName(this)));
        finalHttp.post(UrlConstant.createConsultRoom, objectParams, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                // An empty body is ignored. A parse error is printed, passed to
                // FabricHelper.logException and swallowed. A response whose success flag is false
                // opens nothing.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        CreateRoomBean bean = JSON.parseObject(s, CreateRoomBean.class);
                        if (bean.getSuccess()) {
                            Intent intent = new Intent(mContext, OnlineConsultationDetailActivity.class);
                            intent.putExtra("room_id", bean.getData().getRoomID());
                            intent.putExtra("create_room", bean.getData().getIsNew());
                            // The room name joins the prefix and the id with an underscore; for
                            // example, room id 42 gives "nbmucroom_42".
                            intent.putExtra("room_name", "nbmucroom" + "_" + bean.getData().getRoomID());
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FabricHelper.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, int i, String s) {
                // No user-facing handling on failure beyond the superclass call.
                super.onFailure(throwable, i, s);
            }
        });
    }

    /**
     * The base title is empty; subclasses override this to name the screen.
     */
    protected CharSequence getTitleText(){
        return "";
    }

    /**
     * Subclasses return the three pages here; setupView hands the result straight to the pager
     * adapter and to fragmentList.
     */
    protected ArrayList<android.support.v4.app.Fragment> getFragmentLists(){
        return null;}

    public class MyOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override public void onPageSelected(int position) {
            super.onPageSelected(position);
            // 设置Tab的标签颜色与背景色
            switch(position) {
                case 0:
                    mUnhandled.setTextColor(getResources().getColor(R.color.global_tab_selected_text));
                    mUnhandled.setBackgroundColor(getResources().getColor(R.color.global_tab_selected_bg));
                    mHandled.setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
                    mHandled.setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));
                    mRejected.setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
                    mRejected.setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));
                    break;

                case 1:
                    mUnhandled.setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
                    mUnhandled.setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));
                    mRejected.setTextColor(getResources().getColor(R.color.global_tab_selected_text));
                    mRejected.setBackgroundColor(getResources().getColor(R.color.global_tab_selected_bg));
                    mHandled.setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
                    mHandled.setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));
                    break;

                case 2:
                    mUnhandled.setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
                    mUnhandled.setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));
                    mRejected.setTextColor(getResources().getColor(R.color.global_tab_unselected_text));
                    mRejected.setBackgroundColor(getResources().getColor(R.color.global_tab_unselected_bg));
                    mHandled.setTextColor(getResources().getColor(R.color.global_tab_selected_text));
                    mHandled.setBackgroundColor(getResources().getColor(R.color.global_tab_selected_bg));
                    break;

                default:
                    break;
            }
        }
    }
}
