/*
 * Shows the detail of one consultation or complaint as a row of tab icons above a ViewPager of up
 * to three fragments: compensation, order and messages. onCreate saves the room and complaint ids
 * from the intent into SharedPreferences, and requestType reads them back for the HTTP request. On
 * success, num is set from the supplier total and the Handler builds the fragments, icons and
 * adapter. The page listener and the tab click listener then keep the icon drawables in step with
 * the visible page. The activity also acts as the fragments' callbacks, feeding them fields of the
 * shared orderCompensBean.
 */
package cn.veltezo.nbooking.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.fragment.CompensationFragment;
import cn.veltezo.nbooking.activity.fragment.CompensationFragment.CallBack;
import cn.veltezo.nbooking.activity.fragment.CompensationFragment.InitDataCallBack;
import cn.veltezo.nbooking.activity.fragment.ConsultMucFragment;
import cn.veltezo.nbooking.activity.fragment.OrderFragment;
import cn.veltezo.nbooking.activity.fragment.OrderFragment.InitCallBack;
import cn.veltezo.nbooking.adapter.MyFragmentPagerAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.jsonBean.OrderCompensBean;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

/**
 * The activity serves as the back button's click listener and as the data callbacks for
 * CompensationFragment and OrderFragment; every callback reads the same orderCompensBean loaded by
 * requestType.
 */
public class ConsultWithComplaintDetailActivity extends BaseActivity implements
        OnClickListener, CallBack, InitDataCallBack, InitCallBack {
    private TextView tvTitle, tvBack;
    private Intent intent;
    private Button nullBtn;
    private View nullLayoutView;
    private TextView nullText, nullText2;
    private ImageView nullImage;
    private LinearLayout addLinear;
    private String comPlaint_id;
    private int roomId;
    /**
     * Design-unit sizes for the tab icons and their right gap, passed through
     * CommonUtils.getLength before use.
     */
    private final static int width = 90, height = 90, toRight = 18;
    private ViewPager vpTabPager;
    ArrayList<Fragment> fragmentArrayList;
    CompensationFragment firstFragment;
    OrderFragment secondFragment;
    ConsultMucFragment thirdFragment;
    private TextView order, order_state;
    private OrderCompensBean orderCompensBean;
    /**
     * Tab count chosen in onSuccess before the Handler runs: 3 adds the compensation tab, 2 leaves
     * it out; the page listener reads it to pick drawables.
     */
    private int num = 3;
    private FinalHttp finalHttp;
    ImageView image, image2, image3;
    private LinearLayout relayout;
    /**
     * Builds the tabs on the thread of the Looper it was created with, the activity's thread,
     * since it is created as a field initializer; message 1 is sent only after orderCompensBean
     * has been parsed and num set.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The title uses localized strings for the two known type names, shows any other type
            // name as it is, and falls back to a generic title when the name is empty.
            if (msg.what == 1) {
                String typeName = orderCompensBean.getData().getTypeName();
                if (!TextUtils.isEmpty(typeName)) {
                    if ("投诉".equals(typeName)) {
                        tvTitle.setText(R.string.Complaint);
                    } else if ("咨询".equals(typeName)) {
                        tvTitle.setText(R.string.Consult);
                    } else {
                        tvTitle.setText(typeName);
                    }
                } else {
                    tvTitle.setText(R.string.consultWithcomplaint);
                }
                // Fresh fragments are made on every successful load; only the messages fragment
                // gets arguments (status, phone and extension).
                firstFragment = new CompensationFragment();
                secondFragment = new OrderFragment();
                thirdFragment = new ConsultMucFragment();
                Bundle bundle = new Bundle();
                bundle.putString("status", orderCompensBean.getData().getStatus());
                bundle.putString("tel", orderCompensBean.getData().getTel());
                bundle.putString("extension", orderCompensBean.getData().getExtension());
                thirdFragment.setArguments(bundle);
                fragmentArrayList = new ArrayList<Fragment>();
                String statusName = orderCompensBean.getData().getStatusName();
                // Only the three known status names change order_state; any other name leaves its
                // previous text.
                if ("未回复".equals(statusName)) {
                    order_state.setText(getResources().getString(R.string.Unprocessed));
                } else if ("沟通中".equals(statusName)) {
                    order_state.setText(getResources().getString(R.string.Uncompleted));
                } else if ("已完结".equals(statusName)) {
                    order_state.setText(getResources().getString(R.string.Completed));
                }
                order.setText(CommonUtils.curseLanguageVa(ConsultWithComplaintDetailActivity.this, "item_order") + " " + orderCompensBean.getData().getOrderId());
                // With 3 tabs the pager order is compensation, order, messages, and icon i opens
                // page i through TabItemClickListener.
                if (num == 3) {
                    fragmentArrayList.add(firstFragment);
                    fragmentArrayList.add(secondFragment);
                    fragmentArrayList.add(thirdFragment);

                    // Each icon is a new ImageView added to addLinear, sized with the scaled width
                    // and height and spaced by the scaled right margin.
                    relayout.setBackgroundResource(R.drawable.tab_third);
                    image = new ImageView(ConsultWithComplaintDetailActivity.this);
                    LinearLayout.LayoutParams viewLayoutParams1 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    viewLayoutParams1.rightMargin = CommonUtils.getLength(toRight, 0);
                    viewLayoutParams1.height = CommonUtils.getLength(height, 1);
                    viewLayoutParams1.width = CommonUtils.getLength(width, 0);
                    image.setLayoutParams(viewLayoutParams1);
                    // The starting drawables match the state the page listener gives page 2
                    // (messages showing): compen_select, order_secelt and message; the selected
                    // page's icon uses the drawable without a suffix.
                    image.setBackgroundResource(R.drawable.compen_select);
                    image.setOnClickListener(new TabItemClickListener(0));
                    addLinear.addView(image);

                    image2 = new ImageView(ConsultWithComplaintDetailActivity.this);
                    LinearLayout.LayoutParams viewLayoutParams2 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    viewLayoutParams2.rightMargin = CommonUtils.getLength(toRight, 0);
                    viewLayoutParams2.height = CommonUtils.getLength(height, 1);
                    viewLayoutParams2.width = CommonUtils.getLength(width, 0);
                    image2.setLayoutParams(viewLayoutParams1);
                    image2.setBackgroundResource(R.drawable.order_secelt);
                    image2.setOnClickListener(new TabItemClickListener(1));
                    addLinear.addView(image2);

                    image3 = new ImageView(ConsultWithComplaintDetailActivity.this);
                    LinearLayout.LayoutParams viewLayoutParams3 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    viewLayoutParams3.rightMargin = CommonUtils.getLength(toRight, 0);
                    viewLayoutParams3.height = CommonUtils.getLength(height, 1);
                    viewLayoutParams3.width = CommonUtils.getLength(width, 0);
                    image3.setLayoutParams(viewLayoutParams1);
                    image3.setBackgroundResource(R.drawable.message);
                    image3.setOnClickListener(new TabItemClickListener(2));
                    addLinear.addView(image3);
                    vpTabPager
                            .setAdapter(new MyFragmentPagerAdapter<Fragment>(
                                    getSupportFragmentManager(),
                                    fragmentArrayList));
                    // Opens on the last page, the messages tab (index 2 of 3, or 1 of 2), before
                    // the listener is attached, so this first selection does not go through
                    // onPageSelected and the icons above set its look instead.
                    vpTabPager.setCurrentItem(fragmentArrayList.size() - 1);
                    vpTabPager.setOnPageChangeListener(new MyOnPageChangeListener());
                    // Empty strings are prepended so null values reach the fragment as the text
                    // "null" rather than null.
                    firstFragment.initData("" + orderCompensBean.getData().getStatusName(), "" + orderCompensBean.getData().getAddTime(), "" + orderCompensBean.getData().getConfirmState());
                    //产品名称  产品编号   订单号    客服经理   出游时间     出游城市    出游人数
                    secondFragment.initData(orderCompensBean.getData().getProductName(), "" + orderCompensBean.getData().getProductId(), "" + orderCompensBean.getData().getOrderId(), "" + orderCompensBean.getData().getProductManager(), "" + orderCompensBean.getData().getStartTime(), "" + orderCompensBean.getData().getStartCity(), orderCompensBean.getData().getGuestNumDesc());
                } else if (num == 2) {
                    // With 2 tabs the compensation page is dropped, so positions shift: the order
                    // page is 0 and messages is 1.
                    fragmentArrayList.add(secondFragment);
                    fragmentArrayList.add(thirdFragment);
                    relayout.setBackgroundResource(R.drawable.tab_third);
                    image = new ImageView(ConsultWithComplaintDetailActivity.this);
                    LinearLayout.LayoutParams viewLayoutParams1 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    viewLayoutParams1.rightMargin = CommonUtils.getLength(toRight, 0);
                    viewLayoutParams1.height = CommonUtils.getLength(height, 1);
                    viewLayoutParams1.width = CommonUtils.getLength(width, 0);
                    image.setLayoutParams(viewLayoutParams1);
                    // Starting drawables match the listener's state for page 1 with num 2:
                    // order_secelt and the unsuffixed message icon for the visible messages page.
                    image.setBackgroundResource(R.drawable.order_secelt);
                    image.setOnClickListener(new TabItemClickListener(0));
                    addLinear.addView(image);

                    image2 = new ImageView(ConsultWithComplaintDetailActivity.this);
                    LinearLayout.LayoutParams viewLayoutParams2 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    viewLayoutParams2.rightMargin = CommonUtils.getLength(toRight, 0);
                    viewLayoutParams2.height = CommonUtils.getLength(height, 1);
                    viewLayoutParams2.width = CommonUtils.getLength(width, 0);
                    image2.setLayoutParams(viewLayoutParams1);
                    image2.setBackgroundResource(R.drawable.message);
                    image2.setOnClickListener(new TabItemClickListener(1));
                    addLinear.addView(image2);
                    vpTabPager
                            .setAdapter(new MyFragmentPagerAdapter<Fragment>(
                                    getSupportFragmentManager(),
                                    fragmentArrayList));
                    // Selects page 1, the messages tab.
                    vpTabPager.setCurrentItem(fragmentArrayList.size() - 1);
                    vpTabPager.setOnPageChangeListener(new MyOnPageChangeListener());
                    //产品名称  产品编号   订单号    客服经理   出游时间     出游城市    出游人数
                    secondFragment.initData(orderCompensBean.getData().getProductName(), "" + orderCompensBean.getData().getProductId(), "" + orderCompensBean.getData().getOrderId(), "" + orderCompensBean.getData().getProductManager(), "" + orderCompensBean.getData().getStartTime(), "" + orderCompensBean.getData().getStartCity(), orderCompensBean.getData().getGuestNumDesc());
                } else {
                    // A single messages tab; its icon gets no click listener because there is no
                    // other page to switch to.
                    fragmentArrayList.add(thirdFragment);
                    relayout.setBackgroundResource(R.drawable.tab_third);
                    ImageView image2 = new ImageView(ConsultWithComplaintDetailActivity.this);
                    LinearLayout.LayoutParams viewLayoutParams2 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    viewLayoutParams2.rightMargin = CommonUtils.getLength(toRight, 0);
                    viewLayoutParams2.height = CommonUtils.getLength(height, 1);
                    viewLayoutParams2.width = CommonUtils.getLength(width, 0);
                    image2.setLayoutParams(viewLayoutParams2);
                    image2.setBackgroundResource(R.drawable.message);
                    addLinear.addView(image2);
                    vpTabPager
                            .setAdapter(new MyFragmentPagerAdapter<Fragment>(
                                    getSupportFragmentManager(),
                                    fragmentArrayList));
                    vpTabPager.setCurrentItem(fragmentArrayList.size() - 1);
                    vpTabPager.setOnPageChangeListener(new MyOnPageChangeListener());
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything below assumes activity_consult_detail provides the views looked up by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_detail);
        finalHttp = new FinalHttp();
        intent = getIntent();
        if (intent != null) {
            // The extras are written to SharedPreferences because requestType reads the ids from
            // there, not from the fields; this also lets the retry button resend the same request.
            roomId = intent.getExtras().getInt("room_id");
            comPlaint_id = intent.getExtras().getString("complaint_id");
            SharedPreferencesHelper.set(this, "NB-LOGIN-INFO", "room_id", "" + roomId);
            SharedPreferencesHelper.set(this, "NB-LOGIN-INFO", "complaint_id", "" + comPlaint_id);
        }
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvBack.setOnClickListener(this);
        nullLayoutView = findViewById(R.id.null_include_layout);
        nullText = (TextView) nullLayoutView.findViewById(R.id.null_text);
        nullText2 = (TextView) nullLayoutView.findViewById(R.id.null_text2);
        nullImage = (ImageView) nullLayoutView.findViewById(R.id.null_image);
        nullBtn = (Button) nullLayoutView.findViewById(R.id.null_btn);
        // The retry button on the empty layout repeats the whole load; on success the Handler adds
        // new icons to addLinear again.
        nullBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                requestType();
            }
        });
        order = (TextView) findViewById(R.id.order);
        order_state = (TextView) findViewById(R.id.order_state);
        relayout = (LinearLayout) findViewById(R.id.relayout);
        addLinear = (LinearLayout) findViewById(R.id.addLinear);
        // The tab strip's height is the icon height plus 45 design units (135), scaled the same
        // way as the icon height.
        RelativeLayout.LayoutParams viewLayoutParams1 = (android.widget.RelativeLayout.LayoutParams) relayout
                .getLayoutParams();
        viewLayoutParams1.height = CommonUtils.getLength(height + 45, 1);
        vpTabPager = (ViewPager) findViewById(R.id.vp_tabpager);
        // Starts the load; the tabs only appear once the response has been parsed.
        requestType();
        NotificationManager manager = (NotificationManager) getSystemService(
                NOTIFICATION_SERVICE);
        // Cancels the notification posted with id 1, so opening this screen dismisses it.
        manager.cancel(1);
    }

    /**
     * 点击跳转到投诉详情页面
     */
    @Override
    public void callBack() {
        // Does nothing until a response with data has been loaded, so a tap before loading is
        // ignored.
        if (orderCompensBean != null && orderCompensBean.getData() != null) {
            Intent intent = new Intent(this, ComplaintDetailActivity.class);
            intent.putExtra("currentStatus", 0);
            intent.putExtra("fragmentName", "CompensationFragment");
            intent.putExtra("complaintId", orderCompensBean.getData().getComplaintId());
            intent.putExtra("productId", orderCompensBean.getData().getProductId());
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // The activity is registered as click listener only on tvBack, so this just closes the
        // screen.
        finish();
    }

    /**
     * 加载咨询详情数据
     */
    private void requestType() {
        // The request carries the login name, session id, complaint id, room id and an agency id
        // derived from the login name.
        AjaxParams ajaxParams = new AjaxParams(true);
        ajaxParams
                .put("loginName", SharedPreferencesHelper.getLoginName(this));
        ajaxParams.put("JSESSIONIDADMIT",
                SharedPreferencesHelper.getJSESSIONIDADMIT(this));
        ajaxParams.put("complaintId", SharedPreferencesHelper.get(
                this, "NB-LOGIN-INFO", "complaint_id"));
        ajaxParams.put("roomId", SharedPreferencesHelper.get(this,
                "NB-LOGIN-INFO", "room_id"));
        ajaxParams.put("agencyId", CommonUtils.aId(SharedPreferencesHelper.getLoginName(this)));
        // Adds the version header on every load, including retries, before the GET is sent.
        finalHttp.addHeader("version", "1.8");
        LogUtils.d("parms========", ajaxParams + "===" + SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "complaint_id") + "====--" + SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "room_id"));
        finalHttp.get(UrlConstant.compensationUrl, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // Hides any earlier empty or error layout while the loading dialog is shown.
                nullLayoutView.setVisibility(View.GONE);
                DialogHelper.showLoadingWindow(
                        ConsultWithComplaintDetailActivity.this, CommonUtils.curseLanguageVa(ConsultWithComplaintDetailActivity.this, "txt_loading"));
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // The dialog is dismissed first on both success and failure, so it never outlives
                // the request.
                DialogHelper.dismissLoadingWindow();
                if (!TextUtils.isEmpty(s)) {
                    try {
                        orderCompensBean = JSON
                                .parseObject(s, OrderCompensBean.class);
                        LogUtils.d("orderCompensBean-----", "" + String.valueOf(orderCompensBean));
                        // A response that parses but reports no success leaves the screen without
                        // tabs and without the empty layout.
                        if (orderCompensBean.isSuccess()) {
                            // The tab count comes from the supplier total: an empty total gives 3
                            // tabs; a numeric total of 0 or less gives 2 tabs (no compensation
                            // tab). For example, "" gives 3, "12.5" gives 3, "0" gives 2, "-1"
                            // gives 2. A non-numeric total makes Double.valueOf throw, which lands
                            // in the catch below, which shows the empty layout instead of tabs.
                            if (!TextUtils.isEmpty(orderCompensBean
                                    .getData().getSupplierTotal())
                                    && Double
                                    .valueOf(orderCompensBean
                                            .getData()
                                            .getSupplierTotal()) <= 0) {
                                num = 2;
                            } else {
                                num = 3;
                            }
                            // The tab building is handed to the Handler rather than done inline in
                            // this callback.
                            handler.sendEmptyMessage(1);
                        }
                    } catch (Exception e) {
                        // Any parse or conversion error, such as a non-numeric supplier total,
                        // ends here and shows the empty layout with the service error text.
                        LogUtils.d("eee-----", "" + e);
                        e.printStackTrace();
                        showNullLayoutView(true, CommonUtils.curseLanguageVa(ConsultWithComplaintDetailActivity.this, "service_conn_error"));
                    }
                } else {
                    // An empty body shows the empty layout with its default text.
                    showNullLayoutView(true, null);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogHelper.dismissLoadingWindow();
                // Without network, the network-error layout (image and two lines) is shown;
                // otherwise the empty layout shows the service error text, and a dialog repeats
                // the message in both cases.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    showNullLayoutView(false, null);
                    CommonUtils.showDialog(ConsultWithComplaintDetailActivity.this, CommonUtils.curseLanguageVa(ConsultWithComplaintDetailActivity.this, "network_conn_error"));
                } else {
                    showNullLayoutView(true, CommonUtils.curseLanguageVa(ConsultWithComplaintDetailActivity.this, "service_conn_error"));
                    CommonUtils.showDialog(ConsultWithComplaintDetailActivity.this, CommonUtils.curseLanguageVa(ConsultWithComplaintDetailActivity.this, "service_conn_error"));
                }
            }

        });
    }

    /**
     * 显示网络请求异常时的布局
     *
     * @param nullData 当nullData为false时，显示网络异常的布局，否则显示空数据时的布局
     */
    public void showNullLayoutView(boolean nullData, String text) {
        // Makes the layout visible; onStart hides it again on the next request.
        nullLayoutView.setVisibility(View.VISIBLE);
        if (nullData) {
            nullImage.setImageResource(R.drawable.null_image);
            // A null or empty text falls back to a built-in default message.
            nullText.setText(!TextUtils.isEmpty(text) ? text : "暂无数据");
            nullText2.setVisibility(View.GONE);
        } else {
            // The network variant ignores text and shows two localized lines with a second image.
            nullImage.setImageResource(R.drawable.null_image2);
            nullText.setText(CommonUtils.curseLanguageVa(this, "network_conn_error2"));
            nullText2.setVisibility(View.VISIBLE);
            nullText2.setText(CommonUtils.curseLanguageVa(this, "network_conn_error3"));
        }
    }

    /**
     * 添加第一个fragment需要的数据信息
     */
    @Override
    public void callBack(TextView card_textview1, TextView card_textview1_1) {
        // Fills the compensation fragment's status and add-time views; it expects orderCompensBean
        // and its data to be loaded already, and empty values become empty text.
        card_textview1.setText(!TextUtils.isEmpty(orderCompensBean.getData().getStatusName()) ? "" + orderCompensBean.getData().getStatusName() : "");
        card_textview1_1.setText(!TextUtils.isEmpty(orderCompensBean.getData().getAddTime()) ? "" + orderCompensBean.getData().getAddTime() : "");
    }

    /**
     * 添加第二个fragment需要的数据信息
     */
    @Override
    public void initCallBack(TextView card_textview2, TextView card_textview2_1, TextView card_textview2_2, TextView card_textview2_3, TextView card_textview2_4, TextView card_textview2_5, TextView card_textview2_6) {
        card_textview2.setText(!TextUtils.isEmpty(orderCompensBean.getData().getProductName()) ? orderCompensBean.getData().getProductName() : "");
        card_textview2_1.setText(!TextUtils.isEmpty(orderCompensBean.getData().getProductId()) ? "" + orderCompensBean.getData().getProductId() : "");
        // The order id is numeric, so zero or a negative value shows as empty, while the string
        // fields are emptied only when they are empty.
        card_textview2_2.setText(orderCompensBean.getData().getOrderId() > 0 ? "" + orderCompensBean.getData().getOrderId() : "");
        card_textview2_3.setText(!TextUtils.isEmpty(orderCompensBean.getData().getProductManager()) ? orderCompensBean.getData().getProductManager() : "");
        card_textview2_4.setText(!TextUtils.isEmpty(orderCompensBean.getData().getStartTime()) ? orderCompensBean.getData().getStartTime() : "");
        card_textview2_5.setText(!TextUtils.isEmpty(orderCompensBean.getData().getStartCity()) ? orderCompensBean.getData().getStartCity() : "");
        card_textview2_6.setText(!TextUtils.isEmpty(orderCompensBean.getData().getGuestNumDesc()) ? orderCompensBean.getData().getGuestNumDesc() : "");
    }

    /**
     * 监听滑动事件
     */
    class MyOnPageChangeListener implements OnPageChangeListener {
        /**
         * Only page selection matters here; scrolling and scroll-state changes are ignored.
         */
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // The position maps to a tab according to num: with 3 tabs, 0 is compensation, 1 is
            // order and 2 is messages; with 2 tabs, 0 is order and 1 is messages. The visible
            // tab's icon gets the unsuffixed drawable and the others the suffixed ones, with a
            // strip background named after its position.
            switch (arg0) {
                case 0: {
                    // For example, swiping to page 0 with 3 tabs gives compen, order_secelt and
                    // message_select with background tab_first.
                    if (num == 3) {
                        relayout.setBackgroundResource(R.drawable.tab_first);
                        image.setBackgroundResource(R.drawable.compen);
                        image2.setBackgroundResource(R.drawable.order_secelt);
                        image3.setBackgroundResource(R.drawable.message_select);
                    } else if (num == 2) {
                        relayout.setBackgroundResource(R.drawable.tab_second);
                        image.setBackgroundResource(R.drawable.order);
                        image2.setBackgroundResource(R.drawable.message_select);
                    }
                    break;
                }
                case 1: {
                    if (num == 3) {
                        relayout.setBackgroundResource(R.drawable.tab_second);
                        image.setBackgroundResource(R.drawable.compen_select);
                        image2.setBackgroundResource(R.drawable.order);
                        image3.setBackgroundResource(R.drawable.message_select);
                    } else if (num == 2) {
                        relayout.setBackgroundResource(R.drawable.tab_third);
                        image.setBackgroundResource(R.drawable.order_secelt);
                        image2.setBackgroundResource(R.drawable.message);
                    }
                    break;
                }
                // Position 2 exists only with 3 tabs, so the num check can be left out here.
                case 2: {
                    relayout.setBackgroundResource(R.drawable.tab_third);
                    image.setBackgroundResource(R.drawable.compen_select);
                    image2.setBackgroundResource(R.drawable.order_secelt);
                    image3.setBackgroundResource(R.drawable.message);
                    break;
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * 按钮点击事件对应的ViewPager
     */
    class TabItemClickListener implements OnClickListener {
        /**
         * Pager position opened by the icon this listener is attached to.
         */
        private int index = 0;

        public TabItemClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Changing the page triggers MyOnPageChangeListener.onPageSelected, which updates the
            // icons, unless the page is already the current one.
            vpTabPager.setCurrentItem(index);

        }
    }

}
