/*
 * An ExpandableListView that measures itself as tall as all of its rows, so a surrounding scroll
 * container does the scrolling. Only the height spec is replaced; the width spec passes through
 * unchanged.
 */
package cn.veltezo.nbooking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 可放在ScrollView中的ExpandableListView：按全部内容的高度测量，自身不滚动
 */
public class NoScrollListview extends ExpandableListView {

    public NoScrollListview(Context context) {
        super(context);
    }

    public NoScrollListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two because a MeasureSpec keeps its mode in the top two
        // bits. With AT_MOST, ListView measures its rows and adds up their heights.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
