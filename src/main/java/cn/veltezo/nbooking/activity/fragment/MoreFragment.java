/*
 * Shows the More menu with three localized rows (settings, about us, feedback) and starts the
 * matching activity when one is tapped. onCreateView wires each row to onClick and creates a
 * single Intent that every click reuses, retargeting it with setClass each time. Unlike the side
 * menu, the host activity is never finished here.
 */
package cn.veltezo.nbooking.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.FeedbackListActivity;
import cn.veltezo.nbooking.activity.MoreAboutUsActivity;
import cn.veltezo.nbooking.activity.NewMoreSettingsActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.utils.CommonUtils;

/**
 * 更多
 */
public class MoreFragment extends BaseFragment implements View.OnClickListener {
	private View view;
	private RelativeLayout layoutSetting;
	private RelativeLayout layoutAboutUs;
    private RelativeLayout layoutFeekBack;

	/**
	 * Shared by all three rows; it is created at the end of onCreateView, before any click can
	 * arrive.
	 */
	private Intent intent=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.more_base_fragment,null);
		layoutSetting = (RelativeLayout) view.findViewById(R.id.layout_setting);
		layoutAboutUs = (RelativeLayout) view.findViewById(R.id.layout_about_myself);
		layoutFeekBack = (RelativeLayout) view.findViewById(R.id.layout_feek_back);

        TextView itemText1 = (TextView) view.findViewById(R.id.item_text_1);
        // Labels come from CommonUtils.curseLanguageVa by key and replace any text set in the
        // layout.
        itemText1.setText(CommonUtils.curseLanguageVa(getActivity(), "menu_more_item_settings"));
        TextView itemText2 = (TextView) view.findViewById(R.id.item_text_2);
        itemText2.setText(CommonUtils.curseLanguageVa(getActivity(), "menu_more_item_about_us"));
        TextView itemText3 = (TextView) view.findViewById(R.id.item_text_3);
        itemText3.setText(CommonUtils.curseLanguageVa(getActivity(), "menu_more_item_feedback"));

        layoutSetting.setOnClickListener(this);
        layoutAboutUs.setOnClickListener(this);
        layoutFeekBack.setOnClickListener(this);
		intent=new Intent();
		return view;
	}

	@Override
	protected void mHandlerManage(Message msg) {

	}

	@Override
	public void onClick(View v) {
		// setClass replaces the previous target, so each tap opens only its own row's activity;
		// ids with no case are ignored.
		switch (v.getId()) {
		case R.id.layout_setting://设置
			intent.setClass(getActivity(),NewMoreSettingsActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_about_myself://关于我们
			intent.setClass(getActivity(), MoreAboutUsActivity.class);
			startActivity(intent);
			break;
        case R.id.layout_feek_back://意见反馈
            intent.setClass(getActivity(), FeedbackListActivity.class);
            startActivity(intent);
            break;
		}
	}


}
