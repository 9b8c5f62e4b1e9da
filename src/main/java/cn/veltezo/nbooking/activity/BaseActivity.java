/*
 * Base for the app's screens. It passes Handler messages to an overridable hook and handles failed
 * server results in one place: an expired login, an old version or any other error. It logs page
 * views and events when crash reporting is on, and keeps the title-bar red dot in step with a
 * broadcast. It also lets the user take or pick an avatar. The avatar file is imageFilePath plus
 * IMAGE_FILE_NAME, both set in onCreate. setImage either shows that file or opens the chooser, and
 * onActivityResult writes the chosen picture there and marks it in has_set_image_file. The red-dot
 * state and the re-login dialog are static, so every screen shares them.
 */
package cn.veltezo.nbooking.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.fragment.BaseFragment;
import cn.veltezo.nbooking.constant.AppConfig;
import cn.veltezo.nbooking.constant.common.ServerErrorCode;
import cn.veltezo.nbooking.dialog.DialogUpgrade;
import cn.veltezo.nbooking.dialog.LoginDialog;
import cn.veltezo.nbooking.interfaces.BroadcastReceiverCallBack;
import cn.veltezo.nbooking.service.XmppService;
import cn.veltezo.nbooking.utils.CameraHelper;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Activity基类: 消息处理、统一的服务器结果处理、页面统计、头像设置
 */
public class BaseActivity extends FragmentActivity implements BroadcastReceiverCallBack, BaseFragment.SetImageCallBcak {

    /**
     * Both avatar requests are told apart by these codes, and onActivityResult ignores any other
     * request code.
     */
    private static final int REQUEST_PICK_IMAGE = 3101;
    private static final int REQUEST_CAPTURE_IMAGE = 3102;

    /**
     * Set to false by LoginActivity; PwdLoginActivity then goes on to MainActivity.
     */
    public static boolean isFormLoginA;

    /**
     * Last state of the side-menu badges (AppConfig.BESIDE_VALUE), shared by every screen.
     */
    private static boolean hasNewBeside;

    /**
     * Only one re-login dialog at a time, even when several lists report an expired login.
     */
    private static LoginDialog reloginDialog;

    /**
     * 头像显示的控件
     */
    protected ImageView imageVi;

    /**
     * 头像文件: files 目录下的 <登录名>.jpg
     */
    protected String imageFilePath;
    /**
     * Built from the login name in onCreate. For login "user1" the file is user1.jpg under the
     * files directory, which setImage reads and onActivityResult writes.
     */
    protected String IMAGE_FILE_NAME;

    /**
     * The camera is told to write here. The value is saved and restored with the instance state,
     * so the result can still find the photo if the activity is recreated while the camera is
     * open.
     */
    private Uri captureUri;

    /**
     * The dot most recently passed to setImageVisiably; the receiver updates this one.
     */
    private ImageView redDot;

    /**
     * Registered at most once per activity in setImageVisiably and unregistered in onDestroy.
     */
    private BroadcastReceiver besideReceiver;

    /**
     * Built on the thread that constructs the activity, so its messages run there. An exception
     * thrown by a subclass's mHandlerManage is logged instead of ending the process.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                mHandlerManage(msg);
            } catch (Exception e) {
                FabricHelper.logException(e);
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app's private files directory, which needs no storage permission.
        imageFilePath = getFilesDir().getAbsolutePath();
        IMAGE_FILE_NAME = SharedPreferencesHelper.getLoginName(this) + ".jpg";
        // Restores the camera target after the activity is recreated; it is null on a first start.
        if (savedInstanceState != null) {
            captureUri = savedInstanceState.getParcelable("capture_uri");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("capture_uri", captureUri);
    }

    @Override
    protected void onDestroy() {
        // Only a receiver that was registered is unregistered. Nulling it keeps a later call from
        // unregistering twice.
        if (besideReceiver != null) {
            unregisterReceiver(besideReceiver);
            besideReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * 通知Handler处理响应内容
     */
    protected void mHandlerManage(Message msg) {

    }

    /**
     * 服务器返回结果统一处理: 登录过期重新登录, 版本过低提示升级, 其余失败显示提示信息
     */
    @Override
    public void broadcastReceiverCallBack(Boolean flag, String errorCode, String msg) {
        // Nothing is shown for a successful result or for a screen that is already finishing.
        if (Boolean.TRUE.equals(flag) || isFinishing()) {
            return;
        }
        if (ServerErrorCode.ERROR_NEED_RELOGIN.getKey().equals(errorCode)) {
            // An empty message falls back to the default text of ERROR_NEED_RELOGIN.
            showReloginDialog(TextUtils.isEmpty(msg) ? ServerErrorCode.ERROR_NEED_RELOGIN.getValue() : msg);
        } else if (ServerErrorCode.ERROR_VERSION_UPGRADE.getKey().equals(errorCode)) {
            DialogUpgrade.getDialogInstance(this).showUpgrdeDialog();
        } else {
            // For any other code, an empty message is replaced by the text that getValueByKey
            // finds for that code.
            CommonUtils.showDialog(this, TextUtils.isEmpty(msg) ? ServerErrorCode.getValueByKey(errorCode) : msg);
        }
    }

    private void showReloginDialog(String msg) {
        // The dialog is static, so while one screen shows it, other screens reporting an expired
        // login add nothing.
        if (reloginDialog != null && reloginDialog.isShowing()) {
            return;
        }
        reloginDialog = new LoginDialog(this);
        reloginDialog.setMessageTv(msg);
        reloginDialog.setOkButtonText(CommonUtils.curseLanguageVa(this, "m_sure"));
        // Cancel is disabled, so the only way out is the button that logs out.
        reloginDialog.setCancelEnable(false);
        reloginDialog.setSubUpdateOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloginDialog.dismiss();
                // Clearing the static reference lets a later expiry open a new dialog.
                reloginDialog = null;
                // 登录凭证失效: 清空会话, 停止聊天, 回到登录页
                SharedPreferencesHelper.set(BaseActivity.this, "NB-LOGIN-INFO", "JSESSIONIDADMIT", "");
                Intent xmppIntent = new Intent(getApplicationContext(), XmppService.class);
                xmppIntent.setAction("action_stop_xmpp");
                stopService(xmppIntent);
                // The login screen is started before the tracked activities are finished, so the
                // app still has a screen. This one is then finished on its own, because only
                // screens that called addActivity are tracked.
                startActivity(new Intent(BaseActivity.this, LoginActivity.class));
                NbookingApp.getInstance().emptyButExit();
                finish();
            }
        });
        reloginDialog.show();
    }

    /**
     * 记录页面浏览
     */
    public void sendAppView(String screenName) {
        if (AppConfig.CRASHLYTICS_ENABLED) {
            FabricHelper.log(screenName);
        }
    }

    /**
     * 发送事件统计 (only action is logged)
     */
    public void sendEvent(String category, String action, String label, long value) {
        if (AppConfig.CRASHLYTICS_ENABLED) {
            FabricHelper.log(action);
        }
    }

    public void hideRetry() {

    }

    public void hideContent() {

    }

    /**
     * 回到列表顶部
     */
    public void upToFirstPageActi(ListView listView) {
        listView.setSelection(0);
    }

    /**
     * 标题栏红点: 公告、新版本或反馈有新内容时显示
     */
    public void setImageVisiably(ImageView redDot) {
        this.redDot = redDot;
        // Shows the last known state at once, so a newly opened screen matches the others.
        redDot.setVisibility(hasNewBeside ? View.VISIBLE : View.GONE);
        // A second call on the same screen only swaps redDot, and the existing receiver then
        // updates the new view.
        if (besideReceiver != null) {
            return;
        }
        besideReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle extras = intent.getExtras();
                // The dot is on if any of the three flags is true. A broadcast with no extras
                // turns it off.
                hasNewBeside = extras != null && (extras.getBoolean("notice_num")
                        || extras.getBoolean("version_code") || extras.getBoolean("feek_num"));
                BaseActivity.this.redDot.setVisibility(hasNewBeside ? View.VISIBLE : View.GONE);
            }
        };
        IntentFilter filter = new IntentFilter(AppConfig.BESIDE_VALUE);
        // On API 33 and later the receiver is registered as not exported. MainActivity sends this
        // broadcast with its own package set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(besideReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(besideReceiver, filter);
        }
    }

    /**
     * 显示头像; isUseDefault 为 true 时(点击头像)重新选择头像
     */
    @Override
    public void setImage(ImageView imageView, boolean isUseDefault) {
        imageVi = imageView;
        // true comes from a tap on the avatar: the chooser opens and nothing is displayed yet.
        if (isUseDefault) {
            setMyImage();
            return;
        }
        // The marker is keyed by login name, so each account on the device has its own marker and
        // its own file.
        if ("true".equals(SharedPreferencesHelper.get(this, "has_set_image_file", SharedPreferencesHelper.getLoginName(this)))) {
            decodeUriAsBitmap(Uri.fromFile(new File(imageFilePath, IMAGE_FILE_NAME)));
        } else {
            imageVi.setImageResource(R.drawable.head_agency);
        }
    }

    /**
     * 拍照或从相册选择头像
     */
    public void setMyImage() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{getString(R.string.appbase_take_photo), getString(R.string.appbase_pick_photo)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Item 0 is take photo; any other index picks from the gallery.
                                if (which == 0) {
                                    captureUri = CameraHelper.getOutputMediaFileUri(BaseActivity.this);
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                                    // The camera app writes to captureUri, so it is granted write
                                    // access to it.
                                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_PICK);
                                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                    startActivityForResult(intent, REQUEST_PICK_IMAGE);
                                }
                            }
                        })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other screens' requests stop here.
        if (resultCode != RESULT_OK || (requestCode != REQUEST_PICK_IMAGE && requestCode != REQUEST_CAPTURE_IMAGE)) {
            return;
        }
        // A picked image arrives in data. For a capture, the photo is at the URI handed to the
        // camera.
        Uri uri = requestCode == REQUEST_PICK_IMAGE ? data.getData() : captureUri;
        Bitmap bitmap = CameraHelper.getBitmapFormUri(this, uri);
        if (bitmap == null) {
            return;
        }
        // 保存为 <登录名>.jpg, 聊天记录和反馈详情也从这里读取头像
        try (FileOutputStream out = new FileOutputStream(new File(imageFilePath, IMAGE_FILE_NAME))) {
            // The marker is set only if compress did not throw, so setImage never looks for a file
            // that was not written.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            SharedPreferencesHelper.set(this, "has_set_image_file", SharedPreferencesHelper.getLoginName(this), "true");
        } catch (Exception e) {
            FabricHelper.logException(e);
        }
        // imageVi is null when the result arrives before setImage has run on this instance.
        if (imageVi != null) {
            imageVi.setImageBitmap(bitmap);
        }
    }

    /**
     * 把 uri 指向的图片显示到 imageVi, 读取失败时显示默认头像
     */
    public void decodeUriAsBitmap(Uri uri) {
        // Reading through the ContentResolver accepts the file URI built in setImage. A missing or
        // undecodable file shows the default head.
        Bitmap bitmap = null;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            FabricHelper.logException(e);
        }
        if (bitmap != null) {
            imageVi.setImageBitmap(bitmap);
        } else {
            imageVi.setImageResource(R.drawable.head_agency);
        }
    }
}
