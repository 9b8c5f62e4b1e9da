/*
 * Shows a complaint's status, its application time and an action button, with labels taken from
 * CommonUtils.curseLanguageVa. The host activity must implement CallBack, which receives each
 * button click, and InitDataCallBack. The values are filled in through initData, which needs the
 * views created in onCreateView.
 */
package cn.veltezo.nbooking.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.constant.common.OrderComplaintCfmState;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;

public class CompensationFragment extends BaseFragment implements View.OnClickListener {

	private CallBack back;
	private InitDataCallBack callBack;
	private View view;
	private TextView statue, statue_str, apply_time, apply_time_str;
	private Button deal_with;
	private Context context;

	public interface CallBack {
		public abstract void callBack();
	}

	public interface InitDataCallBack {
		public abstract void callBack(TextView statue, TextView apply_time);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A failed cast is only logged, leaving every field after the failing cast null.
			back = (CallBack) activity;
			callBack = (InitDataCallBack) activity;
			context = (BaseActivity) activity;
		} catch (ClassCastException e) {
			FabricHelper.logException(e);
			e.printStackTrace();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused; on later calls it is detached from its old parent,
		// since a view can have only one parent.
		if (view == null) {
			view = inflater.inflate(R.layout.frag_compensation, container,
					false);

			statue = (TextView) view.findViewById(R.id.statue);
			statue_str = (TextView) view.findViewById(R.id.statue_str);
			apply_time = (TextView) view.findViewById(R.id.apply_time);
			apply_time_str = (TextView) view.findViewById(R.id.apply_time_str);
			deal_with = (Button) view.findViewById(R.id.deal_with);
		} else {
			// 复用已有视图前先从原父布局中移除
			ViewParent viewParent = view.getParent();
			if (viewParent instanceof ViewGroup)
				((ViewGroup) viewParent).removeView(view);
		}

		statue.setText(CommonUtils.curseLanguageVa(getActivity(),
				"statue"));
		apply_time.setText(CommonUtils.curseLanguageVa(getActivity(),
				"apply_time"));
		deal_with.setOnClickListener(this);
		return view;
	}

	@Override
	protected void mHandlerManage(Message msg) {

	}

	public void initData(String statue_str_init, String apply_time_init,
			String deal_with_init) {
		statue_str.setText(statue_str_init);
		apply_time_str.setText(apply_time_init);

		// An empty or null state hides the button. The confirmed, default-ended and complained
		// states show the read label, and any other state shows the deal label.
		if (!TextUtils.isEmpty(deal_with_init)) {
			deal_with.setVisibility(View.VISIBLE);
			if (deal_with_init
					.equals(OrderComplaintCfmState.BEEN_CFM.getKey())
					|| deal_with_init
							.equals(OrderComplaintCfmState.DEFAULT_END.getKey())
					|| deal_with_init
							.equals(OrderComplaintCfmState.BEEN_COMPLAINT
									.getKey())) {
				deal_with.setText(CommonUtils.curseLanguageVa(context,
						"txt_read_action"));
			} else {
				deal_with.setText(CommonUtils.curseLanguageVa(context,
						"txt_deal_action"));
			}
		} else
			deal_with.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Every click is forwarded to the host, whichever label the button shows.
		back.callBack();
	}
}
