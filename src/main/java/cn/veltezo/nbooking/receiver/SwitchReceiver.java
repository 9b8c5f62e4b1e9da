/*
 * On any broadcast it receives, records in shared preferences that the language was changed and
 * reopens the settings screen.
 */
package cn.veltezo.nbooking.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.veltezo.nbooking.activity.NewMoreSettingsActivity;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

public class SwitchReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // 保存切换标记
        SharedPreferencesHelper.saveShareValueBoolean("my_languare", "languare_changed", true);
        // 跳转到设置界面
        Intent openMe = new Intent(context, NewMoreSettingsActivity.class);
        // NEW_TASK is required when starting an activity from a receiver context; CLEAR_TOP drops
        // any activities above an existing settings instance.
        openMe.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openMe.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(openMe);
    }

}
