/*
 * Drives the screen where an operator confirms (whichPos 1) or rejects (any other value) the
 * reservation confirmation entry passed in the intent, then submits the reply. onCreate reads the
 * extras, builds a BasePositionOperationPresenter over ResConfirmPositionOperationUsecase and
 * attaches this view. setupViews then inflates the layout and adds the train-ticket parts: a
 * failure-reason spinner on reject, or one seat row per passenger plus delivery fields on confirm.
 * act checks the input, fills a PositionOperationParamWrapper and hands it to the presenter, which
 * reports back through the PositionOperationMVPView methods. setupViews and doGATracking
 * dereference item on every path, so the "ResConfirmDetail" extra must be present.
 */
package cn.veltezo.nbooking.modules.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.OrderSearchActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.constant.common.ResTypeConfig;
import cn.veltezo.nbooking.model.entity.DeliveryInformation;
import cn.veltezo.nbooking.model.entity.PositionOPForTrainParam;
import cn.veltezo.nbooking.model.entity.PositionOperationPack;
import cn.veltezo.nbooking.model.entity.PositionOperationParamWrapper;
import cn.veltezo.nbooking.model.entity.ResConfirmDetailItem;
import cn.veltezo.nbooking.model.entity.Tourist;
import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;
import cn.veltezo.nbooking.modules.model.usecase.ResConfirmPositionOperationUsecase;
import cn.veltezo.nbooking.modules.presenter.BasePositionOperationPresenter;
import cn.veltezo.nbooking.modules.view.views.PositionOperationMVPView;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class ResConfirmPositionOperationActivity extends BaseActivity implements
    PositionOperationMVPView {

	/**
	 * Entry read from the "ResConfirmDetail" extra; it supplies the res type, passenger list and
	 * departure date, plus every workform id that act copies into the request.
	 */
	private ResConfirmDetailItem item;
	
	@BindView(R.id.tv_title) TextView mTitle;
	@BindView(R.id.tv_back) TextView mBack;
	@BindView(R.id.tv_act) TextView mAct;
	@BindView(R.id.ll_forTrainTicket) LinearLayout mForTrainTicket;
	@BindView(R.id.tv_feedback) EditText mFeedback;
      @BindView(R.id.ll_train_delivery_info)
      View mTrainDeliveryInfo;
      @BindView(R.id.delivery_cost_value)
      EditText mDeliveryCost;
      @BindView(R.id.delivery_company_value)
      EditText mDeliveryCompany;
      @BindView(R.id.delivery_id_value)
      EditText mDeliveryId;
	
	//火车票核单时每位乘客的座位号输入框
	private List<EditText> mSeatValues;
	
	/**
	 * Created in createPresenter before attachView, and paused in onDestroy.
	 */
	private BasePositionOperationPresenter mPresenter;
	//1 为确认核单，0 为拒绝核单
	private int whichPos;

    @BindView(R.id.ll_train_failure)
    View mTrainFailureLL;

    @BindView(R.id.train_spinner)
    Spinner mTrainSpinner;

    /**
     * Chosen in showContent before isFromPush, so if both flags are true the search branch wins.
     */
    private boolean isFromSearch;
    private boolean isFromPush;

    /**
     * Set in setupViews when the first passenger's extra order id is empty, the literal "null" or
     * "0"; it is never reset to false.
     */
    private boolean extraIdFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        item = (ResConfirmDetailItem) intent.getSerializableExtra("ResConfirmDetail");
        // Defaults to -1 when the extra is absent; setupViews then treats the screen like a
        // rejection, but act sets no feedback status and skips both validations.
        whichPos = getIntent().getIntExtra("WhichPos",-1);
        this.isFromSearch = this.getIntent().getBooleanExtra("isFromSearch", false);
        this.isFromPush = this.getIntent().getBooleanExtra("isFromPush",false);
        
        // mPresenter must exist before attachView, so createPresenter has to run first.
        createPresenter();
        mPresenter.attachView(this);
        mPresenter.resume();
        setupViews();
    }
    
    @Override
	protected void onResume() {
	    super.onResume();
	    // Runs on every resume, so returning to this screen from another one sends the view again.
	    doGATracking();
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();

        mPresenter.pause();
    }

    public void createPresenter() {
		ResConfirmPositionOperationUsecase useCase = new ResConfirmPositionOperationUsecase();
		mPresenter = new BasePositionOperationPresenter(useCase);
    }  
	
    private void setupViews() {
        // The content view has to be set before ButterKnife.bind, because binding looks up
        // required views and fails if they are missing.
        setContentView(R.layout.resconfirm_position);
        ButterKnife.bind(this);

        mAct.setText(CommonUtils.curseLanguageVa(this, "finish"));
        mTitle.setText(CommonUtils.curseLanguageVa(this, "confirmation_note"));

        // Confirm gets a plain hint; otherwise a red asterisk marks the remark as required, which
        // matches the empty check act makes for whichPos 0.
        if (whichPos  == 1) {
            mFeedback.setHint(R.string.fill_out_reason_no_limit);
        } else {
            Spanned spanned = Html.fromHtml("<font color='red'>*</font>" + getResources().getString(R.string.fill_out_reason_no_limit));
            mFeedback.setHint(spanned);

            // A rejected train ticket replaces free text with a spinner of reasons; mFeedback
            // stays hidden unless the last entry is picked.
            if (item.getResType() == ResTypeConfig.RES_TYPE_TRAIN_TICKET) {
                mTrainFailureLL.setVisibility(View.VISIBLE);
                mFeedback.setVisibility(View.GONE);

                mTrainSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        String[] stringArray = getResources().getStringArray(R.array.train_failure_reason);

                        // The last array entry opens free input. With 4 reasons, position 3 shows
                        // an empty box to type in, while positions 0–2 copy the reason text into
                        // the hidden mFeedback so act submits it as the remark. The spinner's
                        // entries must be in the same order as this array, because the position
                        // indexes it directly.
                        if (position == stringArray.length - 1) {
                            mFeedback.setVisibility(View.VISIBLE);
                            mFeedback.setText("");
                        } else {
                            mFeedback.setVisibility(View.GONE);
                            mFeedback.setText(stringArray[position]);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        }

        // Confirming a train ticket shows the delivery fields and overrides the hint set earlier
        // with note_limit.
        if (whichPos == 1 && item.getResType() == ResTypeConfig.RES_TYPE_TRAIN_TICKET) {

            mTrainDeliveryInfo.setVisibility(View.VISIBLE);

            mFeedback.setHint(R.string.note_limit);

            List<Tourist> customerInfos = item.getCustomerInfos();
            // With no passengers, mSeatValues stays null and act leaves out the train ticket and
            // delivery information.
            if (null != customerInfos && customerInfos.size() > 0) {
                mSeatValues = new ArrayList<>(customerInfos.size());
                String extraOrderId = customerInfos.get(0).getExtraOrderId();

                // Only the first passenger's extra order id is checked; the others are not
                // examined.
                if (TextUtils.isEmpty(extraOrderId) || "null".equals(extraOrderId) || "0".equals(extraOrderId)) {
                    extraIdFlag = true;
                }

                mForTrainTicket.setVisibility(View.VISIBLE);

                // Row i belongs to passenger i, and act pairs mSeatValues.get(i) with
                // getCustomerInfos().get(i), so the two lists must keep the same order and length.
                for (int i = 0; i < customerInfos.size(); i++) {
                    Tourist tourist = customerInfos.get(i);
                    View row = LayoutInflater.from(this).inflate(R.layout.res_confirm_train_ticket_row, null);
                    TextView textView = (TextView) row.findViewById(R.id.tourist_name_value);
                    textView.setText(tourist.getCustomerName());
                    // English name, country and ID rows appear only when their value is non-empty;
                    // otherwise they keep the layout's default visibility.
                    if (!TextUtils.isEmpty(tourist.getEnglishName())) {
                        View row_enName = row.findViewById(R.id.tourist_enname_row);
                        TextView enName = (TextView) row.findViewById(R.id.tourist_enname_value);
                        enName.setText(tourist.getEnglishName());
                        row_enName.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(tourist.getCountry())) {
                        View row_nation =  row.findViewById(R.id.tourist_nation_row);
                        TextView nation = (TextView) row.findViewById(R.id.tourist_nation_value);
                        nation.setText(tourist.getCountry());
                        row_nation.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(tourist.getPsptId())) {
                        View row_id = row.findViewById(R.id.tourist_id_row);
                        TextView idType = (TextView) row.findViewById(R.id.tourist_id_label);
                        TextView id= (TextView) row.findViewById(R.id.tourist_id_value);
                        row_id.setVisibility(View.VISIBLE);
                        idType.setText(CommonUtils.convertIdText(tourist.getPsptType()));
                        id.setText(tourist.getPsptId());
                    }

                    TextView validDate= (TextView) row.findViewById(R.id.tourist_validdate_value);
                    // Every passenger row shows the same departure date from the entry.
                    validDate.setText(item.getDepartsDate());

                    EditText editText= (EditText) row.findViewById(R.id.tourist_seat_value);
                    mSeatValues.add(editText);

                    mForTrainTicket.addView(row);
                }
            }
        }
    }

    @OnClick(R.id.tv_back)
  	public void back() {
    	this.finish();
  	}

    @OnClick(R.id.tv_act)
  	public void act() {
    	// The remark is trimmed. For a train rejection it holds either the spinner text or what
    	// was typed under the last option.
    	String feedback = mFeedback.getText().toString().trim();
        PositionOperationParamWrapper param = new PositionOperationParamWrapper();

    	// A rejection needs a non-empty remark; otherwise an error is set on mFeedback and no
    	// request is sent.
    	if (whichPos == 0) {
    		if (feedback.length() == 0) {
    			Spanned isNull = Html.fromHtml("<font color='black'>" +
    		                   getResources().getString(R.string.none_null) + "</font>");
        		mFeedback.setError(isNull);
    	   		return;
    		}
    		param.setFeedbackStatus("0");
    	}else if (whichPos == 1) {

            // Every seat field must be filled. With 3 passengers and the second left empty, the
            // error goes on the second field and act returns without sending.
            if (item.getResType() == ResTypeConfig.RES_TYPE_TRAIN_TICKET && mSeatValues != null) {
                for(int i = 0;i<mSeatValues.size();i++){
                    String seat = mSeatValues.get(i).getText().toString().trim();

                    if(seat.length() == 0){
                        Spanned isNull = Html.fromHtml("<font color='black'>" +
                                getResources().getString(R.string.none_null) + "</font>");
                        mSeatValues.get(i).setError(isNull);
                        return;
                    }
                }

                // Builds one seat entry per passenger, taking the price, tourist id and type from
                // the passenger at the same index.
                List<PositionOPForTrainParam> list = new ArrayList<>(mSeatValues.size());
                for(int i = 0;i<mSeatValues.size();i++){
                    Tourist tourist = item.getCustomerInfos().get(i);
                    PositionOPForTrainParam positionOPForTrainParam = new PositionOPForTrainParam();
                    positionOPForTrainParam.setSeatNo(mSeatValues.get(i).getText().toString().trim());
                    positionOPForTrainParam.setPrice(tourist.getPrice());
                    positionOPForTrainParam.setTouristId(tourist.getTouristId());
                    positionOPForTrainParam.setTouristType(tourist.getTouristType());

                    list.add(positionOPForTrainParam);
                }

                param.setTrainTicketInfos(list);
                //添加快递信息
                DeliveryInformation deliveryInfo = new DeliveryInformation();
                // Delivery cost, company and tracking number are sent untrimmed and may be empty;
                // none of them is validated.
                deliveryInfo.setCost(mDeliveryCost.getText().toString());
                deliveryInfo.setDeliveryCompanyName(mDeliveryCompany.getText().toString());
                deliveryInfo.setTrackingNumber(mDeliveryId.getText().toString());
                param.setDeliveryInformation(deliveryInfo);


    		}
    		// Status "1" is set for every confirmation, whether it is a train ticket or not.
    		param.setFeedbackStatus("1");
    	}
    	
    	// These fields are filled for both outcomes; whichPage gets the workform id, the same
    	// value getWhichPage returns.
    	param.setFeedbackRemark(feedback);
    	param.setResConfirmDetailItem(item);
    	param.setUrl(UrlConstant.resConfirmReply);
    	param.setWhichPage(item.getWorkformId());
    	param.setNbWkfId(item.getNbWkfId());
        Log.i("opuser","NbWkfId="+item.getNbWkfId());
    	param.setSessionId(item.getSessionId());
        param.setWorkformExtendId(item.getWorkformExtendId());
        param.setWorkformVendorId(item.getWorkformVendorId());
        param.setSource(item.getSource());

    	// The request is assembled first, then the application context is set, then requestContent
    	// sends it.
    	mPresenter.assembleRequestParam(param);
    	mPresenter.setContext(getApplication());

    	mPresenter.requestContent();
	}
    
	@Override
	public Context getContext() {
	    return null;
	}

	@Override
	public void showLoading() {
	    DialogHelper.showLoadingWindow(this,CommonUtils.curseLanguageVa(this, "txt_commiting"));
	}

	@Override
	public void hideLoading(boolean pullToRefresh) {
	    DialogHelper.dismissLoadingWindow();
	}

	@Override
	public void showRetry(boolean clearContent) {
	}

	@Override
	public void hideRetry() {
	}

	@Override
	public void showError() {
	}

	/**
	 * Runs after a successful reply. CLEAR_TOP with SINGLE_TOP brings an existing search or list
	 * screen forward and finishes the activities above it, this one included, instead of stacking
	 * a new copy; only the push branch finishes this screen directly.
	 */
	@Override
	public void showContent(PositionOperationPack positionOperationPack) {
        //从搜索列表进入时返回搜索页
        if(isFromSearch) {
            Intent intent = new Intent(this, OrderSearchActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }else if(isFromPush){
            // When opened from a push, the detail screen is closed if its static instance is still
            // set, and that reference is cleared. This screen always closes.
            if(ResConfirmDetailActivity.mInstance != null){
                ResConfirmDetailActivity.mInstance.finish();
                ResConfirmDetailActivity.mInstance = null;
            }
            this.finish();
        }else {
            Intent intent = new Intent(this, ResConfirmActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

	}
    
	@Override
	public String getWhichPage() {
	    return item.getWorkformId();
	}

	@Override
	public void showDialog(Object data) {
	
		// A String is shown as a plain dialog, and a ProduceInfo is passed to
		// broadcastReceiverCallBack with its error code turned into a string; any other type is
		// ignored.
		if(data instanceof String){
			CommonUtils.showDialog(this,(String)data);
		}else if(data instanceof ProduceInfo){
			ProduceInfo produceInfo = (ProduceInfo)data;
			broadcastReceiverCallBack(produceInfo.isSuccess(), String.valueOf(produceInfo.getErrorCode()), produceInfo.getMsg());
		}
		
	}
	
	private void doGATracking() {
        // Order type 4 sends the confirm or reject view depending on whichPos, type 5 sends the
        // cancel view, and any other type sends nothing.
        if (item.getOrderType() == 4) {

            if (whichPos == 1) {
                sendAppView(getResources().getString(R.string.ga_resconfirm_ok));
            } else {
                sendAppView(getResources().getString(R.string.ga_resconfirm_reject));
            }
        } else if (item.getOrderType() == 5) {
            sendAppView(getResources().getString(R.string.ga_resconfirm_cancel_op));//取消操作

        }
    }

}
