/*
 * Same binding pattern as the other web activity: it fills WebActivity's title, back, act and web
 * view fields from a root view and routes back-view clicks to back(). It also binds titleLL.
 * unbind nulls each of these fields and detaches the listener, and it may be called only once per
 * binding. Any missing required id fails during construction, not later when the field is used.
 */
package cn.veltezo.nbooking.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  /**
   * Held only so unbind can clear the listener it set on the back view.
   */
  private View tvBackView;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'mTvBack' and method 'back'");
    target.mTvBack = Utils.castView(view, R.id.tv_back, "field 'mTvBack'", TextView.class);
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mTvAct = Utils.findRequiredViewAsType(source, R.id.tv_act, "field 'mTvAct'", TextView.class);
    target.mWeb = Utils.findRequiredViewAsType(source, R.id.web, "field 'mWeb'", WebView.class);
    // titleLL is bound as a plain View with no cast, so any view type carrying that id is
    // accepted.
    target.titleLL = Utils.findRequiredView(source, R.id.include_layout, "field 'titleLL'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvBack = null;
    target.mTvAct = null;
    target.mWeb = null;
    target.titleLL = null;

    // Removing the listener after the fields are cleared keeps the view from holding the activity
    // through its click callback.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
