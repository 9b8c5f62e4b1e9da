package cn.veltezo.nbooking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.fragment.MenuLeftFragment;
import cn.veltezo.nbooking.adapter.GridViewAdapter;
import cn.veltezo.nbooking.constant.AppConfig;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.db.InformationHomelHelper;
import cn.veltezo.nbooking.dialog.DialogUpgrade;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.MenuItem;
import cn.veltezo.nbooking.model.entity.IsLoginData;
import cn.veltezo.nbooking.model.entity.PermissionPack;
import cn.veltezo.nbooking.model.entity.TodoTicketInfo;
import cn.veltezo.nbooking.model.entity.TodoTicketInfoPack;
import cn.veltezo.nbooking.model.jsonBean.BesideData;
import cn.veltezo.nbooking.model.jsonBean.BesideNum;
import cn.veltezo.nbooking.model.jsonBean.Persimission;
import cn.veltezo.nbooking.modules.view.activity.ResConfirmActivity;
import cn.veltezo.nbooking.modules.view.activity.ResConsultActivity;
import cn.veltezo.nbooking.modules.view.activity.ResPlaceholderActivity;
import cn.veltezo.nbooking.modules.view.activity.WorkformLossActivity;
import cn.veltezo.nbooking.service.XmppService;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.menu.SlidingFragmentActivity;
import cn.veltezo.nbooking.view.menu.SlidingMenu;

import java.util.ArrayList;

/**
 * 首页: 按权限显示的业务九宫格(可拖动排序, 顺序存于 home_info 表), 各业务的待办数, 左侧菜单.
 * 打开时检查版本、刷新权限、菜单提示、统计数据、登录状态, 并启动聊天服务.
 */
public class MainActivity extends SlidingFragmentActivity implements MenuLeftFragment.ColseMenuCallBack {

    /**
     * 业务: 名称key(也是 MenuItem 的 id), NB-LOGIN-INFO 中的权限字段, 列表页
     */
    private static final String[] TILE_KEYS = {"home_ask", "home_confirm", "home_complaint", "travelbymyselforder",
            "home_prepayTicketOrder", "home_product", "home_product_new", "home_hotelres", "home_planeres",
            "home_packetres", "home_orderComments", "consultWithcomplaint", "res_consult", "res_placeholder",
            "res_confirm", "placeholder_remind", "business_ask", "statistics", "workformLoss"};
    /**
     * Matched to TILE_KEYS by index. Several tiles share one flag: resAskOrder enables
     * res_consult, res_placeholder and business_ask, and complaintOrder enables home_complaint and
     * consultWithcomplaint.
     */
    private static final String[] TILE_FLAGS = {"askOrder", "gtOrder", "complaintOrder", "IndependenTravelConfirm",
            "prepayTicketOrder", "gtProduct", "newGTProduct", "hotelRes", "planeRes",
            "packetRes", "orderComments", "complaintOrder", "resAskOrder", "resAskOrder",
            "resConfirmOrder", "placeholder", "resAskOrder", "diagramData", "workformLoss"};
    /**
     * Also matched by index, for example index 17, "statistics", opens WebActivityByHu. The three
     * arrays must keep the same length and order. A wrong index opens the wrong screen, and a
     * shorter array throws an ArrayIndexOutOfBoundsException in buildTiles or on a tap.
     */
    private static final Class<?>[] TILE_ACTIVITIES = {PollingForSingleActivity.class, SureForSingleActivity.class,
            ComplaintsOfSingleActivity.class, TravelByMyselfActivity.class, PrepayTicketActivity.class,
            ProductListActivity.class, NewProductListActivity.class, HotelResListActivity.class,
            PlaneTicketsActivity.class, PacketsActivity.class, ReviewListActivity.class, ConsultListActivity.class,
            ResConsultActivity.class, ResPlaceholderActivity.class, ResConfirmActivity.class,
            NotificationOccupyListActivity.class, BusinessAskListActivity.class, WebActivityByHu.class,
            WorkformLossActivity.class};

    /**
     * 从侧边菜单回到首页时置为 false: 不再自动检查版本
     */
    private static boolean showUpdateDialog = true;

    /**
     * 当前的首页; 只有它销毁时才记下"首页不在"(NB-LOGIN-INFO/key_home)
     */
    private static MainActivity instance;

    private SlidingMenu menu;
    private GridView gridView;
    private GridViewAdapter adapter;
    /**
     * One client serves every request on this screen. It sends the header version=1.8.
     */
    private FinalHttp finalHttp;
    private TodoTicketInfo todoTicketInfo = new TodoTicketInfo();

    /**
     * 正在拖动的格子的位置
     */
    private int dragPosition = -1;

    /**
     * onCreate sets the flag back to true after reading it, so a false skips the automatic check
     * for one creation only.
     */
    public static void setShowUpdateDialog(boolean show) {
        showUpdateDialog = show;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Tracked so that emptyButExit, called on re-login, finishes this screen too.
        NbookingApp.getInstance().addActivity(this);
        // key_home is false while a home screen exists. onDestroy sets it back only if this is
        // still the current instance, so an older home destroyed after a newer one was created
        // leaves it false.
        instance = this;
        SharedPreferencesHelper.saveShareValueBoolean("NB-LOGIN-INFO", "key_home", false);
        finalHttp = new FinalHttp();
        finalHttp.addHeader("version", "1.8");

        ((TextView) findViewById(R.id.tv_title)).setText(CommonUtils.curseLanguageVa(this, "menu_home"));
        // Joins the shared side-menu badge that BaseActivity updates from the BESIDE_VALUE
        // broadcast.
        setImageVisiably((ImageView) findViewById(R.id.redRadio));
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu.isMenuShowing()) {
                    menu.showContent();
                } else {
                    menu.showMenu();
                }
            }
        });
        // 扫一扫: 礼品码、网页登录、订单码、会议签到
        findViewById(R.id.tv_act).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CustomCaptureActivity.class));
            }
        });
        // initGridView must run before buildTiles, because buildTiles fills the adapter that
        // initGridView creates.
        initRightMenu();
        initGridView();
        buildTiles();

        // A forced upgrade passed in by the launcher takes priority. Only the routine check uses
        // the medium-level version comparison.
        if (getIntent().getBooleanExtra("isNeedUpgradeForNewFeature", false)) {
            DialogUpgrade dialogUpgrade = DialogUpgrade.getDialogInstance(this);
            dialogUpgrade.setContentText(CommonUtils.curseLanguageVa(this, "e_this_versionis_update"));
            dialogUpgrade.setToastLatestRelTipsFlag(false);
            dialogUpgrade.showUpgrdeDialog();
        } else if (showUpdateDialog) {
            DialogUpgrade dialogUpgrade = DialogUpgrade.getDialogInstance(this);
            dialogUpgrade.setToastLatestRelTipsFlag(false);
            dialogUpgrade.setVersionCmpMediumLevel(true);
            dialogUpgrade.showUpgrdeDialog();
        }
        showUpdateDialog = true;

        startXmpp();
        requestIsLogin();
        requestPermission();
        // Reads the flag saved by an earlier permission response, since requestPermission has only
        // just been sent and has not answered yet.
        if ("1".equals(SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "diagramData"))) {
            requestDiagramData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在前台: 0 表示不需要重新输入手势密码
        SharedPreferencesHelper.set(this, "time", "key_home_time", "0");
        // Runs on each resume, so counts changed in a list screen show up on return.
        requestTodoTicketInfo();
        requestBesideNum();
    }

    /**
     * 进入后台的时间, 推送和扫码据此判断是否需要重新输入手势密码
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Stored as epoch milliseconds in text.
        SharedPreferencesHelper.set(this, "time", "key_home_time", String.valueOf(System.currentTimeMillis()));
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
            SharedPreferencesHelper.saveShareValueBoolean("NB-LOGIN-INFO", "key_home", true);
        }
        super.onDestroy();
    }

    private void initRightMenu() {
        Fragment mFrag = new MenuLeftFragment();
        Bundle bundle = new Bundle();
        // Tells the menu fragment which screen hosts it.
        bundle.putString("ActivityName", this.getClass().getSimpleName());
        mFrag.setArguments(bundle);

        setBehindContentView(R.layout.left_menu_frame);
        getSupportFragmentManager().beginTransaction().replace(R.id.id_left_menu_frame, mFrag).commit();

        menu = getSlidingMenu();
        menu.setMode(SlidingMenu.LEFT);
        // With TOUCHMODE_MARGIN the menu can be swiped open only from the screen edge.
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.beside_bg);
        menu.setFadeDegree(0.35f);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
    }

    @Override
    public void closeMenu() {
        getSlidingMenu().showContent();
    }

    /**
     * 点击格子打开业务列表; 长按后拖动排序, 松手时保存顺序
     */
    private void initGridView() {
        gridView = (GridView) findViewById(R.id.main_gridview);
        adapter = new GridViewAdapter(this, gridView);
        gridView.setAdapter(adapter);
        // 格子高度取网格高度的1/3, 网格排好版后重画一次
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Waits until the grid has a height, because tile height is a third of it.
                // Removing the listener makes this redraw happen once.
                if (gridView.getHeight() > 0) {
                    gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuItem item = (MenuItem) adapter.getItem(position);
                // Looks up the tapped id in TILE_KEYS. An id with no match opens nothing.
                for (int i = 0; i < TILE_KEYS.length; i++) {
                    if (TILE_KEYS[i].equals(item.getItemId())) {
                        startActivity(new Intent(MainActivity.this, TILE_ACTIVITIES[i]));
                        return;
                    }
                }
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The dragged tile is hidden, which leaves a gap where it sat.
                dragPosition = position;
                view.startDrag(null, new View.DragShadowBuilder(view), null, 0);
                adapter.setHideItem(position);
                return true;
            }
        });
        gridView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_LOCATION:
                        int position = gridView.pointToPosition((int) event.getX(), (int) event.getY());
                        // When the pointer moves onto another tile, the tiles are reordered and
                        // the gap follows. Dragging from 0 onto 2 calls reorderItems(0, 2) and
                        // hides 2. Further moves over 2 then do nothing.
                        if (position != AdapterView.INVALID_POSITION && position != dragPosition) {
                            adapter.reorderItems(dragPosition, position);
                            dragPosition = position;
                            adapter.setHideItem(position);
                        }
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // DRAG_ENDED comes for drops outside the grid as well, so the current
                        // order is saved in every case.
                        dragPosition = -1;
                        adapter.setHideItem(-1);
                        saveTiles();
                        break;
                }
                // Returning true keeps drag events coming to the grid.
                return true;
            }
        });
    }

    /**
     * 按权限生成格子: 先按 home_info 中保存的顺序, 新开的业务排在后面; 没有权限的业务去掉
     */
    private void buildTiles() {
        // Only tiles whose flag is exactly "1" are allowed; a missing or "null" flag drops the
        // tile.
        ArrayList<MenuItem> allowed = new ArrayList<MenuItem>();
        for (int i = 0; i < TILE_KEYS.length; i++) {
            if ("1".equals(SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", TILE_FLAGS[i]))) {
                MenuItem item = new MenuItem();
                item.setItemId(TILE_KEYS[i]);
                item.setItemText(CommonUtils.curseLanguageVa(this, TILE_KEYS[i]));
                item.setItemTextCount("");
                allowed.add(item);
            }
        }
        ArrayList<MenuItem> tiles = new ArrayList<MenuItem>();
        // Walks the saved order and takes each saved id that is still allowed, keeping its last
        // count. With saved [home_confirm, home_ask] and allowed [home_ask, home_confirm,
        // res_consult], the result is [home_confirm, home_ask, res_consult]. Saved ids that lost
        // permission are dropped.
        for (MenuItem saved : InformationHomelHelper.getAllValue()) {
            for (MenuItem item : allowed) {
                if (item.getItemId().equals(saved.getItemId())) {
                    item.setItemTextCount(saved.getItemTextCount());
                    tiles.add(item);
                    // Removing while looping is followed at once by break, so the loop over
                    // allowed never continues after the change.
                    allowed.remove(item);
                    break;
                }
            }
        }
        tiles.addAll(allowed);
        adapter.addAll(tiles);
        adapter.notifyDataSetChanged();
        // Rewrites the table so it holds only the tiles now shown, in their shown order.
        saveTiles();
    }

    /**
     * 按当前顺序重写 home_info 表
     */
    private void saveTiles() {
        // Deletes everything, then inserts in adapter order, so the row order in the table is the
        // tile order.
        InformationHomelHelper.detelAllValue();
        for (int i = 0; i < adapter.getCount(); i++) {
            InformationHomelHelper.saveValue((MenuItem) adapter.getItem(i));
        }
    }

    /**
     * 各格子的待办数; 聊天类的取本地未读数
     */
    private void showCounts() {
        for (int i = 0; i < adapter.getCount(); i++) {
            MenuItem item = (MenuItem) adapter.getItem(i);
            int count = countOf(item.getItemId());
            // Zero or a negative count shows no badge.
            item.setItemTextCount(count > 0 ? String.valueOf(count) : "");
            // Saves the count, so the next buildTiles starts from it before the server answers.
            InformationHomelHelper.updateValueById(item, item.getItemId());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Maps a tile id to its badge number. Ids not listed get 0 and show no badge.
     */
    private int countOf(String key) {
        switch (key) {
            case "home_ask":
                return todoTicketInfo.getAskOrderNum();
            case "home_confirm":
                return todoTicketInfo.getGtOrderNum();
            case "home_complaint":
                return todoTicketInfo.getComplaintOrderNum();
            case "travelbymyselforder":
                return todoTicketInfo.getIndependenTravelConfirm();
            case "home_prepayTicketOrder":
                return todoTicketInfo.getPrePaidTicketNum();
            case "res_consult":
                return todoTicketInfo.getResAskOrderNum();
            case "res_placeholder":
                return todoTicketInfo.getResOccupyOrderNum();
            case "res_confirm":
                return todoTicketInfo.getResConfirmOrderNum();
            case "placeholder_remind":
                return todoTicketInfo.getPlaceholdNum();
            case "workformLoss":
                return todoTicketInfo.getWorkformLossNum();
            case "consultWithcomplaint":
                return SharedPreferencesHelper.getValueInt(this, "xmpp_info", "key_total_unread");
            case "business_ask":
                return SharedPreferencesHelper.getValueInt(this, "xmpp_info", "key_total_unread_business_ask");
            default:
                return 0;
        }
    }

    /**
     * Each request made here sends the login name and session id.
     */
    private AjaxParams sessionParams() {
        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.getLoginName(this));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(this));
        return params;
    }

    private void startXmpp() {
        // Two separate intents: action_init is sent first, then action_start_xmpp.
        Intent intent = new Intent(getApplicationContext(), XmppService.class);
        intent.setAction("action_init");
        startService(intent);
        Intent intentStartXmpp = new Intent(getApplicationContext(), XmppService.class);
        intentStartXmpp.setAction("action_start_xmpp");
        startService(intentStartXmpp);
    }

    /**
     * 各业务待办数
     */
    private void requestTodoTicketInfo() {
        finalHttp.get(UrlConstant.TODO_TICKET_INFO, sessionParams(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // An empty body is ignored; parse errors are only logged.
                if (TextUtils.isEmpty(t)) {
                    return;
                }
                try {
                    TodoTicketInfoPack pack = JSON.parseObject(t, TodoTicketInfoPack.class);
                    if (pack.isSuccess() && pack.getData() != null) {
                        todoTicketInfo = pack.getData();
                        showCounts();
                    } else {
                        // "" + turns the error code into a string for the shared handler in
                        // BaseActivity.
                        broadcastReceiverCallBack(pack.isSuccess(), "" + pack.getErrorCode(), pack.getMsg());
                    }
                } catch (Exception e) {
                    FabricHelper.logException(e);
                }
            }
        });
    }

    /**
     * 刷新权限: 保存各权限字段后重建格子
     */
    private void requestPermission() {
        finalHttp.get(UrlConstant.PERMISSION, sessionParams(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (TextUtils.isEmpty(t)) {
                    return;
                }
                try {
                    PermissionPack pack = JSON.parseObject(t, PermissionPack.class);
                    if (pack.isSuccess() && pack.getData() != null) {
                        savePermission(pack.getData());
                        buildTiles();
                        showCounts();
                    } else {
                        broadcastReceiverCallBack(pack.isSuccess(), "" + pack.getErrorCode(), pack.getMsg());
                    }
                } catch (Exception e) {
                    FabricHelper.logException(e);
                }
            }
        });
    }

    private void savePermission(Persimission p) {
        saveFlag("askOrder", p.getAskOrder());
        saveFlag("gtOrder", p.getGtOrder());
        saveFlag("complaintOrder", p.getComplaintOrder());
        saveFlag("gtProduct", p.getGtProduct());
        saveFlag("newGTProduct", p.getNewGTProduct());
        saveFlag("placeholder", p.getPlaceholder());
        saveFlag("onlineOffline", p.getOnlineOffline());
        saveFlag("backPosition", p.getBackPosition());
        saveFlag("hotelRes", p.getHotelResource());
        saveFlag("IndependenTravelConfirm", p.getIndependenTravelConfirm());
        saveFlag("planeRes", p.getPlaneResource());
        saveFlag("packetRes", p.getPackgeResource());
        saveFlag("prepayTicketOrder", p.getPrePaidTicket());
        saveFlag("orderComments", p.getOrderComments());
        saveFlag("diagramData", p.getDiagramData());
        saveFlag("workformLoss", p.getWorkformLoss());
        saveFlag("resAskOrder", p.getResAskOrder());
        saveFlag("resConfirmOrder", p.getResConfirmOrder());
        // 没有团队通知权限时任务提醒设置页为空
        saveFlag("hasOrNoPersimissiom", String.valueOf(!"1".equals(p.getTuanNotice())));
    }

    private void saveFlag(String key, String value) {
        // value + "" stores a null value as the text "null", which buildTiles does not take as
        // "1".
        SharedPreferencesHelper.set(this, "NB-LOGIN-INFO", key, value + "");
    }

    /**
     * 侧边菜单提示: 公告、新版本、反馈
     */
    private void requestBesideNum() {
        finalHttp.get(UrlConstant.BESIDE_NUM, sessionParams(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (TextUtils.isEmpty(t)) {
                    return;
                }
                try {
                    BesideNum besideNum = JSON.parseObject(t, BesideNum.class);
                    if (besideNum.isSuccess() && besideNum.getData() != null) {
                        BesideData data = besideNum.getData();
                        SharedPreferencesHelper.set(MainActivity.this, "NB-LOGIN-INFO", "version_name", data.getVersionName());
                        Intent intent = new Intent(AppConfig.BESIDE_VALUE);
                        // Setting the package keeps the broadcast inside this app, which matches
                        // the not-exported receiver in BaseActivity.
                        intent.setPackage(getPackageName());
                        intent.putExtra("notice_num", hasNum(data.getNoticeNum()));
                        // version_code is the negation of compareVersionName(installed version,
                        // server version).
                        intent.putExtra("version_code", !CommonUtils.compareVersionName(CommonUtils.getVersionName(), data.getVersionName()));
                        intent.putExtra("feek_num", hasNum(data.getFeedbackNum()));
                        sendBroadcast(intent);
                    } else {
                        broadcastReceiverCallBack(besideNum.isSuccess(), "" + besideNum.getErrorCode(), besideNum.getMsg());
                    }
                } catch (Exception e) {
                    FabricHelper.logException(e);
                }
            }
        });
    }

    private boolean hasNum(String num) {
        // Only empty and exactly "0" count as none: "3" is true, while "00" is also true.
        return !TextUtils.isEmpty(num) && !"0".equals(num);
    }

    /**
     * 统计图数据, 原样保存给 WebActivityByHu
     */
    private void requestDiagramData() {
        finalHttp.get(UrlConstant.diagramData, sessionParams(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (!TextUtils.isEmpty(t)) {
                    // The raw response is saved unparsed.
                    SharedPreferencesHelper.set(MainActivity.this, "NB-LOGIN-INFO", "request_diagram_data", t);
                }
            }
        });
    }

    /**
     * 登录状态: 失效时重新登录, 弱密码时强制修改密码
     */
    private void requestIsLogin() {
        finalHttp.get(UrlConstant.IS_LOGIN, sessionParams(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (TextUtils.isEmpty(t)) {
                    return;
                }
                try {
                    JSONObject json = JSON.parseObject(t);
                    // Parsed as plain JSON. A failure passes the errorCode and msg fields to the
                    // shared handler.
                    if (json.getBooleanValue("success")) {
                        IsLoginData data = JSON.parseObject(json.getString("data"), IsLoginData.class);
                        // isWeakPassword equal to 1 opens the reset form with that flag. Any other
                        // value, or no data, does nothing.
                        if (data != null && data.getIsWeakPassword() == 1) {
                            Intent intent = new Intent(MainActivity.this, ResetPasswordFormActivity.class);
                            intent.putExtra("isWeakPassword", 1);
                            startActivity(intent);
                        }
                    } else {
                        broadcastReceiverCallBack(false, json.getString("errorCode"), json.getString("msg"));
                    }
                } catch (Exception e) {
                    FabricHelper.logException(e);
                }
            }
        });
    }
}
