/*
 * Shows the traveller details of a booking that arrive in the launching Intent, and lets the user
 * long-press each section to pass its text to a copy listener. onCreate picks one of two builders
 * from the int extra resType. The value 4 fills a single ticket-getter block from a serialized
 * object. Any other positive value inflates one row per tourist and one per contact from two
 * serialized lists. While rows are built, each visible label and value is recorded as a
 * KeyValueObject pair in the activity's list fields. setCopyWindowListener runs last and wraps
 * those lists, headed by the section title, in ActionDialogListener long-click handlers.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.constant.common.ResTypeConfig;
import cn.veltezo.nbooking.dialog.ActionDialogListener;
import cn.veltezo.nbooking.model.KeyValueObject;
import cn.veltezo.nbooking.model.jsonBean.TravelHotelCustomerContacts;
import cn.veltezo.nbooking.model.jsonBean.TravelHotelCustomers;
import cn.veltezo.nbooking.model.jsonBean.TravelTicketsTicketGetter;
import cn.veltezo.nbooking.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 自由行--游客信息
 * 
 */
public class SelfTravelTouristInfoActivity extends BaseActivity {
	/**
	 * Set to this activity in onCreate and used as the Context for localized labels, inflation and
	 * listeners.
	 */
	private Context context;

	/**
	 * Section containers looked up again in setCopyWindowListener to attach long-click handlers;
	 * they are the same views as contacter_layout, tourist_layout and ticketgetter_layout below.
	 */
	private LinearLayout rlBlockContactor, rlBlockTourist, rlBlockTicketGetter; 
	/**
	 * Label/value pairs collected while rows are built. setCopyWindowListener copies them, so it
	 * must run after the init methods. The contact and tourist lists are replaced with fresh empty
	 * lists when their section has entries.
	 */
	private ArrayList<KeyValueObject> tmpArrayListContactor = new ArrayList<KeyValueObject>();
	private ArrayList<KeyValueObject> tmpArrayListTourist = new ArrayList<KeyValueObject>();
	private ArrayList<KeyValueObject> tmpArrayListTicketGetter = new ArrayList<KeyValueObject>();


	/**
	 * The two section title views are kept because setCopyWindowListener reuses their text as the
	 * first copy entry of each section.
	 */
	private TextView tvTitle, tvBack, tvLabelContactsTitle, tvLabelTouristTitle;

	/**
	 * 自由行--联系人信息
	 */
	private LinearLayout contacter_layout;
	private View contacter_layout_view;
	/**
	 * Container into which one inflated contact row per entry is appended.
	 */
	private LinearLayout contacter_rows_layout;
	/**
	 * Never assigned; it is only used to call the static LayoutInflater.from, so its null value is
	 * never read.
	 */
	private LayoutInflater contacter_inflater;

	/**
	 * 自由行--出去游客
	 */
	private LinearLayout tourist_layout;
	private View tourist_layout_view;
	/**
	 * Container into which one inflated tourist row per entry is appended.
	 */
	private LinearLayout tourist_rows_layout;
	/**
	 * Never assigned; like contacter_inflater it only reaches the static from method.
	 */
	private LayoutInflater tourist_inflater;

	/**
	 * 门票--取票人信息
	 */
	private LinearLayout ticketgetter_layout;
	private View ticket_layout_view;
	/**
	 * Ticket-getter views are kept as fields because setCopyWindowListener reads their text to
	 * build that section's copy list.
	 */
	private TextView ticketgetter_label;
	private TextView name_label;
	private TextView tv_name;
	private TextView id_label;
	private TextView tv_id;
	private TextView contact_label;
	private TextView tv_contact;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_myself_tourist_info);
		context = this;
		tvBack = (TextView) findViewById(R.id.tv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(CommonUtils.curseLanguageVa(context, "tourse_info"));
		// Back simply closes this screen.
		tvBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		NbookingApp.getInstance().addActivity(this);

		tvLabelContactsTitle = (TextView) findViewById(R.id.tv_labelContactsTitle);
		tvLabelContactsTitle.setText(CommonUtils.curseLanguageVa(context, "lianxi_person"));
		tvLabelTouristTitle = (TextView) findViewById(R.id.tv_labelTouristTitle);
		tvLabelTouristTitle.setText(CommonUtils.curseLanguageVa(context, "out_tourse"));

		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent; 0 or a negative value builds no rows at all.
		int resType = intent.getIntExtra("resType", 0);
		// Any positive value other than 4 builds tourist and contact rows; 4 builds only the
		// ticket-getter block. Example: resType 1 goes to initNonTicketContentView, resType 4 to
		// initTicketGetterContentView.
		if (resType > 0 && resType != 4) {
			initNonTicketContentView();
		} else if (resType > 0 && resType == 4) {
			initTicketGetterContentView();
		}

		// Must come after the init calls: it copies the pair lists they fill and checks whether
		// the ticket-getter block was made visible.
		setCopyWindowListener();
	}

	
	// 门票--取票人信息
	private void initTicketGetterContentView() {
		ticketgetter_layout = (LinearLayout) findViewById(R.id.travel_myself_ticketgetter_layout);
		ticketgetter_layout.setVisibility(View.VISIBLE);

		Intent intent = getIntent();
		// A missing extra leaves all three strings empty, so none of the value views is written.
		TravelTicketsTicketGetter ticketGetter = (TravelTicketsTicketGetter) intent.getSerializableExtra("ticketGetter");
		String name = "", id = "", contact = "";
		if (ticketGetter != null) {
			name = ticketGetter.getName();
			id = ticketGetter.getId();
			contact = ticketGetter.getContact();
		}

		// Labels are looked up inside the ticket-getter block, while the value views below are
		// looked up from the whole window, where each id resolves to its first match in the
		// hierarchy.
		ticketgetter_label = (TextView) ticketgetter_layout.findViewById(R.id.ticketgetter_label);

		name_label = (TextView) ticketgetter_layout.findViewById(R.id.name_label);
		id_label = (TextView) ticketgetter_layout.findViewById(R.id.id_label);
		contact_label = (TextView) ticketgetter_layout.findViewById(R.id.contact_label);

		ticketgetter_label.setText(CommonUtils.curseLanguageVa(context, "take_tickets_person"));
		name_label.setText(CommonUtils.curseLanguageVa(context, "s_name"));
		id_label.setText(CommonUtils.curseLanguageVa(context, "card_id"));
		contact_label.setText(CommonUtils.curseLanguageVa(context, "phone_number"));

		tv_name = (TextView) findViewById(R.id.name_value);
		tv_id = (TextView) findViewById(R.id.id_value);
		tv_contact = (TextView) findViewById(R.id.contact_value);

		// Null or empty values are skipped, so the value view keeps whatever text the layout gives
		// it.
		if (!TextUtils.isEmpty(name)) {
			tv_name.setText(name);
		}
		if (!TextUtils.isEmpty(id)) {
			tv_id.setText(id);
		}
		if (!TextUtils.isEmpty(contact)) {
			tv_contact.setText(contact);
		}

	}

	// 其他产品--联系人信息/出行游客
	private void initNonTicketContentView() {

		// Both row containers are fetched up front; rows are appended to them whether or not their
		// section was made visible.
		contacter_rows_layout = (LinearLayout) findViewById(R.id.contacter_rows_layout);
		tourist_rows_layout = (LinearLayout) findViewById(R.id.tourist_rows_layout);

		Intent intent = getIntent();

		// 联系人信息
		@SuppressWarnings("unchecked")
		ArrayList<TravelHotelCustomerContacts> customerContacts = (ArrayList<TravelHotelCustomerContacts>) intent.getSerializableExtra("customerContacts");

		// 出行游客
		@SuppressWarnings("unchecked")
		ArrayList<TravelHotelCustomers> customers = (ArrayList<TravelHotelCustomers>) intent.getSerializableExtra("customers");

		// Read again here only to apply the hotel rule for the occupy-room row.
		int resType = intent.getIntExtra("resType", 0);

		// A section is shown only when its list has at least one entry, and its pair list then
		// starts empty. Both lists are dereferenced directly, so callers pass both extras,
		// possibly as empty lists.
		if (customerContacts.size() > 0) {
			contacter_layout = (LinearLayout) findViewById(R.id.travel_myself_contacter_layout);
			contacter_layout.setVisibility(View.VISIBLE);
			tmpArrayListContactor = new ArrayList<KeyValueObject>();
		}

		if (customers.size() > 0) {
			tourist_layout = (LinearLayout) findViewById(R.id.travel_myself_tourist_layout);
			tourist_layout.setVisibility(View.VISIBLE);
			tmpArrayListTourist = new ArrayList<KeyValueObject>();
		}

		/**
		 * 出行游客
		 */

		TextView tourist_name_label, tourist_id_label, tourist_enname_label, tourist_gender_label, tourist_birthdate_label, tourist_istakeroom_label, tourist_issueplace_label, tourist_validdate_label, tourist_remarkinfo_label;

		TextView tourist_name_value, tourist_id_value, tourist_enname_value, tourist_gender_value, tourist_birthdate_value, tourist_istakeroom_value, tourist_issueplace_value, tourist_validdate_value, tourist_remarkinfo_value;

		LinearLayout tourist_id_row, tourist_enname_row, tourist_birthdate_row, tourist_gender_row, tourist_istakeroom_row, tourist_issueplace_row, tourist_validdate_row, tourist_remarkinfo_row;

		// One row per tourist, in list order. Each row's visible fields are appended to the single
		// flat tmpArrayListTourist, so the copy list holds all tourists one after another.
		for (int i = 0; i < customers.size(); i++) {
			// from is static, so the unassigned field is not dereferenced. Inflating with a null
			// parent returns the row unattached until addView below.
			View touristView = tourist_inflater.from(context).inflate(R.layout.travel_myself_tourist_row, null);

			tourist_name_label = (TextView) touristView.findViewById(R.id.tourist_name_label);
			tourist_enname_label = (TextView) touristView.findViewById(R.id.tourist_enname_label);
			tourist_gender_label = (TextView) touristView.findViewById(R.id.tourist_gender_label);
			tourist_birthdate_label = (TextView) touristView.findViewById(R.id.tourist_birthdate_label);
			tourist_istakeroom_label = (TextView) touristView.findViewById(R.id.tourist_istakeroom_label);
			tourist_issueplace_label = (TextView) touristView.findViewById(R.id.tourist_issueplace_label);
			tourist_validdate_label = (TextView) touristView.findViewById(R.id.tourist_validdate_label);
			tourist_remarkinfo_label = (TextView) touristView.findViewById(R.id.tourist_remarkinfo_label);

			tourist_name_label.setText(CommonUtils.curseLanguageVa(context, "s_name"));
			tourist_enname_label.setText(CommonUtils.curseLanguageVa(context, "english_name"));
			tourist_gender_label.setText(CommonUtils.curseLanguageVa(context, "s_sax"));
			tourist_birthdate_label.setText(CommonUtils.curseLanguageVa(context, "birthday"));
			tourist_istakeroom_label.setText(CommonUtils.curseLanguageVa(context, "is_take_house"));
			tourist_issueplace_label.setText(CommonUtils.curseLanguageVa(context, "issue_at"));
			tourist_validdate_label.setText(CommonUtils.curseLanguageVa(context, "period_of_validity"));
			
			// The remark row is labelled with the visa text key and shows visaInfo.
			tourist_remarkinfo_label.setText(CommonUtils.curseLanguageVa(context, "visa_info"));

			tourist_name_value = (TextView) touristView.findViewById(R.id.tourist_name_value);
			tourist_enname_value = (TextView) touristView.findViewById(R.id.tourist_enname_value);
			tourist_gender_value = (TextView) touristView.findViewById(R.id.tourist_gender_value);
			tourist_birthdate_value = (TextView) touristView.findViewById(R.id.tourist_birthdate_value);
			tourist_istakeroom_value = (TextView) touristView.findViewById(R.id.tourist_istakeroom_value);
			tourist_issueplace_value = (TextView) touristView.findViewById(R.id.tourist_issueplace_value);
			tourist_validdate_value = (TextView) touristView.findViewById(R.id.tourist_validdate_value);
			tourist_remarkinfo_value = (TextView) touristView.findViewById(R.id.tourist_remarkinfo_value);

			// The ID row's label is overwritten below with the certificate type name rather than a
			// fixed caption.
			tourist_id_value = (TextView) touristView.findViewById(R.id.tourist_id_value);
			tourist_id_label = (TextView) touristView.findViewById(R.id.tourist_id_label);
			tourist_gender_row = (LinearLayout) touristView.findViewById(R.id.tourist_gender_row);
			tourist_enname_row = (LinearLayout) touristView.findViewById(R.id.tourist_enname_row);
			tourist_birthdate_row = (LinearLayout) touristView.findViewById(R.id.tourist_birthdate_row);
			tourist_id_row = (LinearLayout) touristView.findViewById(R.id.tourist_id_row);
			tourist_istakeroom_row = (LinearLayout) touristView.findViewById(R.id.tourist_istakeroom_row);
			tourist_issueplace_row = (LinearLayout) touristView.findViewById(R.id.tourist_issueplace_row);
			tourist_validdate_row = (LinearLayout) touristView.findViewById(R.id.tourist_validdate_row);
			tourist_remarkinfo_row = (LinearLayout) touristView.findViewById(R.id.tourist_remarkinfo_row);

			TravelHotelCustomers touristObj = customers.get(i);

			String name = touristObj.getName();
			String englishName = touristObj.getEnglishName();
			String sex = touristObj.getSex();
			String birthday = touristObj.getBirthday();
			String psptId = touristObj.getPsptId();
			String isOccupyRoom = touristObj.getIsOccupyRoom();
			String issueOrgan = touristObj.getIssueOrgan();
			String psptEndDate = touristObj.getPsptEndDate();
			String visaInfo = touristObj.getVisaInfo();
			String type = touristObj.getType(); // 证件类型

			// The name is always written, even when null or empty; every other field has its own
			// visibility rule.
			tourist_name_value.setText(name);

			// Rebuilt for each tourist. Keys 1 to 11 map to localized certificate names. A HashMap
			// has no iteration order, but the keys are unique, so at most one entry matches.
			Map<Integer, String> certTypeMap = new HashMap<Integer, String>();
			certTypeMap.put(1, CommonUtils.curseLanguageVa(context, "id_card"));
			certTypeMap.put(2, CommonUtils.curseLanguageVa(context, "private_passport"));
			certTypeMap.put(3, CommonUtils.curseLanguageVa(context, "come_card")); 
			certTypeMap.put(4, CommonUtils.curseLanguageVa(context, "hk_and_macao_pass"));
			certTypeMap.put(6, CommonUtils.curseLanguageVa(context, "other"));
			certTypeMap.put(7, CommonUtils.curseLanguageVa(context, "taiwan_compatriots_certificate"));
			certTypeMap.put(5, CommonUtils.curseLanguageVa(context, "hu_child"));
			certTypeMap.put(8, CommonUtils.curseLanguageVa(context, "home_visit_permit"));
			certTypeMap.put(9, CommonUtils.curseLanguageVa(context, "booklet"));
			certTypeMap.put(10, CommonUtils.curseLanguageVa(context, "birth_certificate"));
			certTypeMap.put(11, CommonUtils.curseLanguageVa(context, "taiwan_pass"));

			String certTypeName = "";
			for (Map.Entry<Integer, String> entry : certTypeMap.entrySet()) {
				String name_value = entry.getValue();
				Integer id = entry.getKey();

				// A null, empty or non-numeric type matches no key. The Integer key is unboxed, so
				// this compares values. For example, type "2" selects the private_passport label.
				if (isSameCertType(id, type)) {
					certTypeName = name_value;
				}
			}

			// No match, for example type "12" or null, labels the ID row with the unknow text.
			if (!TextUtils.isEmpty(certTypeName)) {
				tourist_id_label.setText(certTypeName);
			} else {
				tourist_id_label.setText(CommonUtils.curseLanguageVa(context, "unknow"));
			}

			// Each optional row is made visible only when its value is non-null and non-empty.
			// Otherwise its visibility from the layout is left as is, and the copy pairs below
			// follow that same visibility.
			if (englishName != null && !englishName.isEmpty()) {
				tourist_enname_row.setVisibility(View.VISIBLE);
				tourist_enname_value.setText(englishName);
			}

			if (sex != null && !sex.isEmpty()) {
				tourist_gender_row.setVisibility(View.VISIBLE);
				tourist_gender_value.setText(sex);
			}

			if (birthday != null && !birthday.isEmpty()) {
				tourist_birthdate_row.setVisibility(View.VISIBLE);
				tourist_birthdate_value.setText(birthday);
			}

			if (psptId != null && !psptId.isEmpty()) {
				tourist_id_row.setVisibility(View.VISIBLE);
				tourist_id_value.setText(psptId);
			}

			// For hotel bookings the occupy-room row is always shown, even with a null or empty
			// value; other types show it only when a value exists.
			if (resType == ResTypeConfig.RES_TYPE_HOTEL) {
				tourist_istakeroom_row.setVisibility(View.VISIBLE); // 是否占房
				tourist_istakeroom_value.setText(isOccupyRoom);
			} else {
				if (isOccupyRoom != null && !isOccupyRoom.isEmpty()) {
					tourist_istakeroom_row.setVisibility(View.VISIBLE); // 是否占房
					tourist_istakeroom_value.setText(isOccupyRoom);
				}
			}
			if (issueOrgan != null && !issueOrgan.isEmpty()) {
				tourist_issueplace_row.setVisibility(View.VISIBLE); // 签发地
				tourist_issueplace_value.setText(issueOrgan);
			}

			if (psptEndDate != null && !psptEndDate.isEmpty()) {
				tourist_validdate_row.setVisibility(View.VISIBLE); // 有效日期
				tourist_validdate_value.setText(psptEndDate);
			}

			if (visaInfo != null && !visaInfo.isEmpty()) {
				tourist_remarkinfo_row.setVisibility(View.VISIBLE); // 签证信息
				tourist_remarkinfo_value.setText(visaInfo);
			}

			// The copy pairs below are read back from the views' text after the row is filled, so
			// they mirror exactly what is displayed.
			tourist_rows_layout.addView(touristView);

			KeyValueObject _kvo = null;// 搜集长按复制文字信息
			// 长按复制对话框信息 -- touristInfo
			_kvo = new KeyValueObject();
			// The name pair is added unconditionally. The remaining pairs follow the on-screen row
			// order and are added only for rows now visible, so a hidden field contributes
			// nothing. The ID pair's key is the certificate type name, not a fixed caption.
			_kvo.setKey(tourist_name_label.getText().toString());
			_kvo.setValue(tourist_name_value.getText().toString());
			tmpArrayListTourist.add(_kvo);

			if (tourist_enname_row.getVisibility() == View.VISIBLE) {
				_kvo = new KeyValueObject();
				_kvo.setKey(tourist_enname_label.getText().toString());
				_kvo.setValue(tourist_enname_value.getText().toString());
				tmpArrayListTourist.add(_kvo);
			}

			if (tourist_gender_row.getVisibility() == View.VISIBLE) {
				_kvo = new KeyValueObject();
				_kvo.setKey(tourist_gender_label.getText().toString());
				_kvo.setValue(tourist_gender_value.getText().toString());
				tmpArrayListTourist.add(_kvo);
			}

			if (tourist_birthdate_row.getVisibility() == View.VISIBLE) {
				_kvo = new KeyValueObject();
				_kvo.setKey(tourist_birthdate_label.getText().toString());
				_kvo.setValue(tourist_birthdate_value.getText().toString());
				tmpArrayListTourist.add(_kvo);
			}
			if (tourist_id_row.getVisibility() == View.VISIBLE) {

				_kvo = new KeyValueObject();
				_kvo.setKey(tourist_id_label.getText().toString());
				_kvo.setValue(tourist_id_value.getText().toString());
				tmpArrayListTourist.add(_kvo);
			}

			if (tourist_istakeroom_row.getVisibility() == View.VISIBLE) {
				_kvo = new KeyValueObject();

				_kvo.setKey(tourist_istakeroom_label.getText().toString());
				_kvo.setValue(tourist_istakeroom_value.getText().toString());

				tmpArrayListTourist.add(_kvo);
			}

			if (tourist_issueplace_row.getVisibility() == View.VISIBLE) {

				_kvo = new KeyValueObject();
				_kvo.setKey(tourist_issueplace_label.getText().toString());
				_kvo.setValue(tourist_issueplace_value.getText().toString());

				tmpArrayListTourist.add(_kvo);
			}

			if (tourist_validdate_row.getVisibility() == View.VISIBLE) {
				_kvo = new KeyValueObject();
				_kvo.setKey(tourist_validdate_label.getText().toString());
				_kvo.setValue(tourist_validdate_value.getText().toString());

				tmpArrayListTourist.add(_kvo);
			}

			if (tourist_remarkinfo_row.getVisibility() == View.VISIBLE) {

				_kvo = new KeyValueObject();
				_kvo.setKey(tourist_remarkinfo_label.getText().toString());
				_kvo.setValue(tourist_remarkinfo_value.getText().toString());

				tmpArrayListTourist.add(_kvo);
			}

		}

		/**
		 * 联系人信息 
		 */

		TextView contact_name, contact_phone;
		// One row per contact. Each contact adds a single pair keyed by the contact's name, with
		// the phone as value, rather than by a label.
		for (int i = 0; i < customerContacts.size(); i++) {
			View contacterView = contacter_inflater.from(context).inflate(R.layout.travel_myself_contacter_row, null);

			contact_name = (TextView) contacterView.findViewById(R.id.contact_name);
			contact_phone = (TextView) contacterView.findViewById(R.id.contact_phone);

			TravelHotelCustomerContacts contacter = customerContacts.get(i);

			String contact_name_value = contacter.getName();
			String contact_phone_value = contacter.getContact();

			contact_name.setText(contact_name_value);
			contact_phone.setText(contact_phone_value);

			contacter_rows_layout.addView(contacterView);

			KeyValueObject _kvo = null;// 搜集长按复制文字信息
			// 长按复制对话框信息 -- contacterInfo
			_kvo = new KeyValueObject();

			_kvo.setKey(contact_name.getText().toString());
			_kvo.setValue(contact_phone.getText().toString());

			tmpArrayListContactor.add(_kvo);
		}

	}

	/**
	 * 拨打电话
	 * 
	 * @param view
	 */
	public void call(View view) {
		// findViewById returns the first contact_phone in the hierarchy, so the number comes from
		// the first contact row; the view argument is not used.
		TextView tv = (TextView) findViewById(R.id.contact_phone);
		String phoneNumber = tv.getText().toString();

		// With two or more hyphens, the text from the last hyphen on is dropped: "010-1234-5678"
		// becomes "010-1234". A single hyphen, as in "010-12345678", is kept.
		if (phoneNumber.indexOf('-') != -1) {
			if (phoneNumber.lastIndexOf('-') != phoneNumber.indexOf('-')) {
				phoneNumber = phoneNumber.substring(0, phoneNumber.lastIndexOf('-'));
			}
		}

		if (tv != null && !"".equals(tv.getText())) {
			// ACTION_CALL places the call directly rather than opening the dialer, and needs the
			// CALL_PHONE permission.
			startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + phoneNumber)));
		}
	}

	/**
	 * Parses type as a decimal int and compares it with id; any parse failure counts as no match.
	 * Example: "02" matches 2, while "2 " with a trailing space does not.
	 */
	private static boolean isSameCertType(int id, String type) {
		try {
			return id == Integer.parseInt(type);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * 设置长按复制监听
	 * */
	private void setCopyWindowListener() {

		// 联系人信息
		rlBlockContactor = (LinearLayout) findViewById(R.id.travel_myself_contacter_layout);

		// Each section's list starts with one entry holding the section title as its value and no
		// key, followed by the collected pairs.
		ArrayList<KeyValueObject> tmpArrayTipsListContactor = new ArrayList<KeyValueObject>();

		KeyValueObject _kvo = null;// 长按复制对话框文字信息
		_kvo = new KeyValueObject();
		_kvo.setValue(tvLabelContactsTitle.getText().toString());
		tmpArrayTipsListContactor.add(_kvo);

		// 长按复制对话框文字信息 --- contactorInfo
		if (!tmpArrayListContactor.isEmpty()) {
			tmpArrayTipsListContactor.addAll(tmpArrayListContactor);
		}

		ActionDialogListener touchListenerContactor = new ActionDialogListener(context, tmpArrayTipsListContactor);
		// The contact and tourist handlers are attached even when their section was never shown;
		// with no rows, the list holds just the title.
		rlBlockContactor.setOnLongClickListener(touchListenerContactor);

		// 出去游客
		rlBlockTourist = (LinearLayout) findViewById(R.id.travel_myself_tourist_layout);
		ArrayList<KeyValueObject> tmpArrayTipsListTourist = new ArrayList<KeyValueObject>();
		KeyValueObject kvoTourist = null;// 长按复制对话框文字信息
		kvoTourist = new KeyValueObject();
		kvoTourist.setValue(tvLabelTouristTitle.getText().toString());
		tmpArrayTipsListTourist.add(kvoTourist);

		// 长按复制对话框文字信息 --- touristInfo
		if (!tmpArrayListTourist.isEmpty()) {
			tmpArrayTipsListTourist.addAll(tmpArrayListTourist);
		}

		ActionDialogListener touchListenerTourist = new ActionDialogListener(context, tmpArrayTipsListTourist);
		rlBlockTourist.setOnLongClickListener(touchListenerTourist);

		rlBlockTicketGetter = (LinearLayout) findViewById(R.id.travel_myself_ticketgetter_layout);
		// Runs only when initTicketGetterContentView made this block visible. Otherwise the label
		// and value fields read below are still null, and they are not touched.
		if (rlBlockTicketGetter.getVisibility() == View.VISIBLE) {
			ArrayList<KeyValueObject> tmpArrayTipsListTicket = new ArrayList<KeyValueObject>();
			KeyValueObject kvoTicket = null;// 长按复制对话框文字信息
			kvoTicket = new KeyValueObject();
			kvoTicket.setValue(ticketgetter_label.getText().toString());
			tmpArrayTipsListTicket.add(kvoTicket);
			
			KeyValueObject kvoTicket1 = null;// 长按复制对话框文字信息
			kvoTicket1 = new KeyValueObject();
			// The name, ID and contact pairs are built from the displayed text, so an unset value
			// copies the layout's text.
			kvoTicket1.setKey(name_label.getText().toString());
			kvoTicket1.setValue(tv_name.getText().toString());
			tmpArrayTipsListTicket.add(kvoTicket1);
			
			KeyValueObject kvoTicket2 = null;// 长按复制对话框文字信息
			kvoTicket2 = new KeyValueObject();
			kvoTicket2.setKey(id_label.getText().toString());
			kvoTicket2.setValue(tv_id.getText().toString());
			tmpArrayTipsListTicket.add(kvoTicket2);
			
			KeyValueObject kvoTicket3 = null;// 长按复制对话框文字信息
			kvoTicket3 = new KeyValueObject();
			kvoTicket3.setKey(contact_label.getText().toString());
			kvoTicket3.setValue(tv_contact.getText().toString());
			tmpArrayTipsListTicket.add(kvoTicket3);

			// 长按复制对话框文字信息 --- ticketGetterInfo
			if (!tmpArrayListTicketGetter.isEmpty()) {
				tmpArrayTipsListTicket.addAll(tmpArrayListTicketGetter);
			}

			ActionDialogListener touchListenerTicket = new ActionDialogListener(context, tmpArrayTipsListTicket);
			// Long-pressing the ticket block hands these entries, title first, to the listener.
			rlBlockTicketGetter.setOnLongClickListener(touchListenerTicket);
		}

	}

}
