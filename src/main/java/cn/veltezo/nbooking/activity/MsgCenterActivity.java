/*
 * Shows a message-center list of five fixed entries, each of which opens a notification screen,
 * and hosts a left sliding menu holding MenuLeftFragment. ButterKnife binds the views and the
 * back-button click. onCreate must build the menu through initRightMenu before the menu check at
 * its end and before back() can toggle it. closeMenu satisfies MenuLeftFragment.ColseMenuCallBack
 * by showing the content, and onResume reports a screen view for analytics.
 */
package cn.veltezo.nbooking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.veltezo.nbooking.activity.fragment.MenuLeftFragment;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.view.menu.SlidingFragmentActivity;
import cn.veltezo.nbooking.view.menu.SlidingMenu;

public class MsgCenterActivity extends SlidingFragmentActivity implements MenuLeftFragment.ColseMenuCallBack{

    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.redRadio)
    ImageView redRadio;
    @BindView(R.id.msg_center_list)
    ListView mList;

    private SlidingMenu menu;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_center_list);
        // Must come after setContentView, because the bound ids are looked up in the window's view
        // tree.
        ButterKnife.bind(this);

		setImageVisiably(redRadio);
        tv_title.setText(getResources().getString(R.string.msg_center));
        Log.i("meng", "MsgCenterActivity");

        initRightMenu();
        // Row positions follow the order of the adds below, and the click switch relies on that
        // order; for example, position 3 is the online/exit reminder.
        final ArrayAdapter adapter = new ArrayAdapter(this, R.layout.text_only_item, R.id.title);
        adapter.add(getResources().getString(R.string.annconmtent));
        adapter.add(getResources().getString(R.string.message_notice));
        adapter.add(getResources().getString(R.string.tast_remind));
        adapter.add(getResources().getString(R.string.online_or_exit_reminder));
        adapter.add(getResources().getString(R.string.return_reminder));
        mList.setAdapter(adapter);

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                switch (position) {
                    case 0://公告
                        intent = new Intent(MsgCenterActivity.this, NotificationListActivity.class);
                        startActivity(intent);
                        break;
                    case 1://消息通告
                        intent = new Intent(MsgCenterActivity.this, NotificationMsgListActivity.class);
                        startActivity(intent);
                        break;
                    case 2://游头任务
                        intent = new Intent(MsgCenterActivity.this, TaskNotifyActivity.class);
                        startActivity(intent);
                        break;
                    case 3://上线退出提醒
                        // Positions 1, 3 and 4 all open NotificationMsgListActivity; the boolean
                        // extras mark the reminder variants, and plain notices pass no extra.
                        intent = new Intent(MsgCenterActivity.this, NotificationMsgListActivity.class);
                        intent.putExtra("isFromOfOnlineOrExitReminder",true);
                        startActivity(intent);
                        break;
                    case 4://返程提醒
                        intent = new Intent(MsgCenterActivity.this, NotificationMsgListActivity.class);
                        intent.putExtra("isFromOfReturnReminder",true);
                        startActivity(intent);
                        break;
                }
            }
        });
        // menu is assigned in initRightMenu earlier in onCreate, which this check depends on.
        if (menu.isMenuShowing()) {
            menu.showContent();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        doGATracking();
    }

    /**
     * The header's back view toggles the sliding menu instead of finishing the activity.
     */
    @OnClick(R.id.tv_back)
    public void back() {
        if (menu.isMenuShowing()) {
            menu.showContent();
        } else {
            menu.showMenu();
        }
    }

    private void initRightMenu() {
        Fragment mFrag = new MenuLeftFragment();
        Bundle bundle = new Bundle();
        // The fragment receives the simple class name, here "MsgCenterActivity", under the
        // ActivityName key.
        bundle.putString("ActivityName", this.getClass().getSimpleName());
        mFrag.setArguments(bundle);

        // The behind view has to be set first, because the replace below targets
        // id_left_menu_frame inside that layout.
        setBehindContentView(R.layout.left_menu_frame);
        getSupportFragmentManager().beginTransaction().replace(R.id.id_left_menu_frame, mFrag).commit();

        menu = getSlidingMenu();
        //选择SlidingMenu.LEFT和SlidingMenu.LEFT_RIGHT分别表示单侧边栏和双侧边栏
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.beside_bg);
        //设置SlidingMenu滑动时的渐变程度
        menu.setFadeDegree(0.35f);
        //设置侧边栏展开后主界面的偏移量
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
    }

    @Override
    public void closeMenu() {
        getSlidingMenu().showContent();
    }

    /**
     * Exceptions from the analytics call are caught and logged through FabricHelper, so a tracking
     * failure does not stop onResume.
     */
    private void doGATracking() {
        try {
            sendAppView(getResources().getString(R.string.ga_msg_center));
        }catch (Exception e) {
            FabricHelper.logException(e);
            e.printStackTrace();
        }
    }
}
