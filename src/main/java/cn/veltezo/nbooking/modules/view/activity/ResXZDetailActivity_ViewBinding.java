/*
 * Binds the booking request detail screen's widgets to the activity and wires its taps. The
 * constructor looks up each view by id under a root view, casts it to the widget type the field
 * expects, stores it in the activity's field, and attaches debounced click listeners that forward
 * taps to activity methods. The one-argument constructor uses the window's decor view as root, and
 * the two-argument constructor does all the work. unbind reverses this: it nulls every activity
 * field, detaches the seven listeners and drops the activity reference. A second unbind throws.
 */
package cn.veltezo.nbooking.modules.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.veltezo.nbooking.activity.R;

/**
 * Holds the links between one activity instance and its views. Create it after the layout is
 * inflated, and call unbind once when the views are no longer needed.
 */
public class ResXZDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind. A null value here is how unbind detects
   * that bindings were already released.
   */
  private ResXZDetailActivity target;

  /**
   * Views that received a click listener are kept here only so unbind can detach those listeners.
   * Views bound only into activity fields need no entry, because this object attaches nothing to
   * them.
   */
  private View mTitleView;
  private View mActView;
  private View mReloadBtnView;
  private View mAgreeBtnView;
  private View mRejectBtnView;
  private View mFeedbackBtnView;
  private View mBackView;

  /**
   * Uses the window's decor view as the lookup root. That root contains the content view, so this
   * only succeeds after the activity has set its content view; otherwise the first required lookup
   * fails.
   */
  @UiThread
  public ResXZDetailActivity_ViewBinding(ResXZDetailActivity target) {
    // Delegates so that lookup, casting and listener wiring exist in one place, the two-argument
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: Butter Knife's Utils throws IllegalStateException when an id is
   * missing under source, or when a view is not of the expected class. Steps run top to bottom, so
   * if one throws, the fields and listeners set before it stay in place, but no binding object is
   * returned to unbind them.
   */
  @UiThread
  public ResXZDetailActivity_ViewBinding(final ResXZDetailActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, or only a listener, so the same
    // instance can be cast, stored and wired.
    View view;
    // The description names both the field and the method. A missing tv_title therefore reports
    // everything that depends on it in the error message.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTitle' and method 'toTop'");
    // castView checks the already found view against TextView and fails with the field description
    // if the layout used another widget type.
    target.mTitle = Utils.castView(view, R.id.tv_title, "field 'mTitle'", TextView.class);
    mTitleView = view;
    // Butter Knife's debouncing listener ignores further clicks on any debounced view until the
    // main thread processes its next queued task. A rapid double tap here, or taps on two wired
    // views in the same frame, runs only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures the final target parameter, not this.target. Clearing
        // the field in unbind therefore does not stop the listener; detaching it does.
        target.toTop();
      }
    });
    // Same pattern as the title: the tv_act view is stored as mAct and its clicks call act.
    view = Utils.findRequiredView(source, R.id.tv_act, "field 'mAct' and method 'act'");
    target.mAct = Utils.castView(view, R.id.tv_act, "field 'mAct'", TextView.class);
    mActView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.act();
      }
    });
    // Looked up as a plain View with no cast, so any layout or widget type with this id satisfies
    // it. Only View members are available to the activity through this field.
    target.mNullLayout = Utils.findRequiredView(source, R.id.nullLayout, "field 'mNullLayout'");
    // findRequiredViewAsType combines the required lookup with the class check that castView does,
    // for fields that have no click handler.
    target.mNullText1 = Utils.findRequiredViewAsType(source, R.id.null_text, "field 'mNullText1'", TextView.class);
    target.mNullText2 = Utils.findRequiredViewAsType(source, R.id.null_text2, "field 'mNullText2'", TextView.class);
    target.mNullImage = Utils.findRequiredViewAsType(source, R.id.null_image, "field 'mNullImage'", ImageView.class);
    // The reload button inside the empty-state area is both a Button field and a click target for
    // onReloadBtnClicked.
    view = Utils.findRequiredView(source, R.id.null_btn, "field 'mReloadBtn' and method 'onReloadBtnClicked'");
    target.mReloadBtn = Utils.castView(view, R.id.null_btn, "field 'mReloadBtn'", Button.class);
    mReloadBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadBtnClicked();
      }
    });
    target.mAskTypeLabel = Utils.findRequiredViewAsType(source, R.id.tv_askTypeLabel, "field 'mAskTypeLabel'", TextView.class);
    target.mAskType = Utils.findRequiredViewAsType(source, R.id.tv_askType, "field 'mAskType'", TextView.class);
    target.mAskIdLabel = Utils.findRequiredViewAsType(source, R.id.tv_askIdLabel, "field 'mAskIdLabel'", TextView.class);
    target.mAskId = Utils.findRequiredViewAsType(source, R.id.tv_askId, "field 'mAskId'", TextView.class);
    target.mAskTimeLabel = Utils.findRequiredViewAsType(source, R.id.tv_askTimeLabel, "field 'mAskTimeLabel'", TextView.class);
    target.mAskTime = Utils.findRequiredViewAsType(source, R.id.tv_askTime, "field 'mAskTime'", TextView.class);
    target.mDespLabel = Utils.findRequiredViewAsType(source, R.id.tv_reqirementDesp_label, "field 'mDespLabel'", TextView.class);
    target.mDesp = Utils.findRequiredViewAsType(source, R.id.tv_reqirementDesp, "field 'mDesp'", TextView.class);
    target.mResTypeLabel = Utils.findRequiredViewAsType(source, R.id.tv_res_type_label, "field 'mResTypeLabel'", TextView.class);
    target.mResType = Utils.findRequiredViewAsType(source, R.id.tv_res_type, "field 'mResType'", TextView.class);
    target.mProductTitle = Utils.findRequiredViewAsType(source, R.id.tv_productTitle, "field 'mProductTitle'", TextView.class);
    target.mResIdLabel = Utils.findRequiredViewAsType(source, R.id.tv_resIdLabel, "field 'mResIdLabel'", TextView.class);
    target.mResId = Utils.findRequiredViewAsType(source, R.id.tv_resId, "field 'mResId'", TextView.class);
    target.mOrderIdLabel = Utils.findRequiredViewAsType(source, R.id.tv_askOrderIdLabel, "field 'mOrderIdLabel'", TextView.class);
    target.mOrderId = Utils.findRequiredViewAsType(source, R.id.tv_orderId, "field 'mOrderId'", TextView.class);
    target.mPalnDateLabel = Utils.findRequiredViewAsType(source, R.id.tv_plandateLabel, "field 'mPalnDateLabel'", TextView.class);
    target.mPlanDate = Utils.findRequiredViewAsType(source, R.id.tv_plandate, "field 'mPlanDate'", TextView.class);
    target.mAskNumLabel = Utils.findRequiredViewAsType(source, R.id.number_of, "field 'mAskNumLabel'", TextView.class);
    target.mAskNum = Utils.findRequiredViewAsType(source, R.id.tv_askNum, "field 'mAskNum'", TextView.class);
    // Row containers such as this one are bound as plain View, while the label and value inside
    // the row are bound as TextView. The activity can show or hide the whole row through this
    // field.
    target.mProductIdLL = Utils.findRequiredView(source, R.id.ll_product_id, "field 'mProductIdLL'");
    target.mProductIdLabel = Utils.findRequiredViewAsType(source, R.id.tv_productIdLabel, "field 'mProductIdLabel'", TextView.class);
    target.mProductId = Utils.findRequiredViewAsType(source, R.id.tv_productId, "field 'mProductId'", TextView.class);
    target.mProductNameLL = Utils.findRequiredView(source, R.id.ll_product_name, "field 'mProductNameLL'");
    target.mProductNameLabel = Utils.findRequiredViewAsType(source, R.id.tv_productNameLabel, "field 'mProductNameLabel'", TextView.class);
    target.mProductName = Utils.findRequiredViewAsType(source, R.id.tv_productName, "field 'mProductName'", TextView.class);
    // Bound as LinearLayout rather than View, so the activity can use LinearLayout members on this
    // container, unlike the View-typed rows.
    target.mServiceInfosLL = Utils.findRequiredViewAsType(source, R.id.ll_service_infos, "field 'mServiceInfosLL'", LinearLayout.class);
    target.mGoPlaneLL = Utils.findRequiredView(source, R.id.ll_go_plane, "field 'mGoPlaneLL'");
    target.mGoPlaneLabel = Utils.findRequiredViewAsType(source, R.id.tv_goPlaneLabel, "field 'mGoPlaneLabel'", TextView.class);
    target.mGoPlaneNum = Utils.findRequiredViewAsType(source, R.id.tv_goPlane_num, "field 'mGoPlaneNum'", TextView.class);
    target.mGoPlaneTime = Utils.findRequiredViewAsType(source, R.id.tv_goPlane_time, "field 'mGoPlaneTime'", TextView.class);
    target.mBackPlaneLL = Utils.findRequiredView(source, R.id.ll_back_plane, "field 'mBackPlaneLL'");
    target.mBackPlaneLabel = Utils.findRequiredViewAsType(source, R.id.tv_backPlaneLabel, "field 'mBackPlaneLabel'", TextView.class);
    target.mBackPlaneNum = Utils.findRequiredViewAsType(source, R.id.tv_backPlane_num, "field 'mBackPlaneNum'", TextView.class);
    target.mBackPlaneTime = Utils.findRequiredViewAsType(source, R.id.tv_backPlane_time, "field 'mBackPlaneTime'", TextView.class);
    target.mSetPlaneLL = Utils.findRequiredViewAsType(source, R.id.ll_set_plane, "field 'mSetPlaneLL'", LinearLayout.class);
    target.mHotelInfoLL = Utils.findRequiredViewAsType(source, R.id.ll_hotel_info, "field 'mHotelInfoLL'", LinearLayout.class);
    target.mTicketInfoLL = Utils.findRequiredViewAsType(source, R.id.ll_ticket_info, "field 'mTicketInfoLL'", LinearLayout.class);
    target.mStartCityLL = Utils.findRequiredView(source, R.id.ll_start_city, "field 'mStartCityLL'");
    target.mStartCityLabel = Utils.findRequiredViewAsType(source, R.id.tv_startCityLabel, "field 'mStartCityLabel'", TextView.class);
    target.mStartCity = Utils.findRequiredViewAsType(source, R.id.tv_startCity, "field 'mStartCity'", TextView.class);
    // Bound as plain View, so the layout may use any widget type for this id.
    target.mTouristRow = Utils.findRequiredView(source, R.id.askdetail_tourist_row, "field 'mTouristRow'");
    target.mOptRecordRL = Utils.findRequiredView(source, R.id.rl_record, "field 'mOptRecordRL'");
    target.mOptRecordLabel = Utils.findRequiredViewAsType(source, R.id.tv_optRecord, "field 'mOptRecordLabel'", TextView.class);
    target.mPositionRow = Utils.findRequiredView(source, R.id.row_position, "field 'mPositionRow'");
    target.mHasPosLabel = Utils.findRequiredViewAsType(source, R.id.tv_isHasPositon_Label, "field 'mHasPosLabel'", TextView.class);
    target.mHasPos = Utils.findRequiredViewAsType(source, R.id.tv_isHasPositon, "field 'mHasPos'", TextView.class);
    target.mOfferTypeRow = Utils.findRequiredView(source, R.id.row_type, "field 'mOfferTypeRow'");
    target.mOfferTypeLabel = Utils.findRequiredViewAsType(source, R.id.tv_type_label, "field 'mOfferTypeLabel'", TextView.class);
    target.mOfferType = Utils.findRequiredViewAsType(source, R.id.tv_supply_type, "field 'mOfferType'", TextView.class);
    target.mPlanRow = Utils.findRequiredView(source, R.id.row_fa, "field 'mPlanRow'");
    target.mPlanLabel = Utils.findRequiredViewAsType(source, R.id.tv_fa_label, "field 'mPlanLabel'", TextView.class);
    target.mPlan = Utils.findRequiredViewAsType(source, R.id.tv_fa, "field 'mPlan'", TextView.class);
    target.mPosInRow = Utils.findRequiredView(source, R.id.row_posIn, "field 'mPosInRow'");
    target.mPosInLabel = Utils.findRequiredViewAsType(source, R.id.tv_posIn_label, "field 'mPosInLabel'", TextView.class);
    target.mPosIn = Utils.findRequiredViewAsType(source, R.id.tv_posIn, "field 'mPosIn'", TextView.class);
    target.mClearTimeRow = Utils.findRequiredView(source, R.id.row_clearTime, "field 'mClearTimeRow'");
    target.mClearTimeLabel = Utils.findRequiredViewAsType(source, R.id.tv_clearTimeLabel, "field 'mClearTimeLabel'", TextView.class);
    target.mClearTime = Utils.findRequiredViewAsType(source, R.id.tv_clearTime, "field 'mClearTime'", TextView.class);
    target.mAdultPriceRow = Utils.findRequiredView(source, R.id.row_adultPrice, "field 'mAdultPriceRow'");
    target.mAdultPriceLabel = Utils.findRequiredViewAsType(source, R.id.tv_adultPrice_label, "field 'mAdultPriceLabel'", TextView.class);
    target.mAdultPrice = Utils.findRequiredViewAsType(source, R.id.tv_adultPrice, "field 'mAdultPrice'", TextView.class);
    // Price rows carry three text views: label, amount and a separate measure text shown beside
    // the amount. The child and room-difference rows follow the same layout.
    target.mAdultPriceMea = Utils.findRequiredViewAsType(source, R.id.tv_adultPrice_measure, "field 'mAdultPriceMea'", TextView.class);
    target.mChildPriceRow = Utils.findRequiredView(source, R.id.row_childPrice, "field 'mChildPriceRow'");
    target.mChildPriceLabel = Utils.findRequiredViewAsType(source, R.id.tv_childPrice_label, "field 'mChildPriceLabel'", TextView.class);
    target.mChildPrice = Utils.findRequiredViewAsType(source, R.id.tv_childPrice, "field 'mChildPrice'", TextView.class);
    target.mChildPriceMea = Utils.findRequiredViewAsType(source, R.id.tv_childPrice_measure, "field 'mChildPriceMea'", TextView.class);
    target.mPriceDiffRow = Utils.findRequiredView(source, R.id.row_room_price_difference, "field 'mPriceDiffRow'");
    target.mPriceDiffLabel = Utils.findRequiredViewAsType(source, R.id.tv_roomPriceDiff_label, "field 'mPriceDiffLabel'", TextView.class);
    target.mPriceDiff = Utils.findRequiredViewAsType(source, R.id.tv_roomPriceDiff, "field 'mPriceDiff'", TextView.class);
    target.mPriceDiffMea = Utils.findRequiredViewAsType(source, R.id.tv_roomPriceDiff_measure, "field 'mPriceDiffMea'", TextView.class);
    target.mReserveTimeRow = Utils.findRequiredView(source, R.id.row_reserveTime, "field 'mReserveTimeRow'");
    target.mReserveTimeLabel = Utils.findRequiredViewAsType(source, R.id.tv_reserveTime_label, "field 'mReserveTimeLabel'", TextView.class);
    target.mReserveTime = Utils.findRequiredViewAsType(source, R.id.tv_reserveTime, "field 'mReserveTime'", TextView.class);
    target.mPriceRemarkRow = Utils.findRequiredView(source, R.id.row_priceRemark, "field 'mPriceRemarkRow'");
    target.mPriceRemarkLabel = Utils.findRequiredViewAsType(source, R.id.tv_priceRemark_label, "field 'mPriceRemarkLabel'", TextView.class);
    target.mPriceRemark = Utils.findRequiredViewAsType(source, R.id.tv_priceRemark, "field 'mPriceRemark'", TextView.class);
    // The id and the field name differ in style, but binding goes purely by the R.id constant.
    // Renaming a field requires changing the activity and this line together.
    target.mCancelPhNoteRow = Utils.findRequiredView(source, R.id.cancel_placeholder_note, "field 'mCancelPhNoteRow'");
    target.mCancelPhNoteLabel = Utils.findRequiredViewAsType(source, R.id.tv_cancelPlaceHolderNote_label, "field 'mCancelPhNoteLabel'", TextView.class);
    target.mCancelPhNote = Utils.findRequiredViewAsType(source, R.id.tv_cancelPlaceHolderNote, "field 'mCancelPhNote'", TextView.class);
    target.mFeedbackRow = Utils.findRequiredView(source, R.id.row_feedback, "field 'mFeedbackRow'");
    target.mFeedbackLabel = Utils.findRequiredViewAsType(source, R.id.tv_feedback_label, "field 'mFeedbackLabel'", TextView.class);
    target.mFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'mFeedback'", TextView.class);
    target.mPriceRow = Utils.findRequiredView(source, R.id.row_price, "field 'mPriceRow'");
    target.mPriceValue = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mPriceValue'", TextView.class);
    target.mPriceMeasure = Utils.findRequiredViewAsType(source, R.id.tv_price_measure, "field 'mPriceMeasure'", TextView.class);
    target.mFeedbackHotelInfoLL = Utils.findRequiredViewAsType(source, R.id.ll_feedback_hotel_info, "field 'mFeedbackHotelInfoLL'", LinearLayout.class);
    target.mBottomLL = Utils.findRequiredView(source, R.id.ll_bottom, "field 'mBottomLL'");
    target.mBottomOccupy = Utils.findRequiredView(source, R.id.ll_bottom_occupy, "field 'mBottomOccupy'");
    target.mBottomAskInfo = Utils.findRequiredView(source, R.id.ll_bottom_askinfo, "field 'mBottomAskInfo'");
    target.mArrow = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'mArrow'", ImageView.class);
    target.mGroupDateRow = Utils.findRequiredView(source, R.id.ll_group_date, "field 'mGroupDateRow'");
    target.mAskNumRow = Utils.findRequiredView(source, R.id.row_ask_people_count, "field 'mAskNumRow'");
    // Field names with underscores or without the m prefix bind the same way. Only the R.id value
    // and the declared class matter to the lookup.
    target.hu_goOnLine = Utils.findRequiredViewAsType(source, R.id.hu_go_on_line, "field 'hu_goOnLine'", LinearLayout.class);
    target.goOnAddress = Utils.findRequiredViewAsType(source, R.id.goOnAddress, "field 'goOnAddress'", TextView.class);
    target.goOnAddressName = Utils.findRequiredViewAsType(source, R.id.goOnAddressName, "field 'goOnAddressName'", TextView.class);
    target.hu_singleRoomLine = Utils.findRequiredViewAsType(source, R.id.hu_single_room_line, "field 'hu_singleRoomLine'", LinearLayout.class);
    target.singleRoomName = Utils.findRequiredViewAsType(source, R.id.singleRoomName, "field 'singleRoomName'", TextView.class);
    target.singleRoom = Utils.findRequiredViewAsType(source, R.id.singleRoom, "field 'singleRoom'", TextView.class);
    target.rowDate = Utils.findRequiredViewAsType(source, R.id.row_date, "field 'rowDate'", LinearLayout.class);
    target.userDateLabel = Utils.findRequiredViewAsType(source, R.id.tv_date_Label, "field 'userDateLabel'", TextView.class);
    target.userDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'userDate'", TextView.class);
    // This button has no field; it is looked up only to attach a listener. Its view is kept so
    // unbind can detach that listener.
    view = Utils.findRequiredView(source, R.id.btn_agree, "method 'onPosClicked'");
    mAgreeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on. The agree, reject and feedback buttons all call
        // onPosClicked, so the activity must tell them apart from that argument, for example by
        // its id.
        target.onPosClicked(p0);
      }
    });
    // Same handler as the agree button; only the view passed as p0 differs.
    view = Utils.findRequiredView(source, R.id.btn_reject, "method 'onPosClicked'");
    mRejectBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPosClicked(p0);
      }
    });
    // Third button routed to onPosClicked, again with no field of its own.
    view = Utils.findRequiredView(source, R.id.btn_feedback, "method 'onPosClicked'");
    mFeedbackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPosClicked(p0);
      }
    });
    // The back control is bound only for its click, which calls back with no argument.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
    mBackView = view;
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
    ResXZDetailActivity target = this.target;
    // Guards against a second unbind. Without it, every later line would dereference a null target
    // or null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the real work, so the binding counts as released even though the rest of the
    // method still uses the local copy.
    this.target = null;

    // Each activity field set by the constructor is nulled here, so the activity stops referring
    // to the view tree. Any activity code that reads these fields after unbind sees null.
    target.mTitle = null;
    target.mAct = null;
    target.mNullLayout = null;
    target.mNullText1 = null;
    target.mNullText2 = null;
    target.mNullImage = null;
    target.mReloadBtn = null;
    target.mAskTypeLabel = null;
    target.mAskType = null;
    target.mAskIdLabel = null;
    target.mAskId = null;
    target.mAskTimeLabel = null;
    target.mAskTime = null;
    target.mDespLabel = null;
    target.mDesp = null;
    target.mResTypeLabel = null;
    target.mResType = null;
    target.mProductTitle = null;
    target.mResIdLabel = null;
    target.mResId = null;
    target.mOrderIdLabel = null;
    target.mOrderId = null;
    target.mPalnDateLabel = null;
    target.mPlanDate = null;
    target.mAskNumLabel = null;
    target.mAskNum = null;
    target.mProductIdLL = null;
    target.mProductIdLabel = null;
    target.mProductId = null;
    target.mProductNameLL = null;
    target.mProductNameLabel = null;
    target.mProductName = null;
    target.mServiceInfosLL = null;
    target.mGoPlaneLL = null;
    target.mGoPlaneLabel = null;
    target.mGoPlaneNum = null;
    target.mGoPlaneTime = null;
    target.mBackPlaneLL = null;
    target.mBackPlaneLabel = null;
    target.mBackPlaneNum = null;
    target.mBackPlaneTime = null;
    target.mSetPlaneLL = null;
    target.mHotelInfoLL = null;
    target.mTicketInfoLL = null;
    target.mStartCityLL = null;
    target.mStartCityLabel = null;
    target.mStartCity = null;
    target.mTouristRow = null;
    target.mOptRecordRL = null;
    target.mOptRecordLabel = null;
    target.mPositionRow = null;
    target.mHasPosLabel = null;
    target.mHasPos = null;
    target.mOfferTypeRow = null;
    target.mOfferTypeLabel = null;
    target.mOfferType = null;
    target.mPlanRow = null;
    target.mPlanLabel = null;
    target.mPlan = null;
    target.mPosInRow = null;
    target.mPosInLabel = null;
    target.mPosIn = null;
    target.mClearTimeRow = null;
    target.mClearTimeLabel = null;
    target.mClearTime = null;
    target.mAdultPriceRow = null;
    target.mAdultPriceLabel = null;
    target.mAdultPrice = null;
    target.mAdultPriceMea = null;
    target.mChildPriceRow = null;
    target.mChildPriceLabel = null;
    target.mChildPrice = null;
    target.mChildPriceMea = null;
    target.mPriceDiffRow = null;
    target.mPriceDiffLabel = null;
    target.mPriceDiff = null;
    target.mPriceDiffMea = null;
    target.mReserveTimeRow = null;
    target.mReserveTimeLabel = null;
    target.mReserveTime = null;
    target.mPriceRemarkRow = null;
    target.mPriceRemarkLabel = null;
    target.mPriceRemark = null;
    target.mCancelPhNoteRow = null;
    target.mCancelPhNoteLabel = null;
    target.mCancelPhNote = null;
    target.mFeedbackRow = null;
    target.mFeedbackLabel = null;
    target.mFeedback = null;
    target.mPriceRow = null;
    target.mPriceValue = null;
    target.mPriceMeasure = null;
    target.mFeedbackHotelInfoLL = null;
    target.mBottomLL = null;
    target.mBottomOccupy = null;
    target.mBottomAskInfo = null;
    target.mArrow = null;
    target.mGroupDateRow = null;
    target.mAskNumRow = null;
    target.hu_goOnLine = null;
    target.goOnAddress = null;
    target.goOnAddressName = null;
    target.hu_singleRoomLine = null;
    target.singleRoomName = null;
    target.singleRoom = null;
    target.rowDate = null;
    target.userDateLabel = null;
    target.userDate = null;

    // Removing each listener breaks the chain from the view tree back to the activity, which the
    // anonymous listeners hold through the captured target. Each saved view is nulled after its
    // listener is removed. These seven are exactly the views that received listeners in the
    // constructor.
    mTitleView.setOnClickListener(null);
    mTitleView = null;
    mActView.setOnClickListener(null);
    mActView = null;
    mReloadBtnView.setOnClickListener(null);
    mReloadBtnView = null;
    mAgreeBtnView.setOnClickListener(null);
    mAgreeBtnView = null;
    mRejectBtnView.setOnClickListener(null);
    mRejectBtnView = null;
    mFeedbackBtnView.setOnClickListener(null);
    mFeedbackBtnView = null;
    mBackView.setOnClickListener(null);
    mBackView = null;
  }
}
