/*
 * Connects ResConfirmDetailActivity to its inflated layout through ButterKnife. The constructor
 * looks up each view by resource id under a root view, writes it into a field of the activity, and
 * wires five clickable views to the activity methods dial, onReloadBtnClicked,
 * onFeedbackBtnClicked and back. Binding must run on the main thread after the activity's content
 * view exists, because every lookup is required and throws on a missing id or a wrong widget
 * class. The instance keeps the activity and the five clickable views so that one later unbind
 * call can null the activity's view fields and detach the listeners; a second unbind call throws.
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
 * Implementing Unbinder lets the activity hold this object through the library interface and
 * release its views without naming this class. An instance is one-shot: it is valid from
 * construction until its first unbind.
 */
public class ResConfirmDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Unbind tests it for null to detect a repeated call,
   * so nothing else may clear it.
   */
  private ResConfirmDetailActivity target;

  /**
   * The clickable views are kept here, apart from the activity's fields, because unbind nulls
   * those fields before it detaches the listeners and still needs a reference to each view.
   * tvBackView has no activity field at all.
   */
  private View telephoneView;
  private View nullBtnView;
  private View btnSureView;
  private View btnCancelView;
  private View tvBackView;

  /**
   * Binds against the whole window. The activity must already have set its content view, because
   * the lookups below run at once and throw when an id is absent.
   */
  @UiThread
  public ResConfirmDetailActivity_ViewBinding(ResConfirmDetailActivity activity) {
    // The decor view is the window's top-level view, so ids anywhere in the window are reachable
    // from it, not only those inside the content view.
    this(activity, activity.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root, so the same bindings can be applied to any view tree that holds these
   * ids. target is final because the click listeners below capture it.
   */
  @UiThread
  public ResConfirmDetailActivity_ViewBinding(final ResConfirmDetailActivity target, View source) {
    // Stored before any lookup. If a lookup below throws, the constructor aborts and the fields
    // already written on the activity stay set, since no binding object is returned that could
    // unbind them.
    this.target = target;

    // Reused for the five views that need a click listener; the listener and the stored reference
    // both work on the untyped View, while the activity field, where one exists, gets the cast
    // result.
    View view;
    // findRequiredViewAsType finds the id under source and casts the view to the given class. The
    // quoted text only feeds the IllegalStateException message raised when the id is missing or
    // the widget has another class, so keep it in step with the field name when renaming.
    target.mConfirmTitle = Utils.findRequiredViewAsType(source, R.id.confirmTitle, "field 'mConfirmTitle'", TextView.class);
    target.mConfirmOrderIdLabel = Utils.findRequiredViewAsType(source, R.id.tv_labelConfirmOrderId, "field 'mConfirmOrderIdLabel'", TextView.class);
    target.mConfirmOrderId = Utils.findRequiredViewAsType(source, R.id.sureOrder, "field 'mConfirmOrderId'", TextView.class);
    target.mOrderIdLabel = Utils.findRequiredViewAsType(source, R.id.tv_labelOrderId, "field 'mOrderIdLabel'", TextView.class);
    target.mOrderId = Utils.findRequiredViewAsType(source, R.id.orderSingle, "field 'mOrderId'", TextView.class);
    target.mConfirmOrderTypeLabel = Utils.findRequiredViewAsType(source, R.id.tv_labelConfirmOrderType, "field 'mConfirmOrderTypeLabel'", TextView.class);
    target.mConfirmOrderType = Utils.findRequiredViewAsType(source, R.id.orderType, "field 'mConfirmOrderType'", TextView.class);
    target.mResTypeLabel = Utils.findRequiredViewAsType(source, R.id.tv_res_type_label, "field 'mResTypeLabel'", TextView.class);
    target.mResType = Utils.findRequiredViewAsType(source, R.id.tv_res_type, "field 'mResType'", TextView.class);
    target.mRemarkLabel = Utils.findRequiredViewAsType(source, R.id.tv_remark_label, "field 'mRemarkLabel'", TextView.class);
    target.mRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'mRemark'", TextView.class);
    // Plain findRequiredView returns an untyped View, so groupDateLL must be declared as View or a
    // supertype on the activity. Declaring it as a narrower type requires switching to
    // findRequiredViewAsType with that class.
    target.groupDateLL = Utils.findRequiredView(source, R.id.ll_group_date, "field 'groupDateLL'");
    target.mGroupdateLabel = Utils.findRequiredViewAsType(source, R.id.tv_groupdate_label, "field 'mGroupdateLabel'", TextView.class);
    target.mGroupdate = Utils.findRequiredViewAsType(source, R.id.tv_groupdate, "field 'mGroupdate'", TextView.class);
    target.startCityLL = Utils.findRequiredView(source, R.id.ll_start_city, "field 'startCityLL'");
    target.mGoPlaneLabel = Utils.findRequiredViewAsType(source, R.id.tv_goPlaneLabel, "field 'mGoPlaneLabel'", TextView.class);
    target.mGoPlaneNum = Utils.findRequiredViewAsType(source, R.id.tv_goPlane_num, "field 'mGoPlaneNum'", TextView.class);
    target.mGoPlaneTime = Utils.findRequiredViewAsType(source, R.id.tv_goPlane_time, "field 'mGoPlaneTime'", TextView.class);
    // The cast to LinearLayout means the layout must declare ll_go_plane as a LinearLayout or a
    // subclass. Changing it to another container in XML fails when the binding runs, not at
    // compile time.
    target.mGoPlaneLL = Utils.findRequiredViewAsType(source, R.id.ll_go_plane, "field 'mGoPlaneLL'", LinearLayout.class);
    target.mBackPlaneLabel = Utils.findRequiredViewAsType(source, R.id.tv_backPlaneLabel, "field 'mBackPlaneLabel'", TextView.class);
    target.mBackPlaneNum = Utils.findRequiredViewAsType(source, R.id.tv_backPlane_num, "field 'mBackPlaneNum'", TextView.class);
    target.mBackPlaneTime = Utils.findRequiredViewAsType(source, R.id.tv_backPlane_time, "field 'mBackPlaneTime'", TextView.class);
    target.mBackPlaneLL = Utils.findRequiredViewAsType(source, R.id.ll_back_plane, "field 'mBackPlaneLL'", LinearLayout.class);
    target.mSetPlaneLL = Utils.findRequiredViewAsType(source, R.id.ll_set_plane, "field 'mSetPlaneLL'", LinearLayout.class);
    target.mSupplierResNameLabel = Utils.findRequiredViewAsType(source, R.id.tv_supplier_res_label, "field 'mSupplierResNameLabel'", TextView.class);
    target.mSupplierResName = Utils.findRequiredViewAsType(source, R.id.tv_supplierResName, "field 'mSupplierResName'", TextView.class);
    target.mSupplierResNameLL = Utils.findRequiredViewAsType(source, R.id.ll_supplierResName, "field 'mSupplierResNameLL'", LinearLayout.class);
    target.mAdditionDetailLabel = Utils.findRequiredViewAsType(source, R.id.tv_addition_detail_label, "field 'mAdditionDetailLabel'", TextView.class);
    target.mAdditionDetail = Utils.findRequiredViewAsType(source, R.id.addition_detail, "field 'mAdditionDetail'", TextView.class);
    target.mAdditionDetailLL = Utils.findRequiredViewAsType(source, R.id.ll_addition_detail, "field 'mAdditionDetailLL'", LinearLayout.class);
    target.mStartCityLabel = Utils.findRequiredViewAsType(source, R.id.tv_startCityLabel, "field 'mStartCityLabel'", TextView.class);
    target.mStartCity = Utils.findRequiredViewAsType(source, R.id.tv_startCity, "field 'mStartCity'", TextView.class);
    target.mBatchNoLL = Utils.findRequiredView(source, R.id.ll_batch_no, "field 'mBatchNoLL'");
    target.mBatchNoLabel = Utils.findRequiredViewAsType(source, R.id.tv_batch_no_label, "field 'mBatchNoLabel'", TextView.class);
    target.mBatchNo = Utils.findRequiredViewAsType(source, R.id.tv_batch_no, "field 'mBatchNo'", TextView.class);
    target.mRoomPriceDiffLabel = Utils.findRequiredViewAsType(source, R.id.tv_roomPriceDiff_label, "field 'mRoomPriceDiffLabel'", TextView.class);
    target.mRoomPriceDiff = Utils.findRequiredViewAsType(source, R.id.tv_roomPriceDiff, "field 'mRoomPriceDiff'", TextView.class);
    target.mRoomPriceDiffMeasure = Utils.findRequiredViewAsType(source, R.id.tv_roomPriceDiff_measure, "field 'mRoomPriceDiffMeasure'", TextView.class);
    target.mRoomPriceDiffLL = Utils.findRequiredViewAsType(source, R.id.ll_roomPriceDiff, "field 'mRoomPriceDiffLL'", LinearLayout.class);
    target.mRoomDiffNumLabel = Utils.findRequiredViewAsType(source, R.id.tv_roomDiffNum_label, "field 'mRoomDiffNumLabel'", TextView.class);
    target.mRoomDiffNum = Utils.findRequiredViewAsType(source, R.id.tv_roomDiffNum, "field 'mRoomDiffNum'", TextView.class);
    target.mRoomDiffNumLL = Utils.findRequiredViewAsType(source, R.id.ll_roomDiffNum, "field 'mRoomDiffNumLL'", LinearLayout.class);
    target.mAskNumLabel = Utils.findRequiredViewAsType(source, R.id.tv_ask_num_label, "field 'mAskNumLabel'", TextView.class);
    target.mAskNum = Utils.findRequiredViewAsType(source, R.id.tv_ask_num, "field 'mAskNum'", TextView.class);
    target.mAskAdultPriceLabel = Utils.findRequiredViewAsType(source, R.id.tv_ask_adult_price_label, "field 'mAskAdultPriceLabel'", TextView.class);
    target.mAskAdultPrice = Utils.findRequiredViewAsType(source, R.id.tv_ask_adult_price, "field 'mAskAdultPrice'", TextView.class);
    target.mAskAdultPriceMeasure = Utils.findRequiredViewAsType(source, R.id.tv_ask_adult_price_measure, "field 'mAskAdultPriceMeasure'", TextView.class);
    target.mAskChildPriceLabel = Utils.findRequiredViewAsType(source, R.id.tv_ask_child_price_label, "field 'mAskChildPriceLabel'", TextView.class);
    target.mAskChildPrice = Utils.findRequiredViewAsType(source, R.id.tv_ask_child_price, "field 'mAskChildPrice'", TextView.class);
    target.mAskChildPriceMeasure = Utils.findRequiredViewAsType(source, R.id.tv_ask_child_price_measure, "field 'mAskChildPriceMeasure'", TextView.class);
    target.mPeopleNumLabel = Utils.findRequiredViewAsType(source, R.id.tv_people_num_label, "field 'mPeopleNumLabel'", TextView.class);
    target.mPeopleNum = Utils.findRequiredViewAsType(source, R.id.tv_people_num, "field 'mPeopleNum'", TextView.class);
    target.mTicketPriceLabel = Utils.findRequiredViewAsType(source, R.id.tv_ticket_price_label, "field 'mTicketPriceLabel'", TextView.class);
    target.mTicketPrice = Utils.findRequiredViewAsType(source, R.id.tv_ticket_price, "field 'mTicketPrice'", TextView.class);
    target.mTicketPriceMeasure = Utils.findRequiredViewAsType(source, R.id.tv_ticket_price_measure, "field 'mTicketPriceMeasure'", TextView.class);
    target.mGetTicketPriceLabel = Utils.findRequiredViewAsType(source, R.id.tv_get_ticket_price_label, "field 'mGetTicketPriceLabel'", TextView.class);
    target.mGetTicketPrice = Utils.findRequiredViewAsType(source, R.id.tv_get_ticket_price, "field 'mGetTicketPrice'", TextView.class);
    target.mGetTicketPriceMeasure = Utils.findRequiredViewAsType(source, R.id.tv_get_ticket_price_measure, "field 'mGetTicketPriceMeasure'", TextView.class);
    target.mTotalPriceLabel = Utils.findRequiredViewAsType(source, R.id.tv_total_price_label, "field 'mTotalPriceLabel'", TextView.class);
    target.mTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'mTotalPrice'", TextView.class);
    target.mTotalPriceMeasure = Utils.findRequiredViewAsType(source, R.id.tv_total_price_measure, "field 'mTotalPriceMeasure'", TextView.class);
    // The row container and its label, value and measure TextViews are bound separately. All four
    // ids must exist in the layout even when the row is hidden, because findViewById also finds
    // views that are GONE, and a required lookup fails only on absent ids.
    target.mTotalPriceLL = Utils.findRequiredViewAsType(source, R.id.ll_total_price, "field 'mTotalPriceLL'", LinearLayout.class);
    target.mSettlePriceLabel = Utils.findRequiredViewAsType(source, R.id.tv_settle_price_label, "field 'mSettlePriceLabel'", TextView.class);
    target.mSettlePrice = Utils.findRequiredViewAsType(source, R.id.tv_settle_price, "field 'mSettlePrice'", TextView.class);
    target.mSettlePriceMeasure = Utils.findRequiredViewAsType(source, R.id.tv_settle_price_measure, "field 'mSettlePriceMeasure'", TextView.class);
    target.mSettlePriceLL = Utils.findRequiredViewAsType(source, R.id.ll_settle_price, "field 'mSettlePriceLL'", LinearLayout.class);
    target.mTouristInfoLabel = Utils.findRequiredViewAsType(source, R.id.tv_labelTouristInfo, "field 'mTouristInfoLabel'", TextView.class);
    target.mArrowInfo = Utils.findRequiredViewAsType(source, R.id.custor_info, "field 'mArrowInfo'", TextView.class);
    target.mTouristInfoLL = Utils.findRequiredViewAsType(source, R.id.cruisorLayout, "field 'mTouristInfoLL'", LinearLayout.class);
    target.otherResArrow = Utils.findRequiredViewAsType(source, R.id.cursor_other_res, "field 'otherResArrow'", TextView.class);
    target.otherResLL = Utils.findRequiredViewAsType(source, R.id.other_res_ll, "field 'otherResLL'", LinearLayout.class);
    target.mVeltezoToPersonLabel = Utils.findRequiredViewAsType(source, R.id.tv_labelVeltezoToPerson, "field 'mVeltezoToPersonLabel'", TextView.class);
    target.mCattlePeopleName = Utils.findRequiredViewAsType(source, R.id.cattle_people_name, "field 'mCattlePeopleName'", TextView.class);
    target.mCattlePeoplePhone = Utils.findRequiredViewAsType(source, R.id.cattle_people_iphone, "field 'mCattlePeoplePhone'", TextView.class);
    // For clickable views the lookup and the cast are split, because the uncast View is needed for
    // telephoneView and the listener. The message names both the field and the method, so a
    // missing id points at both bindings.
    view = Utils.findRequiredView(source, R.id.telephone, "field 'mPhoneIcon' and method 'dial'");
    // castView raises IllegalStateException, not ClassCastException, when the telephone view is
    // not an ImageView.
    target.mPhoneIcon = Utils.castView(view, R.id.telephone, "field 'mPhoneIcon'", ImageView.class);
    // Saved before the listener is attached, so unbind can still remove the listener after it has
    // already nulled mPhoneIcon.
    telephoneView = view;
    // DebouncingOnClickListener drops a click that arrives before an earlier debounced click has
    // been released on the next main-thread pass. That gate is shared by all such listeners, so
    // quick taps on two different bound views may run only the first handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the activity's dial with no arguments; the clicked view is dropped, unlike with
        // the feedback buttons below.
        target.dial();
      }
    });
    target.mSupplierNoteLabel = Utils.findRequiredViewAsType(source, R.id.iamgTv, "field 'mSupplierNoteLabel'", TextView.class);
    target.mSupplierNote = Utils.findRequiredViewAsType(source, R.id.note, "field 'mSupplierNote'", TextView.class);
    target.mSupplierNoteLL = Utils.findRequiredViewAsType(source, R.id.noteLayout, "field 'mSupplierNoteLL'", LinearLayout.class);
    // mStock1Layout and mTrainTicketLayout are untyped Views, so the activity can use only View
    // methods, such as changing visibility, on them without a cast.
    target.mStock1Layout = Utils.findRequiredView(source, R.id.item2_stock1, "field 'mStock1Layout'");
    target.mTrainTicketLayout = Utils.findRequiredView(source, R.id.item2_train_ticket_layout, "field 'mTrainTicketLayout'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mAct = Utils.findRequiredViewAsType(source, R.id.tv_act, "field 'mAct'", TextView.class);
    // The empty-state views below are looked up from the same root as mNullLayout, not inside it.
    // If any of these ids occurs twice in the window, findViewById returns the first match in its
    // traversal.
    target.mNullLayout = Utils.findRequiredView(source, R.id.null_include_layout, "field 'mNullLayout'");
    target.mNullText1 = Utils.findRequiredViewAsType(source, R.id.null_text, "field 'mNullText1'", TextView.class);
    target.mNullText2 = Utils.findRequiredViewAsType(source, R.id.null_text2, "field 'mNullText2'", TextView.class);
    target.mNullImage = Utils.findRequiredViewAsType(source, R.id.null_image, "field 'mNullImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.null_btn, "field 'mReloadBtn' and method 'onReloadBtnClicked'");
    target.mReloadBtn = Utils.castView(view, R.id.null_btn, "field 'mReloadBtn'", Button.class);
    nullBtnView = view;
    // The reload click goes to onReloadBtnClicked with no argument. Like every listener here it
    // captures target, and unbind releases that reference by clearing the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReloadBtnClicked();
      }
    });
    target.mBtnLayout = Utils.findRequiredView(source, R.id.btn_layout, "field 'mBtnLayout'");
    // btnSure and btnCancel share onFeedbackBtnClicked. Each listener passes the clicked View
    // through, so one handler serves both buttons.
    view = Utils.findRequiredView(source, R.id.btnSure, "field 'mSureBtn' and method 'onFeedbackBtnClicked'");
    target.mSureBtn = Utils.castView(view, R.id.btnSure, "field 'mSureBtn'", Button.class);
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // v here is the same object as btnSureView and mSureBtn.
        target.onFeedbackBtnClicked(v);
      }
    });
    // Same handler as btnSure. This binding gives the handler no signal of which button fired
    // other than the view passed in, so the two ids must stay distinct in the layout.
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'mRejectBtn' and method 'onFeedbackBtnClicked'");
    target.mRejectBtn = Utils.castView(view, R.id.btnCancel, "field 'mRejectBtn'", Button.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // v is the view the click landed on, the same object stored in btnCancelView and
        // mRejectBtn.
        target.onFeedbackBtnClicked(v);
      }
    });
    target.mDetailLayout = Utils.findRequiredView(source, R.id.detailLayout, "field 'mDetailLayout'");
    target.mTrainLayout = Utils.findRequiredViewAsType(source, R.id.ll_train, "field 'mTrainLayout'", LinearLayout.class);
    target.mItem1Lyaout = Utils.findRequiredView(source, R.id.item1_layout, "field 'mItem1Lyaout'");
    target.mLocServiceLL = Utils.findRequiredView(source, R.id.item1_layout_mddfw, "field 'mLocServiceLL'");
    target.mLocServiceInfosLL = Utils.findRequiredViewAsType(source, R.id.ll_service_infos, "field 'mLocServiceInfosLL'", LinearLayout.class);
    target.mLocAddressLL = Utils.findRequiredViewAsType(source, R.id.ll_del_address, "field 'mLocAddressLL'", LinearLayout.class);
    target.mLocAddress = Utils.findRequiredViewAsType(source, R.id.tv_del_address, "field 'mLocAddress'", TextView.class);
    target.mLocTypeLL = Utils.findRequiredViewAsType(source, R.id.ll_del_type, "field 'mLocTypeLL'", LinearLayout.class);
    target.mLocType = Utils.findRequiredViewAsType(source, R.id.tv_del_type, "field 'mLocType'", TextView.class);
    target.mLocTimeLL = Utils.findRequiredViewAsType(source, R.id.ll_del_time, "field 'mLocTimeLL'", LinearLayout.class);
    target.mLocTime = Utils.findRequiredViewAsType(source, R.id.tv_del_time, "field 'mLocTime'", TextView.class);
    target.mLocPostcodeLL = Utils.findRequiredViewAsType(source, R.id.ll_del_postcode, "field 'mLocPostcodeLL'", LinearLayout.class);
    target.mLocPostcode = Utils.findRequiredViewAsType(source, R.id.tv_del_postcode, "field 'mLocPostcode'", TextView.class);
    target.mLocPeopleLL = Utils.findRequiredViewAsType(source, R.id.ll_del_people, "field 'mLocPeopleLL'", LinearLayout.class);
    target.mLocPeople = Utils.findRequiredViewAsType(source, R.id.tv_del_people, "field 'mLocPeople'", TextView.class);
    target.mLocTelLL = Utils.findRequiredViewAsType(source, R.id.ll_del_tel, "field 'mLocTelLL'", LinearLayout.class);
    target.mLocTel = Utils.findRequiredViewAsType(source, R.id.tv_del_tel, "field 'mLocTel'", TextView.class);
    target.mLocProvinceLL = Utils.findRequiredViewAsType(source, R.id.ll_del_pro, "field 'mLocProvinceLL'", LinearLayout.class);
    target.mLocProvince = Utils.findRequiredViewAsType(source, R.id.tv_del_pro, "field 'mLocProvince'", TextView.class);
    target.mLocCityLL = Utils.findRequiredViewAsType(source, R.id.ll_del_city, "field 'mLocCityLL'", LinearLayout.class);
    target.mLocCity = Utils.findRequiredViewAsType(source, R.id.tv_del_city, "field 'mLocCity'", TextView.class);
    target.mLocStock = Utils.findRequiredView(source, R.id.item2_stock1_mddfw, "field 'mLocStock'");
    target.mLocDateLL = Utils.findRequiredViewAsType(source, R.id.ll_loc_date, "field 'mLocDateLL'", LinearLayout.class);
    target.mLocDate = Utils.findRequiredViewAsType(source, R.id.tv_loc_date, "field 'mLocDate'", TextView.class);
    target.mLocResNumLL = Utils.findRequiredViewAsType(source, R.id.ll_loc_res_num, "field 'mLocResNumLL'", LinearLayout.class);
    target.mLocResNum = Utils.findRequiredViewAsType(source, R.id.tv_loc_res_num, "field 'mLocResNum'", TextView.class);
    target.mLocResPriceLL = Utils.findRequiredViewAsType(source, R.id.ll_loc_res_price, "field 'mLocResPriceLL'", LinearLayout.class);
    target.mLocResPrice = Utils.findRequiredViewAsType(source, R.id.tv_loc_res_price, "field 'mLocResPrice'", TextView.class);
    target.mLocDelInfo = Utils.findRequiredView(source, R.id.ll_del_info, "field 'mLocDelInfo'");
    target.mLocResPriceMea = Utils.findRequiredViewAsType(source, R.id.tv_loc_res_price_measure, "field 'mLocResPriceMea'", TextView.class);
    target.mItem1Divider = Utils.findRequiredView(source, R.id.item1_divider, "field 'mItem1Divider'");
    target.mHotelInfoLL = Utils.findRequiredViewAsType(source, R.id.ll_hotel_info, "field 'mHotelInfoLL'", LinearLayout.class);
    target.mTicketInfoLL = Utils.findRequiredViewAsType(source, R.id.ll_ticket_info, "field 'mTicketInfoLL'", LinearLayout.class);
    target.mTrainSpecial = Utils.findRequiredViewAsType(source, R.id.tv_special, "field 'mTrainSpecial'", TextView.class);
    target.mTrainTopBed = Utils.findRequiredViewAsType(source, R.id.tv_top_bed, "field 'mTrainTopBed'", TextView.class);
    target.mTrainMiddleBed = Utils.findRequiredViewAsType(source, R.id.tv_middle_bed, "field 'mTrainMiddleBed'", TextView.class);
    target.mTrainLowBed = Utils.findRequiredViewAsType(source, R.id.tv_low_bed, "field 'mTrainLowBed'", TextView.class);
    target.mTrainIsSameRoom = Utils.findRequiredViewAsType(source, R.id.tv_is_same_room, "field 'mTrainIsSameRoom'", TextView.class);
    target.mTrainOther = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'mTrainOther'", TextView.class);
    target.mTrainRequireSeat = Utils.findRequiredViewAsType(source, R.id.tv_require_bed, "field 'mTrainRequireSeat'", TextView.class);
    target.mTrainByWindow = Utils.findRequiredViewAsType(source, R.id.tv_by_window, "field 'mTrainByWindow'", TextView.class);
    target.mTrainIsBySeat = Utils.findRequiredViewAsType(source, R.id.tv_is_by_seat, "field 'mTrainIsBySeat'", TextView.class);
    // mTrainNotRequirement and mTrainRequirement are bound as plain Views, so their activity
    // fields must accept an untyped View.
    target.mTrainNotRequirement = Utils.findRequiredView(source, R.id.ll_not_requirement, "field 'mTrainNotRequirement'");
    target.mTrainRequirement = Utils.findRequiredView(source, R.id.ll_requirement, "field 'mTrainRequirement'");
    target.mResId = Utils.findRequiredViewAsType(source, R.id.tv_res_id, "field 'mResId'", TextView.class);
    target.mTrainSpecialLL = Utils.findRequiredView(source, R.id.ll_train_special, "field 'mTrainSpecialLL'");
    target.mTrainOtherLL = Utils.findRequiredView(source, R.id.ll_train_other, "field 'mTrainOtherLL'");
    // These fields do not follow the m prefix, but the binding writes them by their exact names.
    // Any field added, removed or renamed on the activity must be changed both in this constructor
    // and in unbind.
    target.hu_goOnLine = Utils.findRequiredViewAsType(source, R.id.hu_go_on_line, "field 'hu_goOnLine'", LinearLayout.class);
    target.goOnAddress = Utils.findRequiredViewAsType(source, R.id.goOnAddress, "field 'goOnAddress'", TextView.class);
    target.goOnAddressName = Utils.findRequiredViewAsType(source, R.id.goOnAddressName, "field 'goOnAddressName'", TextView.class);
    target.hu_singleRoomLine = Utils.findRequiredViewAsType(source, R.id.hu_single_room_line, "field 'hu_singleRoomLine'", LinearLayout.class);
    target.singleRoomName = Utils.findRequiredViewAsType(source, R.id.singleRoomName, "field 'singleRoomName'", TextView.class);
    target.singleRoom = Utils.findRequiredViewAsType(source, R.id.singleRoom, "field 'singleRoom'", TextView.class);
    target.docKingPeole = Utils.findRequiredViewAsType(source, R.id.hu_docking_people, "field 'docKingPeole'", LinearLayout.class);
    target.ll_priceAdjustment = Utils.findRequiredViewAsType(source, R.id.ll_priceAdjustment, "field 'll_priceAdjustment'", LinearLayout.class);
    target.priceAdjustmentLabel = Utils.findRequiredViewAsType(source, R.id.tv_priceAdjustment_label, "field 'priceAdjustmentLabel'", TextView.class);
    target.priceAdjustment = Utils.findRequiredViewAsType(source, R.id.tv_priceAdjustment, "field 'priceAdjustment'", TextView.class);
    target.priceAdjustmentMeasure = Utils.findRequiredViewAsType(source, R.id.tv_priceAdjustment_measure, "field 'priceAdjustmentMeasure'", TextView.class);
    target.travelInfoLL = Utils.findRequiredViewAsType(source, R.id.ll_travel_information, "field 'travelInfoLL'", LinearLayout.class);
    target.costDescriptionLL = Utils.findRequiredViewAsType(source, R.id.ll_cost_description, "field 'costDescriptionLL'", LinearLayout.class);
    target.travelInfoArrow = Utils.findRequiredViewAsType(source, R.id.travel_information, "field 'travelInfoArrow'", TextView.class);
    target.costDescriptionArrow = Utils.findRequiredViewAsType(source, R.id.cost_description, "field 'costDescriptionArrow'", TextView.class);
    target.teamConfirmInfoNotPlaneLayout = Utils.findRequiredView(source, R.id.teamConfirmInfo_not_plane_layout, "field 'teamConfirmInfoNotPlaneLayout'");
    target.groupDate = Utils.findRequiredViewAsType(source, R.id.hu_groupDate_name, "field 'groupDate'", TextView.class);
    target.togetherTime = Utils.findRequiredViewAsType(source, R.id.hu_together_time, "field 'togetherTime'", TextView.class);
    target.getTogetherLocal = Utils.findRequiredViewAsType(source, R.id.hu_together_local, "field 'getTogetherLocal'", TextView.class);
    target.adultNumLabel = Utils.findRequiredViewAsType(source, R.id.hu_adult_num_label, "field 'adultNumLabel'", TextView.class);
    target.adultNum = Utils.findRequiredViewAsType(source, R.id.hu_adult_num, "field 'adultNum'", TextView.class);
    target.childrenNum = Utils.findRequiredViewAsType(source, R.id.hu_children_num, "field 'childrenNum'", TextView.class);
    target.childrenNumLL = Utils.findRequiredViewAsType(source, R.id.ll_hu_children_num, "field 'childrenNumLL'", LinearLayout.class);
    target.carRentalInfoLL = Utils.findRequiredViewAsType(source, R.id.ll_car_rental_info, "field 'carRentalInfoLL'", LinearLayout.class);
    target.carRentalInfoArrow = Utils.findRequiredViewAsType(source, R.id.car_rental_info, "field 'carRentalInfoArrow'", TextView.class);
    target.busTypeTotalNumLL = Utils.findRequiredViewAsType(source, R.id.ll_bus_type_total_num, "field 'busTypeTotalNumLL'", LinearLayout.class);
    target.busTypeTotalNum = Utils.findRequiredViewAsType(source, R.id.bus_type_total_num, "field 'busTypeTotalNum'", TextView.class);
    // tv_back is bound for its click only. The activity gets no field for it, so tvBackView is the
    // only reference that lets unbind detach the listener.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // back is called without the clicked view.
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local before the field is cleared, so the assignments below still reach the
    // activity.
    ResConfirmDetailActivity target = this.target;
    // The null check makes a second unbind fail fast instead of doing nothing; this.target is the
    // only state that marks the binding as released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the loop over the fields, so if a later step throws, a retry still reports
    // the binding as already cleared.
    this.target = null;

    // Each view field set in the constructor is nulled here, so the activity no longer references
    // the view tree. A field added to the constructor without a matching line here keeps its view
    // reachable after unbind.
    target.mConfirmTitle = null;
    target.mConfirmOrderIdLabel = null;
    target.mConfirmOrderId = null;
    target.mOrderIdLabel = null;
    target.mOrderId = null;
    target.mConfirmOrderTypeLabel = null;
    target.mConfirmOrderType = null;
    target.mResTypeLabel = null;
    target.mResType = null;
    target.mRemarkLabel = null;
    target.mRemark = null;
    target.groupDateLL = null;
    target.mGroupdateLabel = null;
    target.mGroupdate = null;
    target.startCityLL = null;
    target.mGoPlaneLabel = null;
    target.mGoPlaneNum = null;
    target.mGoPlaneTime = null;
    target.mGoPlaneLL = null;
    target.mBackPlaneLabel = null;
    target.mBackPlaneNum = null;
    target.mBackPlaneTime = null;
    target.mBackPlaneLL = null;
    target.mSetPlaneLL = null;
    target.mSupplierResNameLabel = null;
    target.mSupplierResName = null;
    target.mSupplierResNameLL = null;
    target.mAdditionDetailLabel = null;
    target.mAdditionDetail = null;
    target.mAdditionDetailLL = null;
    target.mStartCityLabel = null;
    target.mStartCity = null;
    target.mBatchNoLL = null;
    target.mBatchNoLabel = null;
    target.mBatchNo = null;
    target.mRoomPriceDiffLabel = null;
    target.mRoomPriceDiff = null;
    target.mRoomPriceDiffMeasure = null;
    target.mRoomPriceDiffLL = null;
    target.mRoomDiffNumLabel = null;
    target.mRoomDiffNum = null;
    target.mRoomDiffNumLL = null;
    target.mAskNumLabel = null;
    target.mAskNum = null;
    target.mAskAdultPriceLabel = null;
    target.mAskAdultPrice = null;
    target.mAskAdultPriceMeasure = null;
    target.mAskChildPriceLabel = null;
    target.mAskChildPrice = null;
    target.mAskChildPriceMeasure = null;
    target.mPeopleNumLabel = null;
    target.mPeopleNum = null;
    target.mTicketPriceLabel = null;
    target.mTicketPrice = null;
    target.mTicketPriceMeasure = null;
    target.mGetTicketPriceLabel = null;
    target.mGetTicketPrice = null;
    target.mGetTicketPriceMeasure = null;
    target.mTotalPriceLabel = null;
    target.mTotalPrice = null;
    target.mTotalPriceMeasure = null;
    target.mTotalPriceLL = null;
    target.mSettlePriceLabel = null;
    target.mSettlePrice = null;
    target.mSettlePriceMeasure = null;
    target.mSettlePriceLL = null;
    target.mTouristInfoLabel = null;
    target.mArrowInfo = null;
    target.mTouristInfoLL = null;
    target.otherResArrow = null;
    target.otherResLL = null;
    target.mVeltezoToPersonLabel = null;
    target.mCattlePeopleName = null;
    target.mCattlePeoplePhone = null;
    // Nulling mPhoneIcon does not detach its listener, because the listener lives on the view, not
    // on the field. That happens below through telephoneView.
    target.mPhoneIcon = null;
    target.mSupplierNoteLabel = null;
    target.mSupplierNote = null;
    target.mSupplierNoteLL = null;
    target.mStock1Layout = null;
    target.mTrainTicketLayout = null;
    target.mTitle = null;
    target.mAct = null;
    target.mNullLayout = null;
    target.mNullText1 = null;
    target.mNullText2 = null;
    target.mNullImage = null;
    target.mReloadBtn = null;
    target.mBtnLayout = null;
    target.mSureBtn = null;
    target.mRejectBtn = null;
    target.mDetailLayout = null;
    target.mTrainLayout = null;
    target.mItem1Lyaout = null;
    target.mLocServiceLL = null;
    target.mLocServiceInfosLL = null;
    target.mLocAddressLL = null;
    target.mLocAddress = null;
    target.mLocTypeLL = null;
    target.mLocType = null;
    target.mLocTimeLL = null;
    target.mLocTime = null;
    target.mLocPostcodeLL = null;
    target.mLocPostcode = null;
    target.mLocPeopleLL = null;
    target.mLocPeople = null;
    target.mLocTelLL = null;
    target.mLocTel = null;
    target.mLocProvinceLL = null;
    target.mLocProvince = null;
    target.mLocCityLL = null;
    target.mLocCity = null;
    target.mLocStock = null;
    target.mLocDateLL = null;
    target.mLocDate = null;
    target.mLocResNumLL = null;
    target.mLocResNum = null;
    target.mLocResPriceLL = null;
    target.mLocResPrice = null;
    target.mLocDelInfo = null;
    target.mLocResPriceMea = null;
    target.mItem1Divider = null;
    target.mHotelInfoLL = null;
    target.mTicketInfoLL = null;
    target.mTrainSpecial = null;
    target.mTrainTopBed = null;
    target.mTrainMiddleBed = null;
    target.mTrainLowBed = null;
    target.mTrainIsSameRoom = null;
    target.mTrainOther = null;
    target.mTrainRequireSeat = null;
    target.mTrainByWindow = null;
    target.mTrainIsBySeat = null;
    target.mTrainNotRequirement = null;
    target.mTrainRequirement = null;
    target.mResId = null;
    target.mTrainSpecialLL = null;
    target.mTrainOtherLL = null;
    target.hu_goOnLine = null;
    target.goOnAddress = null;
    target.goOnAddressName = null;
    target.hu_singleRoomLine = null;
    target.singleRoomName = null;
    target.singleRoom = null;
    target.docKingPeole = null;
    target.ll_priceAdjustment = null;
    target.priceAdjustmentLabel = null;
    target.priceAdjustment = null;
    target.priceAdjustmentMeasure = null;
    target.travelInfoLL = null;
    target.costDescriptionLL = null;
    target.travelInfoArrow = null;
    target.costDescriptionArrow = null;
    target.teamConfirmInfoNotPlaneLayout = null;
    target.groupDate = null;
    target.togetherTime = null;
    target.getTogetherLocal = null;
    target.adultNumLabel = null;
    target.adultNum = null;
    target.childrenNum = null;
    target.childrenNumLL = null;
    target.carRentalInfoLL = null;
    target.carRentalInfoArrow = null;
    target.busTypeTotalNumLL = null;
    target.busTypeTotalNum = null;

    // Removing the listeners matters because each anonymous listener captures the activity, so the
    // view tree would otherwise still reference it. The saved View fields are used because the
    // matching activity fields are already null at this point.
    telephoneView.setOnClickListener(null);
    telephoneView = null;
    nullBtnView.setOnClickListener(null);
    nullBtnView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    // tv_back had no activity field, so this is the only place its listener is detached.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
