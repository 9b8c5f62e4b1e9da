/*
 * Shows a read-only screen of traveller details for one booking record that arrives in the
 * starting Intent. onCreate reads an int "askType" extra and a Serializable "tourist" extra.
 * setupViews then sets the layout and binds the views, and, depending on askType, casts the extra
 * to one of two detail classes. It adds one inflated row per traveller to the tourist list, plus
 * one contact row for types 4 and 5. onResume uses askType again to pick the page-view name that
 * doGATracking sends.
 */
package cn.veltezo.nbooking.modules.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.constant.common.ResTypeConfig;
import cn.veltezo.nbooking.model.entity.ResConfirmDetailItem;
import cn.veltezo.nbooking.model.entity.ResXZDetailItem;
import cn.veltezo.nbooking.model.entity.Tourist;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;

import java.io.Serializable;
import java.util.List;

/**
 * 查看游客信息
 */
public class TouristInfoActivity extends BaseActivity {
    /**
     * These fields are filled by ButterKnife.bind in setupViews and are null before that call.
     */
    @BindView(R.id.tv_title)
    TextView mTitle;
    /**
     * This section and the contact section are made visible only by setupViews, for askType 1 to
     * 5. Their starting visibility comes from the layout.
     */
    @BindView(R.id.travel_myself_tourist_layout)
    View mTouristLayout;
    @BindView(R.id.travel_myself_contacter_layout)
    View mContactLayout;
    @BindView(R.id.tourist_rows_layout)
    LinearLayout mTouristRowLayout;
    @BindView(R.id.contacter_rows_layout)
    LinearLayout mContactRowLayout;

    /**
     * Records which kind of screen opened this one. It is -1 when the extra is absent, which shows
     * no section and sends no tracking.
     */
    private int askType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        askType = intent.getIntExtra("askType", -1);
        // May be null. In that case setupViews shows only the title.
        Serializable tourist = intent.getSerializableExtra("tourist");
        setupViews(tourist);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracking runs on every resume, so coming back to this screen is counted again.
        doGATracking();
    }

    private void setupViews(Serializable tourist) {
        setContentView(R.layout.travel_myself_tourist_info);
        // bind must follow setContentView so that the @BindView lookups find the newly inflated
        // views.
        ButterKnife.bind(this);
        mTitle.setText(CommonUtils.curseLanguageVa(this, "tourse_info"));

        // With no extra, the screen keeps just its title and adds no rows.
        if(tourist == null)
            return;

        // Each askType expects a specific extra class: 1 to 3 a ResXZDetailItem, 4 and 5 a
        // ResConfirmDetailItem. Any other value adds nothing.
        switch (askType) {
            case 1:
            case 2:
            case 3: {
                mTouristLayout.setVisibility(View.VISIBLE);
                // These types show only travellers. The contact section keeps its layout
                // visibility.
                final ResXZDetailItem resXZDetailInfo = (ResXZDetailItem) tourist;

                List<Tourist> customerInfos = resXZDetailInfo.getTourist();
                // Adds one row per traveller in list order. An empty list adds no rows.
                for(int i = 0; i < customerInfos.size(); i ++) {
                    final Tourist touristInfo = customerInfos.get(i);
                    // Inflating with no parent drops the row root's layout attributes. addView
                    // then gives the row the container's default params.
                    View rowView = LayoutInflater.from(this).inflate(R.layout.travel_myself_tourist_row, null);
                    ((TextView) rowView.findViewById(R.id.tourist_name_value)).setText(touristInfo.getCustomerName());


                    // Gender is always shown. Unmapped codes fall back to the "unknown" label.
                    rowView.findViewById(R.id.tourist_gender_row).setVisibility(View.VISIBLE);
                    ((TextView) rowView.findViewById(R.id.tourist_gender_value)).setText(
                            convertGenderText(touristInfo.getSex()));

                    // The ID row appears only when an ID number exists. Its label names the ID
                    // kind derived from getPsptType().
                    if (!TextUtils.isEmpty(touristInfo.getPsptId())) {
                        rowView.findViewById(R.id.tourist_id_row).setVisibility(View.VISIBLE);
                        ((TextView) rowView.findViewById(R.id.tourist_id_label)).setText(
                                CommonUtils.convertIdText(touristInfo.getPsptType()));
                        ((TextView) rowView.findViewById(R.id.tourist_id_value)).setText(
                                touristInfo.getPsptId());
                    }
                    mTouristRowLayout.addView(rowView);
                }
                break;
            }

            case 4:
            case 5: {
                // Types 4 and 5 show both the single contact row and the traveller rows.
                mContactLayout.setVisibility(View.VISIBLE);
                mTouristLayout.setVisibility(View.VISIBLE);
                final ResConfirmDetailItem resConfirmDetailInfo = (ResConfirmDetailItem) tourist;

                // 出行联系人信息
                View rowView = LayoutInflater.from(this).inflate(R.layout.travel_myself_contacter_row, null);
                TextView name = (TextView) rowView.findViewById(R.id.contact_name);
                TextView phone = (TextView) rowView.findViewById(R.id.contact_phone);
                final ImageView call = (ImageView) rowView.findViewById(R.id.img_call_icon);

                name.setText(resConfirmDetailInfo.getContactPersonName());
                final String tel = resConfirmDetailInfo.getContactPersonTel();
                // With no phone number the call icon is hidden, and the phone text keeps its
                // layout default.
                if(TextUtils.isEmpty(tel)) {
                    call.setVisibility(View.GONE);
                }
                else {
                    phone.setText(tel);
                    call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ACTION_CALL places the call directly rather than opening the dialer.
                            // The tel: URI is built from the number captured above.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                            startActivity(intent);
                        }
                    });
                }

                // 资源类型为2且来源为"2"的订单隐藏联系电话
                if(resConfirmDetailInfo.getResType() == ResTypeConfig.RES_TYPE_HOTEL
                        && "2".equals(resConfirmDetailInfo.getSource())){
                    // For these orders both the number and the call icon are hidden, overriding
                    // what was set just above.
                    if(call != null){
                        phone.setVisibility(View.GONE);
                        call.setVisibility(View.GONE);
                    }
                }

                // Train-ticket bookings also show the contact's address.
                if (resConfirmDetailInfo.getResType() == ResTypeConfig.RES_TYPE_TRAIN_TICKET) {
                    rowView.findViewById(R.id.address_layout).setVisibility(View.VISIBLE);
                    ((TextView) rowView.findViewById(R.id.address_value))
                            .setText(resConfirmDetailInfo.getContactPersonAddress());
                }

                // The contact row is added before rowView is reused below, so reassigning the
                // variable does not affect this row.
                mContactRowLayout.addView(rowView);

                // 游客信息
                List<Tourist> customerInfos = resConfirmDetailInfo.getCustomerInfos();
                // Same per-traveller loop as for types 1 to 3, with extra optional rows chosen by
                // resource type.
                for(int i = 0; i < customerInfos.size(); i ++) {
                    final Tourist touristInfo = customerInfos.get(i);
                    rowView = LayoutInflater.from(this).inflate(R.layout.travel_myself_tourist_row, null);
                    ((TextView) rowView.findViewById(R.id.tourist_name_value)).setText(touristInfo.getCustomerName());

                    // The English name row appears only when a name is present.
                    if (!TextUtils.isEmpty(touristInfo.getEnglishName())) {
                        rowView.findViewById(R.id.tourist_enname_row).setVisibility(View.VISIBLE);
                        ((TextView) rowView.findViewById(R.id.tourist_enname_value)).setText(
                                touristInfo.getEnglishName());
                    }

                    rowView.findViewById(R.id.tourist_gender_row).setVisibility(View.VISIBLE);
                    ((TextView) rowView.findViewById(R.id.tourist_gender_value)).setText(
                            convertGenderText(touristInfo.getSex()));

                    // For train tickets the seat row is shown on every traveller, and each one
                    // gets the same booking-level seat type. The text stays unset when
                    // getTrainTicketArriveInfo() is null.
                    if (resConfirmDetailInfo.getResType() == ResTypeConfig.RES_TYPE_TRAIN_TICKET) {
                        rowView.findViewById(R.id.seat_level_row).setVisibility(View.VISIBLE);
                        if (resConfirmDetailInfo.getTrainTicketArriveInfo() != null) {
                            ((TextView) rowView.findViewById(R.id.seat_level)).setText(
                                    convertSeatLevel(resConfirmDetailInfo.getTrainTicketArriveInfo().getSeatType()));
                        }
                    }

                    // Nationality is shown only for train tickets and only when it is non-empty.
                    if (resConfirmDetailInfo.getResType() == ResTypeConfig.RES_TYPE_TRAIN_TICKET &&
                            !TextUtils.isEmpty(touristInfo.getCountry())) {
                        rowView.findViewById(R.id.tourist_nation_row).setVisibility(View.VISIBLE);
                        ((TextView) rowView.findViewById(R.id.tourist_nation_value)).setText(
                                touristInfo.getCountry());
                    }

                    // The birth date row appears only when a birth date is present.
                    if (!TextUtils.isEmpty(touristInfo.getBirthday())) {
                        rowView.findViewById(R.id.tourist_birthdate_row).setVisibility(View.VISIBLE);
                        ((TextView) rowView.findViewById(R.id.tourist_birthdate_value)).setText(
                                touristInfo.getBirthday());
                    }

                    if (!TextUtils.isEmpty(touristInfo.getPsptId())) {
                        // The row is made visible and filled first, then hidden again for
                        // RES_TYPE_HOTEL orders from source "2". As a result those orders never
                        // show the ID.
                        View childView = rowView.findViewById(R.id.tourist_id_row);
                        childView.setVisibility(View.VISIBLE);
                        ((TextView) rowView.findViewById(R.id.tourist_id_label)).setText(
                                CommonUtils.convertIdText(touristInfo.getPsptType()));
                        ((TextView) rowView.findViewById(R.id.tourist_id_value)).setText(
                                touristInfo.getPsptId());
                        // 资源类型为2且来源为"2"的订单隐藏游客证件号
                        if(resConfirmDetailInfo.getResType() == ResTypeConfig.RES_TYPE_HOTEL
                                && "2".equals(resConfirmDetailInfo.getSource())) {
                            childView.setVisibility(View.GONE);
                        }
                    }

                    // The document end date is shown only for RES_TYPE_MDDFW bookings that have
                    // one.
                    if (resConfirmDetailInfo.getResType() == ResTypeConfig.RES_TYPE_MDDFW &&
                            !TextUtils.isEmpty(touristInfo.getPsptEndDate())) {
                        rowView.findViewById(R.id.tourist_validdate_row).setVisibility(View.VISIBLE);
                        ((TextView) rowView.findViewById(R.id.tourist_validdate_value)).setText(
                                touristInfo.getPsptEndDate());
                    }

                    mTouristRowLayout.addView(rowView);
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Code 1 maps to the "men" label and 0 to "women". Any other code, for example -1 or 2, gives
     * "unknow".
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

    /**
     * Seat codes 0 to 9 map to the matching train_level string resources. Any other code gives an
     * empty string, so the seat row shows blank text.
     */
    private String convertSeatLevel(int seatType) {
        switch (seatType) {
            case 0:
                return getResources().getString(R.string.train_level_0);
            case 1:
                return getResources().getString(R.string.train_level_1);
            case 2:
                return getResources().getString(R.string.train_level_2);
            case 3:
                return getResources().getString(R.string.train_level_3);
            case 4:
                return getResources().getString(R.string.train_level_4);
            case 5:
                return getResources().getString(R.string.train_level_5);
            case 6:
                return getResources().getString(R.string.train_level_6);
            case 7:
                return getResources().getString(R.string.train_level_7);
            case 8:
                return getResources().getString(R.string.train_level_8);
            case 9:
                return getResources().getString(R.string.train_level_9);
            default:
                return "";
        }
    }

    /**
     * Called through the binding class's debounced listener on the back view.
     */
    @OnClick(R.id.tv_back)
    public void back() {
        finish();
    }

    /**
     * 按询问类型发送页面浏览统计
     */
    private void doGATracking() {
        // Any exception from the string lookups or from sending is printed and reported through
        // FabricHelper, so it does not propagate out of onResume.
        try {
            // askType 1 to 5 each map to one page name. Other values, including the -1 default,
            // send nothing.
            switch (askType) {
                case 1:
                    sendAppView(getResources().getString(R.string.ga_resconsult_tourist));
                    break;
                case 2:
                    sendAppView(getResources().getString(R.string.ga_resplaceholder_tourist));
                    break;
                case 3:
                    sendAppView(getResources().getString(R.string.ga_resplaceholder_cancel_tourist));
                    break;
                case 4:
                    sendAppView(getResources().getString(R.string.ga_resconfirm_tourist));
                    break;
                case 5:
                    sendAppView(getResources().getString(R.string.ga_resconfirm_cancel_tourist));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FabricHelper.logException(e);
        }
    }

}
