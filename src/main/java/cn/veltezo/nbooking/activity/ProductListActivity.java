/*
 * Hosts the product list as a fragment under a header with back, title and search actions.
 * initView finds the header views and puts a search icon on the right of the action view. It then
 * adds a ProductFragment under the tag "productFrgment" unless one is already attached. The header
 * back button and the hardware back key share one rule: a SearchFragment in the container is
 * popped off the back stack, and anything else closes the activity.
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
import cn.veltezo.nbooking.activity.fragment.ProductFragment;
import cn.veltezo.nbooking.activity.fragment.SearchFragment;

public class ProductListActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvAct, tvBack, headerTitle;
	private FragmentManager fragmaManager;
	private Fragment mContentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_list);

		NbookingApp.getInstance().addActivity(this);

		initView();
		sendAppView(getResources().getString(R.string.ga_gt_product_list));
	}

	@Override
	protected void onResume() {
		headerTitle.setText(getResources().getString(R.string.home_product));
		super.onResume();
	}

	private void initView() {
		headerTitle = (TextView) findViewById(R.id.tv_title);
		tvBack = (TextView) findViewById(R.id.tv_back);
		tvAct = (TextView) findViewById(R.id.tv_act);

		Drawable drawable = getResources().getDrawable(R.drawable.label_search_white);
		// Compound drawables need bounds before they can be drawn; here the bounds are the
		// drawable's minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tvAct.setCompoundDrawables(null, null, drawable, null);

		tvAct.setOnClickListener(this);
		headerTitle.setOnClickListener(this);
		tvBack.setOnClickListener(this);

		fragmaManager = getSupportFragmentManager();
		// After recreation the fragment manager may already hold the fragment under this tag, so
		// it is reused instead of adding a duplicate.
		this.mContentFragment = fragmaManager.findFragmentByTag("productFrgment");

		if (this.mContentFragment == null) {
			this.mContentFragment = new ProductFragment();
		}
		if (!this.mContentFragment.isAdded()) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.fragment_detail, this.mContentFragment, "productFrgment");
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_detail);
			if (fragment instanceof SearchFragment) {
				fragmaManager.popBackStack();
			} else {
				finish();
			}
			break;
		case R.id.tv_act:
			startActivity(new Intent(this, SearchListActivity.class));
			break;
		case R.id.tv_title:
			((ProductFragment) mContentFragment).upToFirstPageFrag();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a press is handled and consumed; repeats fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_detail);
			if (fragment instanceof SearchFragment) {
				fragmaManager.popBackStack();
			} else {
				finish();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
