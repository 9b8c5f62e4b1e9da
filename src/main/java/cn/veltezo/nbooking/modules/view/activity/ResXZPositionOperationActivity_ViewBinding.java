/*
 * Connects an inflated view hierarchy to a ResXZPositionOperationActivity. The constructor looks
 * up each required view by id, stores it in an activity field, and attaches debounced click
 * handlers that forward taps on the back, action and save-time views to back(), act() and
 * setSaveTime(). Those three clicked views are also kept in fields of this object so that unbind()
 * can detach their listeners later. unbind() may run only once after construction: it nulls every
 * activity field it filled and drops its own reference to the activity, and a second call throws
 * IllegalStateException.
 */
package cn.veltezo.nbooking.modules.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.veltezo.nbooking.activity.R;

/**
 * Holds the activity only between construction and unbind(). A null target marks a binder whose
 * bindings have already been cleared.
 */
public class ResXZPositionOperationActivity_ViewBinding implements Unbinder {
  private ResXZPositionOperationActivity target;

  /**
   * The back view, kept only so that unbind() can remove its click listener.
   */
  private View view2131232157;

  /**
   * The action view, kept for the same listener cleanup in unbind().
   */
  private View view2131232123;

  /**
   * The save-time view, kept for the same listener cleanup in unbind().
   */
  private View view2131232495;

  /**
   * Binds against the activity's window decor view, so the activity's content view must already be
   * set. Otherwise the required lookups below fail.
   */
  @UiThread
  public ResXZPositionOperationActivity_ViewBinding(ResXZPositionOperationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResXZPositionOperationActivity_ViewBinding(final ResXZPositionOperationActivity target,
      View source) {
    this.target = target;

    // Temporary reused for the three views that need both a field and a listener: each one is
    // found once, cast for its field, then given a listener.
    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    // The description names both the field and the method, so a missing view is reported with both
    // of its uses.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'mBack' and method 'back'");
    target.mBack = Utils.castView(view, R.id.tv_back, "field 'mBack'", TextView.class);
    view2131232157 = view;
    // DebouncingOnClickListener ignores taps that follow one another too quickly, so a double tap
    // does not run back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_act, "field 'mAct' and method 'act'");
    target.mAct = Utils.castView(view, R.id.tv_act, "field 'mAct'", TextView.class);
    view2131232123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.act();
      }
    });
    // Plain lookups that only fill fields. Each id must exist in the hierarchy and match the given
    // class, or the lookup fails.
    target.mAdultPriceLabel = Utils.findRequiredViewAsType(source, R.id.tv_adultPrice_label, "field 'mAdultPriceLabel'", TextView.class);
    target.mAdultPrice = Utils.findRequiredViewAsType(source, R.id.tv_adultPrice, "field 'mAdultPrice'", EditText.class);
    target.mChildPriceLabel = Utils.findRequiredViewAsType(source, R.id.tv_childPrice_label, "field 'mChildPriceLabel'", TextView.class);
    target.mChildPrice = Utils.findRequiredViewAsType(source, R.id.tv_childPrice, "field 'mChildPrice'", EditText.class);
    target.mRoomPriceDiffLabel = Utils.findRequiredViewAsType(source, R.id.tv_roomPriceDiff_label, "field 'mRoomPriceDiffLabel'", TextView.class);
    target.mRoomPriceDiff = Utils.findRequiredViewAsType(source, R.id.tv_roomPriceDiff, "field 'mRoomPriceDiff'", EditText.class);
    target.mForHasPosLL = Utils.findRequiredViewAsType(source, R.id.ll_forHasPos, "field 'mForHasPosLL'", LinearLayout.class);
    target.mHotelPosLL = Utils.findRequiredViewAsType(source, R.id.ll_hotel_position_info, "field 'mHotelPosLL'", LinearLayout.class);
    target.mFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'mFeedback'", EditText.class);
    // Looked up without a type cast, so the field receives the view as a plain View.
    target.mRoomPriceDiffLL = Utils.findRequiredView(source, R.id.ll_roomPriceDiff, "field 'mRoomPriceDiffLL'");
    target.mSaveTimeLL = Utils.findRequiredView(source, R.id.ll_saveTime, "field 'mSaveTimeLL'");
    target.mSaveTimeLabel = Utils.findRequiredViewAsType(source, R.id.tv_saveTime_label, "field 'mSaveTimeLabel'", TextView.class);
    // Same find, cast and listener sequence as the back and action views, this time routing taps
    // to setSaveTime().
    view = Utils.findRequiredView(source, R.id.tv_saveTime, "field 'mSaveTime' and method 'setSaveTime'");
    target.mSaveTime = Utils.castView(view, R.id.tv_saveTime, "field 'mSaveTime'", TextView.class);
    view2131232495 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSaveTime();
      }
    });
    target.mForLocHasPosView = Utils.findRequiredView(source, R.id.ll_forLocHasPos, "field 'mForLocHasPosView'");
    target.mPriceValue = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mPriceValue'", EditText.class);
    target.mForResNormalView = Utils.findRequiredView(source, R.id.ll_res_normal, "field 'mForResNormalView'");
    target.userDateByHuLL = Utils.findRequiredViewAsType(source, R.id.user_date_by_hu, "field 'userDateByHuLL'", LinearLayout.class);
    target.userDate = Utils.findRequiredViewAsType(source, R.id.tv_userDate, "field 'userDate'", TextView.class);
    target.resTypeMDDFW = Utils.findRequiredViewAsType(source, R.id.ll_res_type_mddfw, "field 'resTypeMDDFW'", LinearLayout.class);
    target.resNum = Utils.findRequiredViewAsType(source, R.id.res_num, "field 'resNum'", TextView.class);
    target.resDate = Utils.findRequiredViewAsType(source, R.id.res_date, "field 'resDate'", TextView.class);
    target.purchasePrice = Utils.findRequiredViewAsType(source, R.id.res_buyprice, "field 'purchasePrice'", EditText.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResXZPositionOperationActivity target = this.target;
    // A second call fails here, because the first call set target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to the views of this hierarchy.
    target.mTitle = null;
    target.mBack = null;
    target.mAct = null;
    target.mAdultPriceLabel = null;
    target.mAdultPrice = null;
    target.mChildPriceLabel = null;
    target.mChildPrice = null;
    target.mRoomPriceDiffLabel = null;
    target.mRoomPriceDiff = null;
    target.mForHasPosLL = null;
    target.mHotelPosLL = null;
    target.mFeedback = null;
    target.mRoomPriceDiffLL = null;
    target.mSaveTimeLL = null;
    target.mSaveTimeLabel = null;
    target.mSaveTime = null;
    target.mForLocHasPosView = null;
    target.mPriceValue = null;
    target.mForResNormalView = null;
    target.userDateByHuLL = null;
    target.userDate = null;
    target.resTypeMDDFW = null;
    target.resNum = null;
    target.resDate = null;
    target.purchasePrice = null;
    target.tvPoint = null;

    // The listeners are removed too, because each anonymous listener captures the activity and
    // would keep it reachable from the views.
    view2131232157.setOnClickListener(null);
    view2131232157 = null;
    view2131232123.setOnClickListener(null);
    view2131232123 = null;
    view2131232495.setOnClickListener(null);
    view2131232495 = null;
  }
}
