/*
 * Builds chart data from a statistics JSON saved in preferences and passes it to a bundled HTML
 * page. initData parses the JSON, and for each statistics item getTopWebViewData sorts its fields
 * and lets getTopWebViewDataOfValue add series and category text to yData and xData. final.html is
 * then loaded. When the page calls control.toastMessage, the joined string is passed to its
 * setData function on the UI thread. The data is built before the page loads, so it is ready when
 * the page calls back.
 */
package cn.veltezo.nbooking.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.veltezo.nbooking.model.entity.StatisticFieldList;
import cn.veltezo.nbooking.model.entity.Statistics;
import cn.veltezo.nbooking.model.entity.StatisticsData;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

import com.alibaba.fastjson.JSON;

import java.util.Collections;
import java.util.List;

public class WebActivityByHu extends BaseActivity
{
    @BindView(R.id.web)
    WebView mWeb;
    @BindView(R.id.tv_back)
    TextView mTvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_act)
    TextView mTvAct;

    /**
     * Holds yData followed by xData, set each time the page calls toastMessage.
     */
    private String data = "";
    /**
     * Holds only the categories of the last key that produced any, because each such key
     * overwrites it.
     */
    private String xData = "";
    /**
     * Collects a "series<key>=[...];" assignment for each key with at least one field.
     */
    private String yData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_layout);
        ButterKnife.bind(this);
        setupView();
    }

    @Override protected void onResume() {
        super.onResume();
    }

    private void setupView()
    {
        mTvTitle.setText(CommonUtils.curseLanguageVa(this,"statistics"));
        WebSettings setting = mWeb.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDefaultTextEncodingName("utf-8");
        // Exposes a JsInteration object to the page as "control"; only its @JavascriptInterface
        // methods can be called from the page.
        mWeb.addJavascriptInterface(new JsInteration(), "control");
        mWeb.setWebChromeClient(new WebChromeClient());
        mWeb.setWebViewClient(new WebViewClient(){});
        initData();
    }

    private void initData()
    {
        String jsonStr = SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "request_diagram_data");
        // If nothing is stored or success is false, no page is loaded and the WebView stays blank.
        if(!TextUtils.isEmpty(jsonStr)) {
            Statistics statistics  = JSON.parseObject(jsonStr, Statistics.class);
            if (statistics.isSuccess()) {
                // Filled before loadUrl so the strings are complete when the page asks for them.
                getTopWebViewData(statistics.getData());
                mWeb.loadUrl("file:///android_asset/htm/final.html");
                Log.i("huguangyou", "final.html");
            }
        }
    }
    /**
     * 遍历各统计项,生成图表数据
     * @param topData
     */
    private void getTopWebViewData(List<StatisticsData> topData) {

        for (int i = 0; i < topData.size(); i++) {
            StatisticsData mTopData = topData.get(i);
            String statisticFieldKey = mTopData.getStatisticFieldKey() + "";
            List<StatisticFieldList> list = mTopData.getStatisticFieldList();
            // Sorts the parsed list in place by StatisticFieldList's natural order, so the points
            // and labels follow that order.
            Collections.sort(list);
            getTopWebViewDataOfValue(list, statisticFieldKey);
        }
    }

    /**
     * 拼接Y轴数据(series)与X轴标签(categories)
     * @param mStatisticFieldList
     * @param statisticFieldKey
     */
    private void getTopWebViewDataOfValue(List<StatisticFieldList> mStatisticFieldList, String statisticFieldKey) {
        String seriesData = "";
        String categories = "";
        for (int i = 0; i < mStatisticFieldList.size(); i++) {
            StatisticFieldList mData = mStatisticFieldList.get(i);
            String fieldValue = mData.getStatisticFieldValue();
            String statisticLabel = escapeJs(mData.getStatisticLabel());
            // Key "14" builds point objects with a y value and a name and no categories. For
            // values 5 and 7 with labels A and B, this gives
            // [{'y':5,'name':'A'},{'y':7,'name':'B'}]. Any other key, for example "2", gives
            // series [5,7] and categories ['A','B'].
            if ("14".equals(statisticFieldKey)) {
                // The brackets are added only at the last element, so an empty list leaves both
                // strings empty and adds nothing.
                if (i == mStatisticFieldList.size() - 1) {
                    seriesData = "[" + seriesData + "{'y':" + fieldValue + ",'name':'" + statisticLabel + "'" + "}]";
                } else {
                    seriesData = seriesData + "{'y':" + fieldValue + ",'name':'" + statisticLabel + "'" + "},";
                }
            } else {
                if (i == mStatisticFieldList.size() - 1) {
                    seriesData = "[" + seriesData + fieldValue + "]";
                    categories = "[" + categories + "'" + statisticLabel + "'" + "]";
                } else {
                    seriesData = seriesData + fieldValue + ",";
                    categories = categories + "'" + statisticLabel + "'" + ",";
                }
            }
        }
        if (!TextUtils.isEmpty(seriesData)) {
            // For example, key "2" appends series2=[5,7]; to yData.
            yData = yData + "series" + statisticFieldKey + "=" + seriesData + ";";
        }
        if (!TextUtils.isEmpty(categories)) {
        // Overwritten, not appended, so the last key other than "14" decides the x-axis labels.
        xData = "categories=" + categories;
        }
        Log.i("huguangyou","Y=" + yData);
        Log.i("huguangyou", "X=" + xData);
    }

    /**
     * Backslashes are escaped first so the backslashes added for quotes are not doubled.
     * String.valueOf turns a null label into "null". The result is safe inside the single-quoted
     * literals built above.
     */
    private static String escapeJs(String s) {
        return String.valueOf(s).replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");
    }

    public class JsInteration
    {
        @JavascriptInterface
        public void toastMessage(final String message)
        {
            // JavaScript interface calls arrive off the UI thread, and post moves loadUrl onto the
            // WebView's thread.
            mWeb.post(new Runnable() {
                @Override
                public void run() {

                    data = yData + xData;
                    Log.i("huguangyou","data=" + data);
                    // Escapes backslashes and double quotes so data fits inside the double-quoted
                    // argument passed to setData.
                    mWeb.loadUrl("javascript:setData(\"" + data.replace("\\", "\\\\").replace("\"", "\\\"") + "\")");
                }
            });
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through WebView history and closes the activity only when
        // there is no history left.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&&mWeb.canGoBack())
        {
            mWeb.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @OnClick(R.id.tv_back)
    public void back() {
        finish();
    }
}
