/*
 * Shows one team-tour order's detail and lets the user confirm it, return it, call the owner, or
 * view travellers and other resources. onCreate calls initView, which reads the id and handling
 * state from the intent and binds the views. It then either fetches the detail from
 * UrlConstant.TRAVEL_DETAIL with request or parses a locally cached copy; both paths post GETDATE
 * to mHandler. The handler fills the views, inflates one block per trip item with flight and price
 * rows, and gathers label/value pairs for setCopyWindowListener's long-press copy dialogs.
 * isHandle decides the title, which buttons and notes appear, and whether a fetched result is
 * cached, while errors go to a dialog or the empty-state mask.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.db.InformationDetailHelper;
import cn.veltezo.nbooking.dialog.ActionDialogListener;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.KeyValueObject;
import cn.veltezo.nbooking.model.db.InformationDetail;
import cn.veltezo.nbooking.model.jsonBean.FlightDetailBean;
import cn.veltezo.nbooking.model.jsonBean.TravelDetailTeamBean;
import cn.veltezo.nbooking.model.jsonBean.TravelTeamObjectArray;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 团队游订单详情
 * 
 */
public class TravelDetailTeamActivity extends BaseActivity implements View.OnClickListener {
	
	private LayoutInflater inflaterDetail;
	
	/**
	 * Static reference set in onCreate to the most recently created instance of this screen.
	 */
	public static TravelDetailTeamActivity instance;
	
	private Intent intent;
	
	private Context context;
	
	// 返回
	private TextView tv_back;
	
	// 上方刷新组件
	private PullToRefreshScrollView refreshScrollview;
	
	// 滚动视图
	private ScrollView mScrollView;
	
	/**
	 * One client is created in initView and reused by every request call, including pull-down
	 * refreshes and retries from null_btn.
	 */
	private FinalHttp finalHttp;
	
	// 加载进度条的显示时机，默认显示
	private boolean isSHowDialog = true;
	
	// 供应商实体bean
	private TravelDetailTeamBean detailTeamBean;
	
	// 是否显示错误遮罩布局
	private boolean isShowErrorType = true;
	
	// 旅游详情数据主界面
	private View detailTicketsLayout;
	// 深度复制方法中传入的集合
	private ArrayList<KeyValueObject> tmpArrayList = new ArrayList<KeyValueObject>();
	// 详情的id
	private int requestId;
	// title
	private TextView tv_header_title;
	
	// 本地缓存的详情数据
	private String cacheValue;
	
	// 拨打电话
	private ImageView telephone;
	
	// 本地缓存地址标识
	public String ADDRESSID_ASK_DETAIL;
	
	// 出巡客人中联系人姓名
	private TextView cattle_people_name;
	
	// 出巡客人中联系人手机号码
	private TextView cattle_people_iphone;
	
	// 出巡人
	private LinearLayout cruisorLayout;
	
	// 用来标记供应商详情的状态 “handle_back：已处理_回退 ” “handle_yes：已处理_同意
	// ”“handle_no：未处理”
	private String isHandle;
	
	// 信息详情--详情
	private LinearLayout detailLayout;
	
	// 信息详情NULL布局
	private View nullIncludeLayout;
	// 刷新失败
	private TextView null_text;
	/**
	 * Mask image: cleared for server or parse errors, set to null_image2 when there is no network.
	 */
	private ImageView null_image;
	private TextView null_text2;
	private Button null_btn;
	
	// 应答带详细信息
	private TextView note;// 内容
	/**
	 * Label of the handled-state note; it gets orange1 for handle_yes and orange2 for other
	 * handled states, and its text becomes the key of the note copy pair.
	 */
	private TextView iamgTv;// 标记
	/**
	 * Confirm/return buttons: made visible for handle_no when content renders, and hidden for
	 * other states when the error mask appears.
	 */
	private View btnLayout;// 带处理状态下的确定、取消布局
	
	private LinearLayout specialLayout;// 特殊需要布局
	private LinearLayout infoMylef;// 要求布局
	
	/**
	 * Holds the confirmation remark; visible for handled states, hidden for handle_no, and
	 * long-pressing it copies iamgTv's text with the note.
	 */
	private LinearLayout noteLayout;// 复制布局，只在已处理显示
	
	/**
	 * initView must run first because it sets isHandle, which doGATracking and the title checks
	 * below read; equals is called on it, so the intent has to supply mIsHandle. A value other
	 * than the three known states leaves the title as the layout set it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_detail_scrollow);
		NbookingApp.getInstance().addActivity(this);
		instance = this;
		context = this;
		initView();
		doGATracking(isHandle);
		
		// 判断处理状态
		if (isHandle.equals("handle_no")) {
			tv_header_title.setText(CommonUtils.curseLanguageVa(context, "infor_unhandle"));
		} else if (isHandle.equals("handle_yes")) {
			tv_header_title.setText(CommonUtils.curseLanguageVa(context, "infor_handled"));
		} else if (isHandle.equals("handle_back")) {
			tv_header_title.setText(CommonUtils.curseLanguageVa(context, "infor_unhandle_back"));
		}
	}
	
	/**
	 * 初始化View
	 */
	private void initView() {
		// 获得详情id
		intent = getIntent();
		// getExtras must be non-null here; a missing "id" reads as 0, which is then used both for
		// the cache lookup and the request.
		requestId = intent.getExtras().getInt("id");
		isHandle = intent.getStringExtra("mIsHandle");
		
		// Cache key combining the detail URL, this class name and the stored login name, so
		// different logins keep separate cache rows; each row is further keyed by requestId.
		ADDRESSID_ASK_DETAIL = UrlConstant.TRAVEL_DETAIL + "TravelDetailTeamActivity"
				+ SharedPreferencesHelper.get(TravelDetailTeamActivity.this, "NB-LOGIN-INFO", "loginName");
		
		finalHttp = new FinalHttp();
		// 绑定View
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_header_title = (TextView) findViewById(R.id.tv_title);
		// 设置返回键监听
		tv_back.setOnClickListener(this);
		
		// The pull-to-refresh wrapper owns the scroll view; content goes into the inner ScrollView
		// returned by getRefreshableView.
		refreshScrollview = (PullToRefreshScrollView) findViewById(R.id.layout_content);
		/** 获取可刷新的scrollView，然后进行相应的初始化操作 */
		mScrollView = refreshScrollview.getRefreshableView();
		
		// 显示内容
		detailTicketsLayout = inflater.from(TravelDetailTeamActivity.this).inflate(R.layout.travel_detail, null);
		// 加载布局到容器
		mScrollView.addView(detailTicketsLayout);
		
		// The inflated travel_detail layout holds several sections; only the team section is shown
		// here.
		teamLayout = detailTicketsLayout.findViewById(R.id.team_layout);
		teamLayout.setVisibility(View.VISIBLE);
		
		// These activity-level findViewById calls find views inside travel_detail because that
		// layout was added to mScrollView just above, so that addView must come first.
		cruisorLayout = (LinearLayout) findViewById(R.id.cruisorLayout);
		cruisorLayout.setOnClickListener(this);
		
		detailLayout = (LinearLayout) findViewById(R.id.detailLayout);
		nullIncludeLayout = findViewById(R.id.null_include_layout); // 显示内容为空字样布局
		
		null_text = (TextView) findViewById(R.id.null_text);
		null_text2 = (TextView) findViewById(R.id.null_text2);
		null_image = (ImageView) findViewById(R.id.null_image);
		null_btn = (Button) findViewById(R.id.null_btn);
		// The retry button on the empty-state mask; its click handler calls request again with the
		// loading window enabled.
		null_btn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
		null_btn.setOnClickListener(this);
		
		cattle_people_name = (TextView) findViewById(R.id.cattle_people_name);
		cattle_people_iphone = (TextView) findViewById(R.id.cattle_people_iphone);
		telephone = (ImageView) findViewById(R.id.telephone);
		telephone.setOnClickListener(this);
		
		note = (TextView) findViewById(R.id.note);
		iamgTv = (TextView) findViewById(R.id.iamgTv);
		
		btnLayout = findViewById(R.id.btn_layout);
		// 特殊需要布局
		specialLayout = (LinearLayout) findViewById(R.id.specialLayout);
		// 要求布局
		infoMylef = (LinearLayout) findViewById(R.id.infoMylef);
		infoMylef.setOnClickListener(this);
		noteLayout = (LinearLayout) findViewById(R.id.noteLayout);
		btnSure = (Button) findViewById(R.id.btnSure);// 确定按钮
		btnSure.setOnClickListener(this);
		
		btnCancel = (Button) findViewById(R.id.btnCancel);// 退回按钮
		btnCancel.setOnClickListener(this);
		
		btnSure.setText(CommonUtils.curseLanguageVa(context, "m_sure"));
		btnCancel.setText(CommonUtils.curseLanguageVa(context, "back"));
		
		tvLabelConfirmOrderId = (TextView) findViewById(R.id.tv_labelConfirmOrderId);
		tvLabelConfirmOrderId.setText(CommonUtils.curseLanguageVa(context, "sure_number"));
		tvLabelOrderId = (TextView) findViewById(R.id.tv_labelOrderId);
		tvLabelOrderId.setText(CommonUtils.curseLanguageVa(context, "order_number"));
		tvLabelConfirmOrderType = (TextView) findViewById(R.id.tv_labelConfirmOrderType);
		tvLabelConfirmOrderType.setText(CommonUtils.curseLanguageVa(context, "sure_order_type"));
		
		tvLabelSpecialRemark = (TextView) findViewById(R.id.tv_labelSpecialRemark);
		tvLabelSpecialRemark.setText(CommonUtils.curseLanguageVa(context, "special_requirements"));
		
		travelName = (TextView) findViewById(R.id.travelName);
		sureOrder = (TextView) findViewById(R.id.sureOrder);
		orderSingle = (TextView) findViewById(R.id.orderSingle);
		orderType = (TextView) findViewById(R.id.orderType);
		specialRequirements = (TextView) findViewById(R.id.specialRequirements);
		info_myself = (TextView) findViewById(R.id.info_myself);
		travelTeamLayout = (LinearLayout) findViewById(R.id.travel_team_layout);
		
		// Reads the cached JSON for this login and detail id; an empty result means there is no
		// cached copy.
		cacheValue = InformationDetailHelper.getInfoDetail(new String[] { ADDRESSID_ASK_DETAIL,
				String.valueOf(requestId) }).getInfoJson();
		
		// Unhandled items are always fetched fresh; handled items render from cache when one
		// exists and hit the network otherwise.
		if (isHandle.equals("handle_no")) {
			request();
		} else {
			if (!TextUtils.isEmpty(cacheValue)) {
				Gson gson = new Gson();
				try {
					// Parsed with fastjson into the same bean type that request fills.
					detailTeamBean = JSONObject.parseObject(cacheValue, TravelDetailTeamBean.class);
					// The cached JSON is rendered by the same handler branch as a network response.
					mHandler.sendEmptyMessage(GETDATE);
				} catch (Exception e) {
					// A cache that fails to parse is logged; nothing is rendered and no request is
					// made in this case, so the user must pull down to load.
					FabricHelper.logException(e);
					e.printStackTrace();
				}
			} else {
				request();
			}
		}
		
		// 添加刷新监听器到刷新组件
		refreshScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			// 下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down refresh turns off the loading window; the callbacks still call
				// onPullDownRefreshComplete to end the pull gesture.
				isSHowDialog = false;
				request();
			}
			
			// 上拉加载更多
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				
			}
		});
		
		// 判断是否为查询页面的查看事件
		Bundle bundle = intent.getExtras();
		// from_search_page is read into the static flag; when the extra is absent the flag is
		// reset to false so a previous value does not carry over.
		if (bundle != null) {
			if (bundle.containsKey("from_search_page")) {
				isFromSearchPage = bundle.getBoolean("from_search_page");
			} else {
				isFromSearchPage = false;
			}
		} else {
			isFromSearchPage = false;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Created on the thread that constructs the activity, so handleMessage runs on the UI thread
	 * and can touch the views; GETDATE is the only message it acts on.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETDATE:
				
				// Marks that content has rendered, so later load errors go to a dialog while
				// detailLayout is shown rather than replacing the screen with the mask.
				isShowErrorType = false;
				detailLayout.setVisibility(View.VISIBLE);
				if (isHandle.equals("handle_no")) {
					btnLayout.setVisibility(View.VISIBLE);
					noteLayout.setVisibility(View.GONE);
				} else {
					noteLayout.setVisibility(View.VISIBLE);
					btnLayout.setVisibility(View.GONE);
				}
				
				// 获取本地图片
				final Html.ImageGetter imageGetter2 = new Html.ImageGetter() {
					// The img tags built below put an R.drawable id in src as a decimal string, so
					// it is parsed back to an int and loaded as a resource with its intrinsic
					// size.
					@Override
					public Drawable getDrawable(String source) {
						// get the actual source
						int drawableId = Integer.parseInt(source);
						
						Drawable d = getResources().getDrawable(drawableId);
						d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
						return d;
					}
				};
				
				// Cleared first so a re-render does not keep the previous name or icon.
				travelName.setText("");
				
				if (isHandle.equals("handle_back")) {
					
					// The name is HTML-escaped so any markup characters in it show as text, then
					// the status icon follows; for a name "A&B" the HTML is "A&amp;B <img
					// src='id'/>".
					travelName.setText(Html.fromHtml(
							TextUtils.htmlEncode(detailTeamBean.getData().getResName()) + " <img src='" + R.drawable.order_detail_returned + "'/>",
							imageGetter2, null));
				} else if (isHandle.equals("handle_yes")) {
					
					travelName.setText(Html.fromHtml(
							TextUtils.htmlEncode(detailTeamBean.getData().getResName()) + " <img src='" + R.drawable.order_detail_processed + "'/>",
							imageGetter2, null));
				} else {
					
					travelName.setText(detailTeamBean.getData().getResName());
				}
				
				// The travellers row is hidden only when both the contact list and the customer
				// list are null or empty; nothing here makes it visible again.
				if (((detailTeamBean.getData().getCustomerContacts() == null || detailTeamBean.getData()
						.getCustomerContacts().size() <= 0) && (detailTeamBean.getData().getCustomers() == null || detailTeamBean
						.getData().getCustomers().size() <= 0))) {
					cruisorLayout.setVisibility(View.GONE);
				}
				
				sureOrder.setText(detailTeamBean.getData().getObjectCode());
				orderSingle.setText(detailTeamBean.getData().getOrderId());
				// The status arrives as a string and is parsed to an int before CommonUtils maps
				// it to a display label.
				orderType.setText(CommonUtils.getDiyConfirmOrderStatusStr(Integer.parseInt(detailTeamBean.getData()
						.getOrderStatus())));
				
				// The special-requirements row appears only when the remark has text.
				if (TextUtils.isEmpty(detailTeamBean.getData().getRemark())) {
					specialLayout.setVisibility(View.GONE);
				} else {
					specialLayout.setVisibility(View.VISIBLE);
					specialRequirements.setText(detailTeamBean.getData().getRemark());
					
				}
				
				// 判断自备资源
				if (TextUtils.isEmpty(detailTeamBean.getData().getOtherResources())) {
					// Shown when other resources exist; clicking it opens
					// SelfTravelOtherResourcesActivity with that text.
					infoMylef.setVisibility(View.GONE);
				} else {
					infoMylef.setVisibility(View.VISIBLE);
				}
				
				cattle_people_name.setText(detailTeamBean.getData().getOwnerName());
				cattle_people_iphone.setText(detailTeamBean.getData().getOwnerTel());
				
				// Unhandled items have no confirmation remark, so the note label and icon are left
				// untouched.
				if (isHandle.equals("handle_no")) {
					
				} else {
					if (isHandle.equals("handle_yes")) {
						Drawable drawable = getResources().getDrawable(R.drawable.supplier_icon_orange1);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						iamgTv.setCompoundDrawables(drawable, null, null, null);
					} else {
						Drawable drawable = getResources().getDrawable(R.drawable.supplier_icon_orange2);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						iamgTv.setCompoundDrawables(drawable, null, null, null);
						
					}
					note.setText(detailTeamBean.getData().getCfmRemark());
				}
				
				// 出行明细
				if (detailTeamBean.getData().getObjectArray() != null) {
					// A fresh list for each render so copy pairs from an earlier render are not
					// appended again; onSuccess also empties travelTeamLayout before posting
					// GETDATE.
					tmpArrayList = new ArrayList<KeyValueObject>();
					// For each trip item i one travel_team block is added, and its pairs are
					// appended in order: start date, one per flight row, three per price row, then
					// the total.
					for (int i = 0; i < detailTeamBean.getData().getObjectArray().size(); i++) {
						// 添加团队游布局
						teamLayoutDetail = LayoutInflater.from(context).inflate(R.layout.travel_team, null);
						
						// These fields are reassigned on each iteration, so afterwards they point
						// at the views of the last block.
						dateStart = (TextView) teamLayoutDetail.findViewById(R.id.dateStart);
						teamTotal = (TextView) teamLayoutDetail.findViewById(R.id.teamTotal);
						teamPCLayout = (LinearLayout) teamLayoutDetail.findViewById(R.id.teamPCLayout);
						goReturnLayout = (LinearLayout) teamLayoutDetail.findViewById(R.id.goReturnLayout);
						
						TextView tv_labelStartDate = (TextView) teamLayoutDetail.findViewById(R.id.tv_labelStartDate);
						tvLabelTeamSumPrice = (TextView) teamLayoutDetail.findViewById(R.id.tv_labelTeamSumPrice);
						
						tv_labelStartDate.setText(CommonUtils.curseLanguageVa(context, "start_date"));
						
						tvLabelTeamSumPrice.setText(CommonUtils.curseLanguageVa(context, "all_price"));
						
						// The date text is copied back out of the view into the start-date pair.
						dateStart.setText(detailTeamBean.getData().getObjectArray().get(i).getDepartsDate());
						
						KeyValueObject dateStartItem = new KeyValueObject();
						dateStartItem.setKey(tv_labelStartDate.getText().toString());
						dateStartItem.setValue(dateStart.getText().toString());
						tmpArrayList.add(dateStartItem);
						
						// Each flight-detail entry inflates one go_return_layout row inside this
						// block's goReturnLayout.
						if (detailTeamBean.getData().getObjectArray().get(i).getFlightDetail() != null) {
							for (int j = 0; j < detailTeamBean.getData().getObjectArray().get(i).getFlightDetail()
									.size(); j++) {
								// 添加去返程布局
								goReturnLayoutt = LayoutInflater.from(context)
										.inflate(R.layout.go_return_layout, null);
								
								goOrReturnTv = (TextView) goReturnLayoutt.findViewById(R.id.goOrReturnTv);
								goTolayout = (LinearLayout) goReturnLayoutt.findViewById(R.id.goTolayout);
								go_to = (TextView) goReturnLayoutt.findViewById(R.id.go_to);
								
								// The entry name is compared with the Chinese outbound and return
								// labels; a match shows the row with the flight number and
								// departure time on two lines.
								if ("去程".equals(detailTeamBean.getData().getObjectArray().get(i).getFlightDetail().get(j)
										.getName())) {
									goTolayout.setVisibility(View.VISIBLE);
									goReturnLayout.setVisibility(View.VISIBLE);
									
									goOrReturnTv.setText(CommonUtils.curseLanguageVa(context, "go_to"));
									go_to.setText(detailTeamBean.getData().getObjectArray().get(i).getFlightDetail()
											.get(j).getFlightNo()
											+ "\n"
											+ detailTeamBean.getData().getObjectArray().get(i).getFlightDetail().get(j)
													.getDepartTime());
								} else if ("返程".equals(detailTeamBean.getData().getObjectArray().get(i).getFlightDetail()
										.get(j).getName())) {
									goTolayout.setVisibility(View.VISIBLE);
									goReturnLayout.setVisibility(View.VISIBLE);
									
									goOrReturnTv.setText(CommonUtils.curseLanguageVa(context, "return_to"));
									go_to.setText(detailTeamBean.getData().getObjectArray().get(i).getFlightDetail()
											.get(j).getFlightNo()
											+ "\n"
											+ detailTeamBean.getData().getObjectArray().get(i).getFlightDetail().get(j)
													.getDepartTime());
								} else {
									// Any other name hides the row and the block's whole
									// goReturnLayout; since all rows share that container, the
									// last row's name decides whether it is visible.
									goTolayout.setVisibility(View.GONE);
									goReturnLayout.setVisibility(View.GONE);
								}
								
								// A pair is added for every flight row, hidden or not, using
								// whatever text the row's views hold.
								KeyValueObject goTolayoutItem = new KeyValueObject();
								goTolayoutItem.setKey(goOrReturnTv.getText().toString());
								goTolayoutItem.setValue(go_to.getText().toString());
								tmpArrayList.add(goTolayoutItem);
								
								goReturnLayout.addView(goReturnLayoutt);
							}
						}
						
						// flightArray is a JSON string parsed separately with fastjson; when
						// parsing gives null, the block gets no price rows.
						JSONArray jsonA = JSON.parseArray(detailTeamBean.getData().getObjectArray().get(i)
								.getFlightArray());
						if (jsonA != null) {
							for (int k = 0; k < jsonA.size(); k++) {
								// 循环获取添加Layout
								teamPriceLayout = LayoutInflater.from(context).inflate(R.layout.team_price, null);
								
								peolpePrice = (TextView) teamPriceLayout.findViewById(R.id.peolpePrice);
								childPrice = (TextView) teamPriceLayout.findViewById(R.id.childPrice);
								personNumber = (TextView) teamPriceLayout.findViewById(R.id.personNumber);
								teamPersonNum = (TextView) teamPriceLayout.findViewById(R.id.teamPersonNum);
								teamPersonPrice = (TextView) teamPriceLayout.findViewById(R.id.teamPersonPrice);
								teamChildPrice = (TextView) teamPriceLayout.findViewById(R.id.teamChildPrice);
								
								// Each element is read as a JSONObject with "type", "costAdult",
								// "costChild" and "customerNum" entries, all converted with
								// toString.
								JSONObject jsData = (JSONObject) jsonA.get(k);
								
								// 按类型设置人数与价格的标签和内容
								String priceType = jsData.get("type").toString();
								// Types "1", "2" and "3" choose different label keys and fill the
								// same three values; any other type leaves the row's labels and
								// values as inflated.
								if (priceType.equals("1")) {
									teamPersonNum.setText(CommonUtils.curseLanguageVa(context, "point_guard"));
									teamPersonPrice.setText(CommonUtils.curseLanguageVa(context, "point_adlut_price"));
									teamChildPrice.setText(CommonUtils.curseLanguageVa(context, "point_kid_price"));
									// Amounts go through CommonUtils.changeRedValue together with
									// this trip item's foreign currency type.
									peolpePrice.setText(CommonUtils.changeRedValue(jsData.get("costAdult").toString(),
											detailTeamBean.getData().getObjectArray().get(i).getForeignCurrencyType()));
									childPrice.setText(CommonUtils.changeRedValue(jsData.get("costChild").toString(),
											detailTeamBean.getData().getObjectArray().get(i).getForeignCurrencyType()));
									personNumber.setText(jsData.get("customerNum").toString());
								} else if (priceType.equals("2")) {
									teamPersonNum.setText(CommonUtils.curseLanguageVa(context, "fs_num"));
									teamPersonPrice.setText(CommonUtils.curseLanguageVa(context, "fs_adult_price"));
									teamChildPrice.setText(CommonUtils.curseLanguageVa(context, "fs_kid_price"));
									peolpePrice.setText(CommonUtils.changeRedValue(jsData.get("costAdult").toString(),
											detailTeamBean.getData().getObjectArray().get(i).getForeignCurrencyType()));
									childPrice.setText(CommonUtils.changeRedValue(jsData.get("costChild").toString(),
											detailTeamBean.getData().getObjectArray().get(i).getForeignCurrencyType()));
									personNumber.setText(jsData.get("customerNum").toString());
								} else if (priceType.equals("3")) {
									teamPersonNum.setText(CommonUtils.curseLanguageVa(context, "polling_num"));
									teamPersonPrice.setText(CommonUtils.curseLanguageVa(context, "polling_adult_price"));
									teamChildPrice.setText(CommonUtils.curseLanguageVa(context, "polling_kid_price"));
									peolpePrice.setText(CommonUtils.changeRedValue(jsData.get("costAdult").toString(),
											detailTeamBean.getData().getObjectArray().get(i).getForeignCurrencyType()));
									childPrice.setText(CommonUtils.changeRedValue(jsData.get("costChild").toString(),
											detailTeamBean.getData().getObjectArray().get(i).getForeignCurrencyType()));
									personNumber.setText(jsData.get("customerNum").toString());
								}
								
								// Three pairs per price row: count, adult price, child price, each
								// keyed by the label just set.
								KeyValueObject teamPersonNumItem = new KeyValueObject();
								teamPersonNumItem.setKey(teamPersonNum.getText().toString());
								teamPersonNumItem.setValue(personNumber.getText().toString());
								tmpArrayList.add(teamPersonNumItem);
								
								KeyValueObject teamPersonPriceItem = new KeyValueObject();
								teamPersonPriceItem.setKey(teamPersonPrice.getText().toString());
								teamPersonPriceItem.setValue(peolpePrice.getText().toString());
								tmpArrayList.add(teamPersonPriceItem);
								
								KeyValueObject teamChildPriceItem = new KeyValueObject();
								teamChildPriceItem.setKey(teamChildPrice.getText().toString());
								teamChildPriceItem.setValue(childPrice.getText().toString());
								tmpArrayList.add(teamChildPriceItem);
								
								teamPCLayout.addView(teamPriceLayout);
							}
						}
						
						// The total comes from the order-level cost, so every block shows the same
						// amount, formatted with that block's currency type.
						teamTotal.setText(CommonUtils.changeRedValue(detailTeamBean.getData().getCostTotal(),
								detailTeamBean.getData().getObjectArray().get(i).getForeignCurrencyType()));
						
						travelTeamLayout.addView(teamLayoutDetail);
						
						KeyValueObject teamTotalItem = new KeyValueObject();
						teamTotalItem.setKey(tvLabelTeamSumPrice.getText().toString());
						teamTotalItem.setValue(teamTotal.getText().toString());
						tmpArrayList.add(teamTotalItem);
					}
				}
				
				// Called after all views are filled because the copy lists are built from the
				// views' displayed text.
				setCopyWindowListener();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	private TextView travelName;
	private TextView sureOrder;
	private TextView orderSingle;
	private TextView orderType;
	private TextView specialRequirements;
	private TextView info_myself;
	private LinearLayout travelTeamLayout;
	/**
	 * Points at the price container of the block currently being built in mHandler.
	 */
	private LinearLayout teamPCLayout;
	
	// 深度复制框 需要复制控件
	private LinearLayout rlBlockOrderDetail;
	/**
	 * The note block found by id; its long-click copies the note pair built in
	 * setCopyWindowListener.
	 */
	private LinearLayout rlBlockNoteLayout;
	private TextView tvLabelConfirmOrderId;
	private TextView tvLabelOrderId;
	private TextView tvLabelConfirmOrderType;
	private TextView tvLabelSpecialRemark;
	
	/**
	 * Team-tour section inside travel_detail, made visible in initView.
	 */
	private View teamLayout;// 团队游 区域
	private View teamLayoutDetail;// team布局
	private View teamPriceLayout;// 价格布局
	
	private Button btnSure;// 确定按钮
	private Button btnCancel;// 退回按钮
	
	private TextView dateStart;// 出行时间
	private TextView teamTotal;// 费用信息总计
	private TextView peolpePrice;// 成人价格
	private TextView childPrice;// 儿童价格
	private TextView personNumber;// 人数
	
	private LayoutInflater inflater;// Layout转换
	
	private LinearLayout goReturnLayout;// 去返程区域
	
	private View goReturnLayoutt;// 去返程
	
	private TextView goOrReturnTv;// 去返程内容
	private LinearLayout goTolayout;// 去返程父类
	private TextView go_to;// 去返程中内容
	
	private TextView teamPersonNum;// 人数名称
	private TextView teamPersonPrice;// 成人价格名称
	private TextView teamChildPrice;// 儿童价格名称
	private TextView tvLabelTeamSumPrice;// 费用信息总计
	
	/**
	 * The cases that read detailTeamBean depend on a render having happened; the buttons and rows
	 * are made visible only after the bean is parsed.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btnCancel:
			// GA tracking
			sendEvent(getResources().getString(R.string.ga_detail_team),
					getResources().getString(R.string.ga_do_detail_team_sure), "", 0L);
			
			// Both buttons open TravelTeamRemarkActivity with the same id, order id and cfmInfo;
			// the return button passes optType 0 and the confirm button passes 1.
			Intent intent1 = new Intent(TravelDetailTeamActivity.this, TravelTeamRemarkActivity.class);
			intent1.putExtra("id", requestId);
			intent1.putExtra("orderId", detailTeamBean.getData().getOrderId());
			intent1.putExtra("cfmInfo", detailTeamBean.getData().getCfmInfo());
			intent1.putExtra("optType", 0);
			startActivity(intent1);
			
			break;
		case R.id.btnSure:
			// GA tracking
			sendEvent(getResources().getString(R.string.ga_detail_team),
					getResources().getString(R.string.ga_do_detail_team_sure), "", 0L);
			
			Intent intent2 = new Intent(TravelDetailTeamActivity.this, TravelTeamRemarkActivity.class);
			intent2.putExtra("id", requestId);
			intent2.putExtra("orderId", detailTeamBean.getData().getOrderId());
			intent2.putExtra("cfmInfo", detailTeamBean.getData().getCfmInfo());
			intent2.putExtra("optType", 1);
			startActivity(intent2);
			
			break;
		// Passes both traveller lists and the resource type to SelfTravelTouristInfoActivity.
		case R.id.cruisorLayout:
			Intent i = new Intent(TravelDetailTeamActivity.this, SelfTravelTouristInfoActivity.class);
			i.putExtra("customerContacts", detailTeamBean.getData().getCustomerContacts());
			i.putExtra("customers", detailTeamBean.getData().getCustomers());
			i.putExtra("resType", detailTeamBean.getData().getResType());
			startActivity(i);
			break;
		
		case R.id.telephone:
			// GA tracking
			sendEvent(getResources().getString(R.string.ga_detail_team),
					getResources().getString(R.string.ga_do_detail_team_sure), "", 0L);
			
			// An empty owner phone does nothing; otherwise ACTION_CALL places the call directly,
			// which Android allows only with the CALL_PHONE permission.
			if (TextUtils.isEmpty(cattle_people_iphone.getText().toString())) {
				
			} else {
				
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ cattle_people_iphone.getText().toString()));
				startActivity(intent);
			}
			
			break;
		case R.id.infoMylef:
			Intent intent3 = new Intent(TravelDetailTeamActivity.this, SelfTravelOtherResourcesActivity.class);
			intent3.putExtra("myinfor", detailTeamBean.getData().getOtherResources());
			startActivity(intent3);
			break;
		case R.id.tv_back:
			sendEvent(getResources().getString(R.string.ga_detail_team),
					getResources().getString(R.string.ga_do_detail_team_sure), "", 0L);
			finish();
			break;
		// Retry from the mask: the loading window is enabled again and the mask hidden before
		// requesting.
		case R.id.null_btn:
			isSHowDialog = true;
			nullIncludeLayout.setVisibility(View.GONE);
			request();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 深度复制框
	 */
	private void setCopyWindowListener() {
		// The order-detail block's long-press dialog gets the name, order fields, special
		// requirement and all pairs from tmpArrayList, in that order.
		rlBlockOrderDetail = (LinearLayout) findViewById(R.id.ll_confirmOrderDetail);
		
		ArrayList<KeyValueObject> arrayList = new ArrayList<KeyValueObject>();
		
		// The first pair has only a value, the displayed name, and no key.
		KeyValueObject travelNameTvtem = new KeyValueObject();
		travelNameTvtem.setValue(travelName.getText().toString());
		arrayList.add(travelNameTvtem);
		
		KeyValueObject sureOrderItem = new KeyValueObject();
		sureOrderItem.setKey(tvLabelConfirmOrderId.getText().toString());
		sureOrderItem.setValue(sureOrder.getText().toString());
		arrayList.add(sureOrderItem);
		
		KeyValueObject orderSingleItem = new KeyValueObject();
		orderSingleItem.setKey(tvLabelOrderId.getText().toString());
		orderSingleItem.setValue(orderSingle.getText().toString());
		arrayList.add(orderSingleItem);
		
		KeyValueObject orderTypeItem = new KeyValueObject();
		orderTypeItem.setKey(tvLabelConfirmOrderType.getText().toString());
		orderTypeItem.setValue(orderType.getText().toString());
		arrayList.add(orderTypeItem);
		
		KeyValueObject specialRequirementsItem = new KeyValueObject();
		specialRequirementsItem.setKey(tvLabelSpecialRemark.getText().toString());
		specialRequirementsItem.setValue(specialRequirements.getText().toString());
		arrayList.add(specialRequirementsItem);
		
		// tmpArrayList is empty when the bean has no objectArray, leaving just the five fixed
		// pairs.
		if (!tmpArrayList.isEmpty()) {
			arrayList.addAll(tmpArrayList);
		}
		
		ActionDialogListener keyValueObjectListener = new ActionDialogListener(context, arrayList);
		// A new listener replaces the old one on each render, so the dialog always holds the
		// latest displayed values.
		rlBlockOrderDetail.setOnLongClickListener(keyValueObjectListener);
		
		rlBlockNoteLayout = (LinearLayout) findViewById(R.id.noteLayout);
		
		// A separate one-pair list for the note block: label text as key, confirmation remark as
		// value.
		ArrayList<KeyValueObject> noteLayoutList = new ArrayList<KeyValueObject>();
		
		KeyValueObject noteLayoutItem = new KeyValueObject();
		noteLayoutItem.setKey(iamgTv.getText().toString());
		noteLayoutItem.setValue(note.getText().toString());
		noteLayoutList.add(noteLayoutItem);
		
		ActionDialogListener keyNoteLayoutListener = new ActionDialogListener(context, noteLayoutList);
		rlBlockNoteLayout.setOnLongClickListener(keyNoteLayoutListener);
		
	}
	
	/**
	 * 请求数据
	 */
	private void request() {
		
		// Sends the stored login name and session id with the detail id; vendorId is added only
		// when a vendor was saved by the order search.
		AjaxParams params = new AjaxParams(true);
		params.put("loginName", SharedPreferencesHelper.get(TravelDetailTeamActivity.this, "NB-LOGIN-INFO",
				"loginName"));
		params.put("JSESSIONIDADMIT", SharedPreferencesHelper.get(TravelDetailTeamActivity.this,
				"NB-LOGIN-INFO", "JSESSIONIDADMIT"));
		params.put("id", requestId + "");
		String vendorId = SharedPreferencesHelper.get(context, "order_search_data", "vendor_id");
		if (!TextUtils.isEmpty(vendorId)) {
			params.put("vendorId", vendorId);
		}
		// The version header is set on the shared client before each get.
		finalHttp.addHeader("version", "1.8");
		finalHttp.get(UrlConstant.TRAVEL_DETAIL, params, new AjaxCallBack<String>() {
			// 开始
			@Override
			public void onStart() {
				// The loading window appears only for first loads and retries, not for pull-down
				// refresh.
				if (isSHowDialog) {
					DialogHelper.showLoadingWindow(context,
							CommonUtils.curseLanguageVa(TravelDetailTeamActivity.this, "txt_loading"));
				}
				super.onStart();
			}
			
			// 成功
			@Override
			public void onSuccess(String data) {
				
				// The mask is hidden and the pull gesture ended before parsing, so both are reset
				// even when the body is empty or fails to parse.
				super.onSuccess(data);
				/** 隐藏布局 */
				nullIncludeLayout.setVisibility(View.GONE);
				if (isSHowDialog) {
					DialogHelper.dismissLoadingWindow();
				}
				refreshScrollview.onPullDownRefreshComplete();
				// An empty body ends here with nothing rendered and no error shown.
				if (!TextUtils.isEmpty(data)) {
					Gson gson = new Gson();
					try {
						detailTeamBean = JSONObject.parseObject(data, TravelDetailTeamBean.class);
						
						// A null bean is ignored; otherwise its success flag, error code and
						// message are passed to broadcastReceiverCallBack before any rendering.
						if (detailTeamBean != null) {
							
							// 添加 广播返回
							broadcastReceiverCallBack(detailTeamBean.isSuccess(),
									detailTeamBean.getErrorCode() + "", detailTeamBean.getMsg());
							
							if (detailTeamBean.isSuccess()) {
								
								// Unhandled items and results with no trip items are not cached;
								// every other success replaces the stored copy for this login and
								// id.
								if (isHandle.equals("handle_no") || detailTeamBean.getData().getObjectArray() == null
										|| detailTeamBean.getData().getObjectArray().size() <= 0) {// 未处理不做本地缓存
									
								} else {
									
									InformationDetail detail = new InformationDetail();
									detail.setInfoJson(data);
									detail.setAddressId(ADDRESSID_ASK_DETAIL);
									detail.setInfoId(requestId + "");
									// cacheValue holds the last cached copy, so the old row is
									// deleted only when a cached copy exists.
									if (!TextUtils.isEmpty(cacheValue)) {
										InformationDetailHelper.detel(requestId + "", ADDRESSID_ASK_DETAIL);
									}
									InformationDetailHelper.save(detail);
									// Keeps cacheValue in step with the database so the next
									// successful fetch deletes this row before saving its own.
									cacheValue = data;
								}
								
								if (isHandle.equals("handle_no")) {
									btnLayout.setVisibility(View.VISIBLE);
								}
								// Emptied before the re-render so refreshes do not stack duplicate
								// trip blocks.
								travelTeamLayout.removeAllViews();
								mHandler.sendEmptyMessage(GETDATE);
								
							} else {
								
								// A response that reports failure shows its own message.
								showLoadError(detailTeamBean.getMsg());
							}
						}
					} catch (Exception e) {
						// This catch covers parsing and the caching steps; rendering runs later
						// inside mHandler and its exceptions are not caught here.
						FabricHelper.logException(e);
						e.printStackTrace();
						// Once content has rendered and is on screen the error is a dialog; before
						// that the mask shows the server error text with no image.
						if (!isShowErrorType && detailLayout.isShown()) {
							CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "service_conn_error"));
						} else {
							nullIncludeLayout.setVisibility(View.VISIBLE);
							null_image.setImageDrawable(null);
							null_text2.setVisibility(View.GONE);
							null_text.setText(CommonUtils.curseLanguageVa(context, "service_conn_error"));
						}
					}
				}
			}
			
			// 失败后回调
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				/** 隐藏布局 */
				nullIncludeLayout.setVisibility(View.GONE);
				// Dismissed whatever isSHowDialog says, since a failure may follow a load that
				// showed the window.
				DialogHelper.dismissLoadingWindow();
				refreshScrollview.onPullDownRefreshComplete();
				// Without a network connection the mask shows the no-network image and texts; with
				// a connection the failure is reported as a server error through showLoadError.
				if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
					if (!isShowErrorType && detailLayout.isShown()) {
						CommonUtils.showDialog(context,
								CommonUtils.curseLanguageVa(context, "network_conn_error"));
					} else {
						// 显示空遮罩布局
						nullIncludeLayout.setVisibility(View.VISIBLE);
						// Hidden for handled states so the buttons do not sit under the mask;
						// unhandled items keep them.
						if (!isHandle.equals("handle_no")) {
							btnLayout.setVisibility(View.GONE);
						}
						null_image.setImageBitmap(BitmapFactory.decodeResource(getResources(),
								R.drawable.null_image2));
						null_text2.setVisibility(View.VISIBLE);
						null_text2.setText(getResources().getString(R.string.network_conn_error3));
						null_text.setText(CommonUtils.curseLanguageVa(TravelDetailTeamActivity.this,
								"network_conn_error2"));
					}
				} else {
					showLoadError(CommonUtils.curseLanguageVa(context, "service_conn_error"));
				}
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	/**
	 * If content is already on screen, msg goes to a dialog. Otherwise the mask shows it, and the
	 * confirm and return buttons are hidden except for unhandled items.
	 */
	private void showLoadError(String msg) {
		// isShowErrorType starts true and turns false on the first render, so a failed first load
		// always shows the mask, while a failed refresh over visible content shows a dialog and
		// keeps the content.
		if (!isShowErrorType && detailLayout.isShown()) {
			CommonUtils.showDialog(context, msg);
		} else {
			
			if (!isHandle.equals("handle_no")) {
				btnLayout.setVisibility(View.GONE);
			}
			
			// 显示空遮罩布局
			nullIncludeLayout.setVisibility(View.VISIBLE);
			null_image.setImageDrawable(null);
			null_text2.setVisibility(View.GONE);
			null_text.setText(msg);
		}
	}
	
	/**
	 * @功能描述：进入详情GA的tracking
	 */
	private void doGATracking(String mIsHandle) {
		// Each of the three states sends one screen view through sendAppView; an unknown state
		// sends none, and any exception, such as a null state, is logged instead of thrown.
		try {
			if (mIsHandle.equals("handle_no")) {
				// 未处理
				sendAppView(getResources().getString(R.string.ga_detail_team_list_todo));
			} else if (mIsHandle.equals("handle_back")) {
				// 已回退
				sendAppView(getResources().getString(R.string.ga_detail_team_list_agree));
			} else if (mIsHandle.equals("handle_yes")) {
				// 已处理
				sendAppView(getResources().getString(R.string.ga_detail_team_list_reject));
			}
		} catch (Exception e) {
			FabricHelper.logException(e);
			e.printStackTrace();
		}
	}
	
	// 用来标记从什么页面进来的 默认false, 查询页面为true
	public static boolean isFromSearchPage = false;
	/**
	 * The message code for rendering detailTeamBean.
	 */
	public static final int GETDATE = 0;
	
}
