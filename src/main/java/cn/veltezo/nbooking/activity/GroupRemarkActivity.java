/*
 * Lets the user add a remark to a group order and confirm or reject it. intContentView reads the
 * operation type and the order from the launching intent, then confirm posts them with the remark
 * to the order-confirm URL. The request callbacks show a loading window and block repeat taps,
 * report the result through a broadcast, a stored flag and a toast, and on success close the
 * detail and remark screens.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.Response;
import cn.veltezo.nbooking.model.entity.GroupOrder;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.JsonUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

import java.io.IOException;

import org.codehaus.jackson.type.TypeReference;

public class GroupRemarkActivity extends BaseActivity implements OnClickListener {
    private TextView tvAct;
    private TextView tvBack;
    private TextView tvTitle;
    private int optType;
    private GroupOrder groupOrder;
    private View submitView;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.group_remark);
        // 将Activity加入NbookingApp的队列中

        NbookingApp.getInstance().addActivity(this);
        // Must run before the lookups below, because it assigns context, which every
        // localized-text call here uses.
        intContentView();
        tvAct = (TextView) findViewById(R.id.tv_act);
        tvAct.setText(CommonUtils.curseLanguageVa(context,"finish"));
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        // optType was already read by intContentView, so the agree title is applied once more here
        // after the views are bound.
        if (optType == GroupDetailActivity.OPT_AGREE) {
            tvTitle.setText(CommonUtils.curseLanguageVa(context,"confirmation_note"));
        }
        tvAct.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        /**google 统计*/
        sendAppView(getResources().getString(R.string.ga_confirm_remark));
    }

    protected void intContentView() {
        context = this;
        Intent intent = getIntent();

        // A missing extra falls back to OPT_AGREE, so a launch without optType is treated as a
        // confirmation.
        optType = intent.getIntExtra("optType", GroupDetailActivity.OPT_AGREE);
        // confirm reads this order's ids when building the request.
        groupOrder = (GroupOrder) intent.getSerializableExtra("groupOrder");

        TextView tittle = (TextView) findViewById(R.id.tv_title);
        if (optType == GroupDetailActivity.OPT_AGREE) {
            tittle.setText(CommonUtils.curseLanguageVa(context,"confirmation_note"));
        } else {
            tittle.setText(CommonUtils.curseLanguageVa(context,"back"));
        }

    }

    @SuppressWarnings("unused")
    public void back(View v) {
        finish();
    }

    public void confirm(View v) {
        // Kept in a field so the asynchronous callbacks can disable and re-enable the same view
        // that started the submit.
        submitView = v;
        String remark = ((TextView) findViewById(R.id.tv_remark)).getText().toString();

        // A remark is required only when rejecting. The check is exact equality with "", so a
        // remark of only spaces passes, and an agree may be sent with no remark at all.
        if (optType == GroupDetailActivity.OPT_REJECT && "".equals(remark)) {
            Toast toast = Toast.makeText(getApplicationContext(), CommonUtils.curseLanguageVa(context,"please_write_note_conntent"), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        FinalHttp fh = new FinalHttp();
        fh.addHeader("version", "1.8");
        AjaxParams ajaxParams = new AjaxParams(true);
        ajaxParams.put("loginName", SharedPreferencesHelper.getLoginName(this));
        ajaxParams.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(this));
        ajaxParams.put("orderId", groupOrder.getOrderId() + "");

        ajaxParams.put("id", groupOrder.getId() + "");
        ajaxParams.put("confirmContent", "" + remark);
        // The numeric operation type is sent as the order state, so the agree and reject constants
        // must match the server's state codes.
        ajaxParams.put("orderState", "" + optType);
       
        fh.post(UrlConstant.orderConfirm, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                DialogHelper.showLoadingWindow(context, CommonUtils.curseLanguageVa(context,"txt_commiting"), false, false);
                // Disabling the trigger stops a second submit while the request is in flight;
                // onSuccess and onFailure both re-enable it.
                submitView.setClickable(false);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    // A decode error is caught below, so the loading window is still dismissed and
                    // the view re-enabled after the try block.
                    Response response = JsonUtils.decode(t, new TypeReference<Response>() {
                    });

                    String text = null;
                    if (null != response) {
                        // 广播推送结果
                        broadcastReceiverCallBack(response.isSuccess(), response.getErrorCode(), response.getMsg());
                        if (response.isSuccess()) {
                        	text = CommonUtils.curseLanguageVa(context,"do_success");
                            
                            // 非搜索页面，关闭已有的SureForSingleActivity并重新打开
                            if(!GroupDetailActivity.isFromSearchPage){
                            		if(SureForSingleActivity.instance != null){
                            			SureForSingleActivity.instance.finish();
                            		}
                            		Intent sureForSingleActIntent=new Intent(GroupRemarkActivity.this,SureForSingleActivity.class);
                                    startActivity(sureForSingleActIntent); 
                            }
                            
                            if (GroupDetailActivity.instance != null) {
                                GroupDetailActivity.instance.finish();
                            }
                            // The toast below uses the application context, so it still shows
                            // after this activity finishes.
                            GroupRemarkActivity.this.finish();
                            

                        } else  {
                            // Falls back to the localized failure text when the server message is
                            // null or empty.
                            text = response.getMsg() == null || "".equals(response.getMsg()) ? CommonUtils.curseLanguageVa(context,"do_fiald") : response.getMsg();
                        }
                    } else {
                        text = CommonUtils.curseLanguageVa(context,"do_fiald");
                    }
                    
                    // This flag is written for any decoded outcome, success or not, including a
                    // null response: "3" when not from the search page, "4" when from it. It is
                    // skipped only when decoding throws.
                    if(!GroupDetailActivity.isFromSearchPage){
                    	SharedPreferencesHelper.set(GroupRemarkActivity.this, "deal_ticket_info",
                                "is_confirm_ticket_deal", "3");
                    }
                    else{
                    	SharedPreferencesHelper.set(GroupRemarkActivity.this, "deal_ticket_info",
                                "is_confirm_ticket_deal", "4");
                    }

                    Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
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
                // A network failure only restores the UI; unlike onSuccess, no message is shown.
                super.onFailure(t, errorNo, strMsg);
                DialogHelper.dismissLoadingWindow();
                submitView.setClickable(true);
            }
        });

        /**google 统计*/
        this.sendEvent(getResources().getString(R.string.ga_confirm_list), this.getResources()
                .getString(R.string.ga_do_confirm_remark), "跟团确认单编号", groupOrder.getId().intValue());
    }

	@Override
	public void onClick(View v) {
		// Routes the title-bar taps: back closes the screen, the action button submits.
		switch (v.getId()) {
		case R.id.tv_back:
			back(tvBack);
			break;
		case R.id.tv_act:
			confirm(tvAct);
			break;
		default:
			break;
		}
		
	}
	
	
}
