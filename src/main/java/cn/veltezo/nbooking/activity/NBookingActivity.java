/*
 * Shows the about page, with the app version prefixed by "V", a description and a WeChat account
 * text. The title and texts come from localized strings that CommonUtils looks up by key, and the
 * back text closes the page.
 */
package cn.veltezo.nbooking.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.utils.CommonUtils;

/**
 * 关于N-Booking: 应用名称、当前版本、简介和微信公众号
 */
public class NBookingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title window feature requested just above only works if it comes before
        // setContentView.
        setContentView(R.layout.activity_nbooking);
        // Registers this page with the application instance, right after its layout is set.
        NbookingApp.getInstance().addActivity(this);

        TextView tvBack = (TextView) findViewById(R.id.tv_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(CommonUtils.curseLanguageVa(this, "n_booking"));
        tvBack.setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_nbooking_version)).setText("V" + CommonUtils.getVersionName());
        ((TextView) findViewById(R.id.tv_nbooking_desc)).setText(CommonUtils.curseLanguageVa(this, "n_booking_desc"));
        ((TextView) findViewById(R.id.tv_nbooking_weixin)).setText(CommonUtils.curseLanguageVa(this, "weixin_code"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // Only the back text is wired to this listener, so any other id falls through to
                // default and does nothing.
                finish();
                break;
            default:
                break;
        }
    }
}
