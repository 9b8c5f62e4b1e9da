/*
 * Base class for the app's fragments, giving them a shared message handler, dialog cleanup on
 * pause and optional logging through FabricHelper. Subclasses implement mHandlerManage, and every
 * message posted to mHandler is passed there. An exception it throws is logged and swallowed, so
 * the handler keeps running. Page-view and event logging only happens when
 * AppConfig.CRASHLYTICS_ENABLED is true.
 */
package cn.veltezo.nbooking.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import cn.veltezo.nbooking.constant.AppConfig;
import cn.veltezo.nbooking.interfaces.BroadcastReceiverCallBack;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.view.LoadingPopuWindow;

/**
 * fragment基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 广播接收器回调
     */

    protected BroadcastReceiverCallBack broadcastReceiverCallBack;
    /**
     * Static, so one callback is shared by every fragment instance, unlike
     * broadcastReceiverCallBack, which each instance holds on its own.
     */
    protected static BroadcastReceiverCallBack broadcastReceiverCallBackSpecial;

    private LoadingPopuWindow loadingWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Any dialog opened through CommonUtils is closed before the fragment pauses, so it does
        // not stay on screen over a page that is no longer active.
        CommonUtils.cancelDialog();
        super.onPause();
    }

    /**
     * 通知Handler处理响应内容
     *
     * @param message
     */
    protected abstract void mHandlerManage(Message message);

    /**
     * 记录页面浏览
     */
    protected void sendAppView(Context context, String screenName) {
        // Only screenName reaches the log; context is not used.
        if (AppConfig.CRASHLYTICS_ENABLED) {
            FabricHelper.log(screenName);
        }
    }

    /**
     * 发送事件统计
     *
     * @param context  context
     * @param category Category 事件所属的组
     * @param action   Action 对象属于哪一种事件
     * @param label    Label 事件的附加说明
     * @param value    Value 事件的附加值
     */
    protected void sendEvent(Context context, String category, String action, String label, long value) {
        // Only action is logged; category, label and value are accepted but dropped.
        if (AppConfig.CRASHLYTICS_ENABLED) {
            FabricHelper.log(action);
        }
    }

    /**
     * 发送异常信息
     */
    protected void sendException(Context context, String func) {

    }

    /**
     * 发送时间统计
     */
    protected void sendTiming(Context context, String category, long value, String name, String label) {

    }

    /**
     * 设置图片的接口
     */
    public interface SetImageCallBcak {
        /**
         * 设置图片的方法
         *
         * @param imageView    需要显示图片的imageView
         * @param isUseDefault 是否采用默认的图片
         */
        void setImage(ImageView imageView, boolean isUseDefault);
    }

    /**
     * Jumps the list back to its first row, for example after a reload.
     */
    public void upToFirstPageFrag(ListView listView) {
        listView.setSelection(0);
    }

    /**
     * Created with the no-argument Handler constructor when the field is initialised, so it is
     * tied to the looper of the thread that constructs the fragment.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Catching here stops a failure inside a subclass's message handling from escaping
            // handleMessage and ending the app.
            try {
                mHandlerManage(msg);
            } catch (Exception e) {
                FabricHelper.logException(e);
                e.printStackTrace();
            }

        }
    };
}
