/*
 * Runs a search screen. The user picks a search field from a dropdown, types a query and submits
 * it from the keyboard, which loads a SearchFragment into the detail container with the chosen
 * field label and the query as arguments. initView looks up the views and attaches the dropdown,
 * the text watcher, the focus and editor listeners and the click handler, so it must run before
 * any of them can fire. The last submitted query is kept in hadSearchText so that Cancel can
 * restore it. Focus changes switch between the Cancel and back controls, and both the back key and
 * the back control close the screen.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.fragment.SearchFragment;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.SelectPopuWindow;

import java.util.ArrayList;

public class SearchListActivity extends BaseActivity implements SelectPopuWindow.SetValueCallBack,
		OnEditorActionListener, OnClickListener {
	
	private FragmentManager fragmaManager;
	private Fragment mContentFragment;
	private TextView searchType;
	private TextView cancelTv;
	private EditText etSearch;
	private ImageView ivDeleteText;
	private SelectPopuWindow popuWindow;
	/**
	 * Stays empty until a search is submitted; the Cancel branch of onClick uses its length to
	 * choose between restoring this query and closing the screen.
	 */
	private String hadSearchText = "";	//此为改目录下，已选的搜索内容
	private TextView tvBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_list);
		NbookingApp.getInstance().addActivity(this);
		initView();
		sendAppView(this.getResources().getString(
				R.string.ga_gt_search_list));
	}
	
	@Override
    protected void onResume() {
	    super.onResume();
	}

	private void initView() {
		tvBack = (TextView)findViewById(R.id.tv_back);
		searchType = (TextView)findViewById(R.id.search_type);
		searchType.setText(CommonUtils.curseLanguageVa(this, "veltezo_product_name"));
		cancelTv = (TextView)findViewById(R.id.cancel_tv);
		cancelTv.setText(CommonUtils.curseLanguageVa(this, "s_cancel"));
		
		etSearch = (EditText)findViewById(R.id.etSearch);
		ivDeleteText = (ImageView) findViewById(R.id.ivDeleteText);
		
		ArrayList<String> optionsList = new ArrayList<String>();
		optionsList.add(getResources().getString(R.string.veltezo_product_name));
		optionsList.add(getResources().getString(R.string.supplier_name));
		optionsList.add(getResources().getString(R.string.product_person));
		optionsList.add(getResources().getString(R.string.product_number));
		// The supplier number option is offered only when checkIsAdmin passes, so other users see
		// four options.
		if(SharedPreferencesHelper.checkIsAdmin(this)) {
		    optionsList.add(getResources().getString(R.string.supplier_number));
		}
		popuWindow = new SelectPopuWindow(this,optionsList);
		popuWindow.getCallBack(this);
		
		etSearch.addTextChangedListener(mTextWatcher);
		etSearch.setOnFocusChangeListener(etSearchFocusListener);
		etSearch.setOnEditorActionListener(this);
		
		cancelTv.setOnClickListener(this);
		searchType.setOnClickListener(this);
		ivDeleteText.setOnClickListener(this);
		tvBack.setOnClickListener(this);
		// With an empty field the back control starts hidden; it appears later when the field
		// loses focus or a search is submitted.
		if(etSearch.getText() != null && etSearch.getText().length() > 0){
			tvBack.setVisibility(View.VISIBLE);
		}else{
			tvBack.setVisibility(View.GONE);
		}
		etSearch.setFocusable(true);
		etSearch.setFocusableInTouchMode(true);
		etSearch.requestFocus();
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED); //调用此方法后软键盘一直处于显示状态
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,   
				                InputMethodManager.HIDE_IMPLICIT_ONLY);  
		fragmaManager = getSupportFragmentManager();
		// This takes whatever fragment is already in the container; onEditorAction replaces the
		// reference with each new SearchFragment.
		mContentFragment = fragmaManager.findFragmentById(R.id.fragment_detail);
	}
	
	/**
	 * 替换fragment
	 * */
	private void replaceFragment(int layoutId, Fragment fragment,String tag){
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(layoutId, fragment, tag);
		// Each replacement is pushed on the back stack without a name; onEditorAction pops the
		// previous entry before adding the next, so repeated searches do not keep piling up.
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
		    // The result fragment is popped before the activity finishes.
		    fragmaManager.popBackStack();
		    finish();
			break;
		case R.id.cancel_tv:
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(cancelTv.getWindowToken(),0);
			// After a prior search, Cancel puts the last submitted query back and discards any
			// edits, and clearing focus brings back the back control through the focus listener;
			// with no prior search it closes the screen.
			if(hadSearchText.length() > 0){
				etSearch.clearFocus();
				etSearch.setText(hadSearchText);
				Editable editable=etSearch.getText();
	            //获得文字光标
	            Selection.setSelection(editable,editable.length());
			}else{
				fragmaManager.popBackStack();
				finish();
			}
			
			break;
		case R.id.search_type:
			// A pick from this dropdown comes back through setValueForTv.
			popuWindow.showAsDropDown(searchType);
			break;
		case R.id.ivDeleteText:
			etSearch.setText("");
			etSearch.requestFocus();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key is handled on release: it pops and finishes, and returns true so the
		// default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			fragmaManager.popBackStack();
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * edittext输入之后点击回车使用
	 * */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Every action id is rewritten to the search action, so pressing Enter or Done also
		// submits the query.
		if(actionId!=EditorInfo.IME_ACTION_SEARCH){actionId = EditorInfo.IME_ACTION_SEARCH;}
		if (actionId == EditorInfo.IME_ACTION_SEARCH ) {
			etSearch.clearFocus();
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(cancelTv.getWindowToken(),0);//强制隐藏键盘
			// An empty query shows a prompt dialog and returns false, which leaves hadSearchText
			// and the shown results unchanged.
			if(etSearch.getText() != null && etSearch.getText().length() != 0){	//含有查询内容时
				hadSearchText = etSearch.getText().toString();
				mContentFragment = new SearchFragment();
				Bundle bundle = new Bundle();
				// The dropdown label as displayed, not a code, is sent as the search type along
				// with the raw query; e.g. choosing the product number option and typing 1024
				// sends that label and "1024".
				bundle.putString("search_type",searchType.getText().toString());
				bundle.putString("search_content",etSearch.getText().toString());
				mContentFragment.setArguments(bundle);
				fragmaManager.popBackStack();
				replaceFragment(R.id.fragment_detail, mContentFragment,"searchFragment");
				if(etSearch.getText() != null && etSearch.getText().length() > 0){
					tvBack.setVisibility(View.VISIBLE);
				}else{
					tvBack.setVisibility(View.GONE);
				}
				return true;
			}else{
				CommonUtils.showDialog(this, getResources().getString(R.string.please_write_search_connent));
			}
		}
		return false;
	}
	
	/**
	 * While the field has focus only Cancel is shown; once it loses focus only the back control is
	 * shown.
	 */
	private OnFocusChangeListener etSearchFocusListener = new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				tvBack.setVisibility(View.GONE);
				cancelTv.setVisibility(View.VISIBLE);
			}else {
				tvBack.setVisibility(View.VISIBLE);
				cancelTv.setVisibility(View.GONE);
			}
			
		}
	};
	
	@Override
	public void setValueForTv(String content) {
		searchType.setText(content);
		if (content.equals(getResources().getString(
				R.string.product_number))||content.equals(getResources().getString(
						R.string.supplier_number))) {
			etSearch.setInputType(InputType.TYPE_CLASS_NUMBER);
		}else {
			etSearch.setInputType(InputType.TYPE_CLASS_TEXT);
		}
	}
	
	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The clear icon shows only while the field holds text and is checked after every
			// edit, including the setText calls from Cancel and the clear button.
			if (s.length() > 0) {
				ivDeleteText.setVisibility(View.VISIBLE);
			} else {
				ivDeleteText.setVisibility(View.GONE);
			}
		}
	};
}
