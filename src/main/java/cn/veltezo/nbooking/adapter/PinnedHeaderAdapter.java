package cn.veltezo.nbooking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.CityListActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.dependency.ui.IPinnedHeader;
import cn.veltezo.nbooking.dependency.ui.PinnedHeaderListView;

import java.util.ArrayList;

/**
 * City list rows with a letter row in front of each section. The three lists are shared with
 * CityListActivity, which refills them: pinyin items (a section row holds its letter), the list
 * positions of the section rows, and the text shown in each row (city names and letters).
 */
public class PinnedHeaderAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
        IPinnedHeader, Filterable {

    private static final int TYPE_ITEM = 0;

    private static final int TYPE_SECTION = 1;

    private Context mContext;

    private LayoutInflater mInflater;

    private ArrayList<String> mListItems;

    private ArrayList<Integer> mListSectionPos;

    private ArrayList<String> mTextListItems;

    private Filter mFilter;

    public PinnedHeaderAdapter(Context context, ArrayList<String> listItems,
                               ArrayList<Integer> listSectionPos, ArrayList<String> textListItems) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mListItems = listItems;
        this.mListSectionPos = listSectionPos;
        this.mTextListItems = textListItems;
    }

    @Override
    public int getCount() {
        return mTextListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSection(position) ? TYPE_SECTION : TYPE_ITEM;
    }

    /** Letter rows are not clickable: a click hands the row's text on as a city name. */
    @Override
    public boolean isEnabled(int position) {
        return !isSection(position);
    }

    private boolean isSection(int position) {
        return mListSectionPos.contains(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(isSection(position) ? R.layout.section_row_view : R.layout.row_view,
                    parent, false);
        }
        ((TextView) convertView).setText(mTextListItems.get(position));
        return convertView;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        if (getCount() == 0 || position < 0) {
            return PINNED_HEADER_GONE;
        }
        if (isSection(position + 1)) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }

    /** Shows the letter of the section that holds the given position. */
    @Override
    public void configurePinnedHeader(View header, int position) {
        int sectionPos = position;
        while (sectionPos > 0 && !isSection(sectionPos)) {
            sectionPos--;
        }
        ((TextView) header).setText(mTextListItems.get(sectionPos));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    /** The search filter is CityListActivity's: it rebuilds the three lists from the matching cities. */
    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = ((CityListActivity) mContext).new ListFilter();
        }
        return mFilter;
    }
}
