/*
 * Shows three full-screen guide pages in a SwitchLayout and decides where the user goes when they
 * tap the last page. onCreate reads whether the tap area should exist, then addView builds the
 * pages in order. A tap with no stored login clears it and opens the login screen. Otherwise it
 * records the version name and calls verifyLogin, which picks the main screen, gesture-password
 * setup or gesture-password login. Each route forwards the launching intent's data URI, and the
 * back key closes the guide.
 */
package cn.veltezo.nbooking.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.guideview.SwitchLayout;

import java.util.ArrayList;

/**
 * @ClassName: GuidePageActivity
 * @description    进入新版本界面的导航页面（已登录或者未登录）
 */
public class GuidePageActivity extends BaseActivity implements OnClickListener {
	 private ArrayList<View> viewList = null;
	 private LinearLayout guideLayout;
	 private SwitchLayout switchLayout;
	 private Intent mIntent;
	 private boolean isShowButtonView = true;
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 
		 // 加载Layout
		 setContentView(R.layout.guide_page);
		 mIntent = getIntent();
		 // Needs the launching intent to carry extras; a missing key yields false, which leaves
		 // the last page with no tap area.
		 isShowButtonView = mIntent.getExtras().getBoolean("isShowViewBtn");
		 guideLayout = (LinearLayout) findViewById(R.id.guideLayout);
		 switchLayout = (SwitchLayout) findViewById(R.id.slidView);
		 switchLayout.setAUtuorNextAcitvity(false,null);
		 viewList = new ArrayList<View>();
		
		 // 生成view并初始化监听
		 try {
			 // If page building throws, nothing has been added to the switcher yet, since the loop
			 // below runs only after addView returns.
			 addView();
			
			 for (int i = 0, count = viewList.size(); i < count; i++) {
				 switchLayout.addView(viewList.get(i));
			 }
		 } catch (Exception e1) {
			 FabricHelper.logException(e1);
		 }
	 }
	
	 private void addView() {
		 // Array order sets page order; index 2 is the last page, the only one that can get a tap
		 // target.
		 int[] BACKGROUND_IMGS = new int[] { R.drawable.guide_page1, R.drawable.guide_page2, R.drawable.guide_page3 };
		 //第一引导页
		 LinearLayout layout_root_1 = new LinearLayout(this);
		 layout_root_1.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		 layout_root_1.setBackgroundDrawable(new BitmapDrawable(CommonUtils.readBitMap(this, BACKGROUND_IMGS[0])));
		 viewList.add(layout_root_1);
		 //第二引导页
		 LinearLayout layout_root_2 = new LinearLayout(this);
		 layout_root_2.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		 layout_root_2.setBackgroundDrawable(new BitmapDrawable(CommonUtils.readBitMap(this, BACKGROUND_IMGS[1])));
		 viewList.add(layout_root_2);
		 //第三引导页
		 RelativeLayout layout_root_3 = new RelativeLayout(this);
		 layout_root_3.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		 layout_root_3.setGravity(Gravity.CENTER_HORIZONTAL);
		 layout_root_3.setBackgroundDrawable(new BitmapDrawable(CommonUtils.readBitMap(this, BACKGROUND_IMGS[2])));
		 if(isShowButtonView){
			 View transparent_button  = new View(this);
			 // A full-width, 600-pixel-high transparent view along the bottom of the last page
			 // acts as the continue button.
			 RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 600);
			 lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			 transparent_button.setLayoutParams(lp);
			 transparent_button.setOnClickListener(this);
			 layout_root_3.addView(transparent_button);
		 }else{
			 // The layout was just created and holds no children, so without the tap area the back
			 // key is the only way out of the guide.
			 layout_root_3.removeAllViews();
		 }
		 viewList.add(layout_root_3);
    }

	@Override
	public void onClick(View v) {
		String name = SharedPreferencesHelper.get(this,
				"NB-LOGIN-INFO",
				"loginName");
		String sessionID = SharedPreferencesHelper.get(this,
				"NB-LOGIN-INFO",
				"JSESSIONIDADMIT");
		// TextUtils.isEmpty treats null and "" alike, so a missing name or session sends the user
		// to login, with both values reset to "".
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(sessionID)){
			SharedPreferencesHelper.set(this,
					"NB-LOGIN-INFO",
					"loginName", "");
			SharedPreferencesHelper.set(this,
					"NB-LOGIN-INFO",
					"JSESSIONIDADMIT", "");
			Intent intent = new Intent(this, LoginActivity.class);
			// The data URI is passed on so a link that opened the app still reaches the next
			// screen.
			if (mIntent.getData() != null) {
				intent.setData(mIntent.getData());

			}
			startActivity(intent);
			this.finish();
		}else{
			SharedPreferencesHelper.set(this,
					"version_code",
					"version_name", CommonUtils.getVersionName());
			verifyLogin();
		}
		
	}

    private void verifyLogin() {

        String name = SharedPreferencesHelper.get(this, "NB-LOGIN-INFO",
                "loginName");
        String sessionID = SharedPreferencesHelper.get(this, "NB-LOGIN-INFO",
                "JSESSIONIDADMIT");
        String fullName = SharedPreferencesHelper.get(this, "NB-LOGIN-INFO",
                "fullName");

        // onClick has already checked these values, so this check always passes on that path.
        if (name != null && name.length() != 0 && sessionID != null && sessionID.length() != 0) {
            // FabricHelper设置用户信息
            FabricHelper.setUserName(name + "#" + fullName);
            // Gesture settings are kept per user: each key is the login name followed by a suffix,
            // stored in the "gestures_pwd" preferences.
            String pwdErrorNum = SharedPreferencesHelper.get(GuidePageActivity.this, "gestures_pwd",
                    SharedPreferencesHelper.get(GuidePageActivity.this, "NB-LOGIN-INFO",
                            "loginName")
                            + "pwd_error_num");
            LogUtils.e("------gereust校验登录信息switch----", SharedPreferencesHelper.getValueBoolean(
                    "gestures_pwd", SharedPreferencesHelper.get(GuidePageActivity.this,
                            "NB-LOGIN-INFO", "loginName")
                            + "is_show_gesurest") + "");
            LogUtils.e("------show_ge校验登录信息reustView----", SharedPreferencesHelper.getValueBoolean(
                    "gestures_pwd", SharedPreferencesHelper.get(GuidePageActivity.this,
                            "NB-LOGIN-INFO", "loginName")
                            + "is_show_gesurestview") + "");
            // 未开启手势密码时直接进入主界面
            if (!SharedPreferencesHelper.getValueBoolean("gestures_pwd", SharedPreferencesHelper.get(
                    GuidePageActivity.this, "NB-LOGIN-INFO", "loginName")
                    + "is_show_gesurest")) {
                // Gesture password is switched off, so go straight to MainActivity. NEW_TASK is
                // added only when a data URI is forwarded.
                Intent it = new Intent();
                it.setClass(this, MainActivity.class);
                if (mIntent.getData() != null) {
                    it.setData(mIntent.getData());
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(it);
            } else {
                // 判断是否已经有手势密码，如果没有，就返回到设置手势密码的引导界面
                String handlePwd = SharedPreferencesHelper.get(
                        GuidePageActivity.this,
                        "gestures_pwd",
                        SharedPreferencesHelper.get(GuidePageActivity.this, "NB-LOGIN-INFO",
                                "loginName"));
                if (TextUtils.isEmpty(handlePwd)) {
                    // Gesture password is on but no pattern is stored under the login name, so
                    // open setup instead.
                    Intent it = new Intent();
                    it.setClass(this, SetGesturesPwdActivity.class);
                    if (mIntent.getData() != null) {
                        it.setData(mIntent.getData());
                    }
                    startActivity(it);

                } else {

                    // 判断密码错误数是否有
                    if (TextUtils.isEmpty(pwdErrorNum)
                            || (!TextUtils.isEmpty(pwdErrorNum) && Integer.valueOf(pwdErrorNum) >= 0)) {
                        // 跳转到手势密码登陆界面
                        Intent intent = new Intent(this, PwdLoginActivity.class);
                        if (mIntent.getData() != null) {
                            intent.setData(mIntent.getData());
                        }
                        // Reached when the stored error count is empty or a non-negative number,
                        // e.g. "2". A negative value such as "-1" starts nothing and only the
                        // finish below runs. A non-numeric value throws from Integer.valueOf.
                        startActivity(intent);

                    }
                }

            }

        }
        // Runs on every path, including when no screen was started.
        this.finish();
    }
	
	 @Override
	    public boolean onKeyUp(int keyCode, KeyEvent event) {
	        switch(keyCode){
	            case KeyEvent.KEYCODE_BACK:
	                // 系统返回键关闭引导页
	                finish();
	                break;
	            default:
	                break;
	        }
	        return super.onKeyUp(keyCode, event);
	    }
}
