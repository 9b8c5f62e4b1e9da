/*
 * A fixed-width dropdown whose content view is a ListView of the given strings. A tap on a row
 * passes that string to the callback registered through getCallBack, if any, and then always
 * closes the window.
 */
package cn.veltezo.nbooking.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.veltezo.nbooking.activity.R;

import java.util.ArrayList;

/**
 * 搜索类型下拉浮窗：点选一项后回调 setValueForTv 并关闭
 */
public class SelectPopuWindow extends PopupWindow {

    public interface SetValueCallBack {
        void setValueForTv(String value);
    }

    private SetValueCallBack callBack;

    public SelectPopuWindow(Context context, final ArrayList<String> options) {
        super(LayoutInflater.from(context).inflate(R.layout.views_select_popu_window, null),
                context.getResources().getDimensionPixelSize(R.dimen.views_select_popu_width),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The inflated layout's root must itself be a ListView, since the content view is cast
        // directly.
        ListView listView = (ListView) getContentView();
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.views_select_popu_item, options));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callBack != null) {
                    // position indexes the same options list that backs the adapter, so the
                    // reported string is the row's text.
                    callBack.setValueForTv(options.get(position));
                }
                dismiss();
            }
        });
        // Focusable plus outside-touchable with a background drawable lets a touch outside, or the
        // back key, dismiss the window. The transparent drawable adds no visible frame.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    // 注册选中回调
    public void getCallBack(SetValueCallBack callBack) {
        // This only stores the callback. A selection made before any call dismisses the window
        // without reporting a value.
        this.callBack = callBack;
    }
}
