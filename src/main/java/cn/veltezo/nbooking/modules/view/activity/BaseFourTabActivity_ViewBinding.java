/*
 * Looks up the title, action, pager, four tab and back views of a BaseFourTabActivity in a given
 * root view, stores all but the back view in the activity's fields, and sends their clicks to the
 * activity's methods; unbind undoes both. Every lookup is required, so construction must come
 * after the activity's content view is set. The four tab views share one handler, changeTab, which
 * receives the clicked TextView. Each clickable view is also kept in a field here, so unbind can
 * still clear its listener after the activity's fields are nulled.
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

/**
 * Binds the activity's fields and click handlers for ButterKnife.bind. It keeps each clickable
 * view so unbind can remove its listener.
 */
public class BaseFourTabActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null here means the bindings are already cleared,
   * and a second unbind then throws.
   */
  private BaseFourTabActivity target;

  /**
   * Views kept only so unbind can remove their click listeners. backClick has no matching activity
   * field, so this is the only reference to the back view.
   */
  private View titleClick;
  private View actClick;
  private View unhandledClick;
  private View handlingClick;
  private View rejectedClick;
  private View handledClick;
  private View backClick;

  @UiThread
  public BaseFourTabActivity_ViewBinding(BaseFourTabActivity target) {
    // Uses the window's decor view as the root, so an id anywhere in the activity's view tree can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseFourTabActivity_ViewBinding(final BaseFourTabActivity target, View source) {
    this.target = target;

    // Reused for each view that is both a field and a click target, so one lookup serves both
    // uses.
    View view;
    // findRequiredView throws IllegalStateException with this description if tv_title is absent.
    // castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTitle' and method 'toTop'");
    target.mTitle = Utils.castView(view, R.id.tv_title, "field 'mTitle'", TextView.class);
    titleClick = view;
    // DebouncingOnClickListener shares one enabled flag across all such listeners and ignores
    // clicks until the main thread re-enables it. A quick double tap therefore calls toTop once.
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
    // The pager gets no click handler, so it is looked up and cast in one step and is not kept for
    // unbind.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tab_pager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_unHandle, "field 'mUnhandled' and method 'changeTab'");
    target.mUnhandled = Utils.castView(view, R.id.tv_unHandle, "field 'mUnhandled'", TextView.class);
    unhandledClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to TextView for changeTab. The only thing that tells
        // changeTab which of the four tabs was tapped is this argument.
        target.changeTab(Utils.castParam(p0, "doClick", 0, "changeTab", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_handling, "field 'mHandling' and method 'changeTab'");
    target.mHandling = Utils.castView(view, R.id.tv_handling, "field 'mHandling'", TextView.class);
    handlingClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    // The back view is bound for its click only, with no activity field.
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
    // Reads target into a local before nulling the field. The rest of the method can then clear
    // the activity's fields, while any later call fails the check.
    BaseFourTabActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mAct = null;
    target.mViewPager = null;
    target.mUnhandled = null;
    target.mHandling = null;
    target.mRejected = null;
    target.mHandled = null;

    // Each view is set to null after its listener is cleared, so this object keeps no view
    // reachable once unbound.
    titleClick.setOnClickListener(null);
    titleClick = null;
    actClick.setOnClickListener(null);
    actClick = null;
    unhandledClick.setOnClickListener(null);
    unhandledClick = null;
    handlingClick.setOnClickListener(null);
    handlingClick = null;
    rejectedClick.setOnClickListener(null);
    rejectedClick = null;
    handledClick.setOnClickListener(null);
    handledClick = null;
    backClick.setOnClickListener(null);
    backClick = null;
  }
}
