/*
 * Connects a WorkformLossListAdapter.ViewHolder to an inflated row. The constructor looks up the
 * order-number text view and the child-order container by id, and unbind sets both back to null. A
 * missing id, or a view of another type, makes the lookup throw. A second unbind throws
 * IllegalStateException.
 */
package cn.veltezo.nbooking.modules.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.veltezo.nbooking.activity.R;

public class WorkformLossListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WorkformLossListAdapter.ViewHolder target;

  @UiThread
  public WorkformLossListAdapter$ViewHolder_ViewBinding(WorkformLossListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mOrderNum = Utils.findRequiredViewAsType(source, R.id.orderNumber, "field 'mOrderNum'", TextView.class);
    target.mConfirmList = Utils.findRequiredViewAsType(source, R.id.child_order, "field 'mConfirmList'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkformLossListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderNum = null;
    target.mConfirmList = null;
  }
}
