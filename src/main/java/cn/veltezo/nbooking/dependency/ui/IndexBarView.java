package cn.veltezo.nbooking.dependency.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.veltezo.nbooking.activity.R;

import java.util.ArrayList;

/**
 * The column of section letters drawn by {@link PinnedHeaderListView} at its right edge.
 * Touching or sliding over a letter hands the section's list position to the list's
 * {@link IIndexBarFilter#filterList}.
 */
public class IndexBarView extends View {

    private IIndexBarFilter mIndexBarFilter;

    private ArrayList<String> mListItems;

    private ArrayList<Integer> mListSections;

    private boolean mIsIndexing;

    private final Paint mIndexPaint;

    public IndexBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIndexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIndexPaint.setColor(context.getResources().getColor(R.color.index_bar_text));
        mIndexPaint.setTextSize(context.getResources().getDimension(R.dimen.index_bar_text_size));
        mIndexPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param listView     the list to scroll
     * @param listItems    all rows of the list; a section row holds its letter
     * @param listSections list positions of the section rows
     */
    public void setData(PinnedHeaderListView listView, ArrayList<String> listItems,
                        ArrayList<Integer> listSections) {
        mIndexBarFilter = listView;
        mListItems = listItems;
        mListSections = listSections;
    }

    private float getSectionHeight() {
        return (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / mListSections.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mListSections.isEmpty()) {
            return;
        }
        float sectionHeight = getSectionHeight();
        float textOffset = (sectionHeight - mIndexPaint.ascent() - mIndexPaint.descent()) / 2;
        for (int i = 0; i < mListSections.size(); i++) {
            canvas.drawText(mListItems.get(mListSections.get(i)), getWidth() / 2f,
                    getPaddingTop() + sectionHeight * i + textOffset, mIndexPaint);
        }
    }

    /** Takes a gesture that starts on the bar and follows it until the finger is lifted. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mListSections.isEmpty() || event.getX() < 0
                        || event.getX() > getWidth() || event.getY() < 0 || event.getY() > getHeight()) {
                    return false;
                }
                mIsIndexing = true;
                filterListItem(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mIsIndexing) {
                    filterListItem(event.getY());
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsIndexing) {
                    mIsIndexing = false;
                    return true;
                }
                return false;
            default:
                return mIsIndexing;
        }
    }

    private void filterListItem(float y) {
        int index = (int) ((y - getPaddingTop()) / getSectionHeight());
        index = Math.max(0, Math.min(index, mListSections.size() - 1));
        int position = mListSections.get(index);
        mIndexBarFilter.filterList(y, position, mListItems.get(position));
    }
}
