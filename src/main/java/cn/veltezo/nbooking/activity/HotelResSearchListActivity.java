/*
 * Runs a hotel resource search screen: the user picks a search field from a dropdown popup, types
 * a query and submits it from the keyboard, and the results appear in a HotelResSearchFragment
 * placed in the fragment_detail container. initView wires the popup callback, text watcher, focus
 * listener, editor action and click listeners, then focuses the field and forces the soft keyboard
 * open. hadSearchText keeps the last submitted query so cancel can restore it. Until a search has
 * been made, cancel closes the screen, as the back label and the hardware back key always do. The
 * field's focus decides which of the back and cancel labels is visible.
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.fragment.HotelResSearchFragment;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.SelectPopuWindow;

import java.util.ArrayList;

public class HotelResSearchListActivity extends BaseActivity implements SelectPopuWindow.SetValueCallBack,TextView.OnEditorActionListener,View.OnClickListener{
	private SelectPopuWindow popuWindow;
	private TextView searchType;
	private EditText etSearch;
	private TextView cancelTv;
	private TextView tvBack;
	private ImageView ivDeleteText;
	private Context context;
	private FragmentManager fragmaManager;
	private Fragment mContentFragment;
	/**
	 * Last query that was submitted; it stays empty until the first successful search, and cancel
	 * uses it to choose between restoring the text and closing the screen.
	 */
	private String hadSearchText="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_search_list);
		NbookingApp.getInstance().addActivity(this);
		context=this;
		
		initView();
		sendAppView(getResources().getString(R.string.ga_hotel_res_search_list));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void initView(){
		tvBack=(TextView)findViewById(R.id.tv_back);
		searchType=(TextView)findViewById(R.id.search_type);
		searchType.setText(CommonUtils.curseLanguageVa(HotelResSearchListActivity.this, "m_name"));
		cancelTv=(TextView)findViewById(R.id.cancel_tv);
		cancelTv.setText(CommonUtils.curseLanguageVa(HotelResSearchListActivity.this, "s_cancel"));
		etSearch=(EditText)findViewById(R.id.etSearch);
		ivDeleteText=(ImageView)findViewById(R.id.ivDeleteText);
		// Popup options: name and house number always, with supplier number added only for admins,
		// so the list has two or three entries.
		ArrayList<String> serachList=new ArrayList<String>();
		serachList.add(CommonUtils.curseLanguageVa(context, "m_name"));
		serachList.add(CommonUtils.curseLanguageVa(context, "house_number"));
		if(SharedPreferencesHelper.checkIsAdmin(this)){
			serachList.add(CommonUtils.curseLanguageVa(context, "supplier_number"));
		}
		popuWindow = new SelectPopuWindow(this, serachList);
		popuWindow.getCallBack(this);
		etSearch.addTextChangedListener(mTextWatcher);
		etSearch.setOnFocusChangeListener(etSearchFocusListener);
		etSearch.setOnEditorActionListener(this);
		cancelTv.setOnClickListener(this);
		searchType.setOnClickListener(this);
		ivDeleteText.setOnClickListener(this);
		tvBack.setOnClickListener(this);
		// The back label is shown only when the field already holds text.
		if(etSearch.getText()!=null&&etSearch.getText().length()>0){
			tvBack.setVisibility(View.VISIBLE);
		}else{
			tvBack.setVisibility(View.GONE);
		}
	   // Focusing the field and forcing the keyboard open lets typing start at once, without a tap
	   // on the field.
	   etSearch.setFocusable(true);
	   etSearch.setFocusableInTouchMode(true);
	   etSearch.requestFocus();
	   InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
	   imm.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
	   imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	   fragmaManager=getSupportFragmentManager();
	   // Keeps whatever fragment the layout placed in fragment_detail; onEditorAction replaces it
	   // with a new search fragment on each search.
	   mContentFragment=fragmaManager.findFragmentById(R.id.fragment_detail);
	}

	/**
	 * Replaces the container's fragment and records the transaction on the back stack with no
	 * name, so one popBackStack undoes one search.
	 */
	private void replaceFragment(int fragmentId, Fragment fragment, String tag) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(fragmentId, fragment, tag);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_type:
			popuWindow.showAsDropDown(searchType);
			break;
		case R.id.ivDeleteText:
			etSearch.setText("");
			etSearch.requestFocus();
			break;
		// Cancel hides the keyboard. After a search, clearing focus makes the focus listener show
		// the back label and hide cancel, and the last query is put back with the cursor at its
		// end; with no search yet, it leaves the screen.
		case R.id.cancel_tv:
			InputMethodManager inputMethodManager=(InputMethodManager)   getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(cancelTv.getWindowToken(),0);
			if(hadSearchText.length()>0){
				etSearch.clearFocus();
				etSearch.setText(hadSearchText);
				Editable etable = etSearch.getText();
		        Selection.setSelection(etable, etable.length());
			}else{
							fragmaManager.popBackStack();
				        	finish();
			}
			break;
		case R.id.tv_back:
			fragmaManager.popBackStack();
			finish();
			break;
		}
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key up for back pops the back stack and finishes, returning true so the default back
		// handling does not also run.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			fragmaManager.popBackStack();
            finish();
            return true;
        }
     return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		int  keyId=actionId;
		// every editor action is handled as a search
		keyId= (keyId!=EditorInfo.IME_ACTION_SEARCH?EditorInfo.IME_ACTION_SEARCH:actionId);
        // The line above leaves keyId equal to IME_ACTION_SEARCH in every case, so this branch
        // runs for every editor action.
        if (keyId==EditorInfo.IME_ACTION_SEARCH) {
        	etSearch.clearFocus();
        	InputMethodManager imm = (InputMethodManager)   getSystemService(Context.INPUT_METHOD_SERVICE);
        	imm.hideSoftInputFromWindow(cancelTv.getWindowToken(),0);

        		if(etSearch.getText()!=null&&etSearch.getText().length()!=0){
					hadSearchText=etSearch.getText().toString();
					 
					 // The fragment receives the popup label text as search_type and the query as
					 // search_content; the earlier search transaction is popped before the new
					 // replace is added.
					 mContentFragment = new HotelResSearchFragment();
					 Bundle bundle = new Bundle();
					 bundle.putString("search_type", searchType.getText().toString());
					 bundle.putString("search_content", etSearch.getText().toString());
					 mContentFragment.setArguments(bundle);
					 fragmaManager.popBackStack();
					 replaceFragment(R.id.fragment_detail, mContentFragment, "HotelResSearchFragment");
					 // The text is known to be non-empty at this point, so in practice the back
					 // label becomes visible.
					 if(etSearch.getText()!=null&&etSearch.getText().length()>0){
						tvBack.setVisibility(View.VISIBLE);
					 }else{
						tvBack.setVisibility(View.GONE);
					 }
					 return true;
        		}else{
        			// An empty query shows a prompt dialog, and the method returns false.
        			CommonUtils.showDialog(this,
							CommonUtils.curseLanguageVa(context, "please_write_search_connent"));
        		}
      }
		return false;
	}
    /**
     * Shows the delete icon only while the field has text, so clearing the field through that icon
     * also hides it.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
			if (s.length() > 0) {
				ivDeleteText.setVisibility(View.VISIBLE);
			} else {
				ivDeleteText.setVisibility(View.GONE);
			}
		}
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	};
	/**
	 * With focus the cancel label shows and the back label hides; losing focus reverses both.
	 */
	private View.OnFocusChangeListener etSearchFocusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean b) {

			if (b) {
				tvBack.setVisibility(View.GONE);
				cancelTv.setVisibility(View.VISIBLE);
			} else {
				tvBack.setVisibility(View.VISIBLE);
				cancelTv.setVisibility(View.GONE);
			}
		}
	};
	@Override
	public void setValueForTv(String str) {
		searchType.setText(str);
		if(str.equals(CommonUtils.curseLanguageVa(context, "house_number"))||str.equals( CommonUtils.curseLanguageVa(context, "supplier_number"))){
			etSearch.setInputType(InputType.TYPE_CLASS_NUMBER);
		}else{
			etSearch.setInputType(InputType.TYPE_CLASS_TEXT);
		}
	}
	
}
