/*
 * Hosts the hotel product list fragment in the fragment_detail container under a title bar. A
 * title tap asks that fragment to return to its first page, and the search icon opens
 * HotelResSearchListActivity. Back, from either the title-bar button or the key, pops the stack
 * when the container holds a HotelResSearchFragment and otherwise closes the activity.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.fragment.HotelResProductFragment;
import cn.veltezo.nbooking.activity.fragment.HotelResSearchFragment;
import cn.veltezo.nbooking.utils.CommonUtils;

/**
 * @ClassName: HotelResListActivity
 * @Description: 酒店预定列表页&搜索
 */
public class HotelResListActivity extends BaseActivity implements OnClickListener{

	private TextView tvTitle,tvBack,tvAct;
	private Fragment mContentFragment;
	private Context context;
	private FragmentManager fragmaManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_res_list);
		NbookingApp.getInstance().addActivity(this);
		context = this ;
		initView();
		/** google 统计 */
		sendAppView(getResources().getString(R.string.ga_hotel_res_list));
	}

	
	@Override
	protected void onResume() {
		// Set on every resume rather than once, so the localized title is looked up again each
		// time the screen returns.
		tvTitle.setText(CommonUtils.curseLanguageVa(context, "hotel_plan_title"));
		super.onResume();
	}


	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setOnClickListener(this);
		tvBack = (TextView) findViewById(R.id.tv_back);
		tvAct = (TextView) findViewById(R.id.tv_act);
		Drawable drawable = getResources().getDrawable(R.drawable.label_search_white);
		// setCompoundDrawables uses the drawable's existing bounds, so they are set to its minimum
		// size first, or the icon would not show correctly.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
		tvAct.setCompoundDrawables(null, null,drawable,null);
		tvAct.setOnClickListener(this);
		tvBack.setOnClickListener(this);
		fragmaManager = getSupportFragmentManager();
		// Reuses a fragment already in the container, for example after recreation, instead of
		// adding a second one.
		mContentFragment = fragmaManager.findFragmentById(R.id.fragment_detail);
		if (mContentFragment == null) {
			mContentFragment = new HotelResProductFragment();
		}
		if(!mContentFragment.isAdded()){
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.fragment_detail, mContentFragment, "HotelResProductFragment");
			// The first fragment goes on the back stack too, but both back paths finish the
			// activity unless a search fragment is showing.
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title:
			((HotelResProductFragment)mContentFragment).upToFirstPageFrag();
			break;
		case R.id.tv_back:
			Fragment mFragment = fragmaManager.findFragmentById(R.id.fragment_detail);
			if (mFragment instanceof HotelResSearchFragment) {
				fragmaManager.popBackStack();
			} else {
				this.finish();
			}
			break;
		case R.id.tv_act:
			startActivity(new Intent(this, HotelResSearchListActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A zero repeat count ignores auto-repeat from a held key. Both branches return true, so
		// the framework's default back handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			 Fragment mFragment = fragmaManager.findFragmentById(R.id.fragment_detail);
			 if (mFragment instanceof HotelResSearchFragment) {
					fragmaManager.popBackStack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	

}
