/*
 * Shows a download QR code screen with a back button and a share action. The action opens
 * ShareDialog anchored to the bottom edge and stretched to the screen width. Item listeners on a
 * bottom popup map grid positions to share targets, but each one only shows a toast naming the
 * target. Activity results are handed to the UMeng social service so that its SSO login can
 * finish.
 */
package cn.veltezo.nbooking.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.dialog.ShareDialog;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.view.PopupWindowFromBottom;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Description  : 分享应用的界面.<br>
 */
public class ShareAppActivity extends Activity {
    /**
     * Grid positions for the share targets in the popup's first grid, in display order: 0 WeChat,
     * 1 WeChat friends, 2 QQ, 3 Sina, 4 SMS.
     */
    private static final int ZERO = 0;
    private static final int ONE = 1;
    private static final int TWO = 2;
    private static final int THREE = 3;
    private static final int FOUR = 4;
    private TextView textView, tvBack, tvTitle, tvAct;
    private ImageView orCode;
    /**
     * Points to the last created instance; onCreate sets it each time.
     */
    public static ShareAppActivity instance;
    private PopupWindowFromBottom popupWindows;
    private ShareDialog dialog;
    /**
     * The "myshare" service descriptor must match the one used when starting SSO, or
     * onActivityResult gets no handler back.
     */
    private UMSocialService mController = UMServiceFactory
            .getUMSocialService("myshare");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_app);
        instance = this;
        orCode = (ImageView) findViewById(R.id.or_code);
        LinearLayout.LayoutParams lmParams = (LinearLayout.LayoutParams) orCode
                .getLayoutParams();
        // The QR image size and margins come from CommonUtils.getLength instead of the layout XML.
        lmParams.width = CommonUtils.getLength(450, 0);
        lmParams.height = CommonUtils.getLength(450, 1);
        lmParams.topMargin = CommonUtils.getLength(120, 1);
        textView = (TextView) findViewById(R.id.textView);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvAct = (TextView) findViewById(R.id.tv_act);

        LinearLayout.LayoutParams lmParams2 = (LinearLayout.LayoutParams) textView
                .getLayoutParams();
        lmParams2.bottomMargin = CommonUtils.getLength(15, 1);
        textView.setText(CommonUtils.curseLanguageVa(this, "download_app"));

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        popupWindows = new PopupWindowFromBottom(this, null,
                R.style.Transparent_Dialog);
        dialog = new ShareDialog(this);
        tvAct.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Gravity and animation are set on the window before show(), but the full width is
                // applied after show(). The attributes are read and written again at that point so
                // that they take effect on the shown window.
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setWindowAnimations(R.style.AnimBottom);
                dialog.show();
                Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
                WindowManager.LayoutParams p = dialog.getWindow()
                        .getAttributes(); // 获取对话框当前的参数值
                p.width = d.getWidth(); // 宽度占满屏幕
                dialog.getWindow().setAttributes(p);     //设置生效
            }
        });
        popupWindows
                .setshareGridViewClick(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Each case only shows a toast naming the chosen target; unknown positions
                        // do nothing.
                        switch (position) {
                            case ZERO:
                                CommonUtils.showToast(getResources().getString(
                                        R.string.weixin));
                                break;
                            case ONE:
                                CommonUtils.showToast(getResources().getString(
                                        R.string.weixin_friends));
                                break;
                            case TWO:
                                CommonUtils.showToast("qq");
                                break;
                            case THREE:
                                CommonUtils.showToast(getResources().getString(
                                        R.string.sina));
                                break;
                            case FOUR:
                                CommonUtils.showToast(getResources().getString(
                                        R.string.s_message));
                                break;
                            default:
                                break;
                        }

                    }
                });
        popupWindows
                .setshareBottomGridViewOnclick(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The second grid has two items, 0 copy and 1 back to home, and again each
                        // one only shows a toast.
                        switch (position) {
                            case 0:
                                CommonUtils.showToast(getResources().getString(
                                        R.string.copy));
                                break;
                            case 1:
                                CommonUtils.showToast(getResources().getString(
                                        R.string.back_to_home));
                                break;

                            default:
                                break;
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        tvTitle.setText(R.string.share_or_code);
        Drawable drawable = getResources().getDrawable(
                R.drawable.header_share);
        // setCompoundDrawables draws using the drawable's own bounds, so without this line the
        // icon would have zero size and not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvAct.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /** 使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
