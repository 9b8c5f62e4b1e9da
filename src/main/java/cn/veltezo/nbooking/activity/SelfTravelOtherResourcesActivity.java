/*
 * Shows the other-resources text of a self-travel order, taken from the starting intent, under a
 * localized title; the back text closes the page.
 */
package cn.veltezo.nbooking.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.utils.CommonUtils;

/**
 * 自由行订单的其他资源信息
 */
public class SelfTravelOtherResourcesActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must come after the no-title request above, because window features can't be requested
        // once content is set.
        setContentView(R.layout.activity_self_travel_other_resources);
        NbookingApp.getInstance().addActivity(this);

        TextView tvBack = (TextView) findViewById(R.id.tv_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(CommonUtils.curseLanguageVa(this, "self_resouce_info"));
        tvBack.setOnClickListener(this);

        // The detail screens open this page only when the order's other-resources text is
        // non-empty, and pass that text as "myinfor".
        TextView tvContent = (TextView) findViewById(R.id.tv_other_resources);
        // If the extra is missing, getStringExtra returns null, and TextView shows that as empty
        // text.
        tvContent.setText(getIntent().getStringExtra("myinfor"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
