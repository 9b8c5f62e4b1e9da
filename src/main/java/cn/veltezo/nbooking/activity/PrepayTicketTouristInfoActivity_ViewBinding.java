/*
 * ButterKnife view binding for the tourist screen. The constructor looks up the title and the
 * content container in the source view and stores them in the activity's fields. It also wires the
 * back view to back() through a debouncing click listener. unbind reverses all of this and may run
 * only once.
 */
package cn.veltezo.nbooking.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PrepayTicketTouristInfoActivity_ViewBinding implements Unbinder {
  private PrepayTicketTouristInfoActivity target;

  /**
   * Holds the back view so that unbind can detach its click listener.
   */
  private View view2131232157;

  @UiThread
  public PrepayTicketTouristInfoActivity_ViewBinding(PrepayTicketTouristInfoActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrepayTicketTouristInfoActivity_ViewBinding(final PrepayTicketTouristInfoActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mTouristRowLayout = Utils.findRequiredViewAsType(source, R.id.prepay_ticket_tourist_content_layout, "field 'mTouristRowLayout'", LinearLayout.class);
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
    PrepayTicketTouristInfoActivity target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mTouristRowLayout = null;

    view2131232157.setOnClickListener(null);
    view2131232157 = null;
  }
}
