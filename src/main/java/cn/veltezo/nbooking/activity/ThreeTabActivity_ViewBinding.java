/*
 * Wires ThreeTabActivity's annotated fields and click methods to views in its layout. The
 * constructor looks up each required view by id, casts it, stores it on the activity and attaches
 * a debouncing click listener that calls toTop, act, changeTab or back. It keeps every clicked
 * view so that unbind can detach the listeners. unbind clears the activity's view fields and
 * throws if it is called a second time.
 */
package cn.veltezo.nbooking.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.veltezo.nbooking.R;

public class ThreeTabActivity_ViewBinding implements Unbinder {
  private ThreeTabActivity target;

  /**
   * Kept only so unbind can remove the listeners attached in the constructor.
   */
  private View titleView;
  private View actView;
  private View unhandledView;
  private View rejectedView;
  private View handledView;
  private View backView;

  @UiThread
  public ThreeTabActivity_ViewBinding(ThreeTabActivity target) {
    // Searches the window's decor view, so the layout must already be set; setupView calls
    // setContentView before ButterKnife.bind for this reason.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThreeTabActivity_ViewBinding(final ThreeTabActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTitle' and method 'toTop'");
    target.mTitle = Utils.castView(view, R.id.tv_title, "field 'mTitle'", TextView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTop();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_act, "field 'mAct' and method 'act'");
    target.mAct = Utils.castView(view, R.id.tv_act, "field 'mAct'", TextView.class);
    actView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.act();
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tab_pager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_unHandle, "field 'mUnhandled' and method 'changeTab'");
    target.mUnhandled = Utils.castView(view, R.id.tv_unHandle, "field 'mUnhandled'", TextView.class);
    unhandledView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to TextView. All three labels share changeTab, which
        // tells them apart by id.
        target.changeTab(Utils.castParam(p0, "doClick", 0, "changeTab", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rejected, "field 'mRejected' and method 'changeTab'");
    target.mRejected = Utils.castView(view, R.id.tv_rejected, "field 'mRejected'", TextView.class);
    rejectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTab(Utils.castParam(p0, "doClick", 0, "changeTab", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_handled_group, "field 'mHandled' and method 'changeTab'");
    target.mHandled = Utils.castView(view, R.id.tv_handled_group, "field 'mHandled'", TextView.class);
    handledView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTab(Utils.castParam(p0, "doClick", 0, "changeTab", 0, TextView.class));
      }
    });
    target.redRadio = Utils.findRequiredViewAsType(source, R.id.redRadio, "field 'redRadio'", ImageView.class);
    // The back view has only a click method and no field, so unbind removes its listener but
    // clears no field on the activity.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
    backView = view;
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
    ThreeTabActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mAct = null;
    target.mViewPager = null;
    target.mUnhandled = null;
    target.mRejected = null;
    target.mHandled = null;
    target.redRadio = null;

    // Removing the listeners drops their references to the activity held through the captured
    // target.
    titleView.setOnClickListener(null);
    titleView = null;
    actView.setOnClickListener(null);
    actView = null;
    unhandledView.setOnClickListener(null);
    unhandledView = null;
    rejectedView.setOnClickListener(null);
    rejectedView = null;
    handledView.setOnClickListener(null);
    handledView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
