package cn.veltezo.nbooking.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.interfaces.DialogCallback;
import cn.veltezo.nbooking.model.entity.UpgradeInfo;
import cn.veltezo.nbooking.model.entity.UpgradeInfoPack;
import cn.veltezo.nbooking.utils.CameraHelper;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

import com.alibaba.fastjson.JSON;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * @ClassName: DialogUpgrade
 * @Description: 软件升级提示框
 */
public class DialogUpgrade extends AlertDialog implements android.view.View.OnClickListener {

    /**
     * The most recently created instance. downLoadApk dismisses this one, which is not necessarily
     * the dialog whose button was pressed.
     */
    private static DialogUpgrade dialogUpgrade;

    private static DialogCallback dialogCallback;

    /**
     * Reset by every getDialogInstance call. The callback runs only when the two-argument factory
     * made the latest instance.
     */
    private static boolean hasCallback;

    private Button btnCancel, btnOk;

    private TextView tvContent, tvTitle;

    /**
     * Shared by all instances and replaced by each factory call. Toasts, the progress dialog,
     * package checks and the installer launch all use it.
     */
    private static Context contextInput;

    private String serverVersionName;

    private Integer serverVersionCode;

    private String contentText;

    private String titleText;

    private String sourceUrl;

    /**
     * Gate for show(). It stays false until the server reports a version this app should move to,
     * so direct show() calls do nothing before that.
     */
    private boolean isShowEnable = false;
    
    private boolean isForceExit = false;
    
    /**
     * Set by setContentText so the server's update text does not overwrite the caller's text.
     */
    private boolean isUseOuterContentText = false;
    
    private boolean isToastLatestRelTips = true;
    
    //比较app版本的兼容性
    private boolean isVersionCmpMediumLevel = false;
    
    /**
     * Outside taps are ignored and onKeyDown swallows Back, so only the two buttons close the
     * dialog.
     */
    private DialogUpgrade(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }
    
    /**
     * Replaces the shared instance and context. The old callback reference stays but is no longer
     * invoked.
     */
    public static DialogUpgrade getDialogInstance(Context context) {
        hasCallback = false;
        dialogUpgrade = new DialogUpgrade(context);
        contextInput = context;
        return dialogUpgrade;
    }

    public static DialogUpgrade getDialogInstance(Context context, DialogCallback dialogCallback) {
        hasCallback = true;
        DialogUpgrade.dialogCallback = dialogCallback;
        dialogUpgrade = new DialogUpgrade(context);
        contextInput = context;
        return dialogUpgrade;
    }

    /**
     * contentText is filled by the version response before show() is allowed. An empty titleText
     * keeps the layout's own title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upgrade);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnOk = (Button) findViewById(R.id.btn_ok);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        tvContent.setText(contentText);
        if (titleText != null && titleText.length() > 0) {
            tvTitle.setText(titleText);
        }
    }

    public void setCancelForceExit(Boolean isForceExit) {
        this.isForceExit = isForceExit;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
        isUseOuterContentText = true;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }
    
    public void setToastLatestRelTipsFlag(boolean isToastLatestRelTips) {
        this.isToastLatestRelTips = isToastLatestRelTips;
    }

    public void setVersionCmpMediumLevel(boolean isVersionCmpMediumLevel) {
        this.isVersionCmpMediumLevel = isVersionCmpMediumLevel;
    }
	
    /**
     * Only starts the asynchronous version check. The dialog appears later, and only if an update
     * is needed.
     */
    public void showUpgrdeDialog() {
        getLastestVersionInfo();
    }
    
	@Override
	public void show() {
		if (isShowEnable) {
			super.show();
		}
	}

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel: {
                // System.exit(0) ends the whole process, not just this screen.
                if (isForceExit) {
                    System.exit(0);
                } else {
                    this.dismiss();
                }
                break;
            }
            case R.id.btn_ok:{
                downLoadApk();
                break;
            }
            default:
                break;
        }
    }
    
    /*
     * 从服务器中下载APK
     */
    private void downLoadApk() {
        // The dialog is hidden first, then a horizontal progress bar runs while the download
        // happens off the UI thread.
        LogUtils.e("监听URL地址：", sourceUrl);
        // 隐藏Dialog
        dialogUpgrade.dismiss();
        // 创建下载进度条
        final ProgressDialog pd = new ProgressDialog(contextInput);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage(contextInput.getResources().getString(R.string.downloading));
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        //添加下载进程
        new Thread() {
            @Override
            public void run() {
                try {
                    File apkFile = getFileFromServer(sourceUrl, pd);
                    // Waits 3000 ms (3 s) between finishing the download and verifying and
                    // launching the installer.
                    sleep(3000);
                    installApk(apkFile);
                } catch (Exception e) {
                    FabricHelper.logException(e);
                    e.printStackTrace();
                } finally {
                    pd.dismiss();
                }
            }
        }.start();
    }
    
    /*
     * 从服务器中下载最新版本APK的文件
     */
    private File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        // Returns null when external storage is not mounted, and nothing is downloaded.
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // 5 * 1000 = 5000 ms limit on connecting.
        conn.setConnectTimeout(5 * 1000);
        // getContentLength is -1 when the server sends no length, and the bar's maximum then is -1
        // as well.
        pd.setMax(conn.getContentLength());
        InputStream is = conn.getInputStream();
        // For serverVersionName "3.2.0" this is "N-Booking-3.2.0.apk" in the storage root. An
        // existing file of that name is overwritten.
        File file = new File(Environment.getExternalStorageDirectory(), "N-Booking-" + serverVersionName + ".apk");
        FileOutputStream fos = new FileOutputStream(file);
        BufferedInputStream bis = new BufferedInputStream(is);
        // Reads 1 KB at a time. total is an int, so the progress counts bytes only up to about 2
        // GB.
        byte[] buffer = new byte[1024];
        int len;
        int total = 0;
        while ((len = bis.read(buffer)) != -1) {
            fos.write(buffer, 0, len);
            total += len;
            pd.setProgress(total);
       }
       fos.close();
       bis.close();
       is.close();
       return file;
    }
    
    /*
     * 安装下载的最新版本APK
     */
    private void installApk(File file) {
        // The installer is launched only for an archive with this app's package name and
        // signatures. Otherwise the file is deleted and the exception ends the download thread.
        if (!isSignedLikeInstalledApp(file)) {
            file.delete();
            throw new SecurityException("APK signature does not match the installed application");
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(CameraHelper.getUriForFile(contextInput, file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        contextInput.startActivity(intent);
    }

    /*
     * 校验APK的包名与签名是否与当前安装的应用一致
     */
    private boolean isSignedLikeInstalledApp(File file) {
        PackageManager pm = contextInput.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(contextInput.getPackageName(), PackageManager.GET_SIGNATURES);
            return contextInput.getPackageName().equals(archive.packageName)
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press is consumed. Repeat events (repeatCount > 0) go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    /*
     * 检查版本
     */
    private void getLastestVersionInfo() {
        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.getLoginName(contextInput));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(contextInput));
        // Sends the local version code as a string, e.g. 42 becomes "42".
        params.put("versionCode", "" + CommonUtils.getVersionCode());
        params.put("versionName", CommonUtils.getVersionName());
        FinalHttp fh = new FinalHttp();
        fh.get(UrlConstant.CHECK_UPGRADE, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // An empty body counts as a server error. No dialog and no callback follow.
                if (TextUtils.isEmpty(t)) {
                    Toast.makeText(contextInput, CommonUtils.curseLanguageVa(contextInput, "server_error"), Toast.LENGTH_SHORT).show();
                } else {
                    UpgradeInfoPack upgradePack = null;
                    try {
                        // A parse failure logs the raw response and leaves upgradePack null, so
                        // nothing is shown and no message appears.
                        upgradePack = JSON.parseObject(t, UpgradeInfoPack.class);
                    } catch (Exception e) {
                        FabricHelper.log("更新检查接口输出：" + t);
                        FabricHelper.logException(e);
                        e.printStackTrace();
                    }
                    if (upgradePack != null && upgradePack.isSuccess()) {
                        UpgradeInfo upgradeInfo = upgradePack.getData();
                        Integer isLatest = upgradeInfo.getIsLatest();
                        serverVersionName = upgradeInfo.getVersionName();
                        serverVersionCode = upgradeInfo.getVersionCode();
                        sourceUrl = upgradeInfo.getUpdateUrl();
                        if (!isUseOuterContentText) {
                            contentText = upgradeInfo.getUpdateContent();
                        }
                        // isLatest 0 means a newer version exists. The dialog shows only when the
                        // selected version check returns false. If that check passes, nothing is
                        // shown and no toast appears.
                        if (isLatest == 0) {
                            if (isVersionCmpMediumLevel && !CommonUtils.isCompatibleVersionSupport(CommonUtils.getVersionName(), serverVersionName, CommonUtils.VersionCmpMode.MEDIUM_VERSION_CMP)) {
                                isShowEnable = true;
                                show();
                            } else if (!isVersionCmpMediumLevel && !CommonUtils.compareVersionName(CommonUtils.getVersionName(), serverVersionName)) {
                                isShowEnable = true;
                                show();
                            }
                        } else {
                            if (isToastLatestRelTips) {
                                Toast.makeText(contextInput, contextInput.getResources().getString(R.string.is_the_latest_version), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Runs after any successful response, whether or not the dialog was shown.
                        // A null version code is passed as the text "null".
                        if (hasCallback) {
                            dialogCallback.refreshUI(serverVersionName, "" + String.valueOf(serverVersionCode), sourceUrl);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Toast.makeText(contextInput, CommonUtils.curseLanguageVa(contextInput, "network_connect_error"), Toast.LENGTH_SHORT).show();
            }

        });
    }
}
