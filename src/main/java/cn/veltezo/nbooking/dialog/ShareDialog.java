/*
 * Builds the share sheet. Each label is looked up from a key in LABEL_KEYS and shown in the grid,
 * and a tapped grid position selects the platform at the same index in PLATFORMS. The two arrays
 * must therefore keep the same length and order. A tap sets the localized download text as share
 * content, posts it to that platform and closes the dialog; the cancel text only closes it.
 */
package cn.veltezo.nbooking.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.PopupWindosAdapter;
import cn.veltezo.nbooking.constant.AppConfig;
import cn.veltezo.nbooking.utils.CommonUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;

/**
 * Share sheet of the "share the app" screen: WeChat, WeChat moments, QQ, Sina Weibo and SMS.
 * A target posts the app's download text through the Umeng controller of the screen
 * ("myshare"). The caller places the window at the bottom, full width.
 */
public class ShareDialog extends Dialog {

    /** Share platforms in the order of the grid. */
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ, SHARE_MEDIA.SINA, SHARE_MEDIA.SMS};

    /**
     * Parallel to PLATFORMS: the i-th label is shown for the i-th platform. For example, position
     * 2 shows the "qq" text and shares to QQ.
     */
    private static final String[] LABEL_KEYS = {"weixin", "weixin_friends", "qq", "sina", "s_message"};

    /**
     * Fetched when the dialog is constructed, under the descriptor shared with the screen.
     */
    private UMSocialService mController = UMServiceFactory.getUMSocialService(AppConfig.DESCRIPTOR);

    public ShareDialog(Context context) {
        super(context, R.style.ShareDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        // A tap outside the sheet closes it.
        setCanceledOnTouchOutside(true);

        ((TextView) findViewById(R.id.tv_shareTitle)).setText(
                CommonUtils.curseLanguageVa(getContext(), "share_to_friends"));

        ArrayList<String> labels = new ArrayList<String>();
        for (String key : LABEL_KEYS) {
            labels.add(CommonUtils.curseLanguageVa(getContext(), key));
        }
        PopupWindosAdapter adapter = new PopupWindosAdapter(getContext());
        adapter.addList(labels);
        GridView gridView = (GridView) findViewById(R.id.gv_shareTargets);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The content is set on every tap, right before posting, so it is always the
                // current localized text.
                mController.setShareContent(CommonUtils.curseLanguageVa(getContext(), "download_app"));
                // No post listener is passed, so the outcome of the share is not observed here.
                mController.postShare(getContext(), PLATFORMS[position], null);
                // The dialog closes as soon as the share has been started.
                dismiss();
            }
        });

        TextView cancel = (TextView) findViewById(R.id.tv_shareCancel);
        cancel.setText(CommonUtils.curseLanguageVa(getContext(), "common_info_dialog_field_cancel"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
