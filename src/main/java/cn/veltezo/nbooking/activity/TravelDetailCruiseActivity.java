/*
 * Shows the confirmation detail of one cruise order on a pull-to-refresh screen. initView reads
 * the order id and a handling state ("handle_no", "handle_yes" or "handle_back") from the intent,
 * binds the views, and then either calls request or parses JSON cached for that id. Both paths
 * leave the parsed TravelDetailCruiseBean in detailCruiseBean and post GETDATE to mHandler, which
 * fills the page and inflates one travel_cruise row per room entry. Each render ends with
 * setCopyWindowListener, which attaches long-press listeners. Those listeners carry key/value
 * lists built from the text on screen, including tmpArrayList, which the render fills.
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
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.db.InformationDetailHelper;
import cn.veltezo.nbooking.dialog.ActionDialogListener;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.KeyValueObject;
import cn.veltezo.nbooking.model.db.InformationDetail;
import cn.veltezo.nbooking.model.jsonBean.TravelDetailCruiseBean;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshScrollView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.ArrayList;

/***
 * 详情页-邮轮
 * 
 *  */
public class TravelDetailCruiseActivity extends BaseActivity implements
		View.OnClickListener {
	// 刷新
	public static final int GETDATE = 0;
	// 请求id
	private int requestId;
	// 是否待处理
	private String isHandle;
	// 组件
	private TextView tv_header_title;
	private TextView tv_back;
	private PullToRefreshScrollView refreshScrollview;
	/**
	 * Static reference set to this in onCreate, so it points to the most recently created
	 * instance.
	 */
	public static TravelDetailCruiseActivity instance;
	private Intent intent;
	private LayoutInflater inflater;
	private ScrollView mScrollView;
	// 在界面加载详情布局
	private View detailTicketsLayout, cruiseLayout, cruiseLayoutDetail;
	/**
	 * Page root for the loaded detail; made visible on each GETDATE render and checked with
	 * isShown to choose between an error dialog and the empty-state layout.
	 */
	private LinearLayout detailLayout;
	private LinearLayout cruisorLayout;
	/**
	 * Empty-state block (null_text, null_text2, null_image, null_btn) shown in place of content
	 * when a load fails before anything has been rendered.
	 */
	private View nullIncludeLayout;
	private TextView null_text, null_text2;
	private ImageView null_image, telephone;
	/**
	 * Confirm/return buttons, shown only for "handle_no"; the confirmation note block (noteLayout)
	 * is shown in the other states instead.
	 */
	private View btnLayout;
	private LinearLayout specialLayout, infoMylef;
	private LinearLayout noteLayout;

	private TextView cattle_people_name, cattle_people_iphone;
	private Button null_btn, btnSure, btnCancel;
	private LayoutInflater inflaterDetail;
	// 详情数据
	private TravelDetailCruiseBean detailCruiseBean;
	/**
	 * One HTTP client per activity; request adds the "version" header to it on every call.
	 */
	private FinalHttp finalHttp;
	private TextView iamgTv, note;
	/**
	 * JSON last read from or written to the InformationDetail store for ADDRESSID_ASK_DETAIL and
	 * requestId. A non-empty value means a stored entry exists, and it is deleted before a new one
	 * is saved.
	 */
	private String cacheValue;
	private LinearLayout travelCruiseLayout;

	private TextView tvLabelConfirmOrderId;
	private TextView tvLabelOrderId;
	private TextView tvLabelConfirmOrderType;
	private TextView tvLabelSpecialRemark;
	private TextView tvLabelAllPrice;
	private TextView tvLabelPromotionNote;
	/**
	 * True shows the loading window when a request starts. Pull-down refresh sets it false, and
	 * the empty-state retry button sets it true again.
	 */
	private boolean isSHowDialog = true;
	/**
	 * Starts true and is set false by the first GETDATE render. While false and detailLayout is
	 * shown, errors go to a dialog over the content instead of replacing it with the empty state.
	 */
	private boolean isShowErrorType = true;
	private TextView travelName;
	private TextView sureOrder;
	private TextView orderSingle;
	private TextView orderType;
	private TextView specialRequirements;
	private TextView houseType;
	private TextView groupStage;
	private TextView personPriceTv;
	private TextView half_person_pice;
	private TextView half_child_pice;
	private TextView three_person_pice;
	private TextView three_child_pice;
	private TextView priceDifference;
	private TextView peopleNumber;
	private TextView lostOfPeople;
	private TextView info_myself;
	private TextView curise_price;
	private Context context;
	private LinearLayout rlBlockNoteLayout;
	private LinearLayout rlBlockOrderDetail;
	/**
	 * Static, so it is shared by all instances; initView sets it from the "from_search_page" extra
	 * and resets it to false when that extra is absent.
	 */
	public static boolean isFromSearchPage = false;
	private TextView curisePromotionNote;
    private LinearLayout promotionNoteLayout;
	/**
	 * Cache key: TRAVEL_DETAIL + "TravelDetailCruiseActivity" + the stored loginName. Entries for
	 * different login names therefore never collide, and requestId further separates orders under
	 * one key.
	 */
	public String ADDRESSID_ASK_DETAIL;
	/**
	 * 刷新，页面初始化
	 */
	private Handler mHandler = new Handler() {
		// Created as a field with the no-argument Handler constructor, so it is bound to the
		// thread that constructs the activity; GETDATE therefore runs after the current call
		// (initView or the HTTP callback) returns.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETDATE:
				// Any error from here on is shown as a dialog while the rendered detail stays
				// visible.
				isShowErrorType = false;
				detailLayout.setVisibility(View.VISIBLE);
				String foreignCurrencyType = "";
				// "handle_no" shows the action buttons and hides the confirmation note;
				// "handle_yes", "handle_back" and any other value do the reverse.
				if (isHandle.equals("handle_no")) {
					btnLayout.setVisibility(View.VISIBLE);
					noteLayout.setVisibility(View.GONE);
				} else {
					noteLayout.setVisibility(View.VISIBLE);
					btnLayout.setVisibility(View.GONE);
				}

				// Resolves the img src written below. The src is an R.drawable id concatenated as
				// a decimal string, so parseInt restores the int. Bounds are set to the intrinsic
				// size because a drawable with empty bounds draws nothing in the text.
				Html.ImageGetter imgGetter = new Html.ImageGetter() {
					@Override
					public Drawable getDrawable(String source) {
						Drawable drawable = null;
						drawable = TravelDetailCruiseActivity.this
								.getResources().getDrawable(
										Integer.parseInt(source));
						drawable.setBounds(0, 0,
								drawable.getIntrinsicWidth(),
								drawable.getIntrinsicHeight());
						return drawable;
					}
				};
				// Cleared first so a refresh never shows the previous name, even briefly.
				travelName.setText("");
				// The name is HTML-encoded before the badge markup is appended, so characters such
				// as < or & in it display literally. For example, "A&B" becomes "A&amp;B" and
				// renders as "A&B" followed by the returned badge.
				if (isHandle.equals("handle_back")) {// 已退回
					travelName
							.setText(Html
									.fromHtml(
											TextUtils
													.htmlEncode(detailCruiseBean
															.getData()
															.getResName())
													+ " <img src='"
													+ R.drawable.order_detail_returned
													+ "'/>", imgGetter, null));
				} else if (isHandle.equals("handle_yes")) {// 已处理
					travelName
							.setText(Html
									.fromHtml(
											TextUtils
													.htmlEncode(detailCruiseBean
															.getData()
															.getResName())
													+ " <img src='"
													+ R.drawable.order_detail_processed
													+ "'/>", imgGetter, null));
				} else {
					// "handle_no" and unknown states show the name as plain text with no badge.
					travelName.setText(detailCruiseBean.getData().getResName());
				}

				sureOrder.setText(detailCruiseBean.getData().getObjectCode());
				orderSingle.setText(detailCruiseBean.getData().getOrderId());
				// orderStatus must be a decimal integer string; its int value is passed to
				// getDiyConfirmOrderStatusStr and the returned text is shown.
				orderType.setText(CommonUtils.getDiyConfirmOrderStatusStr(Integer.parseInt(detailCruiseBean.getData().getOrderStatus())));
				if (TextUtils.isEmpty(detailCruiseBean.getData().getRemark())) {
					// Null or empty remark hides the whole special-requirements block.
					specialLayout.setVisibility(View.GONE);
				} else {
					specialLayout.setVisibility(View.VISIBLE);
					specialRequirements.setText(detailCruiseBean.getData().getRemark());
				}
                //其他资源
				if(TextUtils.isEmpty(detailCruiseBean.getData().getOtherResources())){
					// Other resources are not shown inline; this block is only toggled here, and
					// its click passes getOtherResources to SelfTravelOtherResourcesActivity.
					infoMylef.setVisibility(View.GONE);
				}else{
					infoMylef.setVisibility(View.VISIBLE);
				}
				// 游客信息
				if ((detailCruiseBean.getData().getCustomerContacts() == null || detailCruiseBean
						.getData().getCustomerContacts().size() <= 0)
						&& (detailCruiseBean.getData().getCustomers() == null || detailCruiseBean
								.getData().getCustomers().size() <= 0)) {
					// Hidden only when both the contacts list and the customers list are null or
					// empty; otherwise the layout keeps whatever visibility it already had.
					cruisorLayout.setVisibility(View.GONE);
				} 
				
				 
				// The phone number set here is read back from cattle_people_iphone when the
				// telephone icon is clicked.
				cattle_people_name.setText(detailCruiseBean.getData()
						.getOwnerName());
				cattle_people_iphone.setText(detailCruiseBean.getData()
						.getOwnerTel());

				// For handled or returned orders, the note header gets orange1 for "handle_yes"
				// and orange2 for any other non-"handle_no" state. setCompoundDrawables draws
				// nothing without bounds, so they are set to the minimum size first.
				if (!isHandle.equals("handle_no")) {
					if (isHandle.equals("handle_yes")) {
						Drawable drawable = getResources().getDrawable(
								R.drawable.supplier_icon_orange1);
						drawable.setBounds(0, 0,
								drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						iamgTv.setCompoundDrawables(drawable, null, null, null);
					} else {
						Drawable drawable = getResources().getDrawable(
								R.drawable.supplier_icon_orange2);
						drawable.setBounds(0, 0,
								drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						iamgTv.setCompoundDrawables(drawable, null, null, null);
					}

					note.setText(detailCruiseBean.getData().getCfmRemark());// 确认备注
				}

				// 邮轮信息
				if (detailCruiseBean.getData().getObjectArray() != null) {
					// A new list on each render, so copy entries from an earlier render are not
					// carried into the new one.
					tmpArrayList = new ArrayList<KeyValueObject>();

					// One row per objectArray element. foreignCurrencyType is reassigned in each
					// pass, so after the loop it holds the last element's value, and the total
					// below uses it. With an empty array the loop is skipped and the total uses
					// "".
					for (int i = 0; i < detailCruiseBean.getData()
							.getObjectArray().size(); i++) {

						// Each pass inflates a fresh row and repoints cruiseLayoutDetail and the
						// row TextView fields (houseType, groupStage, ...) at it, so after the
						// loop those fields refer to the last row.
						cruiseLayoutDetail = LayoutInflater.from(context)
								.inflate(R.layout.travel_cruise, null);
						// 详情
						// 房间类型
						TextView tvLabelRoomType = (TextView) cruiseLayoutDetail.findViewById(R.id.tv_labelRoomType);
						// Labels are set per row because each inflated row has its own copies of
						// these TextViews.
						tvLabelRoomType
								.setText(CommonUtils.curseLanguageVa(context, "house_type"));
						// 出发日期
						TextView tvLabelRoomDate = (TextView) cruiseLayoutDetail.findViewById(R.id.tv_labelRoomDate);
						tvLabelRoomDate.setText(CommonUtils.curseLanguageVa(context,
								"group_date"));
                        //差价
						TextView tvLabelRoomPromotionDiff = (TextView) cruiseLayoutDetail
								.findViewById(R.id.tv_labelRoomPromotionDiff);
						tvLabelRoomPromotionDiff.setText(CommonUtils
								.curseLanguageVa(context,
										"promotion_price_diff"));
						
						 //人数
						 TextView tvLabelPeopleCount = (TextView)
						 cruiseLayoutDetail.findViewById(R.id.tv_labelPeopleCount); 
						     tvLabelPeopleCount.setText(CommonUtils.curseLanguageVa(context,"person_num"));
						 //联排人
						 TextView tvLabelRelativePeople = (TextView) cruiseLayoutDetail.findViewById(R.id.tv_labelRelativePeople);
						     tvLabelRelativePeople.setText(CommonUtils.curseLanguageVa(context,"associates"));
						 
						houseType = (TextView) cruiseLayoutDetail
								.findViewById(R.id.houseType);
						groupStage = (TextView) cruiseLayoutDetail
								.findViewById(R.id.groupStage);
						personPriceTv = (TextView) cruiseLayoutDetail
								.findViewById(R.id.personPriceTv);
						half_person_pice = (TextView) cruiseLayoutDetail
								.findViewById(R.id.half_person_pice);
						half_child_pice = (TextView) cruiseLayoutDetail
								.findViewById(R.id.half_child_pice);
						three_person_pice = (TextView) cruiseLayoutDetail
								.findViewById(R.id.three_person_pice);
						three_child_pice = (TextView) cruiseLayoutDetail
								.findViewById(R.id.three_child_pice);
						priceDifference = (TextView) cruiseLayoutDetail
								.findViewById(R.id.priceDifference);
						peopleNumber = (TextView) cruiseLayoutDetail
								.findViewById(R.id.peopleNumber);
						lostOfPeople = (TextView) cruiseLayoutDetail
								.findViewById(R.id.lostOfPeople);

						LinearLayout halfPersonLayout = (LinearLayout) cruiseLayoutDetail
								.findViewById(R.id.halfPersonLayout);
						LinearLayout halfChildLayout = (LinearLayout) cruiseLayoutDetail
								.findViewById(R.id.halfChildLayout);
						LinearLayout threePersonLayout = (LinearLayout) cruiseLayoutDetail
								.findViewById(R.id.threePersonLayout);
						LinearLayout threeChildLayout = (LinearLayout) cruiseLayoutDetail
								.findViewById(R.id.threeChildLayout);
						LinearLayout differentLayout = (LinearLayout) cruiseLayoutDetail
								.findViewById(R.id.differentLayout);
						LinearLayout peopleNumberLayout = (LinearLayout) cruiseLayoutDetail
								.findViewById(R.id.peopleNumberLayout);
						LinearLayout lostOfPeopleLayout = (LinearLayout) cruiseLayoutDetail
								.findViewById(R.id.lostOfPeopleLayout);

						/**
						 * 设置价格单位为人民币，还是外币
						 */
						foreignCurrencyType = detailCruiseBean.getData()
								.getObjectArray().get(i)
								.getForeignCurrencyType();

						// Room name and departure date are always shown; only the price, count and
						// link-person blocks below are optional.
						houseType
								.setText(detailCruiseBean.getData()
										.getObjectArray().get(i).getRoomName());

						groupStage
								.setText(detailCruiseBean.getData()
										.getObjectArray().get(i)
										.getDepartsDate());
						// 成人儿童价格
						if ("0".equals(detailCruiseBean.getData()
								.getObjectArray().get(i).getExaId())) {
							// 成人
							if (TextUtils.isEmpty(detailCruiseBean.getData()
									.getObjectArray().get(i).getCostAdult())) {
								// With exaId "0", the row shows costAdult under the "adult_price"
								// label plus costChild. Any other exaId, including null (because
								// "0".equals(null) is false), shows costAdult under
								// "one_of_two_adult_price" plus exaResCostAdult and
								// exaResCostChild. Each block is hidden when its string is null or
								// empty.
								halfPersonLayout.setVisibility(View.GONE);
							} else {
								personPriceTv.setText(CommonUtils
										.curseLanguageVa(context,
												"adult_price"));
								halfPersonLayout.setVisibility(View.VISIBLE);
								// changeRedValue receives the amount string and this row's
								// currency type, and its result is set as the price text.
								half_person_pice.setText(CommonUtils
										.changeRedValue(
												detailCruiseBean
														.getData()
														.getObjectArray()
														.get(i).getCostAdult(),
												detailCruiseBean
														.getData()
														.getObjectArray()
														.get(i)
														.getForeignCurrencyType()));
							}
							// 儿童
							if (TextUtils.isEmpty(detailCruiseBean.getData()
									.getObjectArray().get(i).getCostChild())) {
								halfChildLayout.setVisibility(View.GONE);
							} else {
								halfChildLayout.setVisibility(View.VISIBLE);
								half_child_pice
										.setText(CommonUtils.changeRedValue(detailCruiseBean
												.getData().getObjectArray()
												.get(i).getCostChild(),
												detailCruiseBean.getData()
														.getObjectArray()
														.get(i)
														.getForeignCurrencyType()));
							}

						} else {

							// Non-"0" exaId branch; halfChildLayout is never touched here, so it
							// keeps its inflated visibility.
							if (TextUtils.isEmpty(detailCruiseBean.getData()
									.getObjectArray().get(i).getCostAdult())) {
								halfPersonLayout.setVisibility(View.GONE);
							} else {
								personPriceTv.setText(CommonUtils
										.curseLanguageVa(context,
												"one_of_two_adult_price"));
								halfPersonLayout.setVisibility(View.VISIBLE);
								// 一个房间住两个成人价格
								half_person_pice.setText(CommonUtils
										.changeRedValue(
												detailCruiseBean
														.getData()
														.getObjectArray()
														.get(i).getCostAdult(),
												detailCruiseBean
														.getData()
														.getObjectArray()
														.get(i)
														.getForeignCurrencyType()));
							}

							// 单房差
							if (TextUtils.isEmpty(detailCruiseBean.getData()
									.getObjectArray().get(i)
									.getExaResCostAdult())) {
								// Single-room supplement block, hidden when exaResCostAdult is
								// null or empty.
								threePersonLayout.setVisibility(View.GONE);
							} else {
								threePersonLayout.setVisibility(View.VISIBLE);
								three_person_pice
										.setText(CommonUtils.changeRedValue(detailCruiseBean
												.getData().getObjectArray()
												.get(i).getExaResCostAdult(),
												detailCruiseBean.getData()
														.getObjectArray()
														.get(i)
														.getForeignCurrencyType()));
							}

							// 单房差 （单住儿童）

							if (TextUtils.isEmpty(detailCruiseBean.getData()
									.getObjectArray().get(i)
									.getExaResCostChild())) {
								threeChildLayout.setVisibility(View.GONE);
							} else {
								threeChildLayout.setVisibility(View.VISIBLE);
								three_child_pice.setText(CommonUtils
										.changeRedValue(
												detailCruiseBean
														.getData()
														.getObjectArray()
														.get(i)
														.getExaResCostChild(),
												detailCruiseBean
														.getData()
														.getObjectArray()
														.get(i)
														.getForeignCurrencyType()));
							}
						}

						if (TextUtils.isEmpty(detailCruiseBean.getData()
								.getObjectArray().get(i)
								.getResPromotionDifferPrice())) {
							// Promotion price difference, formatted with the same currency rule as
							// the other prices.
							differentLayout.setVisibility(View.GONE);
						} else {
							differentLayout.setVisibility(View.VISIBLE);
							priceDifference.setText(CommonUtils
									.changeRedValue(detailCruiseBean.getData()
											.getObjectArray().get(i)
											.getResPromotionDifferPrice(),
											detailCruiseBean.getData()
													.getObjectArray().get(i)
													.getForeignCurrencyType()));
						}

						if (TextUtils.isEmpty(detailCruiseBean.getData()
								.getObjectArray().get(i).getCustomerNum())) {
							// The customer count is shown as the raw string, without any
							// formatting.
							peopleNumberLayout.setVisibility(View.GONE);
						} else {
							peopleNumberLayout.setVisibility(View.VISIBLE);
							peopleNumber.setText(detailCruiseBean.getData()
									.getObjectArray().get(i).getCustomerNum());
						}

						if (TextUtils.isEmpty(detailCruiseBean.getData()
								.getObjectArray().get(i).getLinkPersons())) {
							// Link persons are shown as the raw string, hidden when null or empty.
							lostOfPeopleLayout.setVisibility(View.GONE);
						} else {
							lostOfPeopleLayout.setVisibility(View.VISIBLE);
							lostOfPeople.setText(detailCruiseBean.getData()
									.getObjectArray().get(i).getLinkPersons());
						}
						 if (TextUtils.isEmpty(detailCruiseBean.getData().getObjectArray().get(i).getPromotionRemark())){
				                // promotionNoteLayout and curisePromotionNote belong to the page,
				                // not the row, so each pass overwrites them; after the loop they
				                // reflect the last element.
				                promotionNoteLayout.setVisibility(View.GONE);	 
						 }
						 else{
							 promotionNoteLayout.setVisibility(View.VISIBLE);
							 curisePromotionNote.setText(detailCruiseBean.getData().getObjectArray().get(i).getPromotionRemark());
						 }
						

						// The row is attached only after all its fields and visibilities are set.
						travelCruiseLayout.addView(cruiseLayoutDetail);
						
                        // 长按复制用的键值对
						KeyValueObject roomTypeEntry = new KeyValueObject();
						// Copy entries take the label's text as the key and the displayed text as
						// the value. Optional blocks are added only when VISIBLE, so the copied
						// list follows what the row shows. For example, a row with an empty
						// costChild contributes no child-price entry.
						roomTypeEntry.setKey(tvLabelRoomType.getText().toString());
						roomTypeEntry.setValue(houseType.getText().toString());
						tmpArrayList.add(roomTypeEntry);

						KeyValueObject departDateEntry = new KeyValueObject();
						departDateEntry.setKey(tvLabelRoomDate.getText().toString());
						departDateEntry.setValue(groupStage.getText().toString());
						tmpArrayList.add(departDateEntry);
						
						if(halfPersonLayout.getVisibility()==View.VISIBLE){
							KeyValueObject adultPriceEntry = new KeyValueObject();
							adultPriceEntry.setKey(personPriceTv.getText().toString());
							adultPriceEntry.setValue(half_person_pice.getText().toString());
							tmpArrayList.add(adultPriceEntry);
						}
						
						if (halfChildLayout.getVisibility() == View.VISIBLE) {
							TextView _tvTemp = (TextView) TravelDetailCruiseActivity.this
									.findViewById(R.id.tv_half_child_price_label);
							KeyValueObject childPriceEntry = new KeyValueObject();
							childPriceEntry.setKey(_tvTemp.getText()
									.toString());
							childPriceEntry.setValue(half_child_pice
									.getText().toString());
							tmpArrayList.add(childPriceEntry);
						}
						
						if (threePersonLayout.getVisibility() == View.VISIBLE) {
							TextView _tvTemp = (TextView) TravelDetailCruiseActivity.this
									.findViewById(R.id.tv_three_person_price_label);
							KeyValueObject singleRoomPriceEntry = new KeyValueObject();
							singleRoomPriceEntry.setKey(_tvTemp.getText()
									.toString());
							singleRoomPriceEntry.setValue(three_person_pice
									.getText().toString());
							tmpArrayList.add(singleRoomPriceEntry);
						}

						if (threeChildLayout.getVisibility() == View.VISIBLE) {
							TextView _tvTemp = (TextView) TravelDetailCruiseActivity.this
									.findViewById(R.id.tv_three_child_pice_label);
							KeyValueObject singleRoomChildPriceEntry = new KeyValueObject();
							singleRoomChildPriceEntry.setKey(_tvTemp.getText()
									.toString());
							singleRoomChildPriceEntry.setValue(three_child_pice
									.getText().toString());
							tmpArrayList.add(singleRoomChildPriceEntry);
						}

						if(differentLayout.getVisibility()==View.VISIBLE){
							KeyValueObject priceDiffEntry = new KeyValueObject();
							priceDiffEntry.setKey(tvLabelRoomPromotionDiff.getText().toString());
							priceDiffEntry.setValue(priceDifference.getText().toString());
							tmpArrayList.add(priceDiffEntry);
						}
						
						if(peopleNumberLayout.getVisibility()==View.VISIBLE){
							KeyValueObject peopleCountEntry = new KeyValueObject();
							peopleCountEntry.setKey(tvLabelPeopleCount.getText().toString());
							peopleCountEntry.setValue(peopleNumber.getText().toString());
							tmpArrayList.add(peopleCountEntry);
						}
						
						if(lostOfPeopleLayout.getVisibility()==View.VISIBLE){
							KeyValueObject linkPersonsEntry = new KeyValueObject();
							linkPersonsEntry.setKey(tvLabelRelativePeople.getText().toString());
							linkPersonsEntry.setValue(lostOfPeople.getText().toString());
							tmpArrayList.add(linkPersonsEntry);
						}
					}

					// Total cost formatted with the currency of the last room entry, for the
					// reason given at the loop.
					curise_price.setText(CommonUtils.changeRedValue(
							detailCruiseBean.getData().getCostTotal(),
							foreignCurrencyType));

					// The total entry is appended after all per-room entries.
					KeyValueObject totalPriceEntry = new KeyValueObject();
					totalPriceEntry.setKey(tvLabelAllPrice.getText().toString());
					totalPriceEntry.setValue(curise_price.getText().toString());
					tmpArrayList.add(totalPriceEntry);
					
					// Added once per render, and only if the last room entry left the promotion
					// note visible.
					if(promotionNoteLayout.getVisibility()==View.VISIBLE){
					    KeyValueObject _cruisePromotionNote = new KeyValueObject();
					    _cruisePromotionNote.setKey(tvLabelPromotionNote.getText().toString());
					    _cruisePromotionNote.setValue(curisePromotionNote.getText().toString());
					    tmpArrayList.add(_cruisePromotionNote);
					}
					
				}

				// Rebuilt after every render, because the listeners hold text copied from the
				// views at the time of the call.
				setCopyWindowListener();
				break;

			default:
				break;
			}
			// Runs for every message, including unknown what values that fall through to default.
			super.handleMessage(msg);
		}
	};
	/**
	 * Per-room and total copy entries: filled during the GETDATE render and appended by
	 * setCopyWindowListener after the fixed order fields.
	 */
	private ArrayList<KeyValueObject> tmpArrayList = new ArrayList<KeyValueObject>();
	
	/**
	 * 获取intent数据，初始化
	 * 
	 * @param savedInstanceState
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_detail_scrollow);
		// Registers the activity with the app-wide NbookingApp instance.
		NbookingApp.getInstance().addActivity(this);
		// instance and context must be set before initView, which passes context to
		// curseLanguageVa and may post GETDATE.
		instance = this;
		context = this;
		// initView reads isHandle, so it must run before the tracking call and the title selection
		// below.
		initView();
		doGATracking(isHandle);
		// Title text per handling state; an unrecognised state leaves the title as the layout
		// defines it.
		if (isHandle.equals("handle_no")) {
			tv_header_title.setText(CommonUtils.curseLanguageVa(context,
					"infor_unhandle"));
		} else if (isHandle.equals("handle_yes")) {
			tv_header_title.setText(CommonUtils.curseLanguageVa(context,
					"infor_handled"));
		} else if (isHandle.equals("handle_back")) {
			tv_header_title.setText(CommonUtils.curseLanguageVa(context,
					"infor_unhandle_back"));
		}

	}

	private void initView() {
		intent = getIntent();
		// The id is read as an int extra, which is 0 when the key is absent; it is sent to the
		// server and also used as the cache info id.
		requestId = intent.getExtras().getInt("id");
		isHandle = intent.getStringExtra("mIsHandle");
		// Built before any request or cache lookup, because both the lookup below and the save in
		// onSuccess use this key.
		ADDRESSID_ASK_DETAIL = UrlConstant.TRAVEL_DETAIL
				+ "TravelDetailCruiseActivity"
				+ (SharedPreferencesHelper.get(this, "NB-LOGIN-INFO",
						"loginName"));
		finalHttp = new FinalHttp();

		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_header_title = (TextView) findViewById(R.id.tv_title);
		tv_back.setOnClickListener(this);

		// The detail layout is placed inside the pull-to-refresh ScrollView's refreshable view.
		// Only after this addView can the activity-level findViewById calls below reach the views
		// of travel_detail.
		refreshScrollview = (PullToRefreshScrollView) findViewById(R.id.layout_content);
		mScrollView = refreshScrollview.getRefreshableView();
		detailTicketsLayout = LayoutInflater.from(this).inflate(
				R.layout.travel_detail, null);
		mScrollView.addView(detailTicketsLayout);
		cruiseLayout = detailTicketsLayout.findViewById(R.id.cruise_layout);
		// travel_detail covers more than one product type; only its cruise section is made visible
		// here.
		cruiseLayout.setVisibility(View.VISIBLE);
		cruisorLayout=(LinearLayout) findViewById(R.id.cruisorLayout);
		cruisorLayout.setOnClickListener(this);
		detailLayout = (LinearLayout) findViewById(R.id.detailLayout);

		nullIncludeLayout = findViewById(R.id.null_include_layout);
		null_text = (TextView) findViewById(R.id.null_text);
		null_text2 = (TextView) findViewById(R.id.null_text2);
		null_image = (ImageView) findViewById(R.id.null_image);
		null_btn = (Button) findViewById(R.id.null_btn);
		// Retry button in the empty state; its click shows the loading window again and repeats
		// the request.
		null_btn.setText(CommonUtils.curseLanguageVa(context,
				"parse_error_btn"));
		null_btn.setOnClickListener(this);
		cattle_people_name = (TextView) findViewById(R.id.cattle_people_name);
		cattle_people_iphone = (TextView) findViewById(R.id.cattle_people_iphone);
		telephone = (ImageView) findViewById(R.id.telephone);
		telephone.setOnClickListener(this);
		note = (TextView) findViewById(R.id.note);
		iamgTv = (TextView) findViewById(R.id.iamgTv);
		btnLayout = findViewById(R.id.btn_layout);
		specialLayout = (LinearLayout) findViewById(R.id.specialLayout);
		infoMylef=(LinearLayout) findViewById(R.id.infoMylef);
		infoMylef.setOnClickListener(this);
        noteLayout=(LinearLayout) findViewById(R.id.noteLayout);
		btnSure = (Button) findViewById(R.id.btnSure);
		btnSure.setOnClickListener(this);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		btnSure.setText(CommonUtils.curseLanguageVa(context, "m_sure"));
		btnCancel.setText(CommonUtils.curseLanguageVa(context, "back"));

		tvLabelConfirmOrderId=(TextView) findViewById(R.id.tv_labelConfirmOrderId);
		tvLabelConfirmOrderId.setText(CommonUtils.curseLanguageVa(context, "sure_number"));
		tvLabelOrderId=(TextView) findViewById(R.id.tv_labelOrderId);
		tvLabelOrderId.setText(CommonUtils.curseLanguageVa(context,
				"order_number"));
		tvLabelConfirmOrderType=(TextView) findViewById(R.id.tv_labelConfirmOrderType);
		tvLabelConfirmOrderType.setText(CommonUtils.curseLanguageVa(context, "sure_order_type"));
		tvLabelSpecialRemark=(TextView) findViewById(R.id.tv_labelSpecialRemark);
		tvLabelSpecialRemark.setText(CommonUtils.curseLanguageVa(context,
				"special_requirements"));
		travelName = (TextView) findViewById(R.id.travelName);
		sureOrder = (TextView) findViewById(R.id.sureOrder);
		orderSingle = (TextView) findViewById(R.id.orderSingle);
		orderType = (TextView) findViewById(R.id.orderType);
		specialRequirements = (TextView) findViewById(R.id.specialRequirements);
		info_myself = (TextView) findViewById(R.id.info_myself);

		// Label texts are set once here; the copy entries read them later as keys.
		tvLabelAllPrice = (TextView) findViewById(R.id.tv_labelAllPrice);
		tvLabelAllPrice.setText(CommonUtils
				.curseLanguageVa(context, "all_price"));
        //促销说明 
		tvLabelPromotionNote=(TextView) findViewById(R.id.tv_labelPromotionNote);
		tvLabelPromotionNote.setText(CommonUtils
				.curseLanguageVa(context, "promotion_note"));
				
		travelCruiseLayout = (LinearLayout) findViewById(R.id.travel_cruise_layout);
		curise_price = (TextView) findViewById(R.id.curise_price);
		// 促销说明
		curisePromotionNote=(TextView) findViewById(R.id.curisePromotionNote);
		promotionNoteLayout=(LinearLayout) findViewById(R.id.promotionNoteLayout);
		// Looks up the stored entry for this key and id; TextUtils.isEmpty below treats both null
		// and "" as no cached JSON.
		cacheValue = InformationDetailHelper.getInfoDetail(new String[] {
				ADDRESSID_ASK_DETAIL, String.valueOf(requestId) })
				.getInfoJson();
		// Unhandled orders are always fetched from the server. Handled or returned orders render
		// from cache when one exists and make no request; if the cached JSON fails to parse, the
		// error is only logged.
		if (isHandle.equals("handle_no")) {
			request();
		} else if (!TextUtils.isEmpty(cacheValue)) {
			try {
				detailCruiseBean = JSONObject.parseObject(cacheValue,
						TravelDetailCruiseBean.class);
				// Posting rather than rendering directly means the view is filled after onCreate
				// finishes.
				mHandler.sendEmptyMessage(GETDATE);
			} catch (Exception e) {
				FabricHelper.logException(e);
				e.printStackTrace();
			}
		} else {
			request();
		}

		// 下拉刷新
		refreshScrollview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// A pull-down refresh shows no loading window; the pull indicator is ended
						// in both onSuccess and onFailure.
						isSHowDialog = false;
						request();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
					}

				});

		Bundle extras = intent.getExtras();
		// Defaults to false when the extras lack the key, so a value from an earlier instance
		// never carries over.
		if (extras != null && extras.containsKey("from_search_page")) {
			isFromSearchPage = extras.getBoolean("from_search_page");
		} else {
			isFromSearchPage = false;
		}
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		// Makes a direct call with ACTION_CALL to the owner number shown, only when that text is
		// non-empty; this intent requires the CALL_PHONE permission.
		case R.id.telephone:
			this.sendEvent(
					getResources().getString(R.string.ga_detail_cruise),
					getResources().getString(R.string.ga_do_detail_cruise_sure),
					"", 0);
			if (!TextUtils.isEmpty(cattle_people_iphone.getText().toString())) {
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ cattle_people_iphone.getText().toString())));
			}
			break;
		case R.id.null_btn:
			// The retry brings the loading window back, unlike a pull refresh.
			isSHowDialog = true;
			nullIncludeLayout.setVisibility(View.GONE);
			request();
			break;
		case R.id.tv_back:
			this.sendEvent(
					getResources().getString(R.string.ga_detail_cruise),
					getResources().getString(R.string.ga_do_detail_cruise_sure),
					"", 0);
			finish();
			break;
		case R.id.btnSure:
			this.sendEvent(
					getResources().getString(R.string.ga_detail_cruise),
					getResources().getString(R.string.ga_do_detail_cruise_sure),
					"", 0);
			// Both buttons open TravelCruiseRemarkActivity with the same extras and differ only in
			// optType: 1 for btnSure, 0 for btnCancel. They read detailCruiseBean, so they rely on
			// a completed render.
			intent = new Intent(this, TravelCruiseRemarkActivity.class);
			intent.putExtra("id", requestId);
			intent.putExtra("orderId", detailCruiseBean.getData().getOrderId());
			intent.putExtra("cfmInfo", detailCruiseBean.getData().getCfmInfo());
			intent.putExtra("optType", 1);
			startActivity(intent);
			break;
		case R.id.btnCancel:
			this.sendEvent(
					getResources().getString(R.string.ga_detail_cruise),
					getResources().getString(R.string.ga_do_detail_cruise_sure),
					"", 0);
			intent = new Intent(this, TravelCruiseRemarkActivity.class);
			intent.putExtra("id", requestId);
			intent.putExtra("orderId", detailCruiseBean.getData().getOrderId());
			intent.putExtra("cfmInfo", detailCruiseBean.getData().getCfmInfo());
			intent.putExtra("optType", 0);
			startActivity(intent);
			break;
		case R.id.cruisorLayout:
			// Passes both tourist lists and the resource type as they came from the parsed bean.
			intent=new Intent(this, SelfTravelTouristInfoActivity.class);
			intent.putExtra("customerContacts", detailCruiseBean.getData().getCustomerContacts());
			intent.putExtra("customers",detailCruiseBean.getData().getCustomers());
			intent.putExtra("resType", detailCruiseBean.getData().getResType());
			startActivity(intent);
		break;
		case R.id.infoMylef:
			intent=new Intent(this, SelfTravelOtherResourcesActivity.class);
			intent.putExtra("myinfor", detailCruiseBean.getData().getOtherResources());
			startActivity(intent);
		break;
		}
	}

	/**
	 * Attaches two long-press listeners whose lists are snapshots of the displayed text: one for
	 * the whole order detail block and one for the confirmation note block. Call it again whenever
	 * those texts change.
	 */
	private void setCopyWindowListener() {

		// 确认单详情
		rlBlockOrderDetail = (LinearLayout) findViewById(R.id.ll_confirmOrderDetail);
		ArrayList<KeyValueObject> _confirmOrderDetailArray = new ArrayList<KeyValueObject>();

		// The first entry holds only the value (the title line, including any badge text) and no
		// key.
		KeyValueObject titleEntry = new KeyValueObject();
		titleEntry.setValue(travelName.getText().toString());
		_confirmOrderDetailArray.add(titleEntry);

		KeyValueObject _confirmOrderId = new KeyValueObject();
		_confirmOrderId.setKey(tvLabelConfirmOrderId.getText().toString());
		_confirmOrderId.setValue(sureOrder.getText().toString());
		_confirmOrderDetailArray.add(_confirmOrderId);

		KeyValueObject _orderId = new KeyValueObject();
		_orderId.setKey(tvLabelOrderId.getText().toString());
		_orderId.setValue(orderSingle.getText().toString());
		_confirmOrderDetailArray.add(_orderId);

		KeyValueObject _confirmOrderType = new KeyValueObject();
		_confirmOrderType.setKey(tvLabelConfirmOrderType.getText().toString());
		_confirmOrderType.setValue(orderType.getText().toString());
		_confirmOrderDetailArray.add(_confirmOrderType);

		KeyValueObject _specialRemark = new KeyValueObject();
		_specialRemark.setKey(tvLabelSpecialRemark.getText().toString());
		_specialRemark.setValue(specialRequirements.getText().toString());
		_confirmOrderDetailArray.add(_specialRemark);
		// 邮轮信息
		if (!tmpArrayList.isEmpty()) {
			_confirmOrderDetailArray.addAll(tmpArrayList);
		}

		ActionDialogListener onLongListener = new ActionDialogListener(context,
				_confirmOrderDetailArray);
		rlBlockOrderDetail.setOnLongClickListener(onLongListener);

		// 确认备注
		rlBlockNoteLayout = (LinearLayout) findViewById(R.id.noteLayout);
		ArrayList<KeyValueObject> _noteArray = new ArrayList<KeyValueObject>();
		KeyValueObject noteEntry = new KeyValueObject();
		noteEntry.setKey(iamgTv.getText().toString());
		noteEntry.setValue(note.getText().toString());
		_noteArray.add(noteEntry);

		ActionDialogListener onLongNoteListener = new ActionDialogListener(
				context, _noteArray);
		rlBlockNoteLayout.setOnLongClickListener(onLongNoteListener);
	}

	/**
	 * 请求数据
	 */
	private void request() {
		// Each call sends the stored login name, session value and order id, plus vendorId when
		// one is stored under order_search_data.
		AjaxParams params = new AjaxParams(true);
		params.put("loginName",
				SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "loginName"));
		params.put(
				"JSESSIONIDADMIT",
				SharedPreferencesHelper.get(this, "NB-LOGIN-INFO",
						"JSESSIONIDADMIT"));
		params.put("id", requestId + "");
		String vendorId = SharedPreferencesHelper.get(context,
				"order_search_data", "vendor_id");
		if (!TextUtils.isEmpty(vendorId)) {
			params.put("vendorId", vendorId);
		}
		// Sets the version header on the shared client before each GET.
		finalHttp.addHeader("version", "1.8");
		finalHttp.get(UrlConstant.TRAVEL_DETAIL, params,
				new AjaxCallBack<String>() {
					@Override
					public void onStart() {
						// The loading window is shown only when isSHowDialog is true; the success
						// and failure paths dismiss it in either case.
						if (isSHowDialog) {
							DialogHelper
									.showLoadingWindow(
											context,
											CommonUtils.curseLanguageVa(
													context,
													"txt_loading"));
						}
						super.onStart();
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						// These three steps run before the result is checked, so an empty result
						// just ends loading and changes nothing else.
						nullIncludeLayout.setVisibility(View.GONE);
						DialogHelper.dismissLoadingWindow();
						refreshScrollview.onPullDownRefreshComplete();
						if (!TextUtils.isEmpty(result)) {
							Gson gson = new Gson();
							try {
								detailCruiseBean = JSONObject.parseObject(
										result, TravelDetailCruiseBean.class);
								if (detailCruiseBean != null) {
									// The base-class callback receives the success flag, the error
									// code as a string and the message before the success branch
									// runs.
									broadcastReceiverCallBack(
											detailCruiseBean.isSuccess(),
											detailCruiseBean.getErrorCode() + "",
											detailCruiseBean.getMsg());
									if (detailCruiseBean.isSuccess()) {
										// Only handled or returned orders with at least one room
										// entry are cached; "handle_no" responses are never
										// stored, consistent with initView always fetching them.
										if (!(isHandle.equals("handle_no")) &&
												detailCruiseBean.getData().getObjectArray() != null &&
												detailCruiseBean.getData()
												.getObjectArray().size() > 0) {
											InformationDetail entityOffer = new InformationDetail();
											entityOffer.setInfoJson(result);
											entityOffer
													.setAddressId(ADDRESSID_ASK_DETAIL);
											entityOffer.setInfoId(String
													.valueOf(requestId));
											// The cached entry is removed before saving, so the
											// new JSON replaces it for this id and key.
											if (!TextUtils.isEmpty(cacheValue)) {
												InformationDetailHelper
														.detel(String
																.valueOf(requestId),
																ADDRESSID_ASK_DETAIL);

											}
											InformationDetailHelper
													.save(entityOffer);
											// Now points at the stored entry, so the next
											// successful load deletes this one before saving.
											cacheValue = result;
										}
										if (isHandle.equals("handle_no")) {
											btnLayout.setVisibility(View.VISIBLE);
										}
									    // Old room rows are removed before the render posts, so a
									    // refresh replaces the rows instead of appending a second
									    // set.
									    travelCruiseLayout.removeAllViews();
										mHandler.sendEmptyMessage(GETDATE);

									} else {
										// The server reported failure; its message goes to a
										// dialog or the empty state.
										showLoadError(detailCruiseBean.getMsg());
									}
								}
							} catch (Exception e) {
								FabricHelper.logException(e);
								e.printStackTrace();
								// Parse or render failure: a dialog if content is already shown,
								// otherwise the empty state with the service error text and no
								// image.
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

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// No network shows the network texts and an image in the empty state (or a
						// dialog over rendered content); any other failure shows the service error
						// through showLoadError.
						nullIncludeLayout.setVisibility(View.GONE);
						DialogHelper.dismissLoadingWindow();
						refreshScrollview.onPullDownRefreshComplete();
						if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
							if (!isShowErrorType && detailLayout.isShown()) {
								CommonUtils
										.showDialog(
												context,
												CommonUtils
														.curseLanguageVa(
																context,
																"network_conn_error"));
							} else {
								nullIncludeLayout.setVisibility(View.VISIBLE);
								// Buttons stay as they are for "handle_no" and are hidden in the
								// other states.
								if (!(isHandle.equals("handle_no"))) {
									btnLayout.setVisibility(View.GONE);
								}
								null_image
										.setImageBitmap(BitmapFactory.decodeResource(
												getResources(),
												R.drawable.null_image2));
								null_text2.setVisibility(View.VISIBLE);
								null_text2
										.setText(getResources()
												.getString(
														R.string.network_conn_error3));
								null_text
										.setText(CommonUtils
												.curseLanguageVa(context,
														"network_conn_error2"));
							}
						} else {
							showLoadError(CommonUtils.curseLanguageVa(context,
									"service_conn_error"));

						}
						super.onFailure(t, errorNo, strMsg);
					}

				});

	}

	/**
	 * Shows msg in a dialog over the content once a detail has been rendered (isShowErrorType
	 * false) and the detail view is on screen; otherwise shows it in the empty-state layout,
	 * hiding the buttons unless the order is unhandled ("handle_no").
	 */
	private void showLoadError(String msg) {
		if (!isShowErrorType && detailLayout.isShown()) {
			CommonUtils.showDialog(context, msg);
		} else {
			if (!(isHandle.equals("handle_no"))) {
				btnLayout.setVisibility(View.GONE);
			}
			nullIncludeLayout.setVisibility(View.VISIBLE);
			null_image.setImageDrawable(null);
			null_text2.setVisibility(View.GONE);
			null_text.setText(msg);
		}
	}

	/**
	 * Reports one screen-view name per handling state through sendAppView; any exception while
	 * looking up or sending it is logged and swallowed, so tracking never interrupts onCreate.
	 */
	private void doGATracking(String isHandle) {
		try {
			if (isHandle.equals("handle_no")) {
				this.sendAppView(
						getResources().getString(
								R.string.ga_detail_cruise_list_todo));

			} else if (isHandle.equals("handle_back")) {// 已退回
				this.sendAppView(
						getResources().getString(
								R.string.ga_detail_cruise_list_agree));
			} else if (isHandle.equals("handle_yes")) {// 已处理
				this.sendAppView(
						getResources().getString(
								R.string.ga_detail_cruise_list_reject));
			}
		} catch (Exception e) {
			FabricHelper.logException(e);
			e.printStackTrace();
		}

	}

}
