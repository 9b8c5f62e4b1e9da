/*
 * Binds BaseThreeTabActivity's annotated fields to views and attaches its click handlers, then
 * undoes both in unbind. The constructor looks up each id under a root view and stores the typed
 * view in the activity's field. It also keeps every clickable view in a field of its own, so
 * unbind can detach that listener later. ButterKnife.bind(this) in the activity creates this
 * object with the window's decor view as the root.
 */
package cn.veltezo.nbooking.modules.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.veltezo.nbooking.activity.R;

public class BaseThreeTabActivity_ViewBinding implements Unbinder {
  private BaseThreeTabActivity target;

  private View titleClick;
  private View actClick;
  private View unhandledClick;
  private View rejectedClick;
  private View handledClick;
  private View backClick;

  @UiThread
  public BaseThreeTabActivity_ViewBinding(BaseThreeTabActivity target) {
    // Searches from the window's decor view, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseThreeTabActivity_ViewBinding(final BaseThreeTabActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the tree; the description string names the
    // field and method in that error message.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTitle' and method 'toTop'");
    target.mTitle = Utils.castView(view, R.id.tv_title, "field 'mTitle'", TextView.class);
    titleClick = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click from any such
    // listener is still pending, so a fast double tap runs toTop once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTop();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_act, "field 'mAct' and method 'act'");
    target.mAct = Utils.castView(view, R.id.tv_act, "field 'mAct'", TextView.class);
    actClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.act();
      }
    });
    // The pager has no click binding, so no view field is kept for it.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tab_pager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_unHandle, "field 'mUnhandled' and method 'changeTab'");
    target.mUnhandled = Utils.castView(view, R.id.tv_unHandle, "field 'mUnhandled'", TextView.class);
    unhandledClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to TextView. All three tabs share this same call, and
        // changeTab tells them apart by the view's id.
        target.changeTab(Utils.castParam(p0, "doClick", 0, "changeTab", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rejected, "field 'mRejected' and method 'changeTab'");
    target.mRejected = Utils.castView(view, R.id.tv_rejected, "field 'mRejected'", TextView.class);
    rejectedClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTab(Utils.castParam(p0, "doClick", 0, "changeTab", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_handled_group, "field 'mHandled' and method 'changeTab'");
    target.mHandled = Utils.castView(view, R.id.tv_handled_group, "field 'mHandled'", TextView.class);
    handledClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTab(Utils.castParam(p0, "doClick", 0, "changeTab", 0, TextView.class));
      }
    });
    // Back has a click method but no field, so only the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
    backClick = view;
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
    BaseThreeTabActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and listeners drops the references between the views and the activity in
    // both directions.
    target.mTitle = null;
    target.mAct = null;
    target.mViewPager = null;
    target.mUnhandled = null;
    target.mRejected = null;
    target.mHandled = null;

    titleClick.setOnClickListener(null);
    titleClick = null;
    actClick.setOnClickListener(null);
    actClick = null;
    unhandledClick.setOnClickListener(null);
    unhandledClick = null;
    rejectedClick.setOnClickListener(null);
    rejectedClick = null;
    handledClick.setOnClickListener(null);
    handledClick = null;
    backClick.setOnClickListener(null);
    backClick = null;
  }
}
