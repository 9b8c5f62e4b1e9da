/*
 * A search screen with a text field and a popup that picks the search type. Pressing the keyboard
 * action validates the text, stores it in hadSearchText, and replaces fragment_detail with a new
 * NewSearchFragment that gets the type label and the query as arguments. Focus on the field swaps
 * the back button for a cancel button. Cancel restores the last searched text when there is one
 * and otherwise leaves, so hadSearchText links onEditorAction to the cancel path. The back button
 * and the Back key always pop the stack and finish.
 */
package cn.veltezo.nbooking.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.fragment.NewSearchFragment;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.SelectPopuWindow;

import java.util.ArrayList;

/**
 * @description 继新搜索列表后搜索列表的Activity
 */
public class NewSearchListActivity extends BaseActivity implements SelectPopuWindow.SetValueCallBack,
		TextView.OnEditorActionListener, View.OnClickListener {

	private EditText etSearch;
	private TextView searchType, cancelTv, tvBack;
	private ImageView ivDeleteText;
	private SelectPopuWindow popuWindow;
	private FragmentManager fragmaManager;
	private Fragment mContentFragment;
	
	// store the search content to be used
	private String hadSearchText = "";
	
	/**
	 * While the field has focus only the cancel button is shown; when focus leaves, only the back
	 * button is shown.
	 */
	private View.OnFocusChangeListener etSearchFocusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				tvBack.setVisibility(View.GONE);
				cancelTv.setVisibility(View.VISIBLE);
			} else {
				tvBack.setVisibility(View.VISIBLE);
				cancelTv.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * The delete icon is visible exactly when the field holds at least one character.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() > 0) {
				ivDeleteText.setVisibility(View.VISIBLE);
			} else {
				ivDeleteText.setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_list);
		NbookingApp.getInstance().addActivity(this);
		initView();
		
		String searchList = getResources().getString(R.string.ga_gt_search_list);
		sendAppView(searchList);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		
		tvBack = (TextView) findViewById(R.id.tv_back);
		searchType = (TextView) findViewById(R.id.search_type);
		
		// initialization search type name from language file
		searchType.setText(CommonUtils.curseLanguageVa(this, "veltezo_product_name"));
		cancelTv = (TextView) findViewById(R.id.cancel_tv);
		cancelTv.setText(CommonUtils.curseLanguageVa(this, "s_cancel"));
		etSearch = (EditText) findViewById(R.id.etSearch);
		ivDeleteText = (ImageView) findViewById(R.id.ivDeleteText);

		// The first five entries are shown to every user, and a sixth entry is added only when the
		// stored login is an admin; entries are label strings, later matched by text in
		// setValueForTv.
		ArrayList<String> searchTypeList = new ArrayList<String>();
		searchTypeList.add(CommonUtils.curseLanguageVa(this, "veltezo_product_name"));
		searchTypeList.add(CommonUtils.curseLanguageVa(this, "supplier_name"));
		searchTypeList.add(CommonUtils.curseLanguageVa(this, "product_person"));
		searchTypeList.add(CommonUtils.curseLanguageVa(this, "product_number"));
		searchTypeList.add(CommonUtils.curseLanguageVa(this, "resourse_number"));
		// only admin can see search type supplier number
		if (SharedPreferencesHelper.checkIsAdmin(this)) {
			searchTypeList.add(CommonUtils.curseLanguageVa(this, "supplier_number"));
		}
		// Registering this activity lets the popup hand the chosen label to setValueForTv.
		popuWindow = new SelectPopuWindow(this, searchTypeList);
		popuWindow.getCallBack(NewSearchListActivity.this);
		etSearch.addTextChangedListener(mTextWatcher);
		etSearch.setOnFocusChangeListener(etSearchFocusListener);
		etSearch.setOnEditorActionListener(this);
		cancelTv.setOnClickListener(this);
		searchType.setOnClickListener(this);
		ivDeleteText.setOnClickListener(this);
		tvBack.setOnClickListener(this);
		
		// The back button is shown at creation only if the field already holds text.
		if (etSearch.getText() != null && etSearch.getText().length() > 0) {
			tvBack.setVisibility(View.VISIBLE);
		} else {
			tvBack.setVisibility(View.GONE);
		}
		
		// show input method View when user intents to search
		etSearch.setFocusable(true);
		etSearch.setFocusableInTouchMode(true);
		etSearch.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);  
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY); 
		
		fragmaManager = getSupportFragmentManager();
		// This is null until a fragment is placed in the container; onEditorAction replaces it
		// with each new search fragment.
		mContentFragment = fragmaManager.findFragmentById(R.id.fragment_detail);
	}

	/**
	 * Each replacement is pushed onto the back stack, so one pop removes the search result it
	 * added.
	 */
	private void replaceFragment(int containerViewId, Fragment fragment, String fragmentTag) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(containerViewId, fragment, fragmentTag);
		transaction.addToBackStack(null);
		// Commit the transaction
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_tv:
			// The keyboard is hidden first in both cases. After a search, the field loses focus
			// and gets the last searched text back with the cursor at its end, which lets the
			// focus listener swap the back button back in.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(cancelTv.getWindowToken(), 0);
			if (hadSearchText.length() > 0) {
				etSearch.clearFocus();
				etSearch.setText(hadSearchText);
				Editable etext = etSearch.getText();
				Selection.setSelection(etext, etext.length());
			} else {
				fragmaManager.popBackStack();
				finish();
			}
			break;
		case R.id.ivDeleteText:
			// Clearing the text also hides the delete icon through the text watcher, and focus
			// returns to the field for new input.
			etSearch.setText("");
			etSearch.requestFocus();
			break;
		case R.id.search_type:
			popuWindow.showAsDropDown(searchType);
			break;
		case R.id.tv_back:
			fragmaManager.popBackStack();
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handled on key up by popping and finishing; other key-ups get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			fragmaManager.popBackStack();
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * start searching with the typed content and the chosen search type
	 */
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// Focus and the keyboard are dropped before the text is checked, so an empty submit also
		// closes the keyboard.
		etSearch.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(cancelTv.getWindowToken(), 0);
		// An empty query shows a prompt and returns false, leaving hadSearchText and the current
		// fragment unchanged.
		if (etSearch.getText() == null || etSearch.getText().length() == 0) {
			CommonUtils.showDialog(NewSearchListActivity.this,
					getResources().getString(R.string.please_write_search_connent));
			return false;
		}
		
		// set the searched value
		hadSearchText = etSearch.getText().toString();
					
		// A new fragment is built for each search, and it takes its inputs only from these two
		// arguments.
		mContentFragment = new NewSearchFragment();
		Bundle arguments = new Bundle();
		arguments.putString("search_type", searchType.getText().toString());
		arguments.putString("search_content", etSearch.getText().toString());
		mContentFragment.setArguments(arguments);
		
		// The previous search's back-stack entry is popped before the new one is pushed, so
		// repeated searches do not grow the stack.
		fragmaManager.popBackStack();
		replaceFragment(R.id.fragment_detail, mContentFragment, "searchFragment");
		
		// The text was already checked to be non-empty above, so after a search this shows the
		// back button.
		if(etSearch.getText()!=null&&etSearch.getText().length()>0) {
			tvBack.setVisibility(View.VISIBLE);
		} else {
			tvBack.setVisibility(View.GONE);
		}
		
		return true;
	}
	
	/** set the search type */
	@Override
	public void setValueForTv(String value) {
		searchType.setText(value);
		// The type is matched by its language-table label, so only the product-number and
		// supplier-number labels get numeric input.
		if(value.equals(CommonUtils.curseLanguageVa(this, "product_number")) 
				|| value.equals(CommonUtils.curseLanguageVa(this, "supplier_number"))) {
			// The product-number and supplier-number types switch the keyboard to digits, and
			// every other type switches it back to text.
			etSearch.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
		} else {
			etSearch.setInputType(EditorInfo.TYPE_CLASS_TEXT);
		}
	}

}
