/*
 * A bottom-anchored, full-width dialog holding two item grids, each filled by gridAdapter from a
 * parallel pair of drawable and string arrays. Callers attach item handling through the two
 * setters after construction. The position a handler receives is the index in the arrays passed
 * here. The cancel button always closes the dialog before running the optional extra listener.
 */
package cn.veltezo.nbooking.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import cn.veltezo.nbooking.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 从底部弹出的分享面板：上排为分享渠道（微信、朋友圈、QQ、新浪微博、短信），下排为复制链接、返回首页
 */
public class PopupWindowFromBottom extends Dialog {

    private GridView shareGridView;
    private GridView shareBottomGridView;

    /**
     * @param cancelListener 取消按钮的额外处理，可为null（取消总会关闭面板）
     * @param theme          对话框主题
     */
    public PopupWindowFromBottom(Activity context, final View.OnClickListener cancelListener, int theme) {
        super(context, theme);
        // This must run before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.views_popup_from_bottom);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // This is set after the content view, so the dialog spans the screen width and is only as
        // tall as its layout.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        shareGridView = (GridView) findViewById(R.id.views_share_grid);
        // Positions 0 to 4 in the top grid's click handler follow the order of these two arrays.
        // Reordering one array without the other mismatches icon and label.
        shareGridView.setAdapter(gridAdapter(context,
                new int[]{R.drawable.views_share_weixin, R.drawable.views_share_weixin_friends,
                        R.drawable.views_share_qq, R.drawable.views_share_sina, R.drawable.views_share_sms},
                new int[]{R.string.views_share_weixin, R.string.views_share_weixin_friends,
                        R.string.views_share_qq, R.string.views_share_sina, R.string.views_share_sms}));
        // In the bottom grid, position 0 is the copy item and position 1 the home item.
        shareBottomGridView = (GridView) findViewById(R.id.views_share_bottom_grid);
        shareBottomGridView.setAdapter(gridAdapter(context,
                new int[]{R.drawable.views_share_copy, R.drawable.views_share_home},
                new int[]{R.string.views_share_copy, R.string.views_share_home}));

        findViewById(R.id.views_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already dismissed when the caller's listener runs, so that
                // listener never needs to close it.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
    }

    /**
     * Builds one map per index, with the drawable id under "image" and the resolved string under
     * "text". SimpleAdapter then binds them to the item's image and text views by the key order in
     * the from/to arrays. texts must be at least as long as images, or the loop throws.
     */
    private SimpleAdapter gridAdapter(Activity context, int[] images, int[] texts) {
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < images.length; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("image", images[i]);
            item.put("text", context.getString(texts[i]));
            data.add(item);
        }
        return new SimpleAdapter(context, data, R.layout.views_popup_from_bottom_item,
                new String[]{"image", "text"},
                new int[]{R.id.views_share_item_image, R.id.views_share_item_text});
    }

    // 上排分享渠道的点击
    public void setshareGridViewClick(AdapterView.OnItemClickListener listener) {
        // Each call replaces the previous listener. Until one is set, taps on the top grid do
        // nothing.
        shareGridView.setOnItemClickListener(listener);
    }

    // 下排（复制、返回首页）的点击
    public void setshareBottomGridViewOnclick(AdapterView.OnItemClickListener listener) {
        shareBottomGridView.setOnItemClickListener(listener);
    }
}
