/*
 * Shows one order's details as pairs of label and value TextViews. onCreateView inflates the
 * layout once, caches it and, on each call, fills the labels with text from
 * CommonUtils.curseLanguageVa. The host activity then supplies the values through initData. The
 * host must implement InitCallBack. initData must be called after onCreateView has assigned the
 * TextViews, or it fails on a null field.
 */
package cn.veltezo.nbooking.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.model.jsonBean.OrderCompensBean;
import cn.veltezo.nbooking.utils.CommonUtils;

/**
 * 订单信息展示
 */
public class OrderFragment extends BaseFragment {

	/** 订单详情Bean */
	private OrderCompensBean orderCompensBean;
	
	/**
	 * Cached root view, reused on later onCreateView calls.
	 */
	private View view;
	/** 团队标题 */
	private TextView title_value;
	
	/** 产品名称 */
	private TextView product_str;
	/** 产品名称key */
	private TextView product_num;
	/** 订单号 */
	private TextView order_str;
	/** 订单号key */
	private TextView order_num;
	/** 产品经理 */
	private TextView product_manager_str;
	/** 产品经理key */
	private TextView product_manager;
	/** 团队阶段 */
	private TextView group_stage_str;
	/** 团队阶段key */
	private TextView group_stage;
	/** 出行城市 */
	private TextView order_city_str;
	/** 出行城市key */
	private TextView order_city;
	/** 人数组成 */
	private TextView person_num_str;
	/** 人数组成key */
	private TextView person_num;
	
	/**
	 * Host activity cast in onAttach; the cast throws ClassCastException if the host does not
	 * implement InitCallBack.
	 */
	private InitCallBack back;
	
	/** 获取网络数据Handler常量值 */
	private static final int GET_DATA = 1;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		back = (InitCallBack) activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.frag_order, container, false);
			// 标题
			title_value = (TextView) view.findViewById(R.id.title_value);
			// 产品名称key
			product_num = (TextView) view.findViewById(R.id.product_num);
			// 产品名称
			product_str = (TextView) view.findViewById(R.id.product_str);
			// 订单号key
			order_num = (TextView) view.findViewById(R.id.order_num);
			// 订单号
			order_str = (TextView) view.findViewById(R.id.order_str);
			// 产品经理key
			product_manager = (TextView) view.findViewById(R.id.product_manager);
			// 产品经理
			product_manager_str = (TextView) view.findViewById(R.id.product_manager_str);
			// 团队阶段key
			group_stage = (TextView) view.findViewById(R.id.group_stage);
			// 团队阶段
			group_stage_str = (TextView) view.findViewById(R.id.group_stage_str);
			// 出行城市key
			order_city = (TextView) view.findViewById(R.id.order_city);
			// 出行城市
			order_city_str = (TextView) view.findViewById(R.id.order_city_str);
			// 人数组成key
			person_num = (TextView) view.findViewById(R.id.person_num);
			// 人数组成
			person_num_str = (TextView) view.findViewById(R.id.person_num_str);
		} else {
			// A reused view is removed from its old parent before it is returned, since a View can
			// have only one parent.
			ViewParent mViewParent = view.getParent();
			if (mViewParent instanceof ViewGroup) {
				((ViewGroup) mViewParent).removeView(view);
			}
		}
		// Labels are set on every call, including when the cached view is reused.
		product_num.setText(CommonUtils.curseLanguageVa(getActivity(), "product_num"));
		order_num.setText(CommonUtils.curseLanguageVa(getActivity(), "order_num"));
		product_manager.setText(CommonUtils.curseLanguageVa(getActivity(), "prt_manager"));
		group_stage.setText(CommonUtils.curseLanguageVa(getActivity(), "group_stage"));
		order_city.setText(CommonUtils.curseLanguageVa(getActivity(), "order_city"));
		person_num.setText(CommonUtils.curseLanguageVa(getActivity(), "per_num"));
		return view;
	}
	
	/**
	 * This fragment handles no messages.
	 */
	@Override
	protected void mHandlerManage(Message msg) {
	}
	
	/**
	 * 初始化数据
	 * @param titleValue 标题
	 * @param productNum 产品名称
	 * @param orderNum 订单号
	 * @param productManager 产品经理
	 * @param groupStage 团队阶段
	 * @param orderCity 出行城市
	 * @param person 人数组成
	 */
	public void initData(String titleValue, String productNum, String orderNum, String productManager, String groupStage, String orderCity, String person) {
		// Appending "" turns a null title into the text "null". The other values are passed to
		// setText as they are.
		this.title_value.setText(titleValue + "");
		this.product_str.setText(productNum);
		this.order_str.setText(orderNum);
		this.product_manager_str.setText(productManager);
		this.group_stage_str.setText(groupStage);
		this.order_city_str.setText(orderCity);
		this.person_num_str.setText(person);
	}
	
	/**
	 * Lets the host receive the seven value TextViews: title, product, order, manager, stage, city
	 * and person count.
	 */
	public interface InitCallBack {
		public void initCallBack(TextView title_value, 
				TextView product_str, TextView order_str, TextView product_manager_str, 
				TextView group_stage_str, TextView order_city_str, TextView person_num_str);
	}
	
}
