/*
 * Builds the About Us page: localized row labels, a version row, and rows that open the guide,
 * share, feature-introduction and NBooking screens. The version row compares the running version
 * name with the one stored under NB-LOGIN-INFO/version_name. It then shows either that stored name
 * with update markers or the localized latest-version text. Tapping the row opens a DialogUpgrade
 * whose refreshUI callback rechecks a returned version name; it can switch the row to the
 * newer-version state but never back.
 */
package cn.veltezo.nbooking.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.FunctioIntroducedActivity;
import cn.veltezo.nbooking.activity.GuidePageActivity;
import cn.veltezo.nbooking.activity.NBookingActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.activity.ShareAppActivity;
import cn.veltezo.nbooking.dialog.DialogUpgrade;
import cn.veltezo.nbooking.interfaces.DialogCallback;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

/**
 * 更多----关于我们
 */
public class MoreAboutUsFragment extends BaseFragment {
    /**
     * Log tag that LogUtils uses in the update click handler.
     */
    private static final String TAG = "MoreAboutUsFragment";
    private View aboutUsView;
    private Context context;
    /**
     * tvNewVersionImg is a badge, tvNewVersionName holds the version text and ivUpgradeForward is
     * an arrow; the version checks change all three together.
     */
    private TextView tvNewVersionImg, tvNewVersionName;
    private ImageView ivUpgradeForward;
    /**
     * Read from CommonUtils on each onCreateView; only currentVersionName takes part in the
     * comparisons.
     */
    private Integer currentVersionCode;
    private String currentVersionName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated fresh on every call, so the listeners and the version state are rebuilt each
        // time the view is recreated.
        aboutUsView = inflater.inflate(R.layout.list_item_more_about_us, null);
        context = getActivity();
        currentVersionCode = CommonUtils.getVersionCode();
        currentVersionName = CommonUtils.getVersionName();
        ((TextView) aboutUsView.findViewById(R.id.welcome_page)).setText(CommonUtils.curseLanguageVa(context, "welcome_page"));
        ((TextView) aboutUsView.findViewById(R.id.functio_introduced)).setText(CommonUtils.curseLanguageVa(context, "functio_introduced"));
        ((TextView) aboutUsView.findViewById(R.id.n_booking)).setText(CommonUtils.curseLanguageVa(context, "n_booking"));
        ((TextView) aboutUsView.findViewById(R.id.share_to_friends)).setText(CommonUtils.curseLanguageVa(context, "share_to_friends"));
        ((TextView) aboutUsView.findViewById(R.id.check_update)).setText(CommonUtils.curseLanguageVa(context, "check_update"));
        ((TextView) aboutUsView.findViewById(R.id.about_us_text)).setText(CommonUtils.curseLanguageVa(context, "about_us_text"));
        tvNewVersionImg = (TextView) aboutUsView.findViewById(R.id.tv_newVersionImg);
        tvNewVersionName = (TextView) aboutUsView.findViewById(R.id.is_latest_version);
        ivUpgradeForward = (ImageView) aboutUsView.findViewById(R.id.iv_upgradeForward);
        // The version name is saved to preferences elsewhere; this fragment only reads it.
        String newVersionName = SharedPreferencesHelper.get(context, "NB-LOGIN-INFO",
                "version_name");
        // When compareVersionName returns false, the stored name is shown as an available version
        // and both markers become visible. Otherwise the localized latest-version text replaces it
        // and the markers are hidden.
        if (!CommonUtils.compareVersionName(currentVersionName, newVersionName)) {
            tvNewVersionName.setText(newVersionName);
            tvNewVersionImg.setVisibility(View.VISIBLE);
            ivUpgradeForward.setVisibility(View.VISIBLE);
        } else {
            tvNewVersionName.setText(CommonUtils.curseLanguageVa(context, "is_the_latest_version"));
            tvNewVersionImg.setVisibility(View.GONE);
            ivUpgradeForward.setVisibility(View.GONE);
        }

        aboutUsView.findViewById(R.id.update_app_field).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LogUtils.e(TAG, "You click the update field.");
                        // getDialogInstance receives the context captured in onCreateView, and the
                        // dialog later calls refreshUI with its values.
                        final DialogUpgrade dialogUpgrade = DialogUpgrade
                                .getDialogInstance(context, new DialogCallback() {

                                    @Override
                                    public void refreshUI(String... values) {
                                        // Only the first value is read, so the dialog must pass at
                                        // least one; otherwise values[0] throws
                                        // ArrayIndexOutOfBoundsException.
                                        String newVersionName=values[0];
                                        // Same test as the initial check. If the result says the
                                        // app is current, the row is left as it was rather than
                                        // reset.
                                        if (!CommonUtils.compareVersionName(currentVersionName, newVersionName)) {
                                            tvNewVersionName.setText(newVersionName);
                                            tvNewVersionImg.setVisibility(View.VISIBLE);
                                            ivUpgradeForward.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                        dialogUpgrade.showUpgrdeDialog();
                    }
                });

        LinearLayout llWelcomePage = (LinearLayout) aboutUsView.findViewById(R.id.ll_welcomePage);
        // The welcome-page row is hidden here, so its listener below fires only if something makes
        // the row visible again.
        llWelcomePage.setVisibility(View.GONE);
        llWelcomePage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GuidePageActivity.class);
                // GuidePageActivity receives isShowViewBtn set to false.
                intent.putExtra("isShowViewBtn", false);
                startActivity(intent);
            }
        });

        LinearLayout layoutSharePage = (LinearLayout) aboutUsView.findViewById(R.id.sharePageLayout);
        layoutSharePage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShareAppActivity.class);
                startActivity(intent);
            }
        });

        LinearLayout layoutFunctioIntroduced = (LinearLayout) aboutUsView.findViewById(R.id.functioIntroducedLayout);
        layoutFunctioIntroduced.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FunctioIntroducedActivity.class);
                startActivity(intent);
            }
        });

        LinearLayout layoutNBooking = (LinearLayout) aboutUsView.findViewById(R.id.tv_nbooking_layout);
        layoutNBooking.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NBookingActivity.class);
                startActivity(intent);
            }
        });
        return aboutUsView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Sets the BaseFragment callback field; the host must be a BaseActivity or the cast throws
        // ClassCastException.
        broadcastReceiverCallBack = (BaseActivity) activity;
    }

    @Override
    protected void mHandlerManage(Message msg) {

    }

}
