/*
 * Connects a TouristInfoActivity to its inflated views. The constructor stores five required views
 * in activity fields and routes debounced taps on the back view to back(), keeping that view so
 * unbind() can remove its listener. unbind() may run once: it nulls those fields and the kept
 * view, and a second call throws IllegalStateException.
 */
package cn.veltezo.nbooking.modules.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.veltezo.nbooking.activity.R;

public class TouristInfoActivity_ViewBinding implements Unbinder {
  private TouristInfoActivity target;

  private View view2131232157;

  @UiThread
  public TouristInfoActivity_ViewBinding(TouristInfoActivity target) {
    // Uses the decor view, so the activity's layout must already be set. setupViews sets it just
    // before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TouristInfoActivity_ViewBinding(final TouristInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mTouristLayout = Utils.findRequiredView(source, R.id.travel_myself_tourist_layout, "field 'mTouristLayout'");
    target.mContactLayout = Utils.findRequiredView(source, R.id.travel_myself_contacter_layout, "field 'mContactLayout'");
    target.mTouristRowLayout = Utils.findRequiredViewAsType(source, R.id.tourist_rows_layout, "field 'mTouristRowLayout'", LinearLayout.class);
    target.mContactRowLayout = Utils.findRequiredViewAsType(source, R.id.contacter_rows_layout, "field 'mContactRowLayout'", LinearLayout.class);
    // The back view has no field, only a click method, so it is kept solely here for listener
    // cleanup.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
    view2131232157 = view;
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
    TouristInfoActivity target = this.target;
    // Fails on a second call, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mTouristLayout = null;
    target.mContactLayout = null;
    target.mTouristRowLayout = null;
    target.mContactRowLayout = null;

    view2131232157.setOnClickListener(null);
    view2131232157 = null;
  }
}
