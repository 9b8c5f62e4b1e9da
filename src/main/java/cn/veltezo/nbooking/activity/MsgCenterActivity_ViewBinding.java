/*
 * Assigns MsgCenterActivity's four annotated fields from the given root view, checking each view's
 * type, and routes tv_back clicks to back(). unbind clears those fields and the click listener and
 * can run only once, because a second call throws IllegalStateException.
 */
package cn.veltezo.nbooking.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MsgCenterActivity_ViewBinding implements Unbinder {
    private MsgCenterActivity target;

    private View tvBackView;

    @UiThread
    public MsgCenterActivity_ViewBinding(MsgCenterActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MsgCenterActivity_ViewBinding(final MsgCenterActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'back'");
        target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", TextView.class);
        tvBackView = view;
        // A debouncing listener ignores a second click that arrives before the first one's
        // dispatch has finished.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.back();
            }
        });
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.redRadio = Utils.findRequiredViewAsType(source, R.id.redRadio, "field 'redRadio'", ImageView.class);
        target.mList = Utils.findRequiredViewAsType(source, R.id.msg_center_list, "field 'mList'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgCenterActivity target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_back = null;
        target.tv_title = null;
        target.redRadio = null;
        target.mList = null;

        // tvBackView is kept only so that its listener can be removed here.
        tvBackView.setOnClickListener(null);
        tvBackView = null;
    }
}
