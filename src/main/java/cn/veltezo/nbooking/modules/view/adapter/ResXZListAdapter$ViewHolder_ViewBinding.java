/*
 * Connects a ResXZListAdapter.ViewHolder to an inflated row. The constructor looks up four text
 * views by id: the title, the order id, the label and the workform id. unbind clears those four
 * fields. Each lookup is required, so a missing id, or a view of another type, throws. unbind may
 * run only once, and a second call throws IllegalStateException.
 */
package cn.veltezo.nbooking.modules.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.veltezo.nbooking.activity.R;

public class ResXZListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ResXZListAdapter.ViewHolder target;

  @UiThread
  public ResXZListAdapter$ViewHolder_ViewBinding(ResXZListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitle'", TextView.class);
    target.mOrderId = Utils.findRequiredViewAsType(source, R.id.tv_orderId, "field 'mOrderId'", TextView.class);
    target.mXZLabel = Utils.findRequiredViewAsType(source, R.id.tv_askId_label, "field 'mXZLabel'", TextView.class);
    target.mXZId = Utils.findRequiredViewAsType(source, R.id.tv_askId, "field 'mXZId'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResXZListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mOrderId = null;
    target.mXZLabel = null;
    target.mXZId = null;
  }
}
