/*
 * Fills BaseListFragment's bound view fields from an inflated layout by resource id and connects
 * the retry button to reloadBtnClicked. unbind reverses this: it nulls those fields and removes
 * the click listener. Calling unbind a second time throws, because the target reference has
 * already been cleared.
 */
package cn.veltezo.nbooking.modules.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

public class BaseListFragment_ViewBinding implements Unbinder {
  private BaseListFragment target;

  /**
   * Kept so that unbind can remove the click listener from the button.
   */
  private View mReloadBtnView;

  @UiThread
  public BaseListFragment_ViewBinding(final BaseListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type; the string names the field in that error.
    target.mRefreshListView = Utils.findRequiredViewAsType(source, R.id.pulldown_refreshview, "field 'mRefreshListView'", PullToRefreshListView.class);
    target.mNullLayout = Utils.findRequiredView(source, R.id.null_include_layout, "field 'mNullLayout'");
    target.mNullText1 = Utils.findRequiredViewAsType(source, R.id.null_text, "field 'mNullText1'", TextView.class);
    target.mNullText2 = Utils.findRequiredViewAsType(source, R.id.null_text2, "field 'mNullText2'", TextView.class);
    target.mNullImage = Utils.findRequiredViewAsType(source, R.id.null_image, "field 'mNullImage'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.null_btn, "field 'mReloadBtn' and method 'reloadBtnClicked'");
    target.mReloadBtn = Utils.castView(view, R.id.null_btn, "field 'mReloadBtn'", Button.class);
    mReloadBtnView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // starts a single reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reloadBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseListFragment target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshListView = null;
    target.mNullLayout = null;
    target.mNullText1 = null;
    target.mNullText2 = null;
    target.mNullImage = null;
    target.mReloadBtn = null;

    mReloadBtnView.setOnClickListener(null);
    mReloadBtnView = null;
  }
}
