/*
 * Shows the result of a scanned gift-collection code. It decodes the JSON string passed in the
 * "agencyReceiveGiftInfo" intent extra, fills in the agency's brand name, id, participant and
 * phone, and picks an image for the collection state. A failed response either shows the
 * illegal-code image or is handed to broadcastReceiverCallBack. An empty extra shows the
 * illegal-code image directly. Every path leaves a continue-to-scan button that reopens
 * CustomCaptureActivity and finishes this screen.
 */
package cn.veltezo.nbooking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.model.entity.AgencyReceiveGiftInfo;
import cn.veltezo.nbooking.model.entity.AgencyReceiveGiftInfoPack;
import cn.veltezo.nbooking.utils.CommonUtils;

import com.alibaba.fastjson.JSON;

/**
 * 礼品领取情况信息界面
 */
public class AgencyReceiveGiftInfoActivity extends BaseActivity {
	/**
	 * Holds the decoded response; it is only read inside initView.
	 */
	private AgencyReceiveGiftInfoPack aRGInfoPack;
	private ImageView giftStateIamge, continueToScanCodeImage;
	private TextView companyOfAgency, iDOfAgency, participant, phoneNumOfAgency;
	private LinearLayout companyOfAgencyLL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agency_receive_gift_info);
		// All view lookup and data binding happen once here, so the screen shows only the intent
		// it was started with.
		initView();
	}

	/**
	 * 显示旅行社领取礼品的状态
	 */
	private void initView() {
		giftStateIamge = (ImageView) findViewById(R.id.getState);
		companyOfAgency = (TextView) findViewById(R.id.companyOfAgency);
		iDOfAgency = (TextView) findViewById(R.id.iDOfAgency);
		participant = (TextView) findViewById(R.id.participant);
		phoneNumOfAgency = (TextView) findViewById(R.id.phoneNumOfAgency);
		continueToScanCodeImage = (ImageView) findViewById(R.id.continue_to_scan_code);
		companyOfAgencyLL = (LinearLayout) findViewById(R.id.companyOfAgencyLL);
		String stringExtra = getIntent().getStringExtra("agencyReceiveGiftInfo");
		if (!TextUtils.isEmpty(stringExtra)) {
			// fastjson maps the extra onto the pack, and isSuccess decides whether getData is read
			// at all.
			aRGInfoPack = JSON.parseObject(stringExtra, AgencyReceiveGiftInfoPack.class);
			if (aRGInfoPack.isSuccess()) {
				AgencyReceiveGiftInfo data = aRGInfoPack.getData();
				companyOfAgency.setText(data.getAgencyBrandName());
				// When the layout uses marquee ellipsizing, the selected state is what lets a
				// TextView scroll a long name.
				companyOfAgency.setSelected(true);
				// Each label is the text CommonUtils.curseLanguageVa returns for a key, then a
				// colon and the value; an id of 1024 shows as that label followed by ":1024".
				iDOfAgency.setText(CommonUtils.curseLanguageVa(this, "agency_id") + ":" + data.getConferenceAgencyId());
				participant.setText(CommonUtils.curseLanguageVa(this, "participant") + ":" + data.getName());
				phoneNumOfAgency.setText(CommonUtils.curseLanguageVa(this, "phone_number") + ":"
						+ data.getMobilePhone());
				// States 0, 1 and 2 map to the unreceived, received and mismatch images; any other
				// value keeps the image the layout gave getState.
				switch (data.getGetState()) {
				case 0:
					giftStateIamge.setImageResource(R.drawable.unreceive);
					break;
				case 1:
					giftStateIamge.setImageResource(R.drawable.received);
					break;
				case 2:
					giftStateIamge.setImageResource(R.drawable.dontmatch);
					break;
				}
				// The agency row is made visible only for a successful response, so failures show
				// just the state image.
				companyOfAgencyLL.setVisibility(View.VISIBLE);
			} else {
				// 非法二维码
				if (aRGInfoPack.getErrorCode() == 1703234) {
					giftStateIamge.setImageResource(R.drawable.illegalcode);
				} else {
					// Any other error code goes to BaseActivity's callback, with the code turned
					// into text and the server message.
					broadcastReceiverCallBack(false, aRGInfoPack.getErrorCode() + "", aRGInfoPack.getMsg());
				}
			}
			continueToScanCodeImage.setImageResource(R.drawable.continue_to_scan);
			continueToScanCodeImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AgencyReceiveGiftInfoActivity.this, CustomCaptureActivity.class);
					startActivity(intent);
					// Finishing after starting the scanner keeps this result screen off the back
					// stack, so each scan opens a fresh one.
					finish();
				}
			});
		} else {// 二维码信息为空
			giftStateIamge.setImageResource(R.drawable.illegalcode);
			continueToScanCodeImage.setImageResource(R.drawable.continue_to_scan);
			continueToScanCodeImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AgencyReceiveGiftInfoActivity.this, CustomCaptureActivity.class);
					startActivity(intent);
					finish();
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
