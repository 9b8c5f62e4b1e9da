/*
 * Shows the current travellers of a loss work form, which arrives as a WorkformLossDetailItem in
 * the "tourist" extra. Each traveller gets one inflated row under ll_now_customer_rows. The name
 * is always set; the English-name, gender, birthday and ID rows are set visible only when their
 * value is present. The back view closes the screen through onClick.
 */
package cn.veltezo.nbooking.modules.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.model.entity.NowCustomerInfos;
import cn.veltezo.nbooking.model.entity.WorkformLossDetailItem;
import cn.veltezo.nbooking.utils.CommonUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 核损工单的现有游客信息
 */
public class NowCustomerInfoActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_now_customer_info);
        // The activity itself is the back view's listener, and onClick filters by id.
        findViewById(R.id.tv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(CommonUtils.curseLanguageVa(this, "tourse_info"));

        WorkformLossDetailItem item = (WorkformLossDetailItem) getIntent().getSerializableExtra("tourist");
        LinearLayout rowsLayout = (LinearLayout) findViewById(R.id.ll_now_customer_rows);
        List<NowCustomerInfos> customers = item.getNowCustomerInfos();
        // One row per customer, in list order, with the same row layout as TouristInfoActivity.
        for (NowCustomerInfos customer : customers) {
            // NowCustomerInfos has no getters of its own, so its properties are read by their
            // JSON names (the same names as the Tourist of other work forms).
            JSONObject info = (JSONObject) JSON.toJSON(customer);
            // Inflated with the parent for layout params but with attachToRoot false, so the row
            // joins the list only at addView below, after its texts are set.
            View rowView = LayoutInflater.from(this).inflate(R.layout.travel_myself_tourist_row, rowsLayout, false);
            ((TextView) rowView.findViewById(R.id.tourist_name_value)).setText(info.getString("customerName"));

            // TextUtils.isEmpty is true for both null and "", so a missing English name leaves the
            // row as inflated.
            if (!TextUtils.isEmpty(info.getString("englishName"))) {
                rowView.findViewById(R.id.tourist_enname_row).setVisibility(View.VISIBLE);
                ((TextView) rowView.findViewById(R.id.tourist_enname_value)).setText(info.getString("englishName"));
            }

            // getInteger returns null when sex is absent, which leaves the gender row as inflated.
            // A present value is then read as an int: for example, 1 gives the "men" text and 7
            // gives "unknow".
            if (info.getInteger("sex") != null) {
                rowView.findViewById(R.id.tourist_gender_row).setVisibility(View.VISIBLE);
                ((TextView) rowView.findViewById(R.id.tourist_gender_value)).setText(
                        convertGenderText(info.getIntValue("sex")));
            }

            if (!TextUtils.isEmpty(info.getString("birthday"))) {
                rowView.findViewById(R.id.tourist_birthdate_row).setVisibility(View.VISIBLE);
                ((TextView) rowView.findViewById(R.id.tourist_birthdate_value)).setText(info.getString("birthday"));
            }

            // The ID row appears only for a non-empty ID, and its label comes from the ID type.
            if (!TextUtils.isEmpty(info.getString("psptId"))) {
                // fastjson's getIntValue gives 0 for a missing psptType, and that 0 is what
                // convertIdText turns into the label.
                rowView.findViewById(R.id.tourist_id_row).setVisibility(View.VISIBLE);
                ((TextView) rowView.findViewById(R.id.tourist_id_label)).setText(
                        CommonUtils.convertIdText(info.getIntValue("psptType")));
                ((TextView) rowView.findViewById(R.id.tourist_id_value)).setText(info.getString("psptId"));
            }
            // Rows are appended, so they keep the list's order; an empty list adds no rows.
            rowsLayout.addView(rowView);
        }
    }

    /**
     * Maps 1 to "men" and 0 to "women". Any other value gives "unknow".
     */
    private String convertGenderText(int gender) {
        switch (gender) {
            case 1:
                return CommonUtils.curseLanguageVa(this, "men");
            case 0:
                return CommonUtils.curseLanguageVa(this, "women");
            default:
                return CommonUtils.curseLanguageVa(this, "unknow");
        }
    }

    @Override
    public void onClick(View v) {
        // Only tv_back is registered with this listener, so other ids do not arrive here.
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }
}
