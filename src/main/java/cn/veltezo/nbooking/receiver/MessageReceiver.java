package cn.veltezo.nbooking.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.veltezo.nbooking.activity.PwdLoginActivity;
import cn.veltezo.nbooking.model.entity.JumpMessageInfo;
import cn.veltezo.nbooking.model.entity.JumpMessagePack;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

public class MessageReceiver extends BroadcastReceiver {

    private static final String TAG = "MessageReceiver";

    private JumpMessagePack jumpMessagePack;
    private JumpMessageInfo jumpMessageInfo;
    private String minAvailableVersion;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        Bundle bundle = intent.getExtras();
        //push info
        LogUtils.d(TAG, "onReceive - {}, extras: {}" + intent.getAction() + "#" + printBundle(bundle));
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            // 自定义消息无需处理
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            try {
                jumpMessagePack = JSON.parseObject(extra, JumpMessagePack.class);
                jumpMessageInfo = JSON.parseObject(jumpMessagePack.getJump(), JumpMessageInfo.class);
                if ("7".equals(jumpMessageInfo.getOrderType())) {
                    String messgeUnreadKey = jumpMessageInfo.getLoginName() + jumpMessageInfo.getOrderId() + "unread";
                    SharedPreferencesHelper.saveShareValueInteger(context, "xmpp_info", messgeUnreadKey, SharedPreferencesHelper.getValueInt(context, "xmpp_info", messgeUnreadKey) + 1);
                    SharedPreferencesHelper.saveShareValueInteger(context, "xmpp_info", "key_total_unread", 1 + SharedPreferencesHelper.getValueInt(context, "xmpp_info", "key_total_unread"));
                    Intent messageIntent = new Intent("action_batch_muc_msg_received");
                    context.sendBroadcast(messageIntent);
                }
            } catch (Exception e) {
                FabricHelper.logException(e);
                e.printStackTrace();
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Log.e(TAG, "extra is {}" + extra);
            try {
                jumpMessagePack = JSON.parseObject(extra, JumpMessagePack.class);
                jumpMessageInfo = JSON.parseObject(jumpMessagePack.getJump(), JumpMessageInfo.class);
                minAvailableVersion = jumpMessagePack.getAvailableVersion();

                String userName = SharedPreferencesHelper.getLoginName(context);
                if (!TextUtils.isEmpty(userName) && userName.equals(jumpMessageInfo.getLoginName())) {
                    MessageRouter router = new MessageRouter(context);
                    String versionName = CommonUtils.getVersionName();
                    if (CommonUtils.compareVersionName(versionName, minAvailableVersion)) {
                        HashMap<String, String> messageMap = new HashMap<>();
                        messageMap.put("orderType", jumpMessageInfo.getOrderType());
                        messageMap.put("orderId", jumpMessageInfo.getOrderId());
                        messageMap.put("askType", jumpMessageInfo.getAskType());
                        messageMap.put("resType", jumpMessageInfo.getResType());
                        messageMap.put("loginName", jumpMessageInfo.getLoginName());
                        messageMap.put("startDate", jumpMessageInfo.getStartDate());
                        messageMap.put("productMode", jumpMessageInfo.getProductMode());
                        messageMap.put("id", jumpMessageInfo.getId());
                        messageMap.put("complaintId", jumpMessageInfo.getComplaintId());
                        messageMap.put("ticketType", jumpMessageInfo.getTicketType());
                        messageMap.put("roomName", jumpMessageInfo.getRoomName());
                        messageMap.put("resOrderType", jumpMessageInfo.getOt());
                        messageMap.put("productId", jumpMessageInfo.getPi());
                        messageMap.put("busAskOrderId", jumpMessageInfo.getOi());
                        messageMap.put("busAskResId", jumpMessageInfo.getRi());
                        messageMap.put("nbWkfId", jumpMessageInfo.getNwi());
                        messageMap.put("source", jumpMessageInfo.getSo());
                        messageMap.put("workformType", jumpMessageInfo.getWt());

                        //如果开启了手势密码，并且超过时限，就跳转到输入手势界面
                        boolean isShowgesture = SharedPreferencesHelper.getValueBoolean("gestures_pwd", SharedPreferencesHelper.getLoginName(context) + "is_show_gesurest");
                        Long homeTime = Long.parseLong(SharedPreferencesHelper.get(context, "time", "key_home_time"));
                        if (CommonUtils.compareTime(homeTime, 3) && homeTime > 0 && isShowgesture) {
                            Intent pwdIntent = new Intent(context, PwdLoginActivity.class);
                            pwdIntent.putExtra("orderType",jumpMessageInfo.getOrderType());
                            pwdIntent.putExtra("orderId",jumpMessageInfo.getOrderId());
                            pwdIntent.putExtra("askType",jumpMessageInfo.getAskType());
                            pwdIntent.putExtra("resType",jumpMessageInfo.getResType());
                            pwdIntent.putExtra("loginName",jumpMessageInfo.getLoginName());
                            pwdIntent.putExtra("startDate",jumpMessageInfo.getStartDate());
                            pwdIntent.putExtra("productMode",jumpMessageInfo.getProductMode());
                            pwdIntent.putExtra("id",jumpMessageInfo.getId());
                            pwdIntent.putExtra("complaintId",jumpMessageInfo.getComplaintId());
                            pwdIntent.putExtra("ticketType",jumpMessageInfo.getTicketType());
                            pwdIntent.putExtra("roomName",jumpMessageInfo.getRoomName());
                            pwdIntent.putExtra("resOrderType", jumpMessageInfo.getOt());
                            pwdIntent.putExtra("productId", jumpMessageInfo.getPi());
                            pwdIntent.putExtra("busAskOrderId", jumpMessageInfo.getOi());
                            pwdIntent.putExtra("busAskResId", jumpMessageInfo.getRi());
                            pwdIntent.putExtra("nbWkfId", jumpMessageInfo.getNwi());
                            pwdIntent.putExtra("workformType", jumpMessageInfo.getWt());
                            // "source" marks the lock screen's start from a push
                            pwdIntent.putExtra("workformSource", jumpMessageInfo.getSo());
                            pwdIntent.putExtra("source", "FROM_PUSH_NOTICE");
                            pwdIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(pwdIntent);
                        } else {
                            router.routeOrderPaper(jumpMessageInfo.getOrderId(), jumpMessageInfo.getOrderType(), jumpMessageInfo.getResType(), messageMap);
                        }
                    } else {
                        router.routeSupportNewFeatureDialog();
                        return;
                    }
                }
            } catch (Exception e) {
                FabricHelper.logException(e);
                e.printStackTrace();
            }

        } else {
            LogUtils.d(TAG, "Unhandled intent - " + intent.getAction());
        }

        //report 通知已打开
        JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            sb.append("\nkey:").append(key).append(", value:");
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append(bundle.getInt(key));
            } else {
                sb.append(bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
