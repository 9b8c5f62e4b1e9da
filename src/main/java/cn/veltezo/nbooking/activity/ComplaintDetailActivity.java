/*
 * Shows one complaint order's details in a pull-to-refresh scroll view and lets the user agree to
 * it, appeal it, or open its reason and note screens. On creation intContentView builds the
 * labels, reads the intent extras and either renders cached JSON at once or calls initListData to
 * fetch from orderDetailUrl. The fetch callbacks store the decoded Complaint in result and post
 * handler message 1, which fills the views through fillDetailData. fillDetailData sets the
 * complaint field that every action method checks first, then setCopyWindowListener builds
 * long-press copy lists from the filled text. agree posts the confirmation and reports the outcome
 * through broadcastReceiverCallBack.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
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
import cn.veltezo.nbooking.model.Response;
import cn.veltezo.nbooking.model.db.InformationDetail;
import cn.veltezo.nbooking.model.entity.Complaint;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.JsonUtils;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshScrollView;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.type.TypeReference;

public class ComplaintDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set at the end of intContentView from the from_search_page extra. agree reads it to decide
	 * whether to relaunch the complaint list and which deal flag to store. Being static, it holds
	 * the value from the most recently created instance.
	 */
	public static boolean isFromSearchPage = false;

	private ImageView null_image;
	private Button null_btn;
	private TextView tvAgency;
	private TextView tvDealPeople;
	private TextView tvFinishTime;
	private TextView tvPlandate;
	private TextView tvStartCity;
	private TextView tvTouristNum;
	private TextView tvOrderId;
	private TextView tvPresale;
	private TextView tvProductManager;
	private TextView tv_complaint_reason;
	private TextView tvComplaintId;
	/**
	 * Complaint decoded by the latest network load, or null after a failed decode or an
	 * unsuccessful response; handler message 1 renders it only when non-null.
	 */
	private Complaint result;
	private TextView tvCustomerName;
	private LinearLayout layoutBottom;
	private View nulllayout;
	private TextView null_text;
	private TextView null_text2;
	private TextView custom_name;
	private TextView tvLocalPay;
	private TextView tvLocalPayMeasurement;
	private TextView tvForeignPay;
	private TextView tvForeignPayMeasurement;
	private TextView veltezo_person;
	private TextView finish_time;
	private TextView take_the_amount;
	private TextView sale_customer;
	private TextView product_manager;
	private TextView confirm_note_tv;
	private View iveLayout;
	private PullToRefreshScrollView refreshScrollview;
	private ScrollView mScrollView;
	private String productId;
	private String confirmState;
	private Integer complaintId;
	private int currentStatus;
	/**
	 * True when initListData should show and later dismiss the loading popup through handler
	 * messages 2 and 3. It is false for pull-to-refresh, where the pull indicator already shows
	 * progress.
	 */
	private boolean isShowPopLoadingWindow;
	private Intent intent;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Complaint currently on screen, set only by fillDetailData; while it is null the action
	 * methods return early and a load failure shows the empty layout.
	 */
	private Complaint complaint;
	private TextView tvProductTitle;
	private TextView tvProductId;
	private RelativeLayout rlBlockOrderDetail;
	private RelativeLayout rlBlockComplaintDetail;
	/**
	 * From the isFirstPage extra; together with fragmentName ComplaintsHandleFragment it decides
	 * whether a fetched response is cached.
	 */
	private boolean isFirstPage;
	private TextView tv_complatinIdLabel;
	private TextView tv_productIdLabel;
	private TextView tv_askOrderIdLabel;
	private TextView tv_plandateLabel;
	private TextView tv_startCityLabel;
	private TextView tv_touristNumLabel;

	/**
	 * Button that started the current agree request, kept so the async callbacks can make it
	 * clickable again.
	 */
	private View submitView;

	public static ComplaintDetailActivity instance = null;

	/**
	 * Cache key prefix for stored detail JSON; the complaint id is the second key part in both the
	 * lookup and the save.
	 */
	public final static String ADDRESSID_COMPLAINT_DETAIL = UrlConstant.orderDetailUrl + "?orderType=3";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.complaint_detail);
		NbookingApp.getInstance().addActivity(this);

		instance = this;
		context = this;
		// intContentView runs before doGATracking because it is what reads currentStatus from the
		// intent; called earlier, tracking would always see the default 0.
		intContentView();
		doGATracking(currentStatus);
	}

	protected void intContentView() {
		// The detail item layout is inflated separately and later added into the refreshable
		// ScrollView; every label and value view is looked up on this view, not on the activity.
		iveLayout = LayoutInflater.from(this).inflate(R.layout.complaint_detail_item, null);

		tv_complatinIdLabel = (TextView) iveLayout.findViewById(R.id.tv_complaintIdLabel);
		tv_complatinIdLabel.setText(CommonUtils.curseLanguageVa(this, "complaints_number"));
		tv_productIdLabel = (TextView) iveLayout.findViewById(R.id.tv_productIdLabel);
		tv_productIdLabel.setText(CommonUtils.curseLanguageVa(this, "product_number"));
		tv_askOrderIdLabel = (TextView) iveLayout.findViewById(R.id.tv_askOrderIdLabel);
		tv_askOrderIdLabel.setText(CommonUtils.curseLanguageVa(this, "order_number"));
		sale_customer = (TextView) iveLayout.findViewById(R.id.sale_customer);
		sale_customer.setText(CommonUtils.curseLanguageVa(this, "sale_customer"));
		product_manager = (TextView) iveLayout.findViewById(R.id.product_manager);
		product_manager.setText(CommonUtils.curseLanguageVa(this, "product_manager"));

		tv_plandateLabel = (TextView) iveLayout.findViewById(R.id.tv_plandateLabel);
		tv_plandateLabel.setText(CommonUtils.curseLanguageVa(this, "group_date"));
		tv_startCityLabel = (TextView) iveLayout.findViewById(R.id.tv_startCityLabel);
		tv_startCityLabel.setText(CommonUtils.curseLanguageVa(this, "reservation_city"));
		tv_touristNumLabel = (TextView) iveLayout.findViewById(R.id.tv_touristNumLabel);
		tv_touristNumLabel.setText(CommonUtils.curseLanguageVa(this, "person_num"));
		custom_name = (TextView) iveLayout.findViewById(R.id.custom_name);
		custom_name.setText(CommonUtils.curseLanguageVa(this, "custom_name"));
		tv_complaint_reason = (TextView) iveLayout.findViewById(R.id.tv_complaint_reason);
		tv_complaint_reason.setText(CommonUtils.curseLanguageVa(this, "complaint_details"));
		veltezo_person = (TextView) iveLayout.findViewById(R.id.veltezo_person);
		veltezo_person.setText(CommonUtils.curseLanguageVa(this, "veltezo_person"));
		finish_time = (TextView) iveLayout.findViewById(R.id.finish_time);
		finish_time.setText(CommonUtils.curseLanguageVa(this, "finish_time"));
		take_the_amount = (TextView) iveLayout.findViewById(R.id.take_the_amount);
		take_the_amount.setText(CommonUtils.curseLanguageVa(this, "take_the_amount"));
		confirm_note_tv = (TextView) iveLayout.findViewById(R.id.confirm_note_tv);
		confirm_note_tv.setText(CommonUtils.curseLanguageVa(this, "confirm_that"));
		nulllayout = findViewById(R.id.nullLayout);
		null_text = (TextView) findViewById(R.id.null_text);
		null_text2 = (TextView) findViewById(R.id.null_text2);
		null_image = (ImageView) findViewById(R.id.null_image);
		null_btn = (Button) findViewById(R.id.null_btn);
		// The empty-layout button is handled by this activity's onClick, which retries the load.
		null_btn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
		null_btn.setOnClickListener(this);
		refreshScrollview = (PullToRefreshScrollView) this.findViewById(R.id.layout_content);
		mScrollView = refreshScrollview.getRefreshableView();
		mScrollView.addView(iveLayout);
		refreshScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A pull-down reload skips the loading popup; the fetch callbacks still call
				// onPullDownRefreshComplete to end the pull indicator.
				isShowPopLoadingWindow = false;
				initListData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

			}
		});

		layoutBottom = (LinearLayout) findViewById(R.id.ll_bottom);

		// get parameters from intent
		intent = getIntent();
		productId = intent.getStringExtra("productId");
		currentStatus = intent.getIntExtra("currentStatus", 0);
		// complaint id
		complaintId = intent.getIntExtra("complaintId", 0);
		// complaintId defaults to 0 when the extra is absent and is sent as orderId in every
		// detail request.
		LogUtils.d("complaintId --- initListData", complaintId + "");
		confirmState = intent.getStringExtra("confirmState");
		isFirstPage = intent.getBooleanExtra("isFirstPage", false);

		View bottomLayout = findViewById(R.id.ll_bottom);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		// The fragmentName extra is dereferenced directly, so the launching intent must supply it.
		// Only ComplaintsUnhandleFragment shows the bottom action bar and the unhandled title.
		if (intent.getStringExtra("fragmentName").equals("ComplaintsUnhandleFragment")) {
			bottomLayout.setVisibility(View.VISIBLE);
			tvTitle.setText(CommonUtils.curseLanguageVa(this, "infor_unhandle"));
		} else {
			bottomLayout.setVisibility(View.GONE);
			tvTitle.setText(CommonUtils.curseLanguageVa(this, "infor_handled"));
		}

		(((TextView) findViewById(R.id.tv_back))).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back(v);
			}
		});

		// load data
		InformationDetail detail = InformationDetailHelper.getInfoDetail(new String[]{ADDRESSID_COMPLAINT_DETAIL,
				String.valueOf(complaintId)});
		String jsonStr = detail.getInfoJson();
		if (TextUtils.isEmpty(jsonStr)) {
			isShowPopLoadingWindow = true;
			initListData();
		} else {
			try {
				Response<Complaint> response = JsonUtils.decode(jsonStr, new TypeReference<Response<Complaint>>() {
				});
				// The cached path calls fillDetailData directly instead of going through handler
				// message 1 as the network path does.
				fillDetailData(response.getData());
				refreshScrollview.setVisibility(View.VISIBLE);
				// set bottom bar layout
				if (intent.getStringExtra("fragmentName").equals("ComplaintsUnhandleFragment")) {
					layoutBottom.setVisibility(View.VISIBLE);
				}

			} catch (IOException e) {
				// If cached JSON fails to decode, the exception is only logged; the screen stays
				// unfilled and no network load is started.
				FabricHelper.logException(e);
				e.printStackTrace();
			}
		}

		Bundle bundle = intent.getExtras();
		// from_search_page is reset to false when absent, so a value left in the static field by
		// an earlier screen does not carry over.
		if (bundle != null && bundle.containsKey("from_search_page")) {
			isFromSearchPage = bundle.getBoolean("from_search_page");
		} else {
			isFromSearchPage = false;
		}
	}

	/**
	 * 设置复制提示框的监听<br>
	 */
	private void setCopyWindowListener() {
		// order detail
		rlBlockOrderDetail = (RelativeLayout) iveLayout.findViewById(R.id.relativeLayout2);
		ArrayList<KeyValueObject> orderDetailData = new ArrayList<KeyValueObject>();
		KeyValueObject obj1 = new KeyValueObject();
		obj1.setValue(tvProductTitle.getText().toString());
		orderDetailData.add(obj1);
		KeyValueObject obj2 = new KeyValueObject();
		obj2.setKey(tv_complatinIdLabel.getText().toString());
		obj2.setValue(tvComplaintId.getText().toString());
		orderDetailData.add(obj2);

		KeyValueObject obj3 = new KeyValueObject();
		obj3.setKey(tv_productIdLabel.getText().toString());
		obj3.setValue(tvProductId.getText().toString());
		orderDetailData.add(obj3);
		KeyValueObject obj4 = new KeyValueObject();
		obj4.setKey(tv_askOrderIdLabel.getText().toString());
		obj4.setValue(tvOrderId.getText().toString());
		orderDetailData.add(obj4);
		KeyValueObject obj14 = new KeyValueObject();
		obj14.setKey(sale_customer.getText().toString());
		obj14.setValue(tvPresale.getText().toString());
		orderDetailData.add(obj14);
		KeyValueObject obj15 = new KeyValueObject();
		obj15.setKey(product_manager.getText().toString());
		obj15.setValue(tvProductManager.getText().toString());
		orderDetailData.add(obj15);

		KeyValueObject obj32 = new KeyValueObject();
		obj32.setKey(tv_plandateLabel.getText().toString());
		obj32.setValue(tvPlandate.getText().toString());
		orderDetailData.add(obj32);
		KeyValueObject obj34 = new KeyValueObject();
		obj34.setKey(tv_startCityLabel.getText().toString());
		obj34.setValue(tvStartCity.getText().toString());
		orderDetailData.add(obj34);
		KeyValueObject obj36 = new KeyValueObject();
		obj36.setKey(tv_touristNumLabel.getText().toString());
		obj36.setValue(tvTouristNum.getText().toString());
		orderDetailData.add(obj36);
		KeyValueObject obj38 = new KeyValueObject();
		obj38.setKey(custom_name.getText().toString());
		obj38.setValue(tvCustomerName.getText().toString());
		orderDetailData.add(obj38);
		ActionDialogListener listener1 = new ActionDialogListener(context, orderDetailData);
		rlBlockOrderDetail.setOnLongClickListener(listener1);

		// complaint detail
		rlBlockComplaintDetail = (RelativeLayout) iveLayout.findViewById(R.id.relativeLayout5);
		ArrayList<KeyValueObject> complaintDetailData = new ArrayList<KeyValueObject>();
		KeyValueObject obj20 = new KeyValueObject();
		obj20.setValue(tvAgency.getText().toString());
		complaintDetailData.add(obj20);
		KeyValueObject obj21 = new KeyValueObject();
		obj21.setKey(veltezo_person.getText().toString());
		obj21.setValue(tvDealPeople.getText().toString());
		complaintDetailData.add(obj21);

		// The finish time entry is added only when its table row is visible, so a hidden row is
		// never copied.
		TableRow trTime = (TableRow) iveLayout.findViewById(R.id.tr_finishTimeRow);
		if (trTime.getVisibility() == View.VISIBLE) {
			KeyValueObject obj22 = new KeyValueObject();
			obj22.setKey(finish_time.getText().toString());
			obj22.setValue(tvFinishTime.getText().toString());
			complaintDetailData.add(obj22);
		}
		KeyValueObject obj23 = new KeyValueObject();
		obj23.setKey(take_the_amount.getText().toString());
		// Joins the four amount views with single spaces. With a local amount of 100 and no
		// foreign amount this gives "100 CNY" followed by whatever the two foreign views hold,
		// because fillDetailData leaves them unset when the foreign amount is zero or missing.
		obj23.setValue(tvLocalPay.getText().toString() + " " + tvLocalPayMeasurement.getText().toString() + " "
				+ tvForeignPay.getText().toString() + " " + tvForeignPayMeasurement.getText().toString());
		complaintDetailData.add(obj23);
		ActionDialogListener listener2 = new ActionDialogListener(context, complaintDetailData);
		rlBlockComplaintDetail.setOnLongClickListener(listener2);
	}

	public void back(View v) {
		finish();
	}

	/**
	 * 同意
	 * 
	 * @param v
	 */
	public void agree(View v) {
		// Does nothing until complaint is set by fillDetailData. The view is kept so the callbacks
		// can re-enable it.
		if (complaint == null) {
			return;
		}
		submitView = v;
		// The client version goes in a header here, whereas initListData sends it as a request
		// parameter.
		FinalHttp http = new FinalHttp();
		http.addHeader("version", "1.8");
		AjaxParams params = new AjaxParams(true);
		params.put("loginName", SharedPreferencesHelper.getLoginName(this));
		params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(this));
		params.put("complaintId", complaint.getComplaintId() + "");
		// localCurrencyAmount is sent as the complaint reports it; the amount is not edited on
		// this screen.
		params.put("localCurrencyAmount", complaint.getLocalCurrencyAmount());
		http.post(UrlConstant.confirmComplainOrder, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				// 弹出提交提示框
				DialogHelper.showLoadingWindow(context, CommonUtils.curseLanguageVa(context, "txt_commiting"), false,
						false);
				// Disabling the button until a callback re-enables it keeps a second tap from
				// posting the confirmation again while this one is in flight.
				submitView.setClickable(false);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				String msg;
				try {
					Response response = JsonUtils.decode(t, new TypeReference<Response>() {
					});
					if (response != null) {
						if (response.isSuccess()) {
							msg = CommonUtils.curseLanguageVa(ComplaintDetailActivity.this, "do_success");
							// On success the list screen is finished through its static instance
							// and started again, so it reloads with the complaint's new state;
							// callers from the search page skip this and only this screen closes.
							if (!isFromSearchPage) {
								if (ComplaintsOfSingleActivity.instance != null) {
									ComplaintsOfSingleActivity.instance.finish();
								}
								Intent intent = new Intent(ComplaintDetailActivity.this,
										ComplaintsOfSingleActivity.class);
								startActivity(intent);
							}
							finish();
						} else {
							// A failure response with a null or empty message falls back to the
							// text under the do_fiald key.
							if (response.getMsg() == null || "".equals(response.getMsg())) {
								msg = CommonUtils.curseLanguageVa(ComplaintDetailActivity.this, "do_fiald");
							} else {
								msg = response.getMsg();
							}
						}

						// The deal flag is stored on success and on failure alike: value 2 for the
						// normal path and 3 when opened from the search page.
						if (!isFromSearchPage) {
							// 记录操作
							SharedPreferencesHelper.set(ComplaintDetailActivity.this, "deal_ticket_info",
									"is_complaint_ticket_deal", "2");
						} else {
							// 从搜索界面来投诉单详情。
							SharedPreferencesHelper.set(ComplaintDetailActivity.this, "deal_ticket_info",
									"is_complaint_ticket_deal", "3");
						}
						broadcastReceiverCallBack(response.isSuccess(), response.getErrorCode(), msg);
					} else {
						msg = CommonUtils.curseLanguageVa(context, "do_fiald");
						broadcastReceiverCallBack(false, "", msg);
					}
				} catch (IOException e) {
					FabricHelper.logException(e);
					e.printStackTrace();
				} catch (Exception e) {
					FabricHelper.logException(e);
					e.printStackTrace();
				}
				DialogHelper.dismissLoadingWindow();
				submitView.setClickable(true);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogHelper.dismissLoadingWindow();
				submitView.setClickable(true);
			}
		});

		// The analytics event is sent as soon as the request is queued, whatever the server
		// answers.
		sendEvent(getResources().getString(R.string.ga_complaint_list),
				getResources().getString(R.string.ga_do_complaint_detail_agree), "投诉单编号", complaint.getComplaintId());
	}

	/**
	 * 申述
	 * 
	 * @param v
	 */
	public void reject(View v) {
		if (complaint == null) {
			return;
		}
		Intent intent = new Intent(ComplaintDetailActivity.this, AppealActivity.class);
		// The whole Complaint is passed as an extra, so the appeal screen works from the details
		// loaded here, not from a fresh fetch.
		intent.putExtra("complaint", complaint);
		startActivity(intent);
	}

	/**
	 * 查看投诉原因
	 * 
	 * @param v
	 */
	public void transferToComplaintReason(View v) {
		if (complaint == null) {
			return;
		}
		Intent intent = new Intent(ComplaintDetailActivity.this, ComplaintReasonActivity.class);
		intent.putExtra("complaint", complaint);
		startActivity(intent);
	}

	/**
	 * 查看投诉单备注
	 * 
	 * @param v
	 */
	public void transferToConfirmNote(View v) {
		if (complaint == null) {
			return;
		}
		Intent intent = new Intent(ComplaintDetailActivity.this, ComplaintConfirmNoteActivity.class);
		// The note screen gets the remark with an extra third numbered line appended that carries
		// the finish time. A null remark or finish time is concatenated as the text "null".
		intent.putExtra("confirmnote",
				complaint.getRemark() + "\n3. 本单确认到期时间：" + complaint.getFinishTime());
		startActivity(intent);
	}

	/**
	 * 初始化投诉单详情数据
	 */
	public void initListData() {
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams(true);
		params.put("loginName", SharedPreferencesHelper.getLoginName(this));
		params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(this));
		params.put("version", "1.8");
		// 投诉单id
		params.put("orderId", complaintId + "");
		// 单据类型
		params.put("orderType", "3");
		// vendorId comes from stored search data and is sent only when non-empty, so a normal
		// login session omits it.
		String vendorId = SharedPreferencesHelper.get(getApplicationContext(), "order_search_data", "vendor_id");
		if (!TextUtils.isEmpty(vendorId)) {
			params.put("vendorId", vendorId);
		}
		LogUtils.d("initListData=====", SharedPreferencesHelper.getLoginName(this) + "--" + complaintId + "--" + "3"
				+ "--" + vendorId);
		LogUtils.d("initListData", params + "");

		http.get(UrlConstant.orderDetailUrl, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				if (isShowPopLoadingWindow) {
					// The popup is posted with a 200 ms delay and dismissed with the same delay,
					// so show and dismiss keep their order even for a fast response.
					mHandler.sendEmptyMessageDelayed(2, 200);
				}
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					// Clearing result first means a failed decode or an unsuccessful response
					// leaves nothing for message 1 to render.
					result = null;
					Response<Complaint> response = JsonUtils.decode(t, new TypeReference<Response<Complaint>>() {
					});
					if (response.isSuccess()) {
						result = response.getData();
						// save data into local storage
						if (isFirstPage && intent.getStringExtra("fragmentName").equals("ComplaintsHandleFragment")) {
							InformationDetail detail = new InformationDetail();
							detail.setInfoJson(t);
							detail.setAddressId(ADDRESSID_COMPLAINT_DETAIL);
							detail.setInfoId(String.valueOf(complaintId));
							InformationDetailHelper.save(detail);
						}
						refreshScrollview.setVisibility(View.VISIBLE);
						// set bottom bar layout
						if (intent.getStringExtra("fragmentName").equals("ComplaintsUnhandleFragment")) {
							layoutBottom.setVisibility(View.VISIBLE);
						}

					} else {
						// An unsuccessful response passes the server message on as a failure with
						// an empty error code.
						broadcastReceiverCallBack(false, "", response.getMsg());
					}
				} catch (IOException e) {
					FabricHelper.logException(e);
					e.printStackTrace();
				}
				// Message 1 is sent even after a decode error; it still hides the empty layout but
				// renders nothing because result is null.
				mHandler.sendEmptyMessage(1);
				if (isShowPopLoadingWindow) {
					mHandler.sendEmptyMessageDelayed(3, 200);
				}
				refreshScrollview.onPullDownRefreshComplete();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);

				// With no details shown yet, the empty layout with the retry button is shown.
				// Otherwise only an error dialog appears.
				if (complaint == null) {
					refreshScrollview.setVisibility(View.GONE);
					nulllayout.setVisibility(View.VISIBLE);
					null_image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.null_image2));
					null_text2.setVisibility(View.VISIBLE);
					null_text2.setText(getResources().getString(R.string.network_conn_error3));
					null_text.setText(CommonUtils.curseLanguageVa(ComplaintDetailActivity.this, "network_conn_error2"));

				} else {
					CommonUtils.showDialog(ComplaintDetailActivity.this,
							CommonUtils.curseLanguageVa(ComplaintDetailActivity.this, "network_connect_error"));
				}

				if (isShowPopLoadingWindow) {
					mHandler.sendEmptyMessageDelayed(3, 200);
				}
				refreshScrollview.onPullDownRefreshComplete();
			}
		});
	}

	@Override
	protected void mHandlerManage(Message msg) {
		// Runs the steps the fetch callbacks post: 1 hides the empty layout and renders result if
		// present, 2 shows the loading popup, 3 dismisses it. Other message codes are ignored.
		switch (msg.what) {
			case 1:
				nulllayout.setVisibility(View.GONE);
				if (result != null) {
					fillDetailData(result);
				}

				break;
			case 2:
				DialogHelper.showLoadingWindow(context, CommonUtils.curseLanguageVa(context, "txt_loading"));
				break;
			case 3:
				DialogHelper.dismissLoadingWindow();
				break;
		}
	}

	// 填充详情数据
	private void fillDetailData(Complaint data) {
		// The complaint id from the intent overrides the one in the response, so agree and the
		// copy lists use the id this screen was opened with.
		complaint = data;
		complaint.setComplaintId(complaintId.intValue());
		tvProductTitle = (TextView) iveLayout.findViewById(R.id.tv_productTitle);
		tvComplaintId = (TextView) iveLayout.findViewById(R.id.tv_complaintId);
		tvComplaintId.setText(String.valueOf(complaintId));
		tvProductId = (TextView) iveLayout.findViewById(R.id.tv_productId);
		tvOrderId = (TextView) iveLayout.findViewById(R.id.tv_orderId);
		tvPlandate = (TextView) iveLayout.findViewById(R.id.tv_plandate);
		tvStartCity = (TextView) iveLayout.findViewById(R.id.tv_startCity);
		tvTouristNum = (TextView) iveLayout.findViewById(R.id.tv_touristNum);
		tvCustomerName = (TextView) iveLayout.findViewById(R.id.tv_customerName);
		tvPresale = (TextView) iveLayout.findViewById(R.id.tv_presale);
		tvProductManager = (TextView) iveLayout.findViewById(R.id.tv_productManager);
		tvAgency = (TextView) iveLayout.findViewById(R.id.tv_agency);
		tvLocalPay = (TextView) iveLayout.findViewById(R.id.tv_local_pay);
		tvLocalPayMeasurement = (TextView) iveLayout.findViewById(R.id.tv_local_pay_measurement);
		tvForeignPay = (TextView) iveLayout.findViewById(R.id.tv_foreign_pay);
		tvForeignPayMeasurement = (TextView) iveLayout.findViewById(R.id.tv_foreign_pay_measurement);
		tvDealPeople = (TextView) iveLayout.findViewById(R.id.tv_dealPeople);
		tvFinishTime = (TextView) iveLayout.findViewById(R.id.tv_finishTime);

		// the img src carries a drawable resource id
		Html.ImageGetter imgGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				int
						drawableId = Integer.parseInt(source);
				Drawable drawable = getResources().getDrawable(drawableId);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				return drawable;
			}
		};
		// The handled and compensation lists show a state icon after the route name. A matching
		// confirmState extra or confirmStateId "1" gives the confirmed icon, the appeal match or
		// id "3" gives the appealed icon, and anything else the pending one. The route name is
		// HTML-encoded so markup inside it appears as text.
		if (intent.getStringExtra("fragmentName").equals("ComplaintsHandleFragment")
				|| (intent.getStringExtra("fragmentName").equals("CompensationFragment"))) {
			// The title is cleared and then appended to, so a second render does not add another
			// name and icon.
			tvProductTitle.setText("");
			if ("已确认".equals(confirmState)
					|| "1".equals(complaint.getConfirmStateId())) {
				tvProductTitle.append(Html.fromHtml(TextUtils.htmlEncode(complaint.getRouteName())
						+ " <img src='" + R.drawable.complaint_state_confirmed + "'/>", imgGetter, null));
			} else if ("已申诉".equals(confirmState)
					|| "3".equals(complaint.getConfirmStateId())) {
				tvProductTitle.append(Html.fromHtml(TextUtils.htmlEncode(complaint.getRouteName())
						+ " <img src='" + R.drawable.complaint_state_appealed + "'/>", imgGetter, null));
			} else {
				tvProductTitle.append(Html.fromHtml(TextUtils.htmlEncode(complaint.getRouteName())
						+ " <img src='" + R.drawable.complaint_state_pending + "'/>", imgGetter, null));
			}
		} else {
			tvProductTitle.setText(complaint.getRouteName());
		}
		// The product id comes from the intent extra, not from the response.
		tvProductId.setText(productId);
		tvOrderId.setText(complaint.getOrderId().toString());
		tvPlandate.setText(complaint.getStartDate());
		tvStartCity.setText(complaint.getStartCity());
		tvTouristNum.setText(complaint.getGuestNum());
		tvCustomerName.setText(complaint.getGuestName());
		tvPresale.setText(complaint.getCustomer());
		tvProductManager.setText(complaint.getProductLeader());
		tvLocalPay.setText(complaint.getCnyAmount() + "");
		tvLocalPayMeasurement.setText("CNY");
		// The foreign amount and currency are written only when the amount is present and its
		// integer part is above zero; 0.5 truncates to 0 and is not shown.
		if (complaint.getForeignAmount() != null && complaint.getForeignAmount().intValue() > 0) {
			tvForeignPay.setText(complaint.getForeignAmount() + "");
			tvForeignPayMeasurement.setText(complaint.getForeignType());
		}
		tvDealPeople.setText(complaint.getDealName());
		tvFinishTime.setText(complaint.getFinishTime());

		// 设置复制功能的监听
		setCopyWindowListener();
	}

	private void doGATracking(Integer currentStatus) {
		try {
			// Analytics failures are caught and logged so they cannot break screen creation.
			if (currentStatus == 0) {
				sendAppView(getResources().getString(R.string.ga_complaint_detail_todo));
			} else if (currentStatus == 1) {
				sendAppView(getResources().getString(R.string.ga_complaint_detail_done));
			}
		} catch (Exception e) {
			FabricHelper.logException(e);
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the empty layout's retry button uses this listener; a retry shows the loading popup
		// again and hides the empty layout before refetching.
		isShowPopLoadingWindow = true;
		// 隐藏空页面
		nulllayout.setVisibility(View.GONE);
		initListData();
	}
}
