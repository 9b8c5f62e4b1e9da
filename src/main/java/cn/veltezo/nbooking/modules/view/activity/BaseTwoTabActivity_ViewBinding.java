/*
 * Wires BaseTwoTabActivity's bound fields and click handlers to views found under a root view, and
 * clears them again in unbind. Each clickable view is kept in a field of its own so unbind can
 * detach its listener, while the pager is only assigned. Both tab views share one handler,
 * changeTab, which receives the clicked view.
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

public class BaseTwoTabActivity_ViewBinding implements Unbinder {
  private BaseTwoTabActivity target;

  private View titleClick;
  private View actClick;
  private View unhandledClick;
  private View handledClick;
  private View backClick;

  @UiThread
  public BaseTwoTabActivity_ViewBinding(BaseTwoTabActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseTwoTabActivity_ViewBinding(final BaseTwoTabActivity target, View source) {
    this.target = target;

    View view;
    // Throws if tv_title is missing from the tree; the description string is used in that error
    // message.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTitle' and method 'toTop'");
    target.mTitle = Utils.castView(view, R.id.tv_title, "field 'mTitle'", TextView.class);
    titleClick = view;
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
    // Looks up and casts in one step; a missing view or one that is not a ViewPager throws.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tabpager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_toHandle, "field 'mUnhandled' and method 'changeTab'");
    target.mUnhandled = Utils.castView(view, R.id.tv_toHandle, "field 'mUnhandled'", TextView.class);
    unhandledClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to TextView, and changeTab then picks page 0 or 1 by its id.
        target.changeTab(Utils.castParam(p0, "doClick", 0, "changeTab", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_handled, "field 'mHandled' and method 'changeTab'");
    target.mHandled = Utils.castView(view, R.id.tv_handled, "field 'mHandled'", TextView.class);
    handledClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTab(Utils.castParam(p0, "doClick", 0, "changeTab", 0, TextView.class));
      }
    });
    // Back has only a click method and no field, so only the view is stored.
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
    BaseTwoTabActivity target = this.target;
    // A second call throws, since the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mAct = null;
    target.mViewPager = null;
    target.mUnhandled = null;
    target.mHandled = null;

    // Listeners are removed so the views no longer reach the activity through their click
    // handlers.
    titleClick.setOnClickListener(null);
    titleClick = null;
    actClick.setOnClickListener(null);
    actClick = null;
    unhandledClick.setOnClickListener(null);
    unhandledClick = null;
    handledClick.setOnClickListener(null);
    handledClick = null;
    backClick.setOnClickListener(null);
    backClick = null;
  }
}
