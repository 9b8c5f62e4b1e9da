/*
 * Supplies the business ask list to BaseListActivity: the GA screen name, the title and a
 * BusinessAskListFragment registered through addListener. Its own behaviour is limited to the
 * tv_act button, which opens OrderSearchActivity for the business ask order type; every other
 * click goes to the base handler.
 */
package cn.veltezo.nbooking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.veltezo.nbooking.activity.fragment.BusinessAskListFragment;
import cn.veltezo.nbooking.constant.common.OrderTypeConfig;

/**
 * 商务询问单列表
 */
public class BusinessAskListActivity extends BaseListActivity
{
    @Override
    protected String getGaName ()
    {
        return getResources ().getString ( R.string.ga_business_ask_list );
    }

    @Override
    protected String getTitleName ()
    {
        return getResources ().getString ( R.string.business_ask );
    }

    @Override
    public void onClick ( View v )
    {
        if ( v.getId () == R.id.tv_act )
        {
            // 跳转到订单查询
            Intent intent = new Intent ( this, OrderSearchActivity.class );
            Bundle data = new Bundle ();
            // OrderSearchActivity reads order_type from the extras.
            data.putInt ( "order_type", OrderTypeConfig.ORDER_TYPE_BUSINESS_ASK );
            intent.putExtras ( data );
            startActivity ( intent );
        }
        else
        {
           super.onClick( v );
        }
    }

    @Override
    protected Fragment getContentFragment ()
    {
        // Each call creates a new fragment and registers it with addListener before returning it.
        BusinessAskListFragment mFragment = new BusinessAskListFragment ();
        addListener ( mFragment );
        return mFragment;
    }
}
