/*
 * Shows the details of one business inquiry order, loaded from the server using the order id and
 * resource id found in the host activity's intent. onAttach requires the activity to be both a
 * BaseActivity and an InfoCallback. onActivityCreated reads the ids and calls requestInfo. On
 * success, the request callback parses the JSON into mContentData and posts GET_DATA to the
 * inherited mHandler, and mHandlerManage then passes the bean to the activity and fills the text
 * views and the traveller rows. Server errors, parse failures and lost network switch on the
 * shared empty layout, whose button runs requestInfo again.
 */
package cn.veltezo.nbooking.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.entity.Tourist;
import cn.veltezo.nbooking.model.jsonBean.BusinessAskInfoBean;
import cn.veltezo.nbooking.model.jsonBean.BusinessAskInfoData;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 商务询单
 */
public class BusinessAskInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 主view
     */
    private View mView;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * What code posted to mHandler once a successful response is stored in mContentData, and the
     * only case mHandlerManage handles.
     */
    private static final int GET_DATA = 1;
    /**
     * 请求工具类
     */
    private FinalHttp mFinalHttp;
    /**
     * 数据展示容器
     */
    private TextView title_value, order_id, res_name, group_stage, plan, person_num, hu_res_num, hu_product_num;
    /**
     * 出行人
     */
    private View tourist_info;
    /**
     * 请求的数据结果对象
     */
    private BusinessAskInfoData mContentData;
    /**
     * 客人信息（去接口展示客人信息）
     */
    private LinearLayout ll_content;
    /**
     * 订单id
     */
    private String mOrderId;
    /**
     * 资源Id
     */
    private String mResId;
    /**
     * 排除没有网路时候的空界面
     */
    private View nullLayoutView;

    /**
     * 头部展示空提示的图片
     */
    private ImageView nullImage;
    /**
     * 头部展示空提示的文本1
     */
    private TextView nullText;
    /**
     * 头部展示空提示的文本2
     */
    private TextView nullText2;
    /**
     * 按钮的刷新内容
     */
    private Button nullBtn;

    /**
     * Set from the host activity in onAttach; receives the parsed bean each time data is filled.
     */
    private InfoCallback infoCallback;

    /**
     * fragment 向 activit回调
     */
    public interface InfoCallback {
        public void onReceivedInfo(BusinessAskInfoBean infoBean);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts throw ClassCastException unless the host activity is a BaseActivity that also
        // implements InfoCallback.
        broadcastReceiverCallBack = (BaseActivity) activity;
        mContext = activity;
        infoCallback = (InfoCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and its children looked up only once; later calls reuse the cached
        // tree.
        if (mView == null) {
            mView = inflater.inflate(R.layout.business_ask_info, container, false);
            title_value = (TextView) mView.findViewById(R.id.title_value);
            order_id = (TextView) mView.findViewById(R.id.order_id);
            res_name = (TextView) mView.findViewById(R.id.res_name);
            group_stage = (TextView) mView.findViewById(R.id.group_stage);
            plan = (TextView) mView.findViewById(R.id.plan);
            person_num = (TextView) mView.findViewById(R.id.person_num);

            hu_res_num = (TextView) mView.findViewById(R.id.hu_res_num);
            hu_product_num = (TextView) mView.findViewById(R.id.hu_product_num);
            tourist_info = mView.findViewById(R.id.tourist_info);

            // 出行人数据填充容器
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);

            // 初始化没有网络的空界面
            nullLayoutView = mView.findViewById(R.id.null_include_layout);
            // The empty-state views are looked up inside the included layout rather than the whole
            // page.
            nullText = (TextView) nullLayoutView.findViewById(R.id.null_text);
            nullText2 = (TextView) nullLayoutView.findViewById(R.id.null_text2);
            nullImage = (ImageView) nullLayoutView.findViewById(R.id.null_image);
            nullBtn = (Button) nullLayoutView.findViewById(R.id.null_btn);
            // The empty layout's button is the only view this fragment listens to; a tap retries
            // the request.
            nullBtn.setOnClickListener(BusinessAskInfoFragment.this);
        } else {
            // A cached view may still sit in its previous container, and a view can have only one
            // parent, so it is detached before being returned for reattachment.
            ViewParent parent = mView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mView);
            }
        }
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new request helper is created each time the activity is created, before the first
        // request needs it.
        mFinalHttp = new FinalHttp();
        // Both ids come from the host intent under the keys "order_id" and "res_id"; requestInfo
        // needs both of them.
        Intent intent = this.getActivity().getIntent();
        mOrderId = intent.getStringExtra("order_id");
        mResId = intent.getStringExtra("res_id");
        requestInfo();
    }

    /**
     * 获取详情请求
     */
    private void requestInfo() {
        // If either id is missing or empty, no request is sent and the page keeps its initial
        // state.
        if (!TextUtils.isEmpty(mOrderId) && !TextUtils.isEmpty(mResId)) {
            AjaxParams params = new AjaxParams(
                    true);

            params.put("orderId", mOrderId);
            params.put("resourceId", mResId);

            mFinalHttp.get(UrlConstant.queryAskOrderdetailUrl, params, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    // An empty response body changes nothing on screen.
                    if (!TextUtils.isEmpty(s)) {
                        // A parse error is logged instead of thrown, and the null and success
                        // checks below then decide what is shown.
                        try {
                            mContentData = JSON.parseObject(s, BusinessAskInfoData.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            FabricHelper.logException(e);
                        }
                        // The empty layout is hidden before filling starts, so a retry after an
                        // error shows the data again.
                        if (mContentData != null && mContentData.isSuccess()) {
                            nullLayoutView.setVisibility(View.GONE);
                            mHandler.sendEmptyMessage(GET_DATA);
                        } else {
                            // Parsed but unsuccessful: the server's error code and message go to
                            // the activity. Unparsable: a generic data-parsing dialog is shown
                            // instead.
                            showNullLayoutView(true);
                            if (mContentData != null) {
                                broadcastReceiverCallBack.broadcastReceiverCallBack(mContentData.isSuccess(), String.valueOf(mContentData.getErrorCode()),
                                        mContentData.getMsg());
                            } else {
                                CommonUtils.showDialog(mContext, CommonUtils
                                        .curseLanguageVa(mContext, "abnorma_data_parsing"));
                            }
                        }
                    }

                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // Without a network, the network-error variant is shown with no dialog; with a
                    // network, the failure is treated as a server error and a dialog is shown as
                    // well.
                    if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                        showNullLayoutView(false);
                    } else {
                        showNullLayoutView(true);
                        CommonUtils.showDialog(mContext, CommonUtils
                                .curseLanguageVa(mContext, "server_error"));
                    }

                }
            });
        }
    }

    @Override
    protected void mHandlerManage(Message msg) {
        switch (msg.what) {
            case GET_DATA:
                // 进行数据填充：

                BusinessAskInfoBean entity = mContentData.getData();
                // The activity is notified before the null check, so it also receives null when
                // the response carries no data.
                infoCallback.onReceivedInfo(entity); //向 activity 回调数据

                if (entity != null) {

                    title_value.setText(entity.getProductName());
                    order_id.setText(entity.getOrderId());
                    res_name.setText(entity.getResourceName());
                    group_stage.setText(entity.getDepartsStartDate());
                    hu_product_num.setText(entity.getProductId());
                    hu_res_num.setText(entity.getResourceId());

                    // 规划方案
                    if (TextUtils.isEmpty(entity.getResourceDetailInfo())) {
                        plan.setText(mContext.getResources().getText(R.string.nothing));
                    } else {
                        plan.setText(entity.getResourceDetailInfo());
                    }

                    // 出行成人，儿童数设置
                    if (!TextUtils.isEmpty(entity.getAdultCount()) || !TextUtils.isEmpty(entity.getChildCount())) {

                        StringBuilder person_num_content = new StringBuilder();
                        if (TextUtils.isEmpty(entity.getAdultCount())) {
                            person_num_content.append("0");
                        } else {
                            person_num_content.append(entity.getAdultCount());
                        }
                        person_num_content.append(mContext.getResources().getString(
                                R.string.adult));
                        if (TextUtils.isEmpty(entity.getChildCount())) {
                            person_num_content.append("0");
                        } else {
                            person_num_content.append(entity.getChildCount());
                        }
                        person_num_content.append(mContext.getResources().getString(
                                R.string.child));
                        person_num.setText(person_num_content.toString());
                    } else {
                        person_num.setText("");
                    }
                    // 出行人信息填充
                    Object content = entity.getTouristInfo();

                    /**
                     * 当状态为已签约，且 返回来的 tourist_info解析成功，那么填充该容器。
                     */
                    if (("已签约".equals(entity.getStatusDes())) && (content instanceof List)) {
                        // Only the List type was checked above; the element type is taken on trust
                        // by this cast.
                        @SuppressWarnings("unchecked")
                        List<Tourist> content2 = (List<Tourist>) content;
                        // An empty or missing list leaves tourist_info's visibility as it was.
                        if (content2 != null && content2.size() > 0) {
                            tourist_info.setVisibility(View.VISIBLE);
                            // Old rows are removed first, so a repeated load does not append a
                            // second copy of every traveller.
                            if (ll_content.getChildCount() > 0) {
                                ll_content.removeAllViews(); // 清除已有的出行人
                            }

                            // 填入出行人
                            for (Tourist person : content2) {

                                // The row is inflated against ll_content for its layout params but
                                // not attached, because addView below attaches it.
                                View personRowView = LayoutInflater.from(mContext).inflate(
                                        R.layout.travel_myself_tourist_row, ll_content, false);
                                ((TextView) personRowView.findViewById(R.id.tourist_name_value))
                                        .setText(person.getName());

                                // 出行人--性别
                                personRowView.findViewById(R.id.tourist_gender_row).setVisibility(View.VISIBLE);
                                ((TextView) personRowView.findViewById(R.id.tourist_gender_value))
                                        .setText(CommonUtils.convertGenderText(person.getSex()));

                                // 出行人 证件
                                if (!TextUtils.isEmpty(person.getPaperNum())) {
                                    personRowView.findViewById(R.id.tourist_id_row).setVisibility(
                                            View.VISIBLE);
                                    ((TextView) personRowView.findViewById(R.id.tourist_id_label))
                                            .setText(CommonUtils.convertIdText(person
                                                    .getPaperTypeName()));
                                    ((TextView) personRowView.findViewById(R.id.tourist_id_value))
                                            .setText(person.getPaperNum());
                                }
                                // 把每个人都添加到 线性布局里面
                                ll_content.addView(personRowView);
                            }
                        }
                    }
                }
                break;
        }

    }

    /**
     * true shows the empty-data image and one line of text; false shows the network-error image
     * and two lines. This only makes the layout visible; a successful load hides it again.
     */
    public void showNullLayoutView(boolean boolBtn) {
        // The layout is only ever shown here and hidden again by the success path in requestInfo;
        // each call resets the image and both texts, so the most recent call decides what the user
        // sees.
        nullLayoutView.setVisibility(View.VISIBLE);
        if (boolBtn) {
            nullImage.setImageResource(R.drawable.null_image);
            nullText.setText(mContext.getResources().getString(R.string.loading_show_empty));
            nullText2.setVisibility(View.GONE);
        } else {
            nullImage.setImageResource(R.drawable.null_image2);
            nullText.setText(CommonUtils.curseLanguageVa(mContext, "network_conn_error2"));
            nullText2.setVisibility(View.VISIBLE);
            nullText2.setText(CommonUtils.curseLanguageVa(mContext, "network_conn_error3"));
        }
    }

    @Override
    public void onClick(View v) {
        // The button reruns requestInfo with the same ids, so the retry goes to the same order and
        // resource.
        switch (v.getId()) {
            case R.id.null_btn:
                requestInfo();
                break;
        }
    }


}
