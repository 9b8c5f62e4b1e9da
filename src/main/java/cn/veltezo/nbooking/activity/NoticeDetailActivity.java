/*
 * Shows a notice detail screen whose body is a NoticeDetailFragment placed in the fragment
 * container. The header title and the analytics screen name depend on the boolean extra
 * "isFromCommonQuestion": true selects the online-help detail texts, and false selects the
 * announcement texts. The activity registers itself with NbookingApp, and its back button simply
 * finishes it.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.fragment.NoticeDetailFragment;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.LogUtils;

public class NoticeDetailActivity extends BaseActivity {
    private static final String TAG = NoticeDetailActivity.class.getSimpleName();

    private TextView tvBack;    // 返回
    private TextView tvTitle;   // 标题

    private Context context;

    private boolean isFromCommonQuestion;    // 来自常见问题

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fragment_backward);

        NbookingApp.getInstance().addActivity(this);
        context = this;

        tvBack = (TextView) findViewById(R.id.tv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragmentContainer);
        // After a recreation such as a rotation, the fragment manager restores the earlier
        // fragment into the container, so a new one is added only when none is found; this avoids
        // stacking two copies.
        if(fragment == null){
            fragment = new NoticeDetailFragment();
            fm.beginTransaction().add(R.id.fragmentContainer,fragment).commit();
        }

        // 返回
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.d(TAG,"You click the backward button.");
                finish();
            }
        });

        // 是否是来自常见问题
        isFromCommonQuestion = getIntent().getExtras().getBoolean("isFromCommonQuestion");

        // The launching intent must carry an extras bundle, because getExtras() is dereferenced
        // directly; when the key is absent, getBoolean returns false and the announcement branch
        // runs.
        if(isFromCommonQuestion){
            // 标题
            tvTitle.setText(CommonUtils.curseLanguageVa(context, "online_help_detail_message"));

            sendAppView(getResources().getString(R.string.ga_common_help_detail));
        }else {
            // 标题
            tvTitle.setText(CommonUtils.curseLanguageVa(context,"announcement_info"));

            sendAppView(getResources().getString(R.string.ga_notice_detail));
        }
    }
}
