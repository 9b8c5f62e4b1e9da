/*
 * A product list screen that shows NewProductFragment in the fragment_detail container. Tapping
 * the title asks that fragment to return to its first page, and the search icon opens
 * NewSearchListActivity. Back, from either the header button or the hardware key, pops the back
 * stack when a SearchFragment is in the container and finishes the activity otherwise.
 */
package cn.veltezo.nbooking.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.fragment.NewProductFragment;
import cn.veltezo.nbooking.activity.fragment.SearchFragment;

/**
 * @description 继新搜索列表后产品列表的Activity
 *
 */
public class NewProductListActivity extends BaseActivity implements View.OnClickListener {

	private TextView headerTitle, tvBack, tvAct;
	private FragmentManager fragmaManager;
	private Fragment mContentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_list);
		NbookingApp.getInstance().addActivity(this);
		initView();
		
		// Reports the screen view to analytics, using a name taken from resources.
		String product_new = getResources().getString(R.string.ga_gt_product_list_new);
		sendAppView(product_new);
	}

	@Override
	protected void onResume() {
		// The title is set on every resume, not only at creation.
		headerTitle.setText(getResources().getString(R.string.home_product_new));
		super.onResume();
	}

	private void initView() {
		headerTitle = (TextView) findViewById(R.id.tv_title);
		tvBack = (TextView) findViewById(R.id.tv_back);
		tvAct = (TextView) findViewById(R.id.tv_act);
		Drawable drawable = getResources().getDrawable(R.drawable.label_search_white);
		// setCompoundDrawables draws using the drawable's own bounds, so the bounds must be set
		// first or the icon does not appear.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tvAct.setCompoundDrawables(null, null, drawable, null);

		tvAct.setOnClickListener(this);
		headerTitle.setOnClickListener(this);
		tvBack.setOnClickListener(this);

		fragmaManager = getSupportFragmentManager();
		// After recreation the fragment manager may already hold the fragment; reusing it and
		// adding only when it is not yet added prevents a second copy in the container.
		mContentFragment = fragmaManager.findFragmentById(R.id.fragment_detail);
		if (mContentFragment == null) {
			mContentFragment = new NewProductFragment();
		}
		if (!mContentFragment.isAdded()) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.fragment_detail, mContentFragment, "productFrgment");
			transaction.addToBackStack(null);
			// Commit the transaction
			transaction.commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title:
			((NewProductFragment) mContentFragment).upToFirstPageFrag();
			break;
		case R.id.tv_back:
			// A SearchFragment in the container is popped off the stack so the list shows again;
			// otherwise the screen closes.
			if (getSupportFragmentManager().findFragmentById(R.id.fragment_detail) instanceof SearchFragment) {
				fragmaManager.popBackStack();
			} else {
				finish();
			}
			break;
		case R.id.tv_act:
			Intent intent = new Intent(NewProductListActivity.this, NewSearchListActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key event of a held Back key is handled, and returning true stops the
		// default back handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (getSupportFragmentManager().findFragmentById(R.id.fragment_detail) instanceof SearchFragment) {
				fragmaManager.popBackStack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
