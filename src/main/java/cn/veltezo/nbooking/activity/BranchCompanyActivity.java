/*
 * Shows a list of branch companies for one city, drawing first from a per-user local cache and
 * then from the server. onCreate parses any cached JSON into the shared branchBean field and posts
 * message 10000 to fill the adapter; with no cache it posts message 2 to show a loading window.
 * The city comes from the launching intent or, when that is absent, from IpInfoTask, which looks
 * up the city for the device's IP and then calls requestValue. requestValue parses the response
 * into branchBean and replaces the cache when rows come back. Both its success and failure paths
 * post message 3 to close the loading window.
 */
package cn.veltezo.nbooking.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.adapter.BranchCompanyAdapter;
import cn.veltezo.nbooking.constant.AppConfig;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.db.ListMessageHelper;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.db.ListMessage;
import cn.veltezo.nbooking.model.jsonBean.BranchCompanyBean;
import cn.veltezo.nbooking.model.jsonBean.BranchCompanyRows;
import cn.veltezo.nbooking.model.jsonBean.CityBean;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Veltezo branch company list, include search that listed in different cities
 */
public class BranchCompanyActivity extends BaseActivity
{
    private TextView tv_back;// 返回按钮
    private TextView tv_title;// 标题
    private ListView listView;// 列表
    private FinalHttp finalHttp;// FinalHttp请求
    private String cache;// 缓存标识
    private BranchCompanyBean branchBean;// 返回的解析类
    private Context context;
    private String cacheAddress;// 缓存地址
    private LinearLayout relayout;// 父布局容器
    private LayoutInflater inflater;// 加载布局的类
    private View itemBg;
    /**
     * Null when the activity is opened without a city extra, which makes onCreate use the IP-based
     * lookup instead of a direct request.
     */
    private String cityFromList = null;
    private BranchCompanyAdapter adapter;
    /**
     * The one backing list handed to the adapter; message 10000 clears and refills it, so each
     * load replaces the rows rather than appending to them.
     */
    private ArrayList<BranchCompanyRows> dataListAll = new ArrayList<BranchCompanyRows>();
    private View itemToSearchCity;//header info about search more
    @Override
    public void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate ( savedInstanceState );
        cityFromList = getIntent ().getStringExtra ( AppConfig.CITYLISTTOCOMPANY );
        setContentView ( R.layout.activity_branch_company );
        context = BranchCompanyActivity.this;
        doGATracking ();
        relayout = (LinearLayout) findViewById ( R.id.relayout );
        inflater = LayoutInflater.from ( context );
        itemBg = inflater.inflate ( R.layout.item_bg, null );
        finalHttp = new FinalHttp ();
        // The cache key joins the list URL, a fixed tag and the stored login name, so each
        // logged-in user gets a separate cached list.
        cacheAddress = UrlConstant.veltezoBranchCompanyList + "veltezoBranchCompanyList" + SharedPreferencesHelper
                .get ( context, "NB-LOGIN-INFO", "loginName" );
        listView = (ListView) findViewById ( R.id.listView );
        tv_back = (TextView) findViewById ( R.id.tv_back );
        tv_title = (TextView) findViewById ( R.id.tv_title );
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView ( itemBg );
        adapter = new BranchCompanyAdapter ( BranchCompanyActivity.this );
        listView.setAdapter ( adapter );
        TextView to_search_city = (TextView) findViewById ( R.id.to_search_city );
        to_search_city.setText ( CommonUtils.curseLanguageVa ( context, "search_more_comy" ) );
        to_search_city.setOnClickListener ( new View.OnClickListener ()
        {
            @Override
            public void onClick ( View v )
            {
                Intent intent = new Intent ( BranchCompanyActivity.this, CityListActivity.class );
                BranchCompanyActivity.this.startActivity ( intent );
            }
        } );

        tv_back.setOnClickListener ( new View.OnClickListener ()
        {

            @Override
            public void onClick ( View v )
            {
                BranchCompanyActivity.this.finish ();
            }
        } );
        // Cached JSON is shown before any network call, so a saved list appears at once and is
        // replaced when fresh rows arrive; if parsing fails nothing is shown, and the request
        // below still runs.
        cache = ListMessageHelper.getMessageListData ( cacheAddress ).getJsonContent ();
        if ( !TextUtils.isEmpty ( cache ) )
        {
            Gson gson = new Gson ();
            try
            {
                branchBean = gson.fromJson ( cache, new TypeToken < BranchCompanyBean >()
                {
                }.getType () );
                mHandler.sendEmptyMessage ( 10000 );
            }
            catch ( Exception e )
            {
            }
        }
        else
        {

            // Message 3 is also posted with a 200 ms delay and is always sent later than this, so
            // the dismiss is handled after the show.
            mHandler.sendEmptyMessageDelayed ( 2, 200 );
        }
        if ( cityFromList != null )
        {
            requestValue ( cityFromList );
        }
        else
        {
            // The string argument is ignored by doInBackground.
            new IpInfoTask ().execute ( "" );
        }
    }

    @Override
    protected void onResume ()
    {
        super.onResume ();
        // The title is set on every resume, so its text is re-read through
        // CommonUtils.curseLanguageVa each time the activity returns to the foreground.
        tv_title.setText ( CommonUtils.curseLanguageVa ( context, "veltezo_branch_comy" ) );
    }

    /**
     * Distinguish status
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler ()
    {
        public void handleMessage ( android.os.Message msg )
        {
            super.handleMessage ( msg );

            // The handler runs on the main thread, so cached and network results reach the adapter
            // only through these message codes.
            switch ( msg.what )
            {
                case 10000:// 加载成功
                    if ( dataListAll.size () > 0 )
                    {
                        dataListAll.clear ();
                    }
                    // Reads whatever branchBean holds when the message is handled; both the cache
                    // parse and the network parse write that field before posting 10000.
                    dataListAll.addAll ( branchBean.getData ().getRows () );
                    adapter.addListAll ( dataListAll );
                    adapter.notifyDataSetChanged ();
                    break;
                case 2:// 开始加载
                    DialogHelper.showLoadingWindow ( context, CommonUtils.curseLanguageVa ( context, "txt_loading" ) );
                    break;
                case 3:// 加载结束
                    DialogHelper.dismissLoadingWindow ();
                    break;
            }
        };
    };

    /**
     * get data from internet
     * 
     * @param city
     *            city name
     */
    private void requestValue ( String city )
    {
        // Sends the stored login name, the session value and the city; the ip parameter is always
        // empty here.
        AjaxParams params = new AjaxParams ( true );
        params.put ( "loginName", SharedPreferencesHelper.getLoginName ( context ) );
        params.put ( "JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT ( context ) );
        params.put ( "cityName", city );
        params.put ( "ip", "" );
        finalHttp.addHeader ( "version", "1.8" );
        finalHttp.get ( UrlConstant.veltezoBranchCompanyList, params, new AjaxCallBack < String >()
        {
            @Override
            public void onStart ()
            {
                super.onStart ();
            }

            @Override
            public void onSuccess ( String str )
            {
                super.onSuccess ( str );
                if ( !TextUtils.isEmpty ( str ) )
                {
                    Gson gson = new Gson ();
                    try
                    {
                        branchBean = gson.fromJson ( str, new TypeToken < BranchCompanyBean >()
                        {
                        }.getType () );
                        if ( null != branchBean )
                        {
                            if ( branchBean.isSuccess () )
                            {
                                // Error codes 1703104 and 21003 are passed to
                                // broadcastReceiverCallBack together with the message text, and
                                // the row handling below still runs for them.
                                if ( branchBean.getErrorCode () == 1703104 )
                                {
                                    broadcastReceiverCallBack ( branchBean.isSuccess (),
                                            branchBean.getErrorCode () + "", branchBean.getMsg () );
                                }
                                else if ( branchBean.getErrorCode () == 21003 )
                                {
                                    broadcastReceiverCallBack ( branchBean.isSuccess (),
                                            branchBean.getErrorCode () + "", branchBean.getMsg () );
                                }
                                // Only a non-empty row list replaces the cache and refreshes the
                                // list; an empty result leaves the cached rows on screen.
                                if ( branchBean.getData().getRows()!=null&&branchBean.getData().getRows().size()>0 )
                                {
                                    if ( !TextUtils.isEmpty ( cacheAddress ) )
                                    {
                                        ListMessageHelper.detel ( cacheAddress );
                                    }
                                    // Stores the raw response string rather than the parsed bean,
                                    // so the next onCreate reparses it through the same Gson path.
                                    ListMessage listMessage = new ListMessage ();
                                    listMessage.setJsonContent ( str );
                                    listMessage.setAddressId ( cacheAddress );
                                    ListMessageHelper.save ( listMessage );
                                    mHandler.sendEmptyMessage ( 10000 );
                                }
                            }
                            else
                            {
                                // When success is false a system error dialog is shown, and the
                                // cache and the list stay unchanged.
                                CommonUtils.showDialog ( BranchCompanyActivity.this, CommonUtils.curseLanguageVa (
                                        BranchCompanyActivity.this, "system_error" ) );
                            }
                        }
                    }
                    catch ( Exception e )
                    {
                        e.printStackTrace ();
                    }
                }
                // Runs after every success callback, including empty or unparsable responses, so
                // the loading window is closed in each case.
                mHandler.sendEmptyMessageDelayed ( 3, 200 );
            }

            @Override
            public void onFailure ( Throwable t, int errorNo, String strMsg )
            {
                super.onFailure ( t, errorNo, strMsg );
                mHandler.sendEmptyMessageDelayed ( 3, 200 );

                // Whether the device has a network connection decides which dialog text is shown:
                // a connection error or a service error.
                if ( !CommonUtils.hasNetwork ( NbookingApp.getInstance () ) )
                {

                    CommonUtils.showDialog ( context, CommonUtils.curseLanguageVa ( context, "network_conn_error" ) );

                }
                else
                {

                    CommonUtils.showDialog ( context, CommonUtils.curseLanguageVa ( context, "service_conn_error" ) );
                }
            }
        } );
    }

    private class IpInfoTask extends AsyncTask < String, String, String >
    {
        @Override
        protected String doInBackground ( String... params )
        {
            // Runs off the main thread: it appends the device's local IP address to an IP lookup
            // URL and returns the result of CommonUtils.GetNetIp.
            return CommonUtils.GetNetIp ( "http://ip.taobao.com/service/getIpInfo.php?ip=" + CommonUtils
                    .getLocalIPAddress ( BranchCompanyActivity.this ) );
        }

        @Override
        protected void onPostExecute ( String result )
        {
            super.onPostExecute ( result );
            // onPostExecute runs on the main thread, so requestValue is started from there; a null
            // or unparsable result sends only message 3 and makes no request.
            if ( result != null )
            {
                Gson gson = new Gson ();
                try
                {
                    CityBean cityBean = gson.fromJson ( result, new TypeToken < CityBean >()
                    {
                    }.getType () );
                    requestValue ( cityBean.getCity () );
                }
                catch ( Exception e )
                {
                    e.printStackTrace ();
                    mHandler.sendEmptyMessageDelayed ( 3, 200 );
                }
            }
            else
            {
                mHandler.sendEmptyMessageDelayed ( 3, 200 );
            }
        }
    }

    /**
     * Google Analytics tracking
     */
    private void  doGATracking()
    {
        try
        {
            // A failure to send the screen view is logged through FabricHelper and swallowed, so
            // onCreate continues.
            sendAppView ( getResources ().getString ( R.string.ga_common_info_entry_company ) );
        }
        catch ( Exception e )
        {
            FabricHelper.logException ( e );
            e.printStackTrace ();
        }
    }
}
