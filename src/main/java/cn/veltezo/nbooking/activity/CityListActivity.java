/*
 * Shows a searchable list of cities grouped under letter headers, and opens BranchCompanyActivity
 * for the city the user picks. initData first shows any cached JSON for this login, then request()
 * fetches fresh data from the server. Each parsed CityListPack posts GETDATA, and mHandlerManage
 * turns its rows into the index-aligned lists mItems, mModelListItems and mAllItems. Poplulate
 * then sorts a list, builds the header, key and section lists, and binds them through
 * setListAdaptor. Typing in the search box runs the adapter's filter, and picks are kept as a
 * comma-separated recent history of at most five names in shared preferences.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.adapter.PinnedHeaderAdapter;
import cn.veltezo.nbooking.constant.AppConfig;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.db.ListMessageHelper;
import cn.veltezo.nbooking.dependency.ui.IndexBarView;
import cn.veltezo.nbooking.dependency.ui.PinnedHeaderListView;
import cn.veltezo.nbooking.dependency.utils.CharacterParser;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.core.Arrays;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.db.ListMessage;
import cn.veltezo.nbooking.model.entity.CityListItem;
import cn.veltezo.nbooking.model.entity.CityListPack;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * A List Activity shows City list.
 */
public class CityListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Handler message code meaning mCityListPack holds rows ready to be turned into list data.
     */
    private static final int GETDATA = 111;

    /**
     * Created in initData, so request() must not run before initData.
     */
    private FinalHttp mFinalHttp;

    private PinnedHeaderListView mListView;

    private PinnedHeaderAdapter mAdaptor;

    /**
     * Positions in the row lists where each letter header sits. The adapter and index bar hold
     * this same object, so Poplulate refills it in place rather than replacing it.
     */
    ArrayList<Integer> mListSectionPos;

    /**
     * Row keys: each header letter followed by the converted spellings of its cities.
     */
    ArrayList<String> mPinyinListItems;

    /**
     * Parallel to mPinyinListItems index by index, holding the text shown: the header letter or
     * the city name.
     */
    ArrayList<String> mTextListItems;

    /**
     * Latest server body that differed from the cache. When it is non-empty, GETDATA writes it to
     * the database.
     */
    private String mRequest;

    /*捕获的数据对象model*/
    private CityListPack mCityListPack;

    /*缓存内容*/
    private String mCache;

    private ProgressBar mLoadingView;

    /**
     * Cache key built from the city list URL plus the login name, so each login keeps its own
     * cached list.
     */
    private String mCacheAddress;
    //筛选的字符
    private String constraintStr;

    /**
     * Reused buffer of filter matches, also handed out as the filter result values.
     */
    ArrayList<CityListItem> filterItems;

    /**
     * Index-aligned with mAllItems, so a match at index i in mAllItems maps to mItems.get(i).
     */
    ArrayList<CityListItem> mItems;

    /**
     * Full set of cities with non-empty names, used to rebuild the list when no search is active.
     */
    ArrayList<CityListItem> mModelListItems;

    /**
     * Search strings in the form "name spelling", matched case-insensitively by ListFilter.
     */
    ArrayList<String> mAllItems;

    private View nullIncludeLayout;

    private TextView nullText;

    private Button null_btn;

    private TextView tvBack;
    private TextView tvTitle;

    //搜索
    private View mSearchLayout;

    private TextView mSearchLabel;

    private ListView mSearchListView;

    private ArrayAdapter<String> searchAdapter;

    ArrayList<String> mHistoryItems;

    private EditText mSearchView;

    // 从editText中清除内容的按钮
    private ImageView ivDeleteText;

    /* 取消按钮 */
    private TextView mCancelTv;

    /**
     * Whether stored history was non-empty at the last focus gain. It chooses the label shown by
     * showSearchListView.
     */
    private boolean mHasHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupViews runs before initData because a failed cache parse in initData already needs
        // the empty-state views.
        super.onCreate(savedInstanceState);
        setupViews();

        initData();

        sendAppView(getResources().getString(R.string.ga_common_info_city_search_list));

    }

    /**
     * 设置各个view所对应的控件，并设置监听
     */
    private void setupViews() {
        setContentView(R.layout.city_list_search);
        mCancelTv = (TextView) findViewById(R.id.cancel_tv);
        // Leaves search mode. Clearing the text fires the watcher, which shows the history panel,
        // but the Poplulate started below ends in showContent, which hides that panel again.
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // Cleared so a later GETDATA refresh is allowed to repopulate the full list.
                constraintStr = "";
                mSearchView.setText("");
                mSearchView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                mSearchView.clearFocus();
                // Restores the right padding reserved for the index bar, which publishResults
                // removes while filtering.
                mListView.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.index_bar_listview_margin), 0);
                setIndexBarViewVisibility(null);
                mCancelTv.setVisibility(View.GONE);
                new Poplulate().execute(mModelListItems);
            }
        });
        mSearchLayout = findViewById(R.id.search_history_layout);
        mSearchLabel = (TextView) findViewById(R.id.search_history_label);
        mSearchListView = (ListView) findViewById(R.id.search_history_list);
        mSearchListView.setOnItemClickListener(this);

        mSearchView = (EditText) findViewById(R.id.search_view);
        mSearchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean focus) {
                // History is stored oldest first and reversed here, so a stored "A,B,C" is listed
                // as C, B, A.
                if (focus) {
                    mCancelTv.setVisibility(View.VISIBLE);
                    String valueStr = SharedPreferencesHelper.getValueStr("citySearchHistory", "history");
                    if (!TextUtils.isEmpty(valueStr)) {
                        mHistoryItems.clear();
                        String[] arr = valueStr.split(",");
                        mHistoryItems.addAll(Arrays.asList(arr));
                        Collections.reverse(mHistoryItems);
                        searchAdapter = new ArrayAdapter<String>(CityListActivity.this, R.layout.row_view, mHistoryItems);
                        mSearchListView.setAdapter(searchAdapter);
                        mHasHistory = true;
                        showSearchListView(mHasHistory);
                    } else {
                        mHasHistory = false;
                        showSearchListView(mHasHistory);
                    }
                } else {
                    mCancelTv.setVisibility(View.GONE);
                }
            }
        });
        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done hides the keyboard and consumes the action. Any other action returns false
                // and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });

        ivDeleteText = (ImageView) findViewById(R.id.ivDeleteText);
        ivDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also runs the watcher. Refocusing keeps the user in search
                // mode with the history panel showing.
                mSearchView.setText("");
                mSearchView.requestFocus();
                showSearchListView(mHasHistory);
            }
        });

        mLoadingView = (ProgressBar) findViewById(R.id.loading_view);

        mListView = (PinnedHeaderListView) findViewById(R.id.list_view);

        nullIncludeLayout = findViewById(R.id.null_include_layout);
        nullText = (TextView) findViewById(R.id.null_text);
        null_btn = (Button) findViewById(R.id.null_btn);
        null_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the empty or error screen sends the same request again.
                request();
            }
        });

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(CommonUtils.curseLanguageVa(this, "search_city_title"));

        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 读取缓存并请求数据
     */
    private void initData() {
        // All lists are created here, before any callback or task can touch them.
        mHistoryItems = new ArrayList<String>();
        mListSectionPos = new ArrayList<Integer>();
        mPinyinListItems = new ArrayList<String>();
        mTextListItems = new ArrayList<String>();
        filterItems = new ArrayList<CityListItem>();
        mItems = new ArrayList<CityListItem>();
        mModelListItems = new ArrayList<CityListItem>();
        mAllItems = new ArrayList<String>();
        mFinalHttp = new FinalHttp();

        mCacheAddress = UrlConstant.cityList + "cityList" + SharedPreferencesHelper.getLoginName(this);
        mCache = ListMessageHelper.getMessageListData(new String[]{mCacheAddress}).getJsonContent();
        // A readable cache is shown at once through GETDATA. mRequest is still empty at this
        // point, so the cached copy is not written back.
        if (!TextUtils.isEmpty(mCache)) {
            Gson gson = new Gson();
            try {
                mCityListPack = gson.fromJson(mCache, new TypeToken<CityListPack>() {
                }.getType());
            } catch (Exception e) {
                FabricHelper.logException(e);
                e.printStackTrace();
                mCityListPack = null;
            }
            if (mCityListPack != null) {
                mHandler.sendEmptyMessage(GETDATA);

            } else {
                // A corrupt cache only shows the parse error; the network request below still
                // runs.
                showEmptyText(mListView, mLoadingView, nullIncludeLayout, CommonUtils.curseLanguageVa(this, "parse_error"));
            }
        }

        // Runs even when the cache was good, so the list is refreshed from the server.
        request();
    }

    /**
     * 请求城市数据
     */
    private void request() {

        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.getLoginName(CityListActivity.this));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(CityListActivity.this));
        // The header is added to the shared client again on every request, including retries.
        mFinalHttp.addHeader("version", "1.8");
        mFinalHttp.get(UrlConstant.cityList, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The spinner is shown only with no cache, so a cached list stays visible during
                // the refresh.
                if (TextUtils.isEmpty(mCache)) {
                    showLoading(mListView, mLoadingView, nullIncludeLayout);
                }
            }

            @Override
            public void onSuccess(String result) {
                // The condition reduces to: the result is non-empty and either no cache exists or
                // the result differs from it. A result equal to the cache is ignored and the
                // cached list stays.
                super.onSuccess(result);
                // 与缓存相同时不再处理
                if ((TextUtils.isEmpty(mCache) || TextUtils.isEmpty(result) || !result.equals(mCache))
                        && !TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    try {
                        mCityListPack = gson.fromJson(result, new TypeToken<CityListPack>() {
                        }.getType());
                    } catch (Exception e) {
                        FabricHelper.logException(e);
                        e.printStackTrace();
                        // A parse failure is reported only when there is no cached list to fall
                        // back on.
                        if (TextUtils.isEmpty(mCache)) {
                            showEmptyText(mListView, mLoadingView, nullIncludeLayout, CommonUtils.curseLanguageVa(CityListActivity.this, "parse_error"));
                        }
                        return;
                    }
                    if (mCityListPack != null) {
                        if (mCityListPack.isSuccess()) {
                            if (mCityListPack.getData().getRows() != null) {
                                ArrayList<CityListItem> mRemoteModel = mCityListPack.getData().getRows();
                                // An empty row list shows the no-cities text even if a cached list
                                // was on screen. A non-empty one is remembered for saving and then
                                // drawn.
                                if (mRemoteModel.size() == 0) {
                                    showEmptyText(mListView, mLoadingView, nullIncludeLayout, CommonUtils.curseLanguageVa(CityListActivity.this, "no_cities"));
                                } else if (mRemoteModel.size() > 0) {
                                    mRequest = result;
                                    mHandler.sendEmptyMessage(GETDATA);
                                }
                            } else if (TextUtils.isEmpty(mCache)) {
                                showEmptyText(mListView, mLoadingView, nullIncludeLayout, CommonUtils.curseLanguageVa(CityListActivity.this, "no_cities"));
                            }
                        } else {
                            //接口自定义返回码错误
                            showEmptyText(mListView, mLoadingView, nullIncludeLayout, CommonUtils.curseLanguageVa(CityListActivity.this, "system_error"));
                        }
                    } else {
                        //json解析错误
                        if (TextUtils.isEmpty(mCache)) {
                            showEmptyText(mListView, mLoadingView, nullIncludeLayout, CommonUtils.curseLanguageVa(CityListActivity.this, "parse_error"));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // No network and server error get different messages, and only when nothing cached
                // is on screen.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    //网络无连接
                    if (TextUtils.isEmpty(mCache)) {
                        showEmptyText(mListView, mLoadingView, nullIncludeLayout, CommonUtils.curseLanguageVa(CityListActivity.this, "network_conn_error"));
                    }
                } else {
                    //网络有连接
                    //接口请求错误
                    if (TextUtils.isEmpty(mCache)) {
                        showEmptyText(mListView, mLoadingView, nullIncludeLayout, CommonUtils.curseLanguageVa(CityListActivity.this, "service_conn_error"));
                    }
                }
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Registered here, after onRestoreInstanceState has run, so text restored into the field
        // does not start a filter pass.
        mSearchView.addTextChangedListener(filterTextWatcher);//搜索
        super.onPostCreate(savedInstanceState);
    }

    private TextWatcher filterTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            // 根据editText中的内容显示出删除按钮
            String getContent = s.toString();
            if (!TextUtils.isEmpty(getContent)) {
                ivDeleteText.setVisibility(View.VISIBLE);
            } else {
                ivDeleteText.setVisibility(View.GONE);
                showSearchListView(mHasHistory);
            }
            // Filters only after the first adapter exists and for non-empty text. Clearing the
            // text leaves the last filtered list and shows history instead; the cancel button
            // restores the full list.
            if (null != mAdaptor && !TextUtils.isEmpty(getContent)) {
                mAdaptor.getFilter().filter(getContent);
            }

        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    };
    /**
     * 设置adaptor
     */
    private void setListAdaptor() {
        // A new adapter is built after every Poplulate pass, bound to the activity-level lists.
        // The adapter also serves as the scroll listener, presumably to move the pinned header.
        mAdaptor = new PinnedHeaderAdapter(this, mPinyinListItems, mListSectionPos, mTextListItems);
        mListView.setAdapter(mAdaptor);

        View pinnedHeaderView = LayoutInflater.from(this).inflate(R.layout.section_row_view, mListView, false);
        mListView.setPinnedHeaderView(pinnedHeaderView);

        IndexBarView indexView = (IndexBarView) LayoutInflater.from(this)
                .inflate(R.layout.index_bar_view, mListView, false);
        // The index bar gets the same keys and section positions it needs to jump to a letter.
        indexView.setData(mListView, mPinyinListItems, mListSectionPos);
        mListView.setIndexBarView(indexView);
        mListView.setOnScrollListener(mAdaptor);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        // Both the main list and the history list use this handler, and the picked name is read
        // from the clicked row's text.
        String cityName = ((TextView) view).getText().toString();
        String valueStr = SharedPreferencesHelper.getValueStr("citySearchHistory", "history");
        // With no stored history, the name is saved as the whole value.
        if (TextUtils.isEmpty(valueStr)) {
            SharedPreferencesHelper.saveShareValueStr("citySearchHistory", "history", cityName);
        } else {
            mHistoryItems.clear();
            String[] arr = valueStr.split(",");
            mHistoryItems.addAll(Arrays.asList(arr));
            boolean contain = mHistoryItems.contains(cityName);
            // A repeat pick moves to the end, so "A,B,C" with B picked becomes "A,C,B". A new pick
            // is appended, and past five entries the oldest is dropped: "A,B,C,D,E" plus F gives
            // "B,C,D,E,F".
            if (contain) {
                mHistoryItems.remove(cityName);
                mHistoryItems.add(cityName);
            } else {
                mHistoryItems.add(cityName);

                if (mHistoryItems.size() > 5) {
                    mHistoryItems.remove(0);
                }
            }
            // Rejoins the list with commas between entries and none at the end.
            valueStr = "";
            for (int i = 0; i < mHistoryItems.size(); i++) {
                if (i == mHistoryItems.size() - 1) {
                    valueStr = valueStr + mHistoryItems.get(i);
                } else {
                    valueStr = valueStr + mHistoryItems.get(i) + ",";
                }
            }
            SharedPreferencesHelper.saveShareValueStr("citySearchHistory", "history", valueStr);
        }


        Intent intent = new Intent(this, BranchCompanyActivity.class);
        intent.putExtra(AppConfig.CITYLISTTOCOMPANY, cityName);
        // CLEAR_TOP reuses an existing BranchCompanyActivity in the task and clears activities
        // above it. This screen then finishes.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void mHandlerManage(Message msg) {
        super.mHandlerManage(msg);
        switch (msg.what) {
            case GETDATA:
                // Only a fresh server body is saved; the cache path leaves mRequest empty.
                if (!TextUtils.isEmpty(mRequest)) {
                    new SaveToDbTask().execute(mRequest);
                }

                // Locks the same monitor as ListFilter.performFiltering, which runs on a worker
                // thread, so a filter pass never reads half-rebuilt lists.
                synchronized (CityListActivity.this) {
                    if (null != mItems)
                        mItems.clear();
                    if (null != mModelListItems)
                        mModelListItems.clear();
                    if (null != mAllItems)
                        mAllItems.clear();
                    ArrayList<CityListItem> mRemoteModel = mCityListPack.getData().getRows();
                    if (mRemoteModel.size() > 0) {

                        for (int i = 0; i < mRemoteModel.size(); i++) {
                            CityListItem city = mRemoteModel.get(i);
                            // Cities with empty names are skipped in all three lists together,
                            // which keeps mAllItems and mItems index-aligned.
                            if (!TextUtils.isEmpty(city.getCityName())) {
                                String cityPinyin = CharacterParser.getInstance().getSelling(city.getCityName());
                                // A name X whose converted string is Y gives the search text "X
                                // Y", so either form can match.
                                String itme = city.getCityName() + " " + cityPinyin;
                                mAllItems.add(itme);
                                city.setCityPinyin(cityPinyin);
                                mModelListItems.add(city);
                                mItems.add(city);
                            }
                        }

                    }
                }

                // While a search is active, refreshed data is stored but the filtered view on
                // screen is left as it is.
                if (TextUtils.isEmpty(constraintStr)) {
                    new Poplulate().execute(mModelListItems);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Builds into its own private lists, which shadow the activity's same-named fields, on a
     * background thread. onPostExecute copies them into the activity's lists on the UI thread, so
     * the adapter's data is only changed there.
     */
    private class Poplulate extends AsyncTask<ArrayList<CityListItem>, Void, Void> {
        private final ArrayList<String> mPinyinListItems = new ArrayList<String>();
        private final ArrayList<Integer> mListSectionPos = new ArrayList<Integer>();
        private final ArrayList<String> mTextListItems = new ArrayList<String>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(ArrayList<CityListItem>... cityList) {

            mPinyinListItems.clear();
            mListSectionPos.clear();
            mTextListItems.clear();
            ArrayList<CityListItem> mList = cityList[0];

            synchronized (CityListActivity.this) {
            if (mList != null && mList.size() > 0) {

                // Sorts the passed list in place, either mModelListItems or the shared
                // filterItems, under the same lock that guards them.
                Collections.sort(mList, new SortIgnoreCase());

                String index = "";
                for (int k = 0; k < mList.size(); k++) {

                    // The section key is the first character of the converted spelling,
                    // upper-cased with the default locale.
                    String pinyin = mList.get(k).getCityPinyin().substring(0, 1).toUpperCase(
                            Locale.getDefault());

                    // Sorted keys "ab", "ac", "bd" give keys [A, ab, ac, B, bd], texts [A, name1,
                    // name2, B, name3] and sections [0, 3].
                    if (!index.equals(pinyin)) {
                        mPinyinListItems.add(pinyin);
                        mPinyinListItems.add(mList.get(k).getCityPinyin());

                        mTextListItems.add(pinyin);
                        mTextListItems.add(mList.get(k).getCityName());

                        // indexOf finds the header just added, because each letter is added only
                        // once per pass.
                        mListSectionPos.add(mPinyinListItems.indexOf(pinyin));
                        index = pinyin;
                    } else {
                        mPinyinListItems.add(mList.get(k).getCityPinyin());
                        mTextListItems.add(mList.get(k).getCityName());
                    }
                }
            }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A cancelled task leaves the activity's lists untouched.
            if (!isCancelled()) {
                CityListActivity.this.mPinyinListItems.clear();
                CityListActivity.this.mPinyinListItems.addAll(mPinyinListItems);
                CityListActivity.this.mListSectionPos.clear();
                CityListActivity.this.mListSectionPos.addAll(mListSectionPos);
                CityListActivity.this.mTextListItems.clear();
                CityListActivity.this.mTextListItems.addAll(mTextListItems);

                // This reads the task's own list, which holds the same contents just copied. With
                // no rows, the no-cities text appears if an adapter already exists, such as for a
                // search with no matches; otherwise the empty layout is shown with its current
                // text.
                if (mPinyinListItems.size() > 0) {
                    setListAdaptor();
                    showContent(mListView, mLoadingView, nullIncludeLayout);
                } else {
                    if (null != mAdaptor) {
                        showEmptyText(mListView, mLoadingView, nullIncludeLayout, CommonUtils.curseLanguageVa(CityListActivity.this, "no_cities"));
                    } else {
                        showEmptyText(mListView, mLoadingView, nullIncludeLayout, null);
                    }
                }

            }

            super.onPostExecute(result);
        }
    }

    /**
     * The index bar is hidden while a non-empty search string is active. Null or empty shows it
     * again.
     */
    private void setIndexBarViewVisibility(String str) {
        if (str != null && str.length() > 0) {

            mListView.setIndexBarVisibility(false);
        } else {

            mListView.setIndexBarVisibility(true);
        }
    }

    /**
     * This helper and the two below show exactly one of list, spinner and empty layout, and always
     * hide the search history panel.
     */
    private void showLoading(View contentView, View loadingView, View errorView) {
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.GONE);
    }

    private void showContent(View contentView, View loadingView, View errorView) {
        contentView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.GONE);
    }

    private void showEmptyText(View contentView, View loadingView, View errorView, CharSequence msg) {
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        nullIncludeLayout.setVisibility(View.VISIBLE);
        // A null message keeps whatever text the empty layout already had.
        if (null != msg)
            nullText.setText(msg);
        mSearchLayout.setVisibility(View.GONE);
    }

    /**
     * 显示search  list view
     *
     * @param hasHistory
     */
    private void showSearchListView(boolean hasHistory) {
        // Replaces the list with the history panel. Left gravity suits typing, and the cancel
        // button restores centered gravity.
        mListView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        nullIncludeLayout.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.VISIBLE);

        if (hasHistory) {
            mSearchLabel.setText(CommonUtils.curseLanguageVa(CityListActivity.this, "city_search_results"));
        } else {
            //没有搜索历史
            mSearchLabel.setText(CommonUtils.curseLanguageVa(CityListActivity.this, "no_city_search_results"));
        }

        mSearchView.setGravity(Gravity.CENTER | Gravity.LEFT);
    }

    /**
     * Matches the lower-cased constraint as a substring of each lower-cased "name spelling" entry,
     * so "be" keeps any entry containing "be". An empty constraint, or no data yet, returns the
     * full mModelListItems.
     */
    public class ListFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {

            // Sets constraintStr, which GETDATA checks before replacing the visible list.
            constraintStr = charSequence.toString().toLowerCase(Locale.getDefault());
            FilterResults result = new FilterResults();
            synchronized (CityListActivity.this) {
                filterItems.clear();
                if (charSequence != null && charSequence.toString().length() > 0 && mAllItems.size() > 0) {
                    for (int i = 0; i < mAllItems.size(); i++) {
                        String string = mAllItems.get(i);
                        if (string.toLowerCase(Locale.getDefault()).contains(constraintStr)) {
                            // Relies on mAllItems and mItems sharing indexes, as mHandlerManage
                            // builds them.
                            filterItems.add(mItems.get(i));
                        }
                    }

                    result.count = filterItems.size();
                    // The returned values are the shared filterItems object, so the next filter
                    // pass clears and refills that same list.
                    result.values = filterItems;
                } else {
                    result.count = mModelListItems.size();
                    result.values = mModelListItems;
                }
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the UI thread. It hides the index bar for a non-empty constraint, drops its
            // padding, and rebuilds sections from the results.
            @SuppressWarnings("unchecked")
            ArrayList<CityListItem> mList = (ArrayList<CityListItem>) filterResults.values;
            setIndexBarViewVisibility(charSequence.toString());
            mListView.setPadding(0, 0, 0, 0);
            new Poplulate().execute(mList);
        }

    }

    public class SortIgnoreCase implements Comparator<CityListItem> {

        @Override
        public int compare(CityListItem obj1, CityListItem obj2) {
            // Case-insensitive ordering on the converted spelling keeps all keys with the same
            // upper-cased first letter next to each other, which the grouping in Poplulate depends
            // on.
            return obj1.getCityPinyin().compareToIgnoreCase(obj2.getCityPinyin());
        }
    }


    public class SaveToDbTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            // Deletes the old row for this login's key, then saves the new body with a millisecond
            // timestamp, leaving the one cached body that initData reads back.
            ListMessageHelper.detel(mCacheAddress);
            ListMessage message = new ListMessage();
            message.setJsonContent(params[0]);
            message.setAddressId(mCacheAddress);
            message.setTimeMessage(String.valueOf(System.currentTimeMillis()));
            ListMessageHelper.save(message);
            return null;
        }
    }
}
