package cn.veltezo.nbooking.view.menu;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import cn.veltezo.nbooking.activity.BaseActivity;

/**
 * Activity whose content lies in a SlidingMenu: setContentView puts the content above the menu,
 * setBehindContentView gives the menu; the back key closes an open menu first.
 */
public class SlidingFragmentActivity extends BaseActivity implements SlidingActivityBase {

	private SlidingMenu mSlidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, LayoutParams params) {
		// the menu is in the window from now on, so fragments find their container in it at once
		mSlidingMenu.setContent(view);
		super.setContentView(mSlidingMenu, params);
	}

	@Override
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
		view.setLayoutParams(layoutParams);
		mSlidingMenu.setMenu(view);
	}

	@Override
	public void setBehindContentView(int id) {
		setBehindContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setBehindContentView(View v) {
		setBehindContentView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	@Override
	public void toggle() {
		mSlidingMenu.toggle();
	}

	@Override
	public void showContent() {
		mSlidingMenu.showContent();
	}

	@Override
	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	/** There is only the one (left) menu here. */
	@Override
	public void showSecondaryMenu() {
		mSlidingMenu.showMenu();
	}

	/** The menu always slides the content only; these screens have no action bar. */
	@Override
	public void setSlidingActionBarEnabled(boolean enabled) {
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mSlidingMenu.isMenuShowing()) {
			showContent();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
