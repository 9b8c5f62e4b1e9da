/*
 * Shows one section of a resource confirmation item from the "otherResources" extra. The int extra
 * "otherActivityTitle" picks the section: itinerary, price (included and not included), car
 * rental, or, for any other value or a missing extra, other resources. addSection inflates each
 * text as a label-and-text row into ll_other_res_content and skips empty text, so a section with
 * no data leaves only the title. Car rental entries are first flattened to text by addBusDetails.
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
import cn.veltezo.nbooking.constant.common.OtherResActvityTitileConfig;
import cn.veltezo.nbooking.model.entity.BusDetails;
import cn.veltezo.nbooking.model.entity.ResConfirmDetailItem;
import cn.veltezo.nbooking.model.entity.TeamConfirmInfo;
import cn.veltezo.nbooking.utils.CommonUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 资源确认详情中的一段信息: 行程、其他资源、费用说明或租车信息, 由 otherActivityTitle 决定
 */
public class OtherResActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate before any row is added; addSection appends to it.
     */
    private LinearLayout mContentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_res);
        findViewById(R.id.tv_back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_title);
        mContentLayout = (LinearLayout) findViewById(R.id.ll_other_res_content);

        ResConfirmDetailItem item = (ResConfirmDetailItem) getIntent().getSerializableExtra("otherResources");
        // A missing extra defaults to OTHER_RESOURCES, which is handled by the default case.
        int which = getIntent().getIntExtra("otherActivityTitle", OtherResActvityTitileConfig.OTHER_RESOURCES);
        // Every section but "other resources" lives in the team confirmation part of the item.
        TeamConfirmInfo teamInfo = item.getTeamConfirmInfo();
        switch (which) {
            case OtherResActvityTitileConfig.XING_CHENG_INFO:
                title.setText(CommonUtils.curseLanguageVa(this, "itinerary"));
                // A null label hides the label view, so the itinerary text stands alone.
                addSection(null, teamInfo.getXingcheng());
                break;
            case OtherResActvityTitileConfig.BUDGET_INFO:
                title.setText(CommonUtils.curseLanguageVa(this, "price_info"));
                // These are two separate rows; if one text is empty, only the other appears.
                addSection(CommonUtils.curseLanguageVa(this, "budget_include"), teamInfo.getBudgetInclude());
                addSection(CommonUtils.curseLanguageVa(this, "budget_not_include"), teamInfo.getBudgetNotInclude());
                break;
            case OtherResActvityTitileConfig.CAR_RENTAL_INFO:
                title.setText(CommonUtils.curseLanguageVa(this, "car_rental_info"));
                addBusDetails(teamInfo.getBusDetails());
                break;
            default:
                title.setText(CommonUtils.curseLanguageVa(this, "other_resources"));
                addSection(null, item.getOtherResources());
                break;
        }
    }

    /**
     * One row per vehicle. BusDetails declares no fields of its own yet, so each entry is shown
     * with whatever properties it carries, one "name: value" line each.
     */
    private void addBusDetails(List<BusDetails> busDetails) {
        // A null list adds nothing, and an empty list loops zero times.
        if (busDetails == null) {
            return;
        }
        for (int i = 0; i < busDetails.size(); i++) {
            // Converting through fastjson lets the bus's properties be listed without knowing
            // them. The lines follow the order in which the JSONObject iterates its keys.
            JSONObject bus = (JSONObject) JSON.toJSON(busDetails.get(i));
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Object> entry : bus.entrySet()) {
                // A newline goes only between entries, so there is no leading or trailing break.
                // For example, properties a=1 and b=x give "a: 1\nb: x".
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(entry.getKey()).append(": ").append(entry.getValue());
            }
            // The label is the 1-based position, so the third bus is labelled "3". A bus with no
            // properties gives empty text and therefore no row.
            addSection(String.valueOf(i + 1), sb.toString());
        }
    }

    /**
     * Adds a label (may be null) and its text. An empty text adds nothing.
     */
    private void addSection(String label, String text) {
        // TextUtils.isEmpty is true for null and zero-length text alike, so either adds no row.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // attachToRoot is false, so the row joins the layout only at addView, after both texts are
        // set.
        View row = LayoutInflater.from(this).inflate(R.layout.item_other_res_section, mContentLayout, false);
        TextView labelView = (TextView) row.findViewById(R.id.tv_section_label);
        // GONE rather than INVISIBLE, so a missing label takes up no space.
        if (TextUtils.isEmpty(label)) {
            labelView.setVisibility(View.GONE);
        } else {
            labelView.setText(label);
        }
        ((TextView) row.findViewById(R.id.tv_section_text)).setText(text);
        mContentLayout.addView(row);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }
}
