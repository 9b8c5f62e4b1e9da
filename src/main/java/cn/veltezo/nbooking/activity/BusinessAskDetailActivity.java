/*
 * Shows one business ask as two swipeable pages, an info fragment at index 0 and a chat fragment
 * at index 1, and opens on the chat page. The header icons and background change with the selected
 * page, and the two icons act as tabs that move between the pages. The info fragment reports its
 * loaded data through onReceivedInfo, which fills the header with the order number, the status and
 * the product name.
 */
package cn.veltezo.nbooking.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.fragment.BusinessAskInfoFragment;
import cn.veltezo.nbooking.activity.fragment.BusinessAskMucFragment;
import cn.veltezo.nbooking.adapter.MyFragmentPagerAdapter;
import cn.veltezo.nbooking.model.jsonBean.BusinessAskInfoBean;

import java.util.ArrayList;

/**
 * 商务询问单详情，包含信息页和聊天页
 * 
 */
public class BusinessAskDetailActivity extends BaseActivity implements View.OnClickListener,
        BusinessAskInfoFragment.InfoCallback
{

    private TextView tvBack;// 返回
    private TextView tvTitle;// 标题
    private ViewPager mViewPager; // 切换的viewpager

    private View header_info; // 包含info，msg，orderForm的视图
    private TextView order_id_info;
    private TextView product_info;
    private ImageView msg_iv;
    private ImageView order_iv;

    private BusinessAskInfoFragment infoFragment;// info视图
    private BusinessAskMucFragment mucFragment;// 聊天视图

    @Override
    protected void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate ( savedInstanceState );

        setupViews ();

        NotificationManager notifyMgr = (NotificationManager) getSystemService ( Context.NOTIFICATION_SERVICE );
        // Clears the notification posted with id 1 when the detail screen opens.
        notifyMgr.cancel ( 1 );
    }

    private void setupViews ()
    {
        setContentView ( R.layout.activity_business_ask_detail );
        tvBack = (TextView) findViewById ( R.id.tv_back );
        tvTitle = (TextView) findViewById ( R.id.tv_title );
        mViewPager = (ViewPager) findViewById ( R.id.vp_tabpager );

        header_info = findViewById ( R.id.header_info );
        order_id_info = (TextView) findViewById ( R.id.order_id_info );
        product_info = (TextView) findViewById ( R.id.product_info );
        msg_iv = (ImageView) findViewById ( R.id.msg_iv );
        order_iv = (ImageView) findViewById ( R.id.order_iv );

        tvTitle.setText ( R.string.business_ask );

        infoFragment = new BusinessAskInfoFragment ();
        mucFragment = new BusinessAskMucFragment ();
        // The list order fixes the page indexes, 0 for info and 1 for chat, and onPageSelected and
        // onClick rely on these positions.
        ArrayList < Fragment > frags = new ArrayList < Fragment >( 2 );
        frags.add ( infoFragment );
        frags.add ( mucFragment );

        mViewPager.setAdapter ( new MyFragmentPagerAdapter < Fragment >( getSupportFragmentManager (), frags ) );
        mViewPager.setCurrentItem ( 1 );

        tvBack.setOnClickListener ( this );
        msg_iv.setOnClickListener ( this );
        order_iv.setOnClickListener ( this );

        mViewPager.addOnPageChangeListener ( new ViewPager.SimpleOnPageChangeListener ()
        {
            @Override
            public void onPageSelected ( int position )
            {
                super.onPageSelected ( position );
                // Only positions 0 and 1 exist, so these two branches handle every page change,
                // including the changes made by the icon clicks.
                if ( position == 0 )
                {
                    header_info.setBackgroundResource ( R.drawable.tab_second );
                    msg_iv.setImageResource ( R.drawable.message_select );
                    order_iv.setImageResource ( R.drawable.order );
                }
                else if ( position == 1 )
                {
                    header_info.setBackgroundResource ( R.drawable.tab_third );
                    msg_iv.setImageResource ( R.drawable.message );
                    order_iv.setImageResource ( R.drawable.order_secelt );
                }
            }
        } );
    }

    @Override
    public void onClick ( View v )
    {
        switch ( v.getId () )
        {
            case R.id.tv_back:
                finish ();
                break;
            case R.id.order_iv:
                // Moves to the info page only from the chat page; the smooth scroll then fires
                // onPageSelected, which swaps the icons.
                if ( mViewPager.getCurrentItem () == 1 )
                {
                    mViewPager.setCurrentItem ( 0, true );
                }
                break;
            case R.id.msg_iv:
                if ( mViewPager.getCurrentItem () == 0 )
                {
                    mViewPager.setCurrentItem ( 1, true );
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceivedInfo ( BusinessAskInfoBean infobean )
    {
        // Builds the order label, a colon, the order id and the status in parentheses. Example:
        // order id 8801 with a status equal to the first constant gives the order_number text,
        // then ":8801(", the signed text and ")". An empty or null status leaves out the
        // parenthesised part.
        String status = infobean.getStatusDes ();
        String statusstring = "";
        if ( !TextUtils.isEmpty ( status ) )
        {
            // The two fixed status values are replaced by the localized signed and unsigned
            // strings; any other non-empty status is shown as received.
            if ( "\u5df2\u7b7e\u7ea6".equals ( status ) )
                status = getResources ().getString ( R.string.signed );
            else if ( "\u672a\u7b7e\u7ea6".equals ( status ) )
                status = getResources ().getString ( R.string.unsigned );

            statusstring = "(" + status + ")";
        }
        String order = getResources ().getString ( R.string.order_number ) + ":" + infobean.getOrderId () +
                statusstring;
        order_id_info.setText ( order );
        product_info.setText ( infobean.getProductName () );
    }

}
