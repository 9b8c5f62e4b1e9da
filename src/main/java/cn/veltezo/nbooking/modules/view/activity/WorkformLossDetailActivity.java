/*
 * Shows one loss-verification work order and lets the user fill in and submit its loss figures.
 * onCreate builds a WorkformLossDetailPresenter from the Intent extras and asks it to load. The
 * presenter calls back through showLoading, showContent, showRetry and hideLoading. showContent
 * copies the loaded WorkformLossDetailItem into the views. Which price rows and flight rows appear
 * depends on the resource type, and whether fields stay editable depends on the order status.
 * Edits to the scheme rows are written straight back into the loaded list. onFeedbackBtnClicked
 * checks the form fields in order, copies them into the same item and hands it to
 * WorkformLossPositionOperationA for submission.
 */
package cn.veltezo.nbooking.modules.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.constant.common.ResTypeConfig;
import cn.veltezo.nbooking.model.entity.AkoLossSchemeDetailInfo;
import cn.veltezo.nbooking.model.entity.FlightDepartArriveInfos;
import cn.veltezo.nbooking.model.entity.NowCustomerInfos;
import cn.veltezo.nbooking.model.entity.RequestDetailParamWrapper;
import cn.veltezo.nbooking.model.entity.WorkformLossDetailItem;
import cn.veltezo.nbooking.model.entity.WorkformLossDetailPack;
import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;
import cn.veltezo.nbooking.modules.model.usecase.WorkjformLossDetailUsecase;
import cn.veltezo.nbooking.modules.presenter.WorkformLossDetailPresenter;
import cn.veltezo.nbooking.modules.view.views.BaseDetailMVPView;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/*
* 核损工单详情
 */
public class WorkformLossDetailActivity extends BaseActivity implements BaseDetailMVPView<WorkformLossDetailPack>{
    /**
     * Arrow beside the customer section; addTourInfosView shows it only when the item has customer
     * entries.
     */
    @BindView(R.id.custor_info)
	TextView mArrowInfo;

    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.confirmTitle)
    TextView mConfirmTitle;
    @BindView(R.id.sureOrder)
    TextView mConfirmOrderId;
    @BindView(R.id.orderSingle)
    TextView mOrderId;
    @BindView(R.id.tv_res_id)
    TextView mResId;
    @BindView(R.id.tv_res_type)
    TextView mResType;
    @BindView(R.id.tv_vendor_resId)
    TextView vendorResId;
    @BindView(R.id.tv_vendor_resName)
    TextView vendorResName;
    @BindView(R.id.tv_remark)
    TextView mRemark;
    @BindView(R.id.tv_operate_attention)
    TextView operateAttention;

    /**
     * Container that addAkoLossSchemeDetailInfosView empties and refills with one inflated row per
     * scheme entry on every load.
     */
    @BindView(R.id.ll_akoLossSchemeDetailInfo)
    LinearLayout akoLossSchemeDetailInfoLL;

    //成人价格
    @BindView(R.id.tv_lossAdultVendorExtra)
    EditText lossAdultVendorExtra;
    @BindView(R.id.tv_lossAdultVendorExtra_measure)
    TextView lossAdultVendorExtraMeasure;
    //儿童价格
    @BindView(R.id.tv_lossChildVendorExtra)
    EditText lossChildVendorExtra;
    @BindView(R.id.tv_lossChildVendorExtra_measure)
    TextView lossChildVendorExtraMeasure;

    /**
     * Tapping opens the date-time dialog in setSaveTime. Its text is what gets submitted as the
     * effective time, and it must be non-empty to submit.
     */
    @BindView(R.id.tv_effectiveTime)
    TextView effectiveTime;
    @BindView(R.id.tv_lossRemark)
    EditText lossRemark;
    @BindView(R.id.tv_lossToVendorAmount)
    EditText lossToVendorAmount;
    @BindView(R.id.tv_lossToVendorAmount_measure)
    TextView lossToVendorAmountMeasure;

    @BindView(R.id.returnReason)
    TextView returnReason;


    /**
     * Flight section, shown only for air-ticket resources. Its go, back or multi-leg sub-layouts
     * are chosen by the first entry's ticket type.
     */
    @BindView(R.id.flight_arrive_info_layout)
    View flightArriveInfoLayout;

    @BindView(R.id.ll_go_flight)
    LinearLayout goFlightLL;
    @BindView(R.id.tv_goFlight_num)
    TextView goPlaneNum;
    @BindView(R.id.tv_goFlight_time)
    TextView goPlaneTime;
    @BindView(R.id.tv_go_destinationCityName)
    TextView goDestinationCityName;

    @BindView(R.id.ll_back_flight)
    LinearLayout backFlightLL;
    @BindView(R.id.tv_backFlight_num)
    TextView backPlaneNum;
    @BindView(R.id.tv_backFlight_time)
    TextView backPlaneTime;
    @BindView(R.id.tv_back_destinationCityName)
    TextView backDestinationCityName;
    @BindView(R.id.ll_flightArriveInfo)
    LinearLayout flightArriveInfoLL;

    /**
     * Customer section; it gets a click listener only when customer entries exist, otherwise its
     * listener is cleared.
     */
    @BindView(R.id.cruisorLayout)
    LinearLayout mTouristInfoLL;

    //成人价格
    @BindView(R.id.tv_lossAdultVendorExtra_label)
    TextView tv_lossAdultVendorExtraLabel;

    @BindView(R.id.ll_vendorResId)
    LinearLayout vendorResIdLL;

    @BindView(R.id.ll_vendorResName)
    LinearLayout vendorResNameLL;

    @BindView(R.id.ll_returnReason)
    LinearLayout returnReasonLL;

    /**
     * Passed to the submit operation as the view it works against.
     */
    @BindView(R.id.mlayout)
    RelativeLayout mLayout;
    /**
     * Empty/error placeholder filled by showRetry; tapping it reloads through onReloadBtnClicked.
     */
    @BindView(R.id.null_include_layout)
    View mNullLayout;
    @BindView(R.id.null_image)
    ImageView mNullImage;
    @BindView(R.id.null_text)
    TextView mNullText1;
    @BindView(R.id.null_text2)
    TextView mNullText2;

    /**
     * Action button bar, hidden in setupViews and hideContent and shown again only for order
     * status 1 or 2 by getTitleTextByOrderStatus.
     */
    @BindView(R.id.btn_layout)
    View mBtnLayout;

    @BindView(R.id.ll_lossAdultVendorExtra)
    LinearLayout lossAdultVendorExtraLL;

    @BindView(R.id.ll_lossChildVendorExtra)
    LinearLayout lossChildVendorExtraLL;

    @BindView(R.id.detailLayout)
    View mDetailLayout;
    /**
     * Hidden on every showContent call.
     */
    @BindView(R.id.btnCancel)
    Button btnCancelBtn;

    /**
     * Created in onCreate before any view callback can fire, paused in onDestroy.
     */
    private WorkformLossDetailPresenter mPresenter;
    /**
     * The date-time dialog; setSaveTime builds a new one only when none is showing, and onDestroy
     * dismisses it.
     */
    private AlertDialog mDialog;
    // 下拉刷新
    private PullToRefreshScrollView refreshScrollview;
    private ScrollView mContent;
    /**
     * Copied from the loaded item in showContent. Values 1 and 2 leave the form editable, 3 and 4
     * lock it, and 3 or 4 also makes onFeedbackBtnClicked do nothing.
     */
    private int orderStatus;
    /**
     * Holds the effective time being chosen. The picker listeners and the positive button write
     * into it, and onFeedbackBtnClicked compares it with the current system time.
     */
    private Calendar time = Calendar.getInstance(Locale.CHINA);
    /**
     * Launch extras; onCreate reads every request key from it, so the starting Intent must carry
     * extras.
     */
    private Bundle mIntentBundle;
    private String workformId;
    private String nbWkfId;
    private int workformType;
    private int source;
    private String resType;
    public static WorkformLossDetailActivity mInstance = null;


    /**
     * True for normal loads so a loading window is shown; the pull-down refresh sets it false, and
     * hideLoading sets it back to true after ending the refresh animation.
     */
    private boolean isShowLoadingWindow = true;
    /**
     * The loaded order. Row builders read its resource type and currency from here, and
     * onFeedbackBtnClicked fills and submits this same object.
     */
    private WorkformLossDetailItem item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are set up before the presenter exists, because loadContent leads to callbacks
        // that touch the bound views. attachView must also come before loadContent so those
        // callbacks have a view to reach.
        super.onCreate(savedInstanceState);
        mIntentBundle = getIntent().getExtras();
        workformId = mIntentBundle.getString("workformId");
        nbWkfId = mIntentBundle.getString("nbWkfId");
        workformType = mIntentBundle.getInt("workformType");
        source = mIntentBundle.getInt("source");
        resType = mIntentBundle.getString("resType");
        setupViews();
        mPresenter = createPresenter();
        mPresenter.attachView(this);
        mPresenter.resume();
        mPresenter.loadContent();

    }

    /**
     * The scroll view's refreshable child is the parent for the detail layout. It must be inflated
     * before ButterKnife.bind, or the bound IDs would not yet be in the hierarchy.
     */
    private void setupViews() {
        setContentView(R.layout.travel_detail_scrollow);
        refreshScrollview = (PullToRefreshScrollView) findViewById(R.id.layout_content);
        mContent = refreshScrollview.getRefreshableView();
        LayoutInflater.from(this).inflate(R.layout.workform_loss_detail, mContent, true);
        ButterKnife.bind(this);
        mBtnLayout.setVisibility(View.GONE);

        refreshScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Marks this load as a refresh so showLoading skips the loading window and
                // hideLoading ends the pull animation instead.
                isShowLoadingWindow = false;
                mPresenter.loadContent();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }

    /**
     * Bundles the launch extras plus the detail URL into a request wrapper the presenter uses for
     * every loadContent call. The page key is the work-order id, the same value getWhichPage
     * returns.
     */
    private WorkformLossDetailPresenter createPresenter() {
        RequestDetailParamWrapper paramWrapper = new RequestDetailParamWrapper();
        paramWrapper.setWorkformId(workformId);
        paramWrapper.setWorkformType(workformType);
        paramWrapper.setNbWkfId(nbWkfId);
        paramWrapper.setResType(resType);
        paramWrapper.setSource(source);
        paramWrapper.setWhichPage(workformId);
        paramWrapper.setUrl(UrlConstant.workformLossOrderDetail);
        WorkjformLossDetailUsecase usecase = new WorkjformLossDetailUsecase();
        WorkformLossDetailPresenter presenter = new WorkformLossDetailPresenter(usecase);
        presenter.assembleRequestParam(paramWrapper);
        return presenter;
    }

    @Override
    public String getWhichPage() {
        return workformId;
    }

    @Override
    public void showError() {

    }

    @Override
    public void hideContent() {
        refreshScrollview.setVisibility(View.GONE);
        mBtnLayout.setVisibility(View.GONE);
    }

    @Override
    public void showContent(WorkformLossDetailPack pack) {
        // The order of steps matters: item and orderStatus are set first, because the scheme-row
        // builder and getTitleTextByOrderStatus both read them.
        refreshScrollview.setVisibility(View.VISIBLE);
        mDetailLayout.setVisibility(View.VISIBLE);
        item = pack.getData();
        orderStatus = item.getOrderStatus();
        mConfirmTitle.setText(item.getResourceName());  //产品名称
        mConfirmOrderId.setText(item.getWorkformId()); //工单id
        mOrderId.setText(item.getOrderId());
        // 资源id
        mResId.setText(item.getResId());
        mResType.setText(convertResType(item.getResType()));
        // An empty vendor id keeps its row as the layout left it. The value "0" makes the row
        // visible without writing "0" into the text.
        if (!TextUtils.isEmpty(item.getVendorResId())) {
            vendorResIdLL.setVisibility(View.VISIBLE);
            if (!("0").equals(item.getVendorResId())) {
                vendorResId.setText(item.getVendorResId());
            }
        }
        if (!TextUtils.isEmpty(item.getVendorResName())) {
            vendorResNameLL.setVisibility(View.VISIBLE);
            if (!("0").equals(item.getVendorResName())) {
                vendorResName.setText(item.getVendorResName());
            }
        }
        // 操作备注
        mRemark.setText(item.getRemark());
        // 操作注意
        operateAttention.setText(item.getOperateAttention());

        // Rebuilds the scheme rows before getTitleTextByOrderStatus runs, so for status 3 or 4
        // each row's supplier fields are locked as they are built.
        addAkoLossSchemeDetailInfosView(item.getAkoLossSchemeDetailInfo());
        //成人价格
        lossAdultVendorExtra.setText(item.getLossAdultVendorExtra());
        lossAdultVendorExtraMeasure.setText(item.getCurrencyType());
        //儿童价格
        lossChildVendorExtra.setText(item.getLossChildVendorExtra());
        lossChildVendorExtraMeasure.setText(item.getCurrencyType());

        effectiveTime.setText(item.getEffectiveTime());
        lossRemark.setText(item.getLossRemark());
        lossToVendorAmount.setText(item.getLossToVendorAmount());
        lossToVendorAmountMeasure.setText(item.getCurrencyType());
        returnReason.setText(item.getReturnReason());
        // Runs after the text fields are filled. For status 1 or 2 it clears the effective time
        // just set from the server, so the user must pick a new one. For 3 or 4 it locks the
        // filled fields.
        mTitle.setText(getTitleTextByOrderStatus());
        btnCancelBtn.setVisibility(View.GONE);
        // Chooses which top-level price rows show. Resource types not listed keep the layout's own
        // visibility.
        switch (item.getResType()) {
            case ResTypeConfig.RES_TYPE_FJXM:
                // With supportChildPrice equal to 0, only the adult row is shown and it is
                // relabelled as a single vendor-extra price. Any other value shows both adult and
                // child rows.
                if (item.getAddItemInfo().getSupportChildPrice() == 0) {
                    tv_lossAdultVendorExtraLabel.setText(CommonUtils.curseLanguageVa(this, "loss_vendor_extra"));
                    lossAdultVendorExtraLL.setVisibility(View.VISIBLE);
                } else {
                    lossAdultVendorExtraLL.setVisibility(View.VISIBLE);
                    lossChildVendorExtraLL.setVisibility(View.VISIBLE);
                }
                break;
            case ResTypeConfig.RES_TYPE_GT:
            case ResTypeConfig.RES_VISA:
                lossAdultVendorExtraLL.setVisibility(View.VISIBLE);
                lossChildVendorExtraLL.setVisibility(View.VISIBLE);
                break;
            case ResTypeConfig.RES_TYPE_HOTEL:
                tv_lossAdultVendorExtraLabel.setText(CommonUtils.curseLanguageVa(this, "loss_vendor_extra"));
                lossAdultVendorExtraLL.setVisibility(View.VISIBLE);
                break;

            case ResTypeConfig.RES_TYPE_AIR_TICKET:
                lossAdultVendorExtraLL.setVisibility(View.VISIBLE);
                lossChildVendorExtraLL.setVisibility(View.VISIBLE);
                flightArriveInfoLayout.setVisibility(View.VISIBLE);
                // An absent or empty list leaves the flight section visible with no go, back or
                // multi-leg rows filled.
                List<FlightDepartArriveInfos> flightDepartArriveInfos = item.getFlightDepartArriveInfos();
                if (flightDepartArriveInfos != null && flightDepartArriveInfos.size() > 0) {
                    // 机票类型：0 单程，1 往返，2 多程
                    switch (flightDepartArriveInfos.get(0).getTicketType()) {
                        case 0:
                            goFlightLL.setVisibility(View.VISIBLE);
                            goPlaneNum.setText(flightDepartArriveInfos.get(0).getFlightNo());
                            goPlaneTime.setText(flightDepartArriveInfos.get(0).getDepartTime());
                            goDestinationCityName.setText(flightDepartArriveInfos.get(0).getDestinationCityName());

                            break;
                        case 1:
                            // A round trip needs at least two entries: index 0 fills the outbound
                            // row and index 1 the return row. With fewer entries, neither row is
                            // shown.
                            if (flightDepartArriveInfos.size() >= 2) {
                                goFlightLL.setVisibility(View.VISIBLE);
                                backFlightLL.setVisibility(View.VISIBLE);
                                goPlaneNum.setText(flightDepartArriveInfos.get(0).getFlightNo());
                                goPlaneTime.setText(flightDepartArriveInfos.get(0).getDepartTime());
                                goDestinationCityName.setText(flightDepartArriveInfos.get(0).getDestinationCityName());

                                backPlaneNum.setText(flightDepartArriveInfos.get(1).getFlightNo());
                                backPlaneTime.setText(flightDepartArriveInfos.get(1).getDepartTime());
                                backDestinationCityName.setText(flightDepartArriveInfos.get(1).getDestinationCityName());

                            }
                            break;
                        case 2:
                            flightArriveInfoLL.setVisibility(View.VISIBLE);
                            //先清空旧View
                            if (flightArriveInfoLL.getChildCount() > 0) {
                                flightArriveInfoLL.removeAllViews();
                            }
                            //逐个添加航班
                            for (int i = 0; i < flightDepartArriveInfos.size(); ++i) {
                                // Each leg gets its own inflated row, labelled from the num_plane
                                // format with a 1-based leg number, so index 0 shows as leg 1.
                                View view = LayoutInflater.from(this).inflate(R.layout.flight_ticket_type_3_item, flightArriveInfoLL, false);
                                String numPlane = getResources().getString(R.string.num_plane);
                                String numFlightStr = String.format(numPlane, String.valueOf(i + 1));

                                TextView tv_numFlightLabel = (TextView) view.findViewById(R.id.tv_numFlightLabel);
                                TextView tv_numFlightNum = (TextView) view.findViewById(R.id.tv_numFlight_num);
                                TextView tv_numFlightTime = (TextView) view.findViewById(R.id.tv_numFlight_time);
                                TextView tv_destinationCityName = (TextView) view.findViewById(R.id.tv_numFlight_destinationCityName);
                                tv_numFlightLabel.setText(numFlightStr);
                                tv_numFlightNum.setText(flightDepartArriveInfos.get(i).getFlightNo());
                                tv_numFlightTime.setText(flightDepartArriveInfos.get(i).getDepartTime());
                                tv_destinationCityName.setText(flightDepartArriveInfos.get(i).getDestinationCityName());
                                flightArriveInfoLL.addView(view);
                            }
                            break;
                    }
                }

                break;
        }

        // The click passes the whole item, not just the customer list, to NowCustomerInfoActivity.
        addTourInfosView(item.getNowCustomerInfos());

    }

    /**
     * The arrow and click handler go together: both are set for a non-empty list, and both are
     * cleared for null or empty, so a reload with no customers also removes the old listener.
     */
    private void addTourInfosView(final List<NowCustomerInfos> nowCustomerInfos) {
        if (nowCustomerInfos != null && nowCustomerInfos.size() > 0) {
            mArrowInfo.setVisibility(View.VISIBLE);
            mTouristInfoLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WorkformLossDetailActivity.this, NowCustomerInfoActivity.class);
                    intent.putExtra("tourist", item);
                    startActivity(intent);
                }
            });
        } else {
            mArrowInfo.setVisibility(View.GONE);
            mTouristInfoLL.setOnClickListener(null);
        }
    }

    // 展示核损方案价格
    private void addAkoLossSchemeDetailInfosView(List<AkoLossSchemeDetailInfo> akoLossSchemeDetailInfos) {
        // Old rows are removed first so a pull-down reload does not stack a second copy of every
        // row.
        akoLossSchemeDetailInfoLL.setVisibility(View.VISIBLE);
        if (akoLossSchemeDetailInfoLL.getChildCount() > 0) {
            akoLossSchemeDetailInfoLL.removeAllViews();
        }
        addAkoLossSchemeItemView(akoLossSchemeDetailInfos);
    }

    /**
     * Expects a non-null list; it is indexed directly with no null check. Each row reads item for
     * its currency and resource type and reads orderStatus for locking, so both must already be
     * set.
     */
    private void addAkoLossSchemeItemView(final List<AkoLossSchemeDetailInfo> akoLossSchemeDetailInfos) {

        for (int i = 0; i < akoLossSchemeDetailInfos.size(); i++) {
            // Copy of the loop index captured by the listeners below, so each one writes back to
            // its own entry in the list.
            final int position = i;
            View view = LayoutInflater.from(this).inflate(R.layout.ako_loss_scheme_detail_info_item, akoLossSchemeDetailInfoLL, false);
            // 订单日期
            TextView tv_groupdate = (TextView) view.findViewById(R.id.tv_groupdate);
            //成人和儿童 调剂前人数
            TextView tv_vendorOldNum = (TextView) view.findViewById(R.id.tv_vendorOldNum);
            //成人和儿童 调剂后人数
            TextView tv_vendorNewNum = (TextView) view.findViewById(R.id.tv_vendorNewNum);

            //成人成本
            TextView tv_adultCost = (TextView) view.findViewById(R.id.tv_adultCost);
            TextView tv_adultCost_measure = (TextView) view.findViewById(R.id.tv_adultCost_measure);
            TextView tv_adultCost_label = (TextView) view.findViewById(R.id.tv_adultCost_label);
            //儿童成本
            TextView tv_childCost = (TextView) view.findViewById(R.id.tv_childCost);
            TextView tv_childCost_measure = (TextView) view.findViewById(R.id.tv_childCost_measure);

            //成人供应成本
            final EditText tv_lossAdultVendor = (EditText) view.findViewById(R.id.tv_lossAdultVendor);
            TextView tv_lossAdultVendor_measure = (TextView) view.findViewById(R.id.tv_lossAdultVendor_measure);
            TextView tv_lossAdultVendor_label = (TextView) view.findViewById(R.id.tv_lossAdultVendor_label);
            //儿童供应成本
            final EditText tv_lossChildVendor = (EditText) view.findViewById(R.id.tv_lossChildVendor);
            TextView tv_lossChildVendor_measure = (TextView) view.findViewById(R.id.tv_lossChildVendor_measure);
            //是否转资源重售
            final ImageButton tv_resale = (ImageButton) view.findViewById(R.id.tv_resale);

            // The resale toggle is an ImageButton whose selected state stands for yes or no,
            // starting from the entry's resale flag.
            tv_resale.setSelected(akoLossSchemeDetailInfos.get(i).isResale());
            tv_groupdate.setText(akoLossSchemeDetailInfos.get(i).getDepartDate());
            //调剂前人数
            tv_vendorOldNum.setText(akoLossSchemeDetailInfos.get(i).getVendorOldAdultNum() + CommonUtils.curseLanguageVa(this, "big") + akoLossSchemeDetailInfos.get(i).getVendorOldChildNum() + CommonUtils.curseLanguageVa(this, "small"));
            //调剂后人数
            tv_vendorNewNum.setText(akoLossSchemeDetailInfos.get(i).getVendorAdultNumAfter() + CommonUtils.curseLanguageVa(this, "big") + akoLossSchemeDetailInfos.get(i).getVendorChildNumAfter() + CommonUtils.curseLanguageVa(this, "small"));

            //成人成本
            tv_adultCost.setText(akoLossSchemeDetailInfos.get(i).getAdultCost());
            tv_adultCost_measure.setText(item.getCurrencyType());

            //儿童成本
            tv_childCost.setText(akoLossSchemeDetailInfos.get(i).getChildCost());
            tv_childCost_measure.setText(item.getCurrencyType());

            //成人供应成本
            tv_lossAdultVendor.setText(akoLossSchemeDetailInfos.get(i).getLossAdultVendor());
            tv_lossAdultVendor_measure.setText(item.getCurrencyType());

            //儿童供应成本
            tv_lossChildVendor.setText(akoLossSchemeDetailInfos.get(i).getLossChildVendor());
            tv_lossChildVendor_measure.setText(item.getCurrencyType());

            LinearLayout ll_adultCostLL = (LinearLayout) view.findViewById(R.id.ll_adultCost);
            LinearLayout ll_childCostLL = (LinearLayout) view.findViewById(R.id.ll_childCost);
            LinearLayout ll_lossAdultVendorLL = (LinearLayout) view.findViewById(R.id.ll_lossAdultVendor);
            LinearLayout ll_lossChildVendorLL = (LinearLayout) view.findViewById(R.id.ll_lossChildVendor);

            // Mirrors the top-level switch in showContent, so each row shows the same adult-only
            // or adult-plus-child layout as the price fields above it.
            switch (item.getResType()) {
                case ResTypeConfig.RES_TYPE_FJXM:
                    if (item.getAddItemInfo().getSupportChildPrice() == 0) {
                        tv_adultCost_label.setText(CommonUtils.curseLanguageVa(this, "cost_price"));
                        ll_adultCostLL.setVisibility(View.VISIBLE);
                        tv_lossAdultVendor_label.setText(CommonUtils.curseLanguageVa(this, "loss_vendor"));
                        ll_lossAdultVendorLL.setVisibility(View.VISIBLE);
                    } else {
                        ll_adultCostLL.setVisibility(View.VISIBLE);
                        ll_childCostLL.setVisibility(View.VISIBLE);
                        ll_lossAdultVendorLL.setVisibility(View.VISIBLE);
                        ll_lossChildVendorLL.setVisibility(View.VISIBLE);
                    }

                    break;
                case ResTypeConfig.RES_TYPE_GT:
                case ResTypeConfig.RES_VISA:
                    ll_adultCostLL.setVisibility(View.VISIBLE);
                    ll_childCostLL.setVisibility(View.VISIBLE);
                    ll_lossAdultVendorLL.setVisibility(View.VISIBLE);
                    ll_lossChildVendorLL.setVisibility(View.VISIBLE);

                    break;

                case ResTypeConfig.RES_TYPE_HOTEL:
                    tv_adultCost_label.setText(CommonUtils.curseLanguageVa(this, "cost_price"));
                    ll_adultCostLL.setVisibility(View.VISIBLE);
                    tv_lossAdultVendor_label.setText(CommonUtils.curseLanguageVa(this, "loss_vendor"));
                    ll_lossAdultVendorLL.setVisibility(View.VISIBLE);

                    break;

                case ResTypeConfig.RES_TYPE_AIR_TICKET:
                    ll_adultCostLL.setVisibility(View.VISIBLE);
                    ll_childCostLL.setVisibility(View.VISIBLE);
                    ll_lossAdultVendorLL.setVisibility(View.VISIBLE);
                    ll_lossChildVendorLL.setVisibility(View.VISIBLE);
                    break;
            }

            // Status 1 and 2 leave the supplier cost fields and the resale toggle editable. Status
            // 3 and 4 disable the toggle and turn both cost fields into plain text. Other values
            // change nothing.
            switch (orderStatus) {
                case 1:
                case 2:

                    break;
                case 3:
                case 4:
                    tv_resale.setEnabled(false);
                    setWidgetAttr(tv_lossAdultVendor);
                    setWidgetAttr(tv_lossChildVendor);
                    break;
            }

            // The watchers are attached after the fields are filled, so filling them does not fire
            // a write-back. From here on, every edit is copied into the matching list entry.
            tv_lossAdultVendor.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing the field shows an error on it and stores "0.0" in the entry, not
                    // an empty string.
                    if (TextUtils.isEmpty(s)) {
                        Spanned spannedHtml = Html
                                .fromHtml("<font color='black'>" + getResources().getString(R.string.none_null) + "</font>");
                        tv_lossAdultVendor.setError(spannedHtml);
                        akoLossSchemeDetailInfos.get(position).setLossAdultVendor("0.0");
                    } else {
                        akoLossSchemeDetailInfos.get(position).setLossAdultVendor(s + "");
                    }
                }
            });

            tv_lossChildVendor.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s)) {
                        Spanned spannedHtml = Html
                                .fromHtml("<font color='black'>" + getResources().getString(R.string.none_null) + "</font>");
                        tv_lossChildVendor.setError(spannedHtml);
                        akoLossSchemeDetailInfos.get(position).setLossChildVendor("0.0");
                    } else {
                        akoLossSchemeDetailInfos.get(position).setLossChildVendor(s + "");
                    }
                }
            });

            // Flips the selected state on each tap and stores the new state in the entry, so the
            // entry always matches what the button shows.
            tv_resale.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tv_resale.isSelected()) {
                        tv_resale.setSelected(false);
                    } else {
                        tv_resale.setSelected(true);
                    }
                    akoLossSchemeDetailInfos.get(position).setResale(tv_resale.isSelected());


                }
            });

            akoLossSchemeDetailInfoLL.addView(view);

        }
    }


    /**
     * Locks the four editable price, remark and amount fields at the top of the form; used for
     * order status 3 and 4.
     */
    private void setEditTextAtrr() {
        //成人价格
        setWidgetAttr(lossAdultVendorExtra);
        //儿童价格
        setWidgetAttr(lossChildVendorExtra);
        setWidgetAttr(lossRemark);
        setWidgetAttr(lossToVendorAmount);

    }

    /**
     * Makes a field read-only text. It clears an EditText's hint, removes the background, disables
     * input and resizes the field to wrap its content.
     */
    private void setWidgetAttr(View view) {
        if (view instanceof EditText) {
            ((EditText) view).setHint("");
        }
        view.setBackgroundResource(0);
        view.setEnabled(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
    }

    /**
     * 转换资源类型
     *
     * @param resourceType 资源类型
     * @return 资源类型名称
     */
    private String convertResType(int resourceType) {
        switch (resourceType) {
            case ResTypeConfig.RES_TYPE_HOTEL:
                return CommonUtils.curseLanguageVa(this, "res_hotel");
            case ResTypeConfig.RES_PACKAGE:
                return CommonUtils.curseLanguageVa(this, "txt_packet_resource");
            case ResTypeConfig.RES_TYPE_AIR_TICKET:
                return CommonUtils.curseLanguageVa(this, "res_plane_tickets");
            case ResTypeConfig.RES_TYPE_TRAIN_TICKET:
                return CommonUtils.curseLanguageVa(this, "res_train_tickets");
            case ResTypeConfig.RES_VISA:
                return CommonUtils.curseLanguageVa(this, "res_visa");
            case ResTypeConfig.RES_TYPE_FJXM:
                return CommonUtils.curseLanguageVa(this, "res_fjxm");
            case ResTypeConfig.RES_TYPE_GT:
                return CommonUtils.curseLanguageVa(this, "res_gt");
            case ResTypeConfig.RES_TYPE_QCP:
                return CommonUtils.curseLanguageVa(this, "res_qcp");
            case ResTypeConfig.RES_TYPE_MDDFW:
                return CommonUtils.curseLanguageVa(this, "res_mddfw");
            default:
                return "";
        }
    }

    /**
     * Returns the localized title for orderStatus and also sets the form state for it: whether the
     * effective time can be picked, whether the button bar shows, and whether the return reason
     * row is visible. Any status outside 1 to 4 gives an empty title and changes nothing.
     */
    private String getTitleTextByOrderStatus() {
        switch (orderStatus) {
            case 1:
                effectiveTime.setEnabled(true);
                effectiveTime.setText("");
                mBtnLayout.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE, so the reason row still takes up its space in the
                // layout.
                returnReasonLL.setVisibility(View.INVISIBLE);
                return CommonUtils.curseLanguageVa(this, "infor_unhandle");
            case 2:
                // Status 2 is the returned case, so the return reason row is shown while the time
                // is cleared for a new choice.
                effectiveTime.setText("");
                returnReasonLL.setVisibility(View.VISIBLE);
                effectiveTime.setEnabled(true);
                mBtnLayout.setVisibility(View.VISIBLE);
                return CommonUtils.curseLanguageVa(this, "infor_unhandle_back");
            case 3:
                returnReasonLL.setVisibility(View.INVISIBLE);
                mBtnLayout.setVisibility(View.GONE);
                effectiveTime.setEnabled(false);
                effectiveTime.setHint("");
                setEditTextAtrr();
                return CommonUtils.curseLanguageVa(this, "infor_handled");
            case 4:
                returnReasonLL.setVisibility(View.INVISIBLE);
                mBtnLayout.setVisibility(View.GONE);
                effectiveTime.setHint("");
                effectiveTime.setEnabled(false);
                setEditTextAtrr();
                return CommonUtils.curseLanguageVa(this, "nuclear_loss");
            default:
                return "";
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Sends the screen view to analytics on every resume, not just on first creation.
        doGATracking();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses the presenter, drops the static instance, and dismisses the dialog before
        // dropping its reference.
        mPresenter.pause();
        mInstance = null;
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    @OnClick(R.id.tv_effectiveTime)
    public void setSaveTime() {
        // Guards against stacking a second dialog when the field is tapped again while one is
        // open.
        if (mDialog == null || !mDialog.isShowing()) {
            View timeView = LayoutInflater.from(this).inflate(R.layout.datepicker, null);
            final DatePicker datePicker = (DatePicker) timeView.findViewById(R.id.DatePicker);
            final TimePicker timePicker = (TimePicker) timeView.findViewById(R.id.TimePicker);
            timePicker.setIs24HourView(true);
            // The picker listeners write straight into the shared time field. Cancel puts back the
            // value it held when the dialog opened.
            timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                    time.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    time.set(Calendar.MINUTE, minute);
                }
            });

            // The pickers start from the current value of time: the last confirmed choice, or the
            // creation moment if none has been confirmed.
            timePicker.setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(time.get(Calendar.MINUTE));

            datePicker.init(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH),
                    new DatePicker.OnDateChangedListener() {
                        @Override
                        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            time.set(Calendar.YEAR, year);
                            time.set(Calendar.MONTH, monthOfYear);
                            time.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        }
                    });

            // Snapshot taken after the listeners are set up but before any user change, so cancel
            // can restore exactly this value.
            final Calendar previous = (Calendar) time.clone();
            mDialog = new AlertDialog.Builder(this).setTitle(getContext().getResources().getString(R.string.set_time_date))
                    .setView(timeView).setPositiveButton(getContext().getResources().getString(R.string.m_sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reads the pickers again on confirm. DatePicker months are zero-based
                            // like Calendar.MONTH, so they are copied without conversion. Seconds
                            // are not set, so the formatted text keeps whatever seconds time
                            // already held.
                            time.set(Calendar.YEAR, datePicker.getYear());
                            time.set(Calendar.MONTH, datePicker.getMonth());
                            time.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());

                            time.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                            time.set(Calendar.MINUTE, timePicker.getCurrentMinute());

                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            effectiveTime.setError(null);
                            effectiveTime.setText(sdf.format(time.getTime()));
                        }
                    }).setNegativeButton(getContext().getResources().getString(R.string.s_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both the cancel button and dismissing with back go through a
                            // restore, so an unconfirmed choice never changes time.
                            time.setTimeInMillis(previous.getTimeInMillis());
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            time.setTimeInMillis(previous.getTimeInMillis());
                        }
                    }).show();
        }

    }

    @OnClick(R.id.null_include_layout)
    public void onReloadBtnClicked() {
        mPresenter.loadContent();
    }

    @OnClick({R.id.btn_feedback, R.id.btn_agree})
    public void onFeedbackBtnClicked(View v) {
        // Locked orders return before any field is read or the item is changed.
        if (orderStatus == 3 || orderStatus == 4) {
            return;
        }

        // The launch work-order id is copied onto the item before submission.
        item.setNbWkfId(nbWkfId);

        // These five resource types require both the adult and child extra price fields to be
        // non-empty. The check stops at the first empty one and shows the error on it.
        if (item.getResType() == ResTypeConfig.RES_TYPE_AIR_TICKET || item.getResType() == ResTypeConfig.RES_TYPE_GT || item.getResType() == ResTypeConfig.RES_VISA
                || item.getResType() == ResTypeConfig.RES_TYPE_FJXM || item.getResType() == ResTypeConfig.RES_TYPE_HOTEL) {
            //成人价格
            String adultCost = lossAdultVendorExtra.getText().toString().trim();
            if (adultCost.length() == 0) {
                Spanned spannedHtml = Html.fromHtml("<font color='black'>" + getResources().getString(R.string.none_null) + "</font>");
                lossAdultVendorExtra.setError(spannedHtml);
                return;
            }
            item.setLossAdultVendorExtra(adultCost);
            //儿童价格
            String childCost = lossChildVendorExtra.getText().toString().trim();
            if (childCost.length() == 0) {
                Spanned spannedHtml = Html.fromHtml("<font color='black'>" + getResources().getString(R.string.none_null) + "</font>");
                lossChildVendorExtra.setError(spannedHtml);
                return;
            }
            item.setLossChildVendorExtra(childCost);
        }

        //保留时间
        String str = effectiveTime.getText().toString().trim();
        // An empty time fails first. A non-empty time is then checked through the time Calendar,
        // not the text, and must not be earlier than now.
        if (str.length() == 0) {
            Spanned spannedHtml = Html.fromHtml("<font color='black'>" + getResources().getString(R.string.save_time) + "</font>");
            effectiveTime.requestFocus();
            effectiveTime.setError(spannedHtml);
            return;
        } else {
            if (time.getTimeInMillis() < System.currentTimeMillis()) {
                Spanned spannedHtml = Html.fromHtml("<font color='black'>您选择的保留时限" + effectiveTime.getText() + "早于系统当前时间!</font>");
                effectiveTime.requestFocus();
                effectiveTime.setError(spannedHtml);
                return;
            }
        }
        item.setEffectiveTime(str);
        // 备注
        String remark = lossRemark.getText().toString();
        remark = remark + "";
        item.setLossRemark(remark);

        // 核损金额
        String amount = lossToVendorAmount.getText().toString().trim();
        // The loss amount is checked last. Any earlier failure returns before it, so errors show
        // one at a time in form order.
        if (amount.length() == 0) {
            Spanned spannedHtml = Html.fromHtml("<font color='black'>" + getResources().getString(R.string.none_null) + "</font>");
            lossToVendorAmount.setError(spannedHtml);
            return;
        }
        item.setLossToVendorAmount(amount);

        // 提交
        new WorkformLossPositionOperationA(WorkformLossDetailActivity.this, item).submit(mLayout, mPresenter);

    }

    @OnClick(R.id.return_ico)
    public void back() {
        finish();
    }

    /**
     * A String is shown as a message dialog. A ProduceInfo result is passed on as success flag,
     * error code as text and message. Any other object is ignored.
     */
    @Override
    public void showDialog(Object object) {
        if (object instanceof String) {
            CommonUtils.showDialog(WorkformLossDetailActivity.this, (String) object);
        } else if (object instanceof ProduceInfo) {
            ProduceInfo produceInfo = (ProduceInfo) object;
            broadcastReceiverCallBack(produceInfo.isSuccess(), String.valueOf(produceInfo.getErrorCode()), produceInfo.getMsg());

        }
    }

    @Override
    public void showLoading() {
        // No loading window during a pull-down refresh, because the pull animation already shows
        // progress.
        if (isShowLoadingWindow) {
            DialogHelper.showLoadingWindow(WorkformLossDetailActivity.this, CommonUtils.curseLanguageVa(this, "txt_loading"));
        }

    }

    @Override
    public void hideLoading(boolean isLoadSuccess) {
        // Ends the pull animation only for refresh loads and restores the flag for the next normal
        // load. The loading window is dismissed in both cases.
        if (!isShowLoadingWindow) {
            refreshScrollview.onPullDownRefreshComplete();
            isShowLoadingWindow = true;
        }
        DialogHelper.dismissLoadingWindow();

    }

    @Override
    public void showRetry(boolean hasNetConnection) {
        mNullLayout.setVisibility(View.VISIBLE);

        // With a network connection the placeholder shows the no-data image and one line. Without
        // one it shows the network-error image and a second line of help text.
        if (hasNetConnection) {
            mNullImage.setImageResource(R.drawable.null_image);
            mNullText1.setText(CommonUtils.curseLanguageVa(this, "no_data"));
            mNullText2.setVisibility(View.GONE);
        } else {
            mNullImage.setImageResource(R.drawable.null_image2);
            mNullText1.setText(CommonUtils.curseLanguageVa(this, "network_conn_error2"));
            mNullText2.setVisibility(View.VISIBLE);
            mNullText2.setText(CommonUtils.curseLanguageVa(this, "network_conn_error3"));
        }
    }

    @Override
    public void hideRetry() {
        mNullLayout.setVisibility(View.GONE);
    }

    @Override
    public Context getContext() {
        return WorkformLossDetailActivity.this;
    }

    /**
     * Google Analytics.
     */
    private void doGATracking() {
        // Any exception while sending is printed and logged through FabricHelper, so a tracking
        // failure never escapes onResume.
        try {
            sendAppView(getResources().getString(R.string.ga_workform_loss_detail));
        } catch (Exception e) {
            e.printStackTrace();
            FabricHelper.logException(e);
        }
    }
}
