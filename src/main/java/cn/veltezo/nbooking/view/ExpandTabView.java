/*
 * Row of filter tabs, each tied to a dropdown view. setValue builds the tabs. Tapping a tab opens
 * a full-screen popup, anchored below the row, that holds that tab's view; tapping the same tab
 * while it is open closes it. selectedPosition tracks the open tab (-1 for none), and the tab text
 * colours mirror it. onPressBack is the one closing path, used by the dim backdrop, by repeat taps
 * and by callers.
 */
package cn.veltezo.nbooking.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;

import java.util.ArrayList;

/**
 * 一排筛选标签：点击某个标签在其下方展开对应的筛选视图，再次点击或点击空白处收起
 */
public class ExpandTabView extends LinearLayout {

    private ArrayList<TextView> tabs = new ArrayList<TextView>();
    private ArrayList<View> popupViews = new ArrayList<View>();
    private FrameLayout popupContainer;
    private PopupWindow popupWindow;
    private int selectedPosition = -1;

    public ExpandTabView(Context context) {
        super(context);
        init(context);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        popupContainer = new FrameLayout(context);
        popupContainer.setBackgroundColor(getResources().getColor(R.color.views_dim));
        // 点击筛选视图以外的半透明区域收起
        popupContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPressBack();
            }
        });
        // The popup spans the whole screen so its dimmed container catches taps outside the
        // dropdown view.
        popupWindow = new PopupWindow(popupContainer, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 设置标签文字和各标签对应的下拉视图，两个列表按下标一一对应
     */
    public void setValue(ArrayList<String> titles, ArrayList<View> views) {
        removeAllViews();
        tabs.clear();
        // Stores the caller's list itself. titles must have at least views.size() entries, since
        // both lists are indexed by the same i.
        popupViews = views;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < views.size(); i++) {
            TextView tab = (TextView) inflater.inflate(R.layout.views_expand_tab_item, this, false);
            tab.setText(titles.get(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow.isShowing() && selectedPosition == position) {
                        onPressBack();
                    } else {
                        showPopup(position);
                    }
                }
            });
            // A 1px divider comes before every tab except the first, so child indices differ from
            // tab positions; the tabs list keeps the position mapping.
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(getResources().getColor(R.color.views_divider));
                LayoutParams lp = new LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.topMargin = lp.bottomMargin = 10;
                addView(divider, lp);
            }
            addView(tab);
            tabs.add(tab);
        }
    }

    private void showPopup(int position) {
        selectedPosition = position;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(getResources().getColor(i == position
                    ? R.color.views_theme : R.color.views_text_dark));
        }
        View view = popupViews.get(position);
        // A view can have only one parent, so the previous dropdown is detached before the new one
        // is added.
        popupContainer.removeAllViews();
        popupContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Switching tabs while the popup is open only swaps the content and leaves the window
        // where it is.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(this);
        }
    }

    /**
     * The position indexes tabs directly; an index outside the range built by setValue throws.
     */
    public String getTitle(int position) {
        return tabs.get(position).getText().toString();
    }

    public void setTitle(String title, int position) {
        tabs.get(position).setText(title);
    }

    /**
     * 有展开的下拉视图时收起并返回true，否则返回false
     */
    public boolean onPressBack() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            // Detaching here lets each dropdown view be added again the next time it opens.
            popupContainer.removeAllViews();
            for (TextView tab : tabs) {
                tab.setTextColor(getResources().getColor(R.color.views_text_dark));
            }
            selectedPosition = -1;
            return true;
        }
        return false;
    }
}
