/*
 * Turns a push message's order identifiers into the matching detail screen. routeOrderPaper stores
 * the order id, order type, resource type and extra map in fields, may bring up MainActivity, then
 * switches on the numeric order type. Some types launch an activity at once from the map's values.
 * Types 1 to 4 first fetch the order over HTTP, and the async callback turns its state into a tag
 * with getOrderStateFlag before opening the screen. Because the callbacks read the stored fields
 * when responses arrive, each response is paired with the values of the latest routeOrderPaper
 * call.
 */
package cn.veltezo.nbooking.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.AskDetailActivity;
import cn.veltezo.nbooking.activity.BusinessAskDetailActivity;
import cn.veltezo.nbooking.activity.ComplaintDetailActivity;
import cn.veltezo.nbooking.activity.ConsultWithComplaintDetailActivity;
import cn.veltezo.nbooking.activity.GroupDetailActivity;
import cn.veltezo.nbooking.activity.MainActivity;
import cn.veltezo.nbooking.activity.NewPlanDetailActivity;
import cn.veltezo.nbooking.activity.NotificationMsgDetailActivity;
import cn.veltezo.nbooking.activity.OnlineConsultationDetailActivity;
import cn.veltezo.nbooking.activity.PlanDetailActivity;
import cn.veltezo.nbooking.activity.PrepayTicketDetailActivity;
import cn.veltezo.nbooking.activity.TravelDetailAddActivity;
import cn.veltezo.nbooking.activity.TravelDetailCruiseActivity;
import cn.veltezo.nbooking.activity.TravelDetailHotelActivity;
import cn.veltezo.nbooking.activity.TravelDetailIndividualActivity;
import cn.veltezo.nbooking.activity.TravelDetailPackagActivity;
import cn.veltezo.nbooking.activity.TravelDetailTeamActivity;
import cn.veltezo.nbooking.activity.TravelDetailTicketsActivity;
import cn.veltezo.nbooking.activity.TravelDetailVisalActivity;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.entity.AskInfo;
import cn.veltezo.nbooking.model.entity.AskInfoPack;
import cn.veltezo.nbooking.model.entity.Complaint;
import cn.veltezo.nbooking.model.entity.ComplaintPack;
import cn.veltezo.nbooking.model.entity.GroupOrder;
import cn.veltezo.nbooking.model.entity.GroupOrderPack;
import cn.veltezo.nbooking.model.jsonBean.TravelDetailAddBean;
import cn.veltezo.nbooking.model.jsonBean.TravelDetailCruiseBean;
import cn.veltezo.nbooking.model.jsonBean.TravelDetailHotelBean;
import cn.veltezo.nbooking.model.jsonBean.TravelDetailIndividualBean;
import cn.veltezo.nbooking.model.jsonBean.TravelDetailPackagBean;
import cn.veltezo.nbooking.model.jsonBean.TravelDetailTeamBean;
import cn.veltezo.nbooking.model.jsonBean.TravelDetailTicketsBean;
import cn.veltezo.nbooking.model.jsonBean.TravelDetailVisaBean;
import cn.veltezo.nbooking.modules.view.activity.ResConfirmDetailActivity;
import cn.veltezo.nbooking.modules.view.activity.ResXZDetailActivity;
import cn.veltezo.nbooking.modules.view.activity.WorkformLossDetailActivity;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.utils.TimeUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.util.HashMap;

public class MessageRouter {

	/**
	 * One client serves every detail fetch and the read-mark post; getResOrderDetail and
	 * openGtProductDetail call addHeader on this shared instance.
	 */
	FinalHttp finalHttp = new FinalHttp();

	/**
	 * Used both to build each Intent and to start it; every launch sets FLAG_ACTIVITY_NEW_TASK,
	 * which Android needs when this is not an Activity context.
	 */
	Context context;

	/**
	 * Set by routeOrderPaper and read later inside the HTTP callbacks, so a newer routing call
	 * made before a response arrives changes which id the callback opens.
	 */
	private String orderId = "";

	/**
	 * Kept as the raw push string; callbacks pass it to getOrderStateFlag, which parses it, and on
	 * the fetch paths it holds "1" through "4".
	 */
	private String orderType = "";

	/**
	 * Numeric string for the resource kind; getResOrderDetail and openDiyConfirmDetail switch on
	 * it, and openResConsultDetail parses it outside any try block.
	 */
	private String resType = "";

	/**
	 * Replaced on each routeOrderPaper call; openConsultDetail reads this field directly instead
	 * of taking the map as a parameter.
	 */
	private HashMap<String, String> hashMap = new HashMap<String, String>();

	public MessageRouter(Context context) {
		this.context = context;
	}

	/**
	 * 支持新功能对话框提醒
	 */
	public void routeSupportNewFeatureDialog() {
		// Asks MainActivity, through a boolean extra, to show the upgrade prompt.
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("isNeedUpgradeForNewFeature", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Stores all four arguments in fields first, because the async fetches read them in their
	 * callbacks. orderType must be decimal integer text: null or other text makes parseInt throw
	 * NumberFormatException to the caller, possibly after MainActivity has already started. Values
	 * with no case, such as 13, 14 or anything above 18, do nothing beyond the optional
	 * MainActivity launch.
	 */
	public void routeOrderPaper(String orderId, String orderType, String resType, HashMap<String, String> hashMap) {
		this.orderId = orderId;
		this.orderType = orderType;
		this.resType = resType;
		this.hashMap = hashMap;
		// When the "key_home" flag under "NB-LOGIN-INFO" is true, MainActivity is started before
		// the detail screen; the switch below runs in either case.
		if (SharedPreferencesHelper.getValueBoolean("NB-LOGIN-INFO", "key_home")){
			Intent intent = new Intent(context, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		// Cases 1 to 4 only issue a network request here, and the screen opens later from the
		// response callback, if at all. The other cases start an activity synchronously.
		switch (Integer.parseInt(orderType)) {
			case 1://亚社询价的接口
				getAskDetail(orderId);
				break;
			case 2:
				getGroupConfirmDetail(orderId);
				break;
			case 3://亚社投诉
				getComplaintDetail(orderId);
				break;
			case 4://自定义行程单
				getResOrderDetail(orderId);
				break;
			case 5:
				openPrepayTicketDetail(orderId);
				break;
			case 6:
				// The argument order is productId, startDate, productMode, id. So orderId becomes
				// the product id, and the map's "id" is the notification record to mark read.
				openGtProductDetail(orderId, hashMap.get("startDate"), hashMap.get("productMode"), hashMap.get("id"));
				break;
			case 7:
				openConsultDetail(orderId);
				break;
			// Types 8 and 9 open the same screen with the same extras; only type 10 goes to the
			// confirm screen.
			case 8:
				openResConsultDetail(orderId, hashMap.get("resOrderType"), hashMap.get("nbWkfId"));
				break;
			case 9:
				openResConsultDetail(orderId, hashMap.get("resOrderType"), hashMap.get("nbWkfId"));
				break;
			case 10:
				openResConfirmDetail(orderId, hashMap.get("resOrderType"), hashMap.get("nbWkfId"));
				break;
			case 11:
				openNewGTDetail(orderId, hashMap);
				break;
			case 12:
				openBusAskDetail(orderId, hashMap);
				break;
			case 15:
				//行程异动
				openWorkformLossDetail(orderId, hashMap);
				break;
			case 16:
				//在线咨询
				openOnlineConsulationDetail(orderId, hashMap);
				break;
			case 17:
				//出发提醒
				Intent intent = new Intent(context, NotificationMsgDetailActivity.class);
				intent.putExtra("id", "" + hashMap.get("id"));
				intent.putExtra("isFromOfOnlineOrExitReminder", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			case 18:
				//返回提醒
				Intent i = new Intent(context, NotificationMsgDetailActivity.class);
				i.putExtra("id", "" + hashMap.get("id"));
				i.putExtra("isFromOfReturnReminder", true);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
				break;
			default:
				break;
		}
	}

	/**
	 * workformType and source go through Integer.valueOf, so both map entries must be integer
	 * text; a missing entry throws NumberFormatException out of routeOrderPaper. resType comes
	 * from the map here, not from the field.
	 */
	private void openWorkformLossDetail(String orderId, HashMap<String, String> hashMap) {
		Intent intent = new Intent(context, WorkformLossDetailActivity.class);

		Bundle bundle = new Bundle();
		bundle.putString("workformId", orderId);
		bundle.putInt("workformType", Integer.valueOf(hashMap.get("workformType")));
		bundle.putString("nbWkfId", hashMap.get("nbWkfId"));
		bundle.putString("resType", hashMap.get("resType"));
		bundle.putInt("source", Integer.valueOf(hashMap.get("source")));
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void openOnlineConsulationDetail(String orderId, HashMap<String, String> hashMap) {
		Intent intent = new Intent(context, OnlineConsultationDetailActivity.class);
		// On this route orderId is the chat room id and must be integer text.
		intent.putExtra("room_id", Integer.parseInt(orderId));
		intent.putExtra("room_name", hashMap.get("roomName"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void openBusAskDetail(String orderId, HashMap<String, String> hashMap) {
		Intent intent = new Intent(context, BusinessAskDetailActivity.class);
		// As with online consultation, orderId is parsed as the room id; the business order and
		// resource ids travel separately as strings from the map.
		intent.putExtra("room_id", Integer.parseInt(orderId));
		intent.putExtra("room_name", hashMap.get("roomName"));
		intent.putExtra("order_id", hashMap.get("busAskOrderId"));
		intent.putExtra("res_id", hashMap.get("busAskResId"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void openNewGTDetail(String id, HashMap<String, String> hashMap) {
		Intent intent = new Intent(context, NewPlanDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("productId", hashMap.get("productId"));
		bundle.putString("productMode", hashMap.get("productMode"));
		// id is routeOrderPaper's orderId, sent as resId, while the product id comes from the map.
		bundle.putString("resId", id);
		bundle.putString("startDate",hashMap.get("startDate"));
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The orderType parameter is the map's "resOrderType" and shadows the field of the same name;
	 * it must be integer text. resType is read from the field and passed as a string.
	 */
	private void openResConfirmDetail(String workformId, String orderType, String nbWkfId) {
		Intent intent = new Intent(context, ResConfirmDetailActivity.class);

		Bundle bundle = new Bundle();
		bundle.putString("workformId", workformId);
		bundle.putInt("orderType", Integer.parseInt(orderType));
		bundle.putBoolean("isFromPush", true);
		bundle.putString("nbWkfId", nbWkfId);
		bundle.putString("resType", resType);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Extras match openResConfirmDetail except resType, which is parsed to int here. A non-numeric
	 * resType field therefore throws NumberFormatException from routeOrderPaper.
	 */
	private void openResConsultDetail(String workformId, String orderType, String nbWkfId) {
		Intent intent = new Intent(context, ResXZDetailActivity.class);

		Bundle bundle = new Bundle();
		bundle.putString("workformId", workformId);
		bundle.putInt("orderType", Integer.parseInt(orderType));
		bundle.putBoolean("isFromPush", true);
		bundle.putString("nbWkfId", nbWkfId);
		bundle.putInt("resType", Integer.parseInt(resType));
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 打开在线客服，问题反馈页面
	 *
	 * @param roomId
	 */

	private void openConsultDetail(String roomId) {
		// The guard tests the roomId argument, but the room id sent is parsed from the map's
		// "orderId" entry, so that entry must also be integer text.
		if(TextUtils.isEmpty(roomId))
			return;
		Intent intent = new Intent(context, ConsultWithComplaintDetailActivity.class);
		intent.putExtra("room_id", Integer.parseInt(hashMap.get("orderId")));
		intent.putExtra("complaint_id", hashMap.get("complaintId"));
		intent.putExtra("room_name", hashMap.get("roomName"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 根据已确认，已申诉，已认定等返回具体的title显示文字
	 *
	 * @param orderType
	 * @return
	 */
	public String getConfirmStateText(String orderType, String confirmState) {
		if (confirmState != null && orderType != null) {
			if (Integer.parseInt(orderType) == 3) {
				if (confirmState.equals("0")) {
					return "未确认";
				} else if (confirmState.equals("1")) {
					return "已确认";
				} else if (confirmState.equals("2")) {
					return "到期默认";
				} else if (confirmState.equals("3")) {
					return "已申诉";
				}
			}
		}
		return "";
	}

	/**
	 * @param orderType
	 * @return 根据typeId返回对应的订单大类标示符
	 */
	public String getOrderStateFlag(String orderType, String status) {
		if (status != null && orderType != null) {
			if (Integer.parseInt(orderType) == 1) {
				if (status.equals("1")) {
					return "PollingUnHandleFragment";
				} else {
					return "PollingHandleFragment";
				}

			} else if (Integer.parseInt(orderType) == 2) {
				if (status.equals("0")) {
					return "SureUnHandleFragment";
				} else if (status.equals("-1")) {
					return "SureBackHandleFragment";
				} else if (status.equals("1")) {
					return "SureHandleFragment";
				}
			} else if (Integer.parseInt(orderType) == 3) {
				if (status.equals("0")) {
					return "ComplaintsUnhandleFragment";
				} else {
					return "ComplaintsHandleFragment";
				}
			} else if (Integer.parseInt(orderType) == 4) {
				if (status.equals("1")) {
					return "handle_no";
				} else if (status.equals("2")) {
					return "handle_back";
				} else if (status.equals("3")) {
					return "handle_yes";
				}
			}

		}
		return "";
	}

	/**
	 * @param id 通过id获取亚社包团询价详情页Data
	 */
	private void getAskDetail(String id) {
		// The ask, group and complaint fetches share one endpoint and differ only in the orderType
		// parameter; version is sent as a request parameter here.
		AjaxParams params = new AjaxParams(true);
		params.put("loginName", SharedPreferencesHelper.getLoginName(NbookingApp.getInstance()));
		params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(NbookingApp.getInstance()));
		params.put("version", "1.8");
		params.put("orderId", id);
		params.put("orderType", "1");
		finalHttp.get(UrlConstant.orderDetailUrl, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					AskInfoPack askInfoPack = JSON.parseObject(result, AskInfoPack.class);
					if (askInfoPack == null || !askInfoPack.isSuccess()) {
						return;
					}
					AskInfo askInfo = askInfoPack.getData();
					// With orderType "1", askState 1 maps to PollingUnHandleFragment and any other
					// value maps to PollingHandleFragment, so openAskDetail always receives a
					// non-empty tag on this path.
					String fragmentName = getOrderStateFlag(orderType, "" + askInfo.getAskState());
					openAskDetail(orderId, fragmentName);
				} catch (Exception e) {
					FabricHelper.logException(e);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

		});
	}

	/**
	 * @param id 通过id获取亚社包团确认页Data
	 */
	private void getGroupConfirmDetail(String id) {
		AjaxParams params = new AjaxParams(true);
		params.put("loginName", SharedPreferencesHelper.getLoginName(NbookingApp.getInstance()));
		params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(NbookingApp.getInstance()));
		params.put("version", "1.8");
		params.put("orderId", id);
		params.put("orderType", "2");
		finalHttp.get(UrlConstant.orderDetailUrl, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					// A null parse result or null data raises NullPointerException, which the
					// catch below logs, so the outcome matches an unsuccessful response.
					GroupOrderPack groupOrderPack = JSON.parseObject(result, GroupOrderPack.class);
					if (groupOrderPack.isSuccess()) {
						if (groupOrderPack.getData().getId() != null) {
							GroupOrder groupOrder = groupOrderPack.getData();
							// With orderType "2", only orderState "0", "-1" and "1" yield a tag;
							// any other value gives "" and openConfirmDetail returns without
							// launching.
							String fragmentName = getOrderStateFlag(orderType, "" + groupOrder.getOrderState());
							openConfirmDetail(orderId, fragmentName);
						}
					}
				} catch (Exception e) {
					FabricHelper.logException(e);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

		});
	}

	/**
	 * @param id 获取出境投诉单详情页Data
	 */
	private void getComplaintDetail(String id) {
		AjaxParams params = new AjaxParams(true);
		params.put("loginName", SharedPreferencesHelper.getLoginName(NbookingApp.getInstance()));
		params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(NbookingApp.getInstance()));
		params.put("version", "1.8");
		params.put("orderId", id);
		params.put("orderType", "3");
		finalHttp.get(UrlConstant.orderDetailUrl, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					ComplaintPack complaintPack = JSON.parseObject(result, ComplaintPack.class);
					if (complaintPack == null || !complaintPack.isSuccess()) {
						return;
					}
					Complaint complaint = complaintPack.getData();
					// confirmStateId drives both the tag and the title text. For example, 0 gives
					// ComplaintsUnhandleFragment with the first label, 3 gives
					// ComplaintsHandleFragment with the fourth, and 4 still opens the handled view
					// with an empty title.
					String fragmentName = getOrderStateFlag(orderType, "" + complaint.getConfirmStateId());
					String confirmState = getConfirmStateText(orderType, "" + complaint.getConfirmStateId());
					openComplaintDetail(orderId, fragmentName, confirmState);
				} catch (Exception e) {
					FabricHelper.logException(e);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

		});
	}

	/**
	 * 自由行订单详情页
	 */
	private void getResOrderDetail(String id) {
		// Unlike the other fetches, this one uses a different endpoint, passes the order id as
		// "id", and sends the version as a header on the shared client.
		AjaxParams params = new AjaxParams(true);
		params.put("loginName", SharedPreferencesHelper.getLoginName(NbookingApp.getInstance()));
		params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(NbookingApp.getInstance()));

		params.put("id", id);
		finalHttp.addHeader("version", "1.8");
		finalHttp.get(UrlConstant.TRAVEL_DETAIL, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// An empty body skips parsing entirely, so nothing opens.
				if (!TextUtils.isEmpty(result)) {
					Gson gson = new Gson();

					try {
						String status = "";
						// Each supported resType parses the body into its own bean and reads the
						// same sendOutStatus. orderType is "4" on this path, so statuses 1, 2 and
						// 3 become handle_no, handle_back and handle_yes. An unsuccessful
						// response, missing data, a null status or an unlisted resType leaves
						// status "", and nothing opens.
						switch (Integer.parseInt(resType)) {
							case 2:
								TravelDetailHotelBean hotelBean = JSON.parseObject(result, TravelDetailHotelBean.class);
								if (hotelBean.isSuccess() && hotelBean.getData() != null) {
									if (hotelBean.getData().getSendOutStatus() != null) {
										status = getOrderStateFlag(orderType, "" + hotelBean.getData().getSendOutStatus());
									}
								}
								break;
							case 4:
								TravelDetailTicketsBean ticketsBean = JSON.parseObject(result, TravelDetailTicketsBean.class);
								if (ticketsBean.isSuccess() && ticketsBean.getData() != null) {
									if (ticketsBean.getData().getSendOutStatus() != null) {
										status = getOrderStateFlag(orderType, "" + ticketsBean.getData().getSendOutStatus());
									}
								}
								break;
							case 5:
								TravelDetailPackagBean packagBean = JSON.parseObject(result, TravelDetailPackagBean.class);
								if (packagBean.isSuccess() && packagBean.getData() != null) {
									if (packagBean.getData().getSendOutStatus() != null) {
										status = getOrderStateFlag(orderType, "" + packagBean.getData().getSendOutStatus());
									}
								}
								break;
							case 7:
								TravelDetailTeamBean teamBean = JSON.parseObject(result, TravelDetailTeamBean.class);
								if (teamBean.isSuccess() && teamBean.getData() != null) {
									if (teamBean.getData().getSendOutStatus() != null) {
										status = getOrderStateFlag(orderType, "" + teamBean.getData().getSendOutStatus());
									}
								}
								break;
							case 14:
								TravelDetailVisaBean visaBean = JSON.parseObject(result, TravelDetailVisaBean.class);
								if (visaBean.isSuccess() && visaBean.getData() != null) {
									if (visaBean.getData().getSendOutStatus() != null) {
										status = getOrderStateFlag(orderType, "" + visaBean.getData().getSendOutStatus());
									}
								}
								break;
							case 18:
								TravelDetailAddBean addBean = JSON.parseObject(result, TravelDetailAddBean.class);
								if (addBean.isSuccess() && addBean.getData() != null) {
									if (addBean.getData().getSendOutStatus() != null) {
										status = getOrderStateFlag(orderType, "" + addBean.getData().getSendOutStatus());
									}
								}
								break;
							case 21:
								TravelDetailIndividualBean individualBean = JSON.parseObject(result, TravelDetailIndividualBean.class);
								if (individualBean.isSuccess() && individualBean.getData() != null) {
									if (individualBean.getData().getSendOutStatus() != null) {
										status = getOrderStateFlag(orderType, "" + individualBean.getData().getSendOutStatus());
									}
								}
								break;
							case 26:
								TravelDetailCruiseBean cruiseBean = JSON.parseObject(result, TravelDetailCruiseBean.class);
								if (cruiseBean.isSuccess() && cruiseBean.getData() != null) {
									if (cruiseBean.getData().getSendOutStatus() != null) {
										status = getOrderStateFlag(orderType, "" + cruiseBean.getData().getSendOutStatus());
									}
								}
								break;
						}
						// The resType cases above must stay aligned with those in
						// openDiyConfirmDetail, since a type handled only here would compute a
						// status but find no activity to start.
						openDiyConfirmDetail(resType, orderId, status);
					} catch (Exception e) {
						FabricHelper.logException(e);
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

		});
	}

	/**
	 * 打开询价n待处理详情
	 *
	 * @param fragmentName
	 */
	private void openAskDetail(String orderId, String fragmentName) {
		// An empty tag means no status matched, so no screen opens. orderId must be integer text;
		// on this path a parse failure is caught by the caller's catch.
		if(TextUtils.isEmpty(fragmentName))
			return;
		Intent intent = new Intent(context, AskDetailActivity.class);
		intent.putExtra("askId", Integer.parseInt(orderId));
		intent.putExtra("currentStatus", 1);
		intent.putExtra("isFirstPage", true);
		intent.putExtra("fragmentName", fragmentName);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 打开确认单详情
	 *
	 * @param fragmentName
	 */
	private void openConfirmDetail(String orderId, String fragmentName) {
		// Same gate as openAskDetail; the group id is parsed as an int inside the caller's try
		// block.
		if(TextUtils.isEmpty(fragmentName))
			return;
		Intent intent = new Intent(context, GroupDetailActivity.class);
		intent.putExtra("groupConfirmId", Integer.parseInt(orderId));
		intent.putExtra("currentStatus", 0);
		intent.putExtra("confirmState", "");
		intent.putExtra("isFirstPage", true);
		intent.putExtra("fragmentName", fragmentName);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 打开投诉单详情
	 *
	 * @param fragmentName
	 */
	private void openComplaintDetail(String orderId, String fragmentName, String confirmState) {
		// confirmState is the title from getConfirmStateText and may be empty; only fragmentName
		// gates the launch.
		if(TextUtils.isEmpty(fragmentName))
			return;
		Intent intent = new Intent(context, ComplaintDetailActivity.class);
		intent.putExtra("complaintId", Integer.parseInt(orderId));
		intent.putExtra("currentStatus", 0);
		intent.putExtra("confirmState", confirmState);
		intent.putExtra("isFirstPage", true);

		intent.putExtra("fragmentName", fragmentName);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 跳预存订单详情页
	 *
	 * @param orderId
	 */
	private void openPrepayTicketDetail(String orderId) {
		if(TextUtils.isEmpty(orderId))
			return;
		// The prepay order id is passed through as a string, without parsing.
		Intent prepayTicketDetail = new Intent(context, PrepayTicketDetailActivity.class);
		prepayTicketDetail.putExtra("order_id", orderId);
		prepayTicketDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(prepayTicketDetail);
	}

	/**
	 * 打开团队游订单详情
	 */
	private void openGtProductDetail(String productId, String startDate, String productMode, String id) {
		// productId here is routeOrderPaper's orderId. startDate must have three dash-separated
		// parts in year, month, day order. A value with a single dash gives a two-element array,
		// and date[2] then throws an uncaught ArrayIndexOutOfBoundsException.
		if(TextUtils.isEmpty(productId) || TextUtils.isEmpty(startDate) || TextUtils.isEmpty(productMode))
			return;
		String[] date = startDate.split("-");
		String year = date[0];
		String month = date[1];
		String day = date[2];
		// Catches a leading or doubled dash, either of which leaves an empty part. A trailing dash
		// instead shortens the array, because split drops trailing empty strings.
		if(TextUtils.isEmpty(year) || TextUtils.isEmpty(month) || TextUtils.isEmpty(day))
			return;
		// When a notification record id is present, a POST marks it read. Nothing waits for the
		// reply: the plan screen below opens immediately, whatever the response.
		if (!TextUtils.isEmpty(id)) {
			AjaxParams ajaxParams = new AjaxParams(true);
			ajaxParams.put("loginName", SharedPreferencesHelper.getLoginName(context));
			ajaxParams.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));
			ajaxParams.put("id", id);
			finalHttp.addHeader("version", "1.8");
			finalHttp.post(UrlConstant.NOTIFICATION_OCCUPY_LIST_READ_SINGLE, ajaxParams, new AjaxCallBack<String>() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(String str) {
					super.onSuccess(str);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}
			});
		}
		Intent intent = new Intent(context, PlanDetailActivity.class);
		intent.putExtra("year", year);
		intent.putExtra("month", month);
		intent.putExtra("day", day);
		intent.putExtra("productId", productId);
		intent.putExtra("openFlag", "");
		intent.putExtra("relayProductId", "");
		intent.putExtra("reviewState", "");
		// The weekday is derived from the full startDate; the remaining extras are fixed empty
		// strings.
		intent.putExtra("weekday", "" + TimeUtils.getWeekdayName(startDate));
		intent.putExtra("productMode", productMode);
		intent.putExtra("cacheId", "");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 打开自定义行程单确认单详情
	 *
	 * @param fragmentName
	 */
	private void openDiyConfirmDetail(String resType, String orderId, String fragmentName) {
		// An empty tag means the fetch found no usable sendOutStatus, so no screen opens.
		if(TextUtils.isEmpty(fragmentName))
			return;
		Intent intent = null;
		try {
			// Both parses run before the switch, so a non-numeric resType or orderId throws
			// NumberFormatException into the catch below and nothing opens.
			int type = Integer.parseInt(resType);
			int id = Integer.parseInt(orderId);
			// These eight types mirror the cases in getResOrderDetail; any other type leaves
			// intent null, and the check below skips the launch.
			switch (type) {
				case 2:
					intent = new Intent(context, TravelDetailHotelActivity.class);
					break;
				case 4:
					intent = new Intent(context, TravelDetailTicketsActivity.class);
					break;
				case 5:
					intent = new Intent(context, TravelDetailPackagActivity.class);
					break;

				case 7:
					intent = new Intent(context, TravelDetailTeamActivity.class);
					break;
				case 18:
					intent = new Intent(context, TravelDetailAddActivity.class);
					break;
				case 21:
					intent = new Intent(context, TravelDetailIndividualActivity.class);
					break;
				case 14:
					intent = new Intent(context, TravelDetailVisalActivity.class);
					break;
				case 26:
					intent = new Intent(context, TravelDetailCruiseActivity.class);
					break;
			}
			if (intent != null) {
				intent.putExtra("id", id);
				// These screens receive the handle_* tag under "mIsHandle", not "fragmentName".
				intent.putExtra("mIsHandle", fragmentName);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			FabricHelper.logException(e);
			e.printStackTrace();
		}
	}
}
