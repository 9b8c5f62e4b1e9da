/*
 * Shows the tourists of a prepaid ticket order as a read-only list. onCreate takes the "tourist"
 * intent extra and hands it to setupViews. setupViews sets the layout, binds the views through
 * ButterKnife and inflates one row per tourist into the content layout. onResume sends a page-view
 * hit each time the screen returns to the front, and the back button only finishes the activity.
 */
package cn.veltezo.nbooking.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.veltezo.nbooking.model.entity.PrepayTicketDetail;
import cn.veltezo.nbooking.model.entity.Tourist;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;

import java.io.Serializable;
import java.util.List;

public class PrepayTicketTouristInfoActivity extends BaseActivity {
	
	@BindView(R.id.tv_title)
	TextView mTitle;
	@BindView(R.id.prepay_ticket_tourist_content_layout)
	LinearLayout mTouristRowLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		//Get data passed by intent
		Serializable obj = getIntent().getSerializableExtra("tourist");		
		
		//Show passed data
		setupViews(obj);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		//GA
		doGATracking();
	}
	
	/**
	 * The extra must be a PrepayTicketDetail: null leaves the list empty, and any other type fails
	 * the cast below. ButterKnife.bind has to run after setContentView, because the bound views
	 * exist only once the layout is inflated.
	 */
	private void setupViews(Serializable tourists) {
		setContentView(R.layout.prepay_ticket_travel_tourist_info);
		ButterKnife.bind(this);
		mTitle.setText(CommonUtils.curseLanguageVa(this,"tourse_info"));
		if (tourists != null) {
			// Clears any children the container already holds, so it ends up with only the tourist
			// rows added below.
			if (mTouristRowLayout.getChildCount() > 0) {
				mTouristRowLayout.removeAllViews();
			}
			PrepayTicketDetail detail = (PrepayTicketDetail) tourists;
			List<Tourist> touristList = detail.getTouristList();
			for(int i=0; i<touristList.size(); i++) {
				Tourist tourist = touristList.get(i);
				// The row is inflated with attachToRoot false so it takes the container's layout
				// params, then attached explicitly by addView.
				View view = LayoutInflater.from(this).inflate(R.layout.prepay_ticket_travel_tourist_info_row, mTouristRowLayout, false);
				// Each sub-row is made visible only when its value is non-empty; otherwise it
				// keeps the visibility set in the row layout.
				if (!TextUtils.isEmpty(tourist.getName())) {
					//姓名
					LinearLayout layoutName = (LinearLayout) view.findViewById(R.id.tourist_name_row);
					layoutName.setVisibility(View.VISIBLE);
					TextView nameText = (TextView) view.findViewById(R.id.tourist_name_value);
					nameText.setText(touristList.get(i).getName());
				}
				if (!TextUtils.isEmpty(tourist.getPsptId())) {
					//"证件号"
					LinearLayout layoutId = (LinearLayout) view.findViewById(R.id.tourist_id_row);
					layoutId.setVisibility(View.VISIBLE);
					TextView idLabel = (TextView) view.findViewById(R.id.tourist_id_label);
					TextView idValue = (TextView)view.findViewById(R.id.tourist_id_value);
					// The label comes from the document type, so each tourist's number is
					// captioned with that tourist's own kind of ID.
					idLabel.setText(CommonUtils.convertIdText(tourist.getPsptType()));
					idValue.setText(tourist.getPsptId());
				}
				mTouristRowLayout.addView(view);
			}
		}

	}
	
	@OnClick(R.id.tv_back)
	public void back() {
		finish();
	}
	
	private void doGATracking(){
	    //GA page
        try {
            sendAppView(getResources().getString(R.string.ga_resconsult_prepay_tourist));
        } catch (Exception e) {
            e.printStackTrace();
            FabricHelper.logException(e);
        }
	}

}
