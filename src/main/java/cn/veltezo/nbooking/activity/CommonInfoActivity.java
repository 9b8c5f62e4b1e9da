/*
 * Shows the common-info screen: a slide-out left menu plus a list of category entries loaded first
 * from a local cache and then from the server. onCreate builds the views and the menu, parses any
 * cached JSON for this login into listBean, and asks mHandler to render it; request() then fetches
 * fresh data, overwrites the cache and listBean, and asks mHandler to render again. Rendering
 * always rebuilds the list from listBean, and tapping an entry opens CommonInfoListActivity with
 * the row id passed as the "contactType1" extra. Labels are localized through
 * CommonUtils.curseLanguageVa on each resume.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.fragment.MenuLeftFragment;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.db.ListMessageHelper;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.db.ListMessage;
import cn.veltezo.nbooking.model.jsonBean.CommonInfoListBean;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.menu.SlidingFragmentActivity;
import cn.veltezo.nbooking.view.menu.SlidingMenu;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class CommonInfoActivity extends SlidingFragmentActivity implements MenuLeftFragment.ColseMenuCallBack, View.OnClickListener {
    /**
     * Container that mHandler clears and refills with one inflated row per rendered category.
     */
    private LinearLayout linearLayout;
    private Context context;
    private FinalHttp finalHttp;
    private View itemCommonInfo;
    private LayoutInflater inflater;
    /**
     * Parsed category list shared by the cache load in onCreate, the network callback and the
     * render handler; the newest successful parse replaces it.
     */
    private CommonInfoListBean listBean;
    private ImageView redRadio;
    private TextView veltezo_branch_company, testView, feek_back, tv_back, tv_title;
    /**
     * cacheAddress is the cache key for this screen and user; cache holds the JSON read from that
     * key at start-up.
     */
    private String cacheAddress, cache;
    /**
     * Renders listBean on message 10000, which is posted both after the cache load and after a
     * successful network response, so it can run twice per screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10000) {
                linearLayout.removeAllViews();//防止接口回调两边，导致重复添加item
                // One row is inflated per server row, but only rows whose id maps to a label are
                // added to the layout.
                for (int j = 0; j < listBean.getData().getRows().size(); j++) {
                    itemCommonInfo = inflater.inflate(R.layout.item_common_info, null);
                    TextView item_company = (TextView) itemCommonInfo.findViewById(R.id.item_company);
                    String name = "";
                    // Ids 1 to 4 map to localized label keys; any other id leaves name empty, so
                    // that row is inflated but never shown.
                    int id = listBean.getData().getRows().get(j).getId();
                    switch (id) {
                        case 1:
                            name = CommonUtils.curseLanguageVa(context, "comy_contract");//公司合同
                            break;
                        case 2:
                            name = CommonUtils.curseLanguageVa(context, "product_audit");//产品审核
                            break;
                        case 3:
                            name = CommonUtils.curseLanguageVa(context, "finan_settlem");//财务结算
                            break;
                        case 4:
                            name = CommonUtils.curseLanguageVa(context, "buss_cooperation");//商务合作
                            break;
                    }
                    if (!TextUtils.isEmpty(name)) {
                        item_company.setText(name);
                        linearLayout.addView(itemCommonInfo);//不为空才添加item
                    }
                    // Copies the loop index into a final local so the click listener can capture
                    // it.
                    final int i = j;
                    item_company.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(CommonInfoActivity.this, CommonInfoListActivity.class);
                            // The row id is read again from listBean at click time and sent as a
                            // string, e.g. id 3 starts the list screen with contactType1 = "3";
                            // ids outside 1 to 5 start nothing.
                            if (listBean.getData().getRows().get(i).getId() == 1) {
                                intent.putExtra("contactType1", "1");//公司合同
                                startActivity(intent);
                            } else if (listBean.getData().getRows().get(i).getId() == 2) {
                                intent.putExtra("contactType1", "2");//产品审核
                                startActivity(intent);
                            } else if (listBean.getData().getRows().get(i).getId() == 3) {
                                intent.putExtra("contactType1", "3");//财务结算
                                startActivity(intent);
                            } else if (listBean.getData().getRows().get(i).getId() == 4) {
                                intent.putExtra("contactType1", "4");//商务合作
                                startActivity(intent);
                            } else if (listBean.getData().getRows().get(i).getId() == 5) {
                                intent.putExtra("contactType1", "5");
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
        }
    };
    private SlidingMenu menu;


    /**
     * initRightMenu must run before the menu check below, because it is what assigns the menu
     * field.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_info);
        context = this;
        //GA统计埋点
        doGATracking();
        // One FinalHttp instance is kept so the header added in request() goes on its requests.
        finalHttp = new FinalHttp();
        inflater = LayoutInflater.from(context);
        redRadio = (ImageView) findViewById(R.id.redRadio);
        setImageVisiably(redRadio);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        veltezo_branch_company = (TextView) findViewById(R.id.veltezo_branch_company);
        testView = (TextView) findViewById(R.id.testView);
        feek_back = (TextView) findViewById(R.id.feek_back);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_back.setOnClickListener(this);
        feek_back.setOnClickListener(this);
        veltezo_branch_company.setOnClickListener(this);

        initRightMenu();
        if (menu.isMenuShowing()) {
            menu.showContent();
        }

        //读取缓存的联系方式列表
        cacheAddress = UrlConstant.commonInfoList + "CommonInfoActivity" + SharedPreferencesHelper.get(context, "NB-LOGIN-INFO", "loginName");
        // The key joins the list URL, the class name and the stored login name, so each account
        // has its own cached copy.
        cache = ListMessageHelper.getMessageListData(cacheAddress).getJsonContent();
        // With no cached JSON nothing renders until the network reply arrives; a cache that fails
        // to parse is ignored and the request still runs.
        if (!TextUtils.isEmpty(cache)) {
            Gson gsonCache = new Gson();
            try {
                listBean = gsonCache.fromJson(cache, new TypeToken<CommonInfoListBean>() {
                }.getType());
                mHandler.sendEmptyMessage(10000);
            } catch (Exception e) {
            }
        }
        request();//网络请求，更新数据库数据
    }

    /**
     * Labels are set here rather than once in onCreate, so they are re-read through
     * curseLanguageVa each time the screen returns to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("aaaaaaaaaaaaaa", "aaaaaaaaaaaaaaaa");
        veltezo_branch_company.setText(CommonUtils.curseLanguageVa(context, "veltezo_branch_comy"));
        testView.setText(CommonUtils.curseLanguageVa(context, "no_search_idea"));//没有找到想要的内容，可
        feek_back.setText(CommonUtils.curseLanguageVa(context, "feek_back_idea"));//反馈意见
        tv_title.setText(CommonUtils.curseLanguageVa(context, "common_info"));//常用信息
        //GA统计埋点,统计页面跳转
        sendAppView(getResources().getString(R.string.ga_common_info_entry));
    }


    /**
     * The back button here toggles the sliding menu instead of closing the activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                if (menu.isMenuShowing()) {
                    menu.showContent();
                } else {
                    menu.showMenu();
                }
                break;
            case R.id.veltezo_branch_company:
                startActivity(new Intent(this, BranchCompanyActivity.class));
                break;
            case R.id.feek_back:         //意见反馈
                // Sets a static flag on MoreFeedbackActivity before starting it, so that screen
                // can tell it was opened from here.
                MoreFeedbackActivity.isFromCommonList = true;
                startActivity(new Intent(this, MoreFeedbackActivity.class));
                break;
        }
    }

    /**
     * Fetches the category list with the login name and session value as parameters; only a
     * non-empty body that parses to a bean with isSuccess() true changes state.
     */
    private void request() {

        Log.e("---request----", "路过----");
        AjaxParams reqParams = new AjaxParams(true);
        // 设置参数
        reqParams.put("loginName", SharedPreferencesHelper.getLoginName(context));
        reqParams.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));

        /** 添加请求头到请求 */
        finalHttp.addHeader("version", "1.8");
        /** 请求常用信息列表 */
        finalHttp.get(UrlConstant.commonInfoList, reqParams, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            // On success the order is: replace listBean, forward two specific error codes to
            // broadcastReceiverCallBack, replace the cached row, then post the render message.
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if (!TextUtils.isEmpty(s)) {
                    Gson gsonReturn = new Gson();
                    try {
                        CommonInfoListBean bean = gsonReturn.fromJson(s, new TypeToken<CommonInfoListBean>() {
                        }.getType());
                        if (bean != null && bean.isSuccess()) {
                            listBean = bean;
                            if ("1703104".equals(listBean.getErrorCode())) {
                                broadcastReceiverCallBack(listBean.isSuccess(), listBean.getErrorCode() + "", listBean.getMsg());
                            } else if ("21003".equals(listBean.getErrorCode())){
                                broadcastReceiverCallBack(listBean.isSuccess(), listBean.getErrorCode() + "", listBean.getMsg());

                            }
                            // The old cache row is deleted before the new one is saved under the
                            // same key.
                            if (!TextUtils.isEmpty(cacheAddress)) {
                                ListMessageHelper.detel(cacheAddress);//先删除
                            }
                            //保存数据库
                            ListMessage listMessage = new ListMessage();
                            // The raw response string is stored, so the next onCreate parses it
                            // exactly as it parses a network reply.
                            listMessage.setJsonContent(s);
                            listMessage.setAddressId(cacheAddress);
                            ListMessageHelper.save(listMessage);
                            //发送handler回调界面，更新界面
                            mHandler.sendEmptyMessage(10000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // A failed request changes nothing, so any list rendered from the cache stays on
            // screen.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * 初始化右侧的滑动菜单,在左侧显示的，所以需要设置为LEFT
     */
    private void initRightMenu() {

        // The menu fragment is told which activity hosts it through the "ActivityName" argument.
        Fragment mFrag = new MenuLeftFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ActivityName", getClass().getSimpleName());
        mFrag.setArguments(bundle);
        setBehindContentView(R.layout.left_menu_frame);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.id_left_menu_frame, mFrag).commit();

        // customize the SlidingMenu
        menu = getSlidingMenu();
        menu.setMode(SlidingMenu.LEFT); // 设置slidingmenu从左侧显示
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);//设置触摸模式
        menu.setShadowWidthRes(R.dimen.shadow_width); // 设置阴影宽度
        menu.setShadowDrawable(R.drawable.beside_bg); // 设置阴影图片
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset); // 设置slidingmenu划出的宽度
        menu.setFadeDegree(0.35f); // slidingMenu移动时变暗的程度，0-1
    }

    /**
     * Called back by MenuLeftFragment to slide the menu shut and show the content.
     */
    @Override
    public void closeMenu() {
        getSlidingMenu().showContent();
    }

    /**
     * 上传页面跳转的路径
     */
    private void doGATracking() {
        //GA统计跳转
        try {
            // A failure here is logged to FabricHelper and swallowed, so tracking cannot stop
            // onCreate from finishing.
            sendAppView(getResources().getString(R.string.ga_common_info_entry));
        } catch (Exception e) {
            FabricHelper.logException(e);
            e.printStackTrace();
        }
    }
}
