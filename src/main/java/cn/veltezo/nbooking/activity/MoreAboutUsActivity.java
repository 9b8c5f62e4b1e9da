package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.fragment.MenuLeftFragment;
import cn.veltezo.nbooking.activity.fragment.MoreAboutUsFragment;
import cn.veltezo.nbooking.dependency.dialogplus.DialogPlus;
import cn.veltezo.nbooking.dependency.dialogplus.OnClickListener;
import cn.veltezo.nbooking.dependency.dialogplus.ViewHolder;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.view.menu.SlidingFragmentActivity;
import cn.veltezo.nbooking.view.menu.SlidingMenu;

/**
 * About-us screen with the shared left sliding menu. The back button toggles the menu instead of
 * finishing, and the action button offers a phone call.
 */
public class MoreAboutUsActivity extends SlidingFragmentActivity implements
        MenuLeftFragment.ColseMenuCallBack {
    private static final String TAG = "MoreAboutUsActivity";


    private TextView tvBack;

    private TextView tvAct;

    private TextView tvTitle;

    private TextView versionName;

    public static MoreAboutUsActivity instance;

    private Context context;
    private SlidingMenu menu;

    private ImageView redRadio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because requesting a window feature after content
        // is added throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fragment_backward_dial);
        instance = this;
        this.context = this;
        NbookingApp.getInstance().addActivity(this);

        // This assigns menu, which the check below and the click handlers use.
        initRightMenu();
        if (menu.isMenuShowing()) {
            menu.showContent();
        }

        tvAct = (TextView) findViewById(R.id.tv_act);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        versionName = (TextView) findViewById(R.id.versionName);
        versionName.setText("v" + CommonUtils.getVersionName());

        redRadio = (ImageView) findViewById(R.id.redRadio);
        setImageVisiably(redRadio);

        FragmentManager fm = getSupportFragmentManager();

        tvTitle.setText(CommonUtils.curseLanguageVa(context, "about_us"));
        // 右侧拨号按钮图标
        Drawable img = getResources().getDrawable(R.drawable.label_dial);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first
        // or the icon stays invisible.
        img.setBounds(0, 0, img.getMinimumWidth(),
                img.getMinimumHeight());
        tvAct.setCompoundDrawables(null, null, img, null);

        // A fragment restored after recreation is reused, so a second copy is never added.
        Fragment f = fm.findFragmentById(R.id.fragmentContainer);
        if (f == null) {
            f = new MoreAboutUsFragment();
            fm.beginTransaction().add(R.id.fragmentContainer, f).commit();
        }

        // 返回主界面的侧边栏
        tvBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 判断如果侧边栏是显示状态，点击滑回主页面
                if (menu.isMenuShowing()) {
                    menu.showContent();
                } else {
                    menu.showMenu();
                }
            }
        });

        // 拨号
        tvAct.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                LogUtils.d(TAG,
                        "You click the dial button.");
                // 自定义确认提示框
                View viewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_simple_view,
                        null);
                LinearLayout viewExtended = (LinearLayout) viewDialog.findViewById(R.id.ll_extended);

                TextView title = (TextView)viewDialog.findViewById(R.id.tv_dialogTitle);
                TextView content = (TextView)viewDialog.findViewById(R.id.tv_dialogContent);
                TextView cancel = (TextView)viewDialog.findViewById(R.id.tv_dialogBtnCancel);
                title.setText(CommonUtils.curseLanguageVa(context, "common_info_dialog_field_call"));
                content.setText("02000000000");
                cancel.setText(CommonUtils.curseLanguageVa(context, "common_info_dialog_field_cancel"));

                // 扩展自定义按钮
                View customButton = LayoutInflater.from(context).inflate(R.layout.dialog_btn_yellow, null);

                TextView ok = (TextView)customButton.findViewById(R.id.tv_button);
                ok.setText(CommonUtils.curseLanguageVa(context, "common_info_dialog_field_dial"));
                // The tag holds the number. The listener below dials from any clicked view that
                // has a tag, so the cancel button must stay untagged to reach the dismiss branch.
                ok.setTag("02000000000");

                viewExtended.addView(customButton);

                OnClickListener clickListener = new OnClickListener() {
                    @Override
                    public void onClick(final DialogPlus dialog, final View view) {
                        if (view.getTag() != null) {
                            String tagStr=CommonUtils.formatDialNumber(view.getTag()+"");
                            // ACTION_CALL places the call without a confirm screen and needs the
                            // CALL_PHONE permission.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tagStr));
                            context.startActivity(intent);
                        } else if (view.getId() == R.id.tv_dialogBtnCancel) {
                            dialog.dismiss();
                        }
                    }
                };
                new DialogPlus.Builder(context)
                        .setContentHolder(new ViewHolder(viewDialog))
                        .setGravity(DialogPlus.Gravity.BOTTOM)    // 底部显示
                        .setCancelable(true)           // 可取消
                        .setInAnimation(R.anim.slide_in_bottom)    // 从底部移入
                        .setOutAnimation(R.anim.slide_out_bottom)
                        .setOnClickListener(clickListener)         // 点击事件
                        .create().show();
            }
        });

        sendAppView(getResources().getString(R.string.ga_more_about_us));

    }

    /**
     * 初始化侧边栏
     */
    private void initRightMenu() {
        // 设置左菜单
        Fragment mFrag = new MenuLeftFragment();
        Bundle bundle = new Bundle();
        // The menu fragment receives this activity's simple name under ActivityName.
        bundle.putString("ActivityName",
                getClass().getSimpleName());
        mFrag.setArguments(bundle);
        setBehindContentView(R.layout.left_menu_frame);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.id_left_menu_frame, mFrag)
                .commit();

        // customize the SlidingMenu
        menu = getSlidingMenu();
        menu.setMode(SlidingMenu.LEFT);
        // 设置触摸屏幕的模式
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.beside_bg);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
    }

    /**
     * MenuLeftFragment calls this back to slide the menu away and show this screen's content.
     */
    @Override
    public void closeMenu() {
        menu.showContent();
    }


}
