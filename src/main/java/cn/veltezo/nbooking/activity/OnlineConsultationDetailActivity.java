/*
 * Shows the consultation detail screen: a ViewPager holding one OnlineConsultationMucFragment,
 * with a title chosen from the "cooperation_consultation" extra. onCreate builds the views and
 * then cancels the notification posted with id 1.
 */
package cn.veltezo.nbooking.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.fragment.OnlineConsultationMucFragment;
import cn.veltezo.nbooking.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 在线咨询详情
 */
public class OnlineConsultationDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvBack;
    private TextView tvTitle;

    private ViewPager mViewPager;
    private OnlineConsultationMucFragment mucFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        // Cancels the notification with id 1, so it is cleared once this screen opens.
        NotificationManager notificationManager = (NotificationManager)this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
    }

    private void setupViews() {
        setContentView(R.layout.activity_online_consultation_detail);
        tvBack = (TextView)findViewById(R.id.tv_back);
        tvTitle = (TextView)findViewById(R.id.tv_title);
        mViewPager = (ViewPager)findViewById(R.id.vp_tabpager);

        // The extra defaults to false, so callers that omit it get the plain online-consultation
        // title.
        boolean isCooperaion = getIntent().getBooleanExtra("cooperation_consultation", false);
        if (isCooperaion) {
            tvTitle.setText(R.string.title_cooperation_consultation);
        }
        else {
            tvTitle.setText(R.string.online_consultation);
        }

        mucFragment = new OnlineConsultationMucFragment();

        ArrayList<OnlineConsultationMucFragment> fragmentLists = new ArrayList<OnlineConsultationMucFragment>(1);
        fragmentLists.add(mucFragment);

        mViewPager.setAdapter(new MyFragmentPagerAdapter<OnlineConsultationMucFragment>(
                getSupportFragmentManager(), fragmentLists));

        mViewPager.setCurrentItem(1);
        tvBack.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
    }

    @Override
    public void onClick(View v) {

        // order_iv and msg_iv switch the pager to page 0 or 1 with a smooth scroll, and only when
        // it currently shows the other page; tv_back finishes the activity.
        switch (v.getId()) {
            case R.id.order_iv:

                if (mViewPager.getCurrentItem() == 1) {
                    mViewPager.setCurrentItem(0, true);
                }

                break;
            case R.id.msg_iv:

                if (mViewPager.getCurrentItem() == 0) {
                    mViewPager.setCurrentItem(1, true);
                }

                break;

            case R.id.tv_back:

                finish();
                break;
        }

    }
}
