/*
 * Connects ResConfirmPositionOperationActivity's view fields and its two click handlers to the
 * views under a root, and disconnects them in unbind. Each field is looked up by resource id; a
 * missing view or a view of the wrong type makes binding fail with a message naming the field.
 * Taps on tv_back and tv_act reach back() and act() through DebouncingOnClickListener. unbind
 * nulls every field, removes both listeners and can run only once.
 */
package cn.veltezo.nbooking.modules.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.veltezo.nbooking.activity.R;

public class ResConfirmPositionOperationActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the fields; it is nulled there so that a repeated unbind can be
   * detected.
   */
  private ResConfirmPositionOperationActivity target;

  /**
   * Holds the back view so unbind can remove its click listener.
   */
  private View view2131232157;

  /**
   * Holds the action view so unbind can remove its click listener.
   */
  private View view2131232123;

  @UiThread
  public ResConfirmPositionOperationActivity_ViewBinding(
      ResConfirmPositionOperationActivity target) {
    // Uses the window's decor view as root, so it must run after setContentView, as setupViews
    // does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResConfirmPositionOperationActivity_ViewBinding(
      final ResConfirmPositionOperationActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    View view;
    // The untyped view is kept separately from the cast field because the listener is attached to
    // it and it is stored for unbind.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'mBack' and method 'back'");
    target.mBack = Utils.castView(view, R.id.tv_back, "field 'mBack'", TextView.class);
    view2131232157 = view;
    // The debouncing listener drops taps that arrive in quick succession, so a double tap does not
    // run act() twice and send the reply twice.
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
    target.mForTrainTicket = Utils.findRequiredViewAsType(source, R.id.ll_forTrainTicket, "field 'mForTrainTicket'", LinearLayout.class);
    target.mFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'mFeedback'", EditText.class);
    target.mTrainDeliveryInfo = Utils.findRequiredView(source, R.id.ll_train_delivery_info, "field 'mTrainDeliveryInfo'");
    target.mDeliveryCost = Utils.findRequiredViewAsType(source, R.id.delivery_cost_value, "field 'mDeliveryCost'", EditText.class);
    target.mDeliveryCompany = Utils.findRequiredViewAsType(source, R.id.delivery_company_value, "field 'mDeliveryCompany'", EditText.class);
    target.mDeliveryId = Utils.findRequiredViewAsType(source, R.id.delivery_id_value, "field 'mDeliveryId'", EditText.class);
    target.mTrainFailureLL = Utils.findRequiredView(source, R.id.ll_train_failure, "field 'mTrainFailureLL'");
    target.mTrainSpinner = Utils.findRequiredViewAsType(source, R.id.train_spinner, "field 'mTrainSpinner'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResConfirmPositionOperationActivity target = this.target;
    // A second unbind throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mBack = null;
    target.mAct = null;
    target.mForTrainTicket = null;
    target.mFeedback = null;
    target.mTrainDeliveryInfo = null;
    target.mDeliveryCost = null;
    target.mDeliveryCompany = null;
    target.mDeliveryId = null;
    target.mTrainFailureLL = null;
    target.mTrainSpinner = null;

    // Removing the listeners stops the views from holding the activity through the anonymous click
    // handlers.
    view2131232157.setOnClickListener(null);
    view2131232157 = null;
    view2131232123.setOnClickListener(null);
    view2131232123 = null;
  }
}
