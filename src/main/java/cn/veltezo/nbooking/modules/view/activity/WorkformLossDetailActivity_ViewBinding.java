/*
 * Looks up every view of a WorkformLossDetailActivity in a given root, assigns each to the
 * activity's fields, and wires five clickable views to its methods: the effective-time view, the
 * empty-state layout, the two feedback buttons and the return icon. Every lookup is required, so
 * construction must run after the content view is set. It throws IllegalStateException for a
 * missing id or a view of the wrong type. unbind works in two passes: it nulls the activity's
 * fields first, then clears the five listeners through the views this object kept.
 */
package cn.veltezo.nbooking.modules.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.veltezo.nbooking.activity.R;

/**
 * Binds the views of WorkformLossDetailActivity (travel_detail_scrollow with workform_loss_detail
 * inflated into it) and its click handlers.
 */
public class WorkformLossDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here makes any further unbind throw.
   */
  private WorkformLossDetailActivity target;

  /**
   * Holds the tv_effectiveTime view so unbind can remove its setSaveTime listener.
   */
  private View view2131232229;
  /**
   * The same view as the activity's mNullLayout field. It is kept here because unbind nulls that
   * field before clearing listeners.
   */
  private View nullLayoutView;
  /**
   * The btn_feedback and btn_agree views, bound for clicks only with no activity fields, so these
   * are their only references.
   */
  private View view2131230814;
  private View view2131230810;
  /**
   * The return_ico view, whose click calls back. It is bound for its click only.
   */
  private View returnIcoView;

  @UiThread
  public WorkformLossDetailActivity_ViewBinding(WorkformLossDetailActivity target) {
    // The window's decor view as root covers the whole activity view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkformLossDetailActivity_ViewBinding(final WorkformLossDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the type cast in one call. A view of another type
    // throws instead of being assigned.
    target.mArrowInfo = Utils.findRequiredViewAsType(source, R.id.custor_info, "field 'mArrowInfo'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mConfirmTitle = Utils.findRequiredViewAsType(source, R.id.confirmTitle, "field 'mConfirmTitle'", TextView.class);
    target.mConfirmOrderId = Utils.findRequiredViewAsType(source, R.id.sureOrder, "field 'mConfirmOrderId'", TextView.class);
    target.mOrderId = Utils.findRequiredViewAsType(source, R.id.orderSingle, "field 'mOrderId'", TextView.class);
    target.mResId = Utils.findRequiredViewAsType(source, R.id.tv_res_id, "field 'mResId'", TextView.class);
    target.mResType = Utils.findRequiredViewAsType(source, R.id.tv_res_type, "field 'mResType'", TextView.class);
    target.vendorResId = Utils.findRequiredViewAsType(source, R.id.tv_vendor_resId, "field 'vendorResId'", TextView.class);
    target.vendorResName = Utils.findRequiredViewAsType(source, R.id.tv_vendor_resName, "field 'vendorResName'", TextView.class);
    target.mRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'mRemark'", TextView.class);
    target.operateAttention = Utils.findRequiredViewAsType(source, R.id.tv_operate_attention, "field 'operateAttention'", TextView.class);
    target.akoLossSchemeDetailInfoLL = Utils.findRequiredViewAsType(source, R.id.ll_akoLossSchemeDetailInfo, "field 'akoLossSchemeDetailInfoLL'", LinearLayout.class);
    // Declared as EditText, so a layout that holds a plain TextView under this id fails the cast
    // here. The _measure companions are TextViews.
    target.lossAdultVendorExtra = Utils.findRequiredViewAsType(source, R.id.tv_lossAdultVendorExtra, "field 'lossAdultVendorExtra'", EditText.class);
    target.lossAdultVendorExtraMeasure = Utils.findRequiredViewAsType(source, R.id.tv_lossAdultVendorExtra_measure, "field 'lossAdultVendorExtraMeasure'", TextView.class);
    target.lossChildVendorExtra = Utils.findRequiredViewAsType(source, R.id.tv_lossChildVendorExtra, "field 'lossChildVendorExtra'", EditText.class);
    target.lossChildVendorExtraMeasure = Utils.findRequiredViewAsType(source, R.id.tv_lossChildVendorExtra_measure, "field 'lossChildVendorExtraMeasure'", TextView.class);
    // The field and the click handler share R.id.tv_effectiveTime, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.tv_effectiveTime, "field 'effectiveTime' and method 'setSaveTime'");
    target.effectiveTime = Utils.castView(view, R.id.tv_effectiveTime, "field 'effectiveTime'", TextView.class);
    view2131232229 = view;
    // DebouncingOnClickListener uses one enabled flag shared by all such listeners and ignores
    // clicks until the main thread re-enables it. A quick double tap on the effective time
    // therefore runs setSaveTime once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSaveTime();
      }
    });
    target.lossRemark = Utils.findRequiredViewAsType(source, R.id.tv_lossRemark, "field 'lossRemark'", EditText.class);
    target.lossToVendorAmount = Utils.findRequiredViewAsType(source, R.id.tv_lossToVendorAmount, "field 'lossToVendorAmount'", EditText.class);
    target.lossToVendorAmountMeasure = Utils.findRequiredViewAsType(source, R.id.tv_lossToVendorAmount_measure, "field 'lossToVendorAmountMeasure'", TextView.class);
    target.returnReason = Utils.findRequiredViewAsType(source, R.id.returnReason, "field 'returnReason'", TextView.class);
    // Bound as a plain View with no cast, so any view type is accepted for this id; the same holds
    // for mBtnLayout and mDetailLayout below.
    target.flightArriveInfoLayout = Utils.findRequiredView(source, R.id.flight_arrive_info_layout, "field 'flightArriveInfoLayout'");
    target.goFlightLL = Utils.findRequiredViewAsType(source, R.id.ll_go_flight, "field 'goFlightLL'", LinearLayout.class);
    target.goPlaneNum = Utils.findRequiredViewAsType(source, R.id.tv_goFlight_num, "field 'goPlaneNum'", TextView.class);
    target.goPlaneTime = Utils.findRequiredViewAsType(source, R.id.tv_goFlight_time, "field 'goPlaneTime'", TextView.class);
    target.goDestinationCityName = Utils.findRequiredViewAsType(source, R.id.tv_go_destinationCityName, "field 'goDestinationCityName'", TextView.class);
    target.backFlightLL = Utils.findRequiredViewAsType(source, R.id.ll_back_flight, "field 'backFlightLL'", LinearLayout.class);
    target.backPlaneNum = Utils.findRequiredViewAsType(source, R.id.tv_backFlight_num, "field 'backPlaneNum'", TextView.class);
    target.backPlaneTime = Utils.findRequiredViewAsType(source, R.id.tv_backFlight_time, "field 'backPlaneTime'", TextView.class);
    target.backDestinationCityName = Utils.findRequiredViewAsType(source, R.id.tv_back_destinationCityName, "field 'backDestinationCityName'", TextView.class);
    target.flightArriveInfoLL = Utils.findRequiredViewAsType(source, R.id.ll_flightArriveInfo, "field 'flightArriveInfoLL'", LinearLayout.class);
    target.mTouristInfoLL = Utils.findRequiredViewAsType(source, R.id.cruisorLayout, "field 'mTouristInfoLL'", LinearLayout.class);
    target.tv_lossAdultVendorExtraLabel = Utils.findRequiredViewAsType(source, R.id.tv_lossAdultVendorExtra_label, "field 'tv_lossAdultVendorExtraLabel'", TextView.class);
    target.vendorResIdLL = Utils.findRequiredViewAsType(source, R.id.ll_vendorResId, "field 'vendorResIdLL'", LinearLayout.class);
    target.vendorResNameLL = Utils.findRequiredViewAsType(source, R.id.ll_vendorResName, "field 'vendorResNameLL'", LinearLayout.class);
    target.returnReasonLL = Utils.findRequiredViewAsType(source, R.id.ll_returnReason, "field 'returnReasonLL'", LinearLayout.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.mlayout, "field 'mLayout'", RelativeLayout.class);
    // The empty-state layout is both a field and the reload target, so a click anywhere on it
    // calls onReloadBtnClicked.
    view = Utils.findRequiredView(source, R.id.null_include_layout, "field 'mNullLayout' and method 'onReloadBtnClicked'");
    target.mNullLayout = view;
    nullLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadBtnClicked();
      }
    });
    // These are found from the same root, not from inside mNullLayout, so their ids must be unique
    // in the whole tree.
    target.mNullImage = Utils.findRequiredViewAsType(source, R.id.null_image, "field 'mNullImage'", ImageView.class);
    target.mNullText1 = Utils.findRequiredViewAsType(source, R.id.null_text, "field 'mNullText1'", TextView.class);
    target.mNullText2 = Utils.findRequiredViewAsType(source, R.id.null_text2, "field 'mNullText2'", TextView.class);
    target.mBtnLayout = Utils.findRequiredView(source, R.id.btn_layout, "field 'mBtnLayout'");
    target.lossAdultVendorExtraLL = Utils.findRequiredViewAsType(source, R.id.ll_lossAdultVendorExtra, "field 'lossAdultVendorExtraLL'", LinearLayout.class);
    target.lossChildVendorExtraLL = Utils.findRequiredViewAsType(source, R.id.ll_lossChildVendorExtra, "field 'lossChildVendorExtraLL'", LinearLayout.class);
    target.mDetailLayout = Utils.findRequiredView(source, R.id.detailLayout, "field 'mDetailLayout'");
    // Kept as a field only; no click is bound to btnCancel here.
    target.btnCancelBtn = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancelBtn'", Button.class);
    // The two submit buttons share one handler, which receives the clicked view.
    view = Utils.findRequiredView(source, R.id.btn_feedback, "method 'onFeedbackBtnClicked'");
    view2131230814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 on lets onFeedbackBtnClicked tell btn_feedback from btn_agree by the view it
        // receives.
        target.onFeedbackBtnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_agree, "method 'onFeedbackBtnClicked'");
    view2131230810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackBtnClicked(p0);
      }
    });
    // return_ico has no activity field; its only reference is returnIcoView.
    view = Utils.findRequiredView(source, R.id.return_ico, "method 'back'");
    returnIcoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be nulled first, so any later call trips the already-cleared
    // check.
    WorkformLossDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor set, in the same order, so the activity holds no view
    // from this tree once unbound.
    target.mArrowInfo = null;
    target.mTitle = null;
    target.mConfirmTitle = null;
    target.mConfirmOrderId = null;
    target.mOrderId = null;
    target.mResId = null;
    target.mResType = null;
    target.vendorResId = null;
    target.vendorResName = null;
    target.mRemark = null;
    target.operateAttention = null;
    target.akoLossSchemeDetailInfoLL = null;
    target.lossAdultVendorExtra = null;
    target.lossAdultVendorExtraMeasure = null;
    target.lossChildVendorExtra = null;
    target.lossChildVendorExtraMeasure = null;
    target.effectiveTime = null;
    target.lossRemark = null;
    target.lossToVendorAmount = null;
    target.lossToVendorAmountMeasure = null;
    target.returnReason = null;
    target.flightArriveInfoLayout = null;
    target.goFlightLL = null;
    target.goPlaneNum = null;
    target.goPlaneTime = null;
    target.goDestinationCityName = null;
    target.backFlightLL = null;
    target.backPlaneNum = null;
    target.backPlaneTime = null;
    target.backDestinationCityName = null;
    target.flightArriveInfoLL = null;
    target.mTouristInfoLL = null;
    target.tv_lossAdultVendorExtraLabel = null;
    target.vendorResIdLL = null;
    target.vendorResNameLL = null;
    target.returnReasonLL = null;
    target.mLayout = null;
    target.mNullLayout = null;
    target.mNullImage = null;
    target.mNullText1 = null;
    target.mNullText2 = null;
    target.mBtnLayout = null;
    target.lossAdultVendorExtraLL = null;
    target.lossChildVendorExtraLL = null;
    target.mDetailLayout = null;
    target.btnCancelBtn = null;

    // The listeners capture the activity, so they are removed from the views they were set on.
    view2131232229.setOnClickListener(null);
    // Set to null after its listener is cleared, so this object keeps no view reachable once
    // unbound.
    view2131232229 = null;
    nullLayoutView.setOnClickListener(null);
    // mNullLayout was already nulled above; this kept reference is the only way left to reach the
    // view's listener.
    nullLayoutView = null;
    view2131230814.setOnClickListener(null);
    view2131230814 = null;
    view2131230810.setOnClickListener(null);
    view2131230810 = null;
    returnIcoView.setOnClickListener(null);
    returnIcoView = null;
  }
}
