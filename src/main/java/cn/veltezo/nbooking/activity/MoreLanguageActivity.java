/*
 * Offers Chinese and English in a list. On the finish button it stores the choice as "0" or "1"
 * under wh_languare, applies the matching Locale to the resources, calls requestChangeLanguage,
 * broadcasts the language action and closes. The chosen row reaches the click handler through the
 * static mPosition, which changeState sets. On the first visit the stored value is seeded from the
 * system language.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.veltezo.nbooking.adapter.MoreLanguareAdapter;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 语言切换（目前只有中文和英文）
 *
 */
public class MoreLanguageActivity extends BaseActivity {
	private ListView listView;
	private MoreLanguareAdapter adapter;

	private TextView tv_title;
	private TextView tv_act;
	private TextView tv_back;
	private ArrayList<String> languareListV;
	/**
	 * Static, so it outlives a single instance; 1 selects English and any other value selects
	 * Chinese.
	 */
	private static int mPosition;
	private Context context;
	private final String action = "cn.xm.hanley.language";

	public MoreLanguageActivity() {
		languareListV = new ArrayList<String>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_languare);
		
		listView = (ListView) findViewById(R.id.languare_list);
		
		context = this;
		// Order matters: index 0 is Chinese and index 1 is English, which matches the stored
		// "0"/"1" codes and the values of mPosition.
		languareListV.add("简体中文");
		languareListV.add("English");
		//如果没有保持过 语言类型，那么根据手机系统环境设置语言类型
		if (TextUtils.isEmpty(SharedPreferencesHelper.get(context, "my_languare", "wh_languare"))) {
			// Seeds "0" on a Chinese system and "1" otherwise, so the stored value is never empty
			// when the list is shown.
			int wh = CommonUtils.isZh(this) ? 0 : 1;
			SharedPreferencesHelper.set(this, "my_languare", "wh_languare",
											wh + "");
		}
		adapter = new MoreLanguareAdapter(this);
		adapter.addAllData(languareListV);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
			
			}
		});
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_act = (TextView) findViewById(R.id.tv_act);
		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_act.setText(CommonUtils.curseLanguageVa(context, "finish"));
		tv_act.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPosition == 1) {
					SharedPreferencesHelper
							.set(context, "my_languare",
									"wh_languare", "1");
				} else {
					SharedPreferencesHelper
							.set(context, "my_languare",
									"wh_languare", "0");
				}

				// Reads back the value just written: "1" gives Locale.US with request code 2, and
				// anything else gives Locale.CHINA with code 1.
				if ("1".equals(SharedPreferencesHelper.get(MoreLanguageActivity.this, "my_languare", "wh_languare"))) {
					switchLanguage(Locale.US);
					CommonUtils.requestChangeLanguage(MoreLanguageActivity.this, 2);
				} else {
					switchLanguage(Locale.CHINA);
					CommonUtils.requestChangeLanguage(MoreLanguageActivity.this, 1);
				}

				// Receivers registered for this action are told about the change after the locale
				// has already been switched.
				Intent localIntent = new Intent(action);
				sendBroadcast(localIntent);
				finish();
			}
		});

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		tv_title.setText(CommonUtils.curseLanguageVa(context, "more_language"));
	}

	public void switchLanguage(Locale locale) {

		Resources resources = getResources();
		Configuration configuration = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();

		// Changes the Configuration held by this Resources and applies it with
		// updateConfiguration, so resources loaded afterwards use the new locale.
		configuration.locale = locale;
		resources.updateConfiguration(configuration, dm);
	}



	public void changeState(int position) {
		MoreLanguageActivity.mPosition = position;
	}
}
