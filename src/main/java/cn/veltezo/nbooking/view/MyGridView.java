/*
 * GridView whose height, when the scrollbar flag is off, is measured from all its rows instead of
 * the space offered. The flag is read only in onMeasure, so a change takes effect at the next
 * measure pass.
 */
package cn.veltezo.nbooking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可放在ScrollView中的GridView：不带滚动条时按全部内容的高度测量
 */
public class MyGridView extends GridView {

    private boolean haveScrollbar = true;

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * false：不自己滚动，高度撑开显示全部行
     */
    public void setHaveScrollbar(boolean haveScrollbar) {
        this.haveScrollbar = haveScrollbar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (haveScrollbar) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Measure specs keep the mode in the top two bits, so the size is shifted right by 2
            // to fit. AT_MOST with this huge bound lets the grid measure every row.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }
    }
}
