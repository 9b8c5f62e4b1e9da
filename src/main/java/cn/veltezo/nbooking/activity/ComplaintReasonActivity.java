/*
 * Shows the reasons of one complaint taken from the "complaint" intent extra, one inflated block
 * per reason with its numbered label, reason text and payment basis. While building the blocks it
 * records each label and text as key-value pairs, and a long press on the whole content area opens
 * an ActionDialogListener with those pairs for copying. initContentView must run before
 * setCopyWindowListener, since the second reads the pairs the first collects.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.dialog.ActionDialogListener;
import cn.veltezo.nbooking.model.KeyValueObject;
import cn.veltezo.nbooking.model.entity.Complaint;
import cn.veltezo.nbooking.model.entity.ComplaintReason;
import cn.veltezo.nbooking.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ComplaintReasonActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_payLabel;
    private TextView tvBack, tvTitle;
    private LinearLayout rlBlockFirstDetail;
    /**
     * Pairs collected for the copy dialog, two per reason in order: reason label to reason text,
     * then payment label to payment basis.
     */
    private ArrayList<KeyValueObject> tmpArrayList = new ArrayList<KeyValueObject>();


    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //去除标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.complaint_reason);

        context = this;
        NbookingApp.getInstance().addActivity(this);
        //初始化界面控件，将传回来的内容填写到界面上
        initContentView();
        // This field is the header label of the activity layout; the per-item payment labels are
        // separate locals inside initContentView.
        tv_payLabel = (TextView) findViewById(R.id.tv_payLabel);
        //返回按钮
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText(CommonUtils.curseLanguageVa(this, "complaint_details"));
        tvBack.setOnClickListener(this);
        tv_payLabel.setText(CommonUtils.curseLanguageVa(this,"pay_to"));
        // Runs after initContentView so the pair list is already filled when the listener is
        // built.
        setCopyWindowListener();
        //GA统计埋点,统计页面跳转
        sendAppView(getResources().getString(R.string.ga_complaint_reason_activity));

    }

    /**
     * 将界面里的组件全部初始化
     */
    private void initContentView() {
        // Requires the "complaint" extra and a non-null reason list; each reason becomes one block
        // in ll_content.
        Complaint complaint = (Complaint) getIntent().getSerializableExtra("complaint");

        List<ComplaintReason> cList = complaint.getCpList();

        LinearLayout rlBlock = (LinearLayout) findViewById(R.id.ll_content);

        int index = 1;
        // Recreated here so each call starts from an empty pair list.
        tmpArrayList = new ArrayList<KeyValueObject>();

        for (ComplaintReason temp : cList) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View convertView = inflater.inflate(R.layout.item_reason, null);

            TextView tv_reasonLabel = (TextView) convertView.findViewById(R.id.tv_reasonLabel);
            TextView tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);
            TextView tv_payLabel = (TextView) convertView.findViewById(R.id.tv_payLabel);
            TextView tv_payReason = (TextView) convertView.findViewById(R.id.tv_payReason);

            // The label is the localized prefix plus a 1-based counter, so the second reason shows
            // the prefix followed by 2.
            tv_reasonLabel.setText(CommonUtils.curseLanguageVa(this, "complaint_ect") + index);
            tv_reason.setText(temp.getComplaintInfo());
            tv_payReason.setText(temp.getPayBase());
            rlBlock.addView(convertView);

            index++;

            //存储投诉详情的内容key-value
            KeyValueObject complaintReasonObj = new KeyValueObject();
            // Keys and values are read back from the views, so the dialog shows exactly the text
            // on screen.
            complaintReasonObj.setKey(tv_reasonLabel.getText().toString());
            complaintReasonObj.setValue(tv_reason.getText().toString());

            //付款依据的内容key-value
            KeyValueObject payReasonObj = new KeyValueObject();
            // The item's payment label is never set in code, so its key is whatever text the item
            // layout holds.
            payReasonObj.setKey(tv_payLabel.getText().toString());
            payReasonObj.setValue(tv_payReason.getText().toString());

            // With two reasons the list ends up as reason 1, pay 1, reason 2, pay 2.
            tmpArrayList.add(complaintReasonObj);
            tmpArrayList.add(payReasonObj);
        }

    }

    /**
     * 设置长按复制粘贴窗口
     */
    private void setCopyWindowListener(){
        rlBlockFirstDetail = (LinearLayout)findViewById(R.id.ll_content);

        ArrayList<KeyValueObject> rlBlockFirstDetailList = new ArrayList<KeyValueObject>();

        // With no reasons no long-press listener is attached.
        if (tmpArrayList != null && tmpArrayList.size() > 0){
           // The dialog receives its own list filled from tmpArrayList rather than the field
           // itself.
           rlBlockFirstDetailList.addAll(tmpArrayList);

           ActionDialogListener rlBlockFirstDetailListener = new ActionDialogListener(context,rlBlockFirstDetailList);
           rlBlockFirstDetail.setOnLongClickListener(rlBlockFirstDetailListener);
        }


    }


    //返回监听
    public void back(View view) {
        // Used by the back button through onClick.
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                back(tvBack);
                break;
            default:
                break;
        }
    }

}
