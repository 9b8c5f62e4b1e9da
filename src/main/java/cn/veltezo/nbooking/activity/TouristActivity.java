/*
 * Shows the people attached to an order, choosing one of two layouts from the "orderType" extra.
 * onCreate sets the header, relabels the contact and tourist headings in resetContentView, fills
 * the body in initContentView, then reports a screen view in doGATracking. That order matters:
 * initContentView copies the relabeled heading texts into its lists, and it sets currentOrderType,
 * which doGATracking reads. An ask order gets one inflated row per Tourist from the serialized
 * AskInfo; any other order shows the contact extras and the GroupOrder's HTML customer info. Each
 * section gets a long-click ActionDialogListener whose KeyValueObject list starts with the section
 * heading as a value-only entry.
 */
package cn.veltezo.nbooking.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.constant.common.OrderTypeConfig;
import cn.veltezo.nbooking.dialog.ActionDialogListener;
import cn.veltezo.nbooking.model.KeyValueObject;
import cn.veltezo.nbooking.model.entity.AskInfo;
import cn.veltezo.nbooking.model.entity.GroupOrder;
import cn.veltezo.nbooking.model.entity.Tourist;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;

import java.util.ArrayList;
import java.util.List;

public class TouristActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvBack;

    private TextView tvTitle;

    // 订单类型，1 时显示游客列表
    private Integer currentOrderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tourist);
        NbookingApp.getInstance().addActivity(this);

        tvBack = (TextView) findViewById(R.id.tv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(CommonUtils.curseLanguageVa(this, "tourse_info"));

        tvBack.setOnClickListener(this);
        // Runs before initContentView so that the heading texts copied into the long-click lists
        // are already the relabeled ones.
        resetContentView();
        initContentView();

        // Passes the value initContentView just stored. The comparisons in doGATracking unbox it.
        doGATracking(currentOrderType);
    }

    private void initContentView() {
        Intent intent = getIntent();
        currentOrderType = intent.getIntExtra("orderType", 0);
        if (currentOrderType == OrderTypeConfig.ORDER_TYPE_ASK) {
            TextView tvLabelOutTourist = (TextView) findViewById(R.id.tv_labelOutTourist);
            // Collects what the long-click listener offers: the heading as a value-only first
            // entry, then four key/value pairs per tourist. Two tourists give 1 + 2 × 4 = 9
            // entries.
            ArrayList<KeyValueObject> keys = new ArrayList<KeyValueObject>();
            KeyValueObject one = new KeyValueObject();
            one.setValue(tvLabelOutTourist.getText().toString());
            keys.add(one);

            AskInfo askInfo = (AskInfo) intent.getSerializableExtra("askInfo");
            List<Tourist> listTourist = askInfo.getTourist();
            LinearLayout linearLayoutContent = (LinearLayout) findViewById(R.id.ll_content);

            int index = 1;
            for (Tourist tourist : listTourist) {
                // Each pass inflates a fresh, detached row. The row is added to ll_content only
                // after its fields are filled.
                View touristView = LayoutInflater.from(this).inflate(R.layout.item_tourist, null);
                String cerTypeStr = getCerStr(tourist.getPsptType());
                String sexStr = getSexStr(tourist.getSex());

                // 显示标题
                LinearLayout linearLayoutTitle = (LinearLayout) findViewById(R.id.tourist_title_row);
                // These are activity-level views, not part of the row. Making them visible inside
                // the loop means the tourist title shows only when the list has at least one
                // tourist; repeating the call on later passes changes nothing.
                View lineTitle = findViewById(R.id.v_touristTitleRowBorder);
                linearLayoutTitle.setVisibility(View.VISIBLE);
                lineTitle.setVisibility(View.VISIBLE);

                TextView itemName = (TextView) touristView.findViewById(R.id.tv_touristNameLabel);
                // Each row's four labels come from language keys. The same label texts later
                // become the keys of that tourist's pairs.
                itemName.setText(CommonUtils.curseLanguageVa(this, "s_name"));

                TextView itemSex = (TextView) touristView.findViewById(R.id.tv_sexLabel);
                itemSex.setText(CommonUtils.curseLanguageVa(this, "s_sax"));

                TextView itemCerType = (TextView) touristView.findViewById(R.id.tv_cerTypeLabel);
                itemCerType.setText(CommonUtils.curseLanguageVa(this, "card_type"));

                TextView itemCerId = (TextView) touristView.findViewById(R.id.tv_cerNoLable);
                itemCerId.setText(CommonUtils.curseLanguageVa(this, "card_id"));

                TextView tvTouristTitle = (TextView) touristView.findViewById(R.id.tv_tourist_title);
                TextView tvTouristName = (TextView) touristView.findViewById(R.id.tv_touristName);
                TextView tvSex = (TextView) touristView.findViewById(R.id.tv_sex);
                TextView tvCerType = (TextView) touristView.findViewById(R.id.tv_cerType);
                TextView tvCerNo = (TextView) touristView.findViewById(R.id.tv_cerNo);

                // Numbers the rows from 1, so the second tourist's title is the tourse_info string
                // followed by "2".
                tvTouristTitle.setText(getResources().getString(R.string.tourse_info) + index);
                tvTouristName.setText(tourist.getName());
                tvSex.setText(sexStr);
                tvCerType.setText(cerTypeStr);
                tvCerNo.setText(tourist.getPsptId());
                index++;
                linearLayoutContent.addView(touristView);

                KeyValueObject tname = new KeyValueObject();
                // Keys and values are read back from the TextViews just filled, so the copied data
                // matches what is on screen, including the mapped sex and certificate names.
                tname.setKey(itemName.getText().toString());
                tname.setValue(tvTouristName.getText().toString());
                keys.add(tname);

                KeyValueObject tsex = new KeyValueObject();
                tsex.setKey(itemSex.getText().toString());
                tsex.setValue(tvSex.getText().toString());
                keys.add(tsex);

                KeyValueObject ctype = new KeyValueObject();
                ctype.setKey(itemCerType.getText().toString());
                ctype.setValue(tvCerType.getText().toString());
                keys.add(ctype);

                KeyValueObject cid = new KeyValueObject();
                cid.setKey(itemCerId.getText().toString());
                cid.setValue(tvCerNo.getText().toString());
                keys.add(cid);
            }
            // One listener for the whole block, attached after the loop so it holds every
            // tourist's entries.
            ActionDialogListener l1 = new ActionDialogListener(this, keys);
            LinearLayout ll_touristBlock = (LinearLayout) findViewById(R.id.ll_touristBlock);
            ll_touristBlock.setOnLongClickListener(l1);
        } else {
            // Taken for every type other than ORDER_TYPE_ASK, including the default 0 when the
            // extra is absent.
            GroupOrder groupOrder = (GroupOrder) intent.getSerializableExtra("groupOrder");

            // 联系人
            String person = intent.getStringExtra("veltezo_contact_name");
            String phone = intent.getStringExtra("veltezo_contact_phone");

            // The contact title and row are made visible only when both extras are non-empty;
            // otherwise this method leaves them as the layout has them.
            if (!TextUtils.isEmpty(person) && !TextUtils.isEmpty(phone)) {
                TextView tvPerson = (TextView) findViewById(R.id.tv_veltezo_person);
                TextView tvPhone = (TextView) findViewById(R.id.tv_veltezo_phone);

                // 显示标题
                LinearLayout linearLayoutTitle = (LinearLayout) findViewById(R.id.contact_title_row);
                View lineTitle = findViewById(R.id.v_contactTitleRowBorder);
                linearLayoutTitle.setVisibility(View.VISIBLE);
                lineTitle.setVisibility(View.VISIBLE);

                tvPerson.setText(person);
                tvPhone.setText(phone);
                RelativeLayout contactRow = (RelativeLayout) findViewById(R.id.contact_row);
                contactRow.setVisibility(View.VISIBLE);
            }

            // Html.fromHtml renders the customer info markup as styled text in tv_tourist, which
            // is made visible together with its row and title.
            if (groupOrder.getCustomerInfo() != null) {
                // 显示标题
                LinearLayout linearLayoutTitle = (LinearLayout) findViewById(R.id.tourist_title_row);
                View lineTitle = findViewById(R.id.v_touristTitleRowBorder);
                linearLayoutTitle.setVisibility(View.VISIBLE);
                lineTitle.setVisibility(View.VISIBLE);

                TextView groupTourist = (TextView) findViewById(R.id.tv_tourist);
                groupTourist.setVisibility(View.VISIBLE);
                groupTourist.setText(Html.fromHtml(groupOrder.getCustomerInfo()));
                RelativeLayout rl_touristRow = (RelativeLayout) findViewById(R.id.tourist_row);
                rl_touristRow.setVisibility(View.VISIBLE);
            }

            TextView tvLabelCompanyContact = (TextView) findViewById(R.id.tv_labelLianxiren);
            // The contact pair maps person to phone and is added whatever the check above decided,
            // so it carries the raw extras, possibly null.
            ArrayList<KeyValueObject> keys = new ArrayList<KeyValueObject>();
            KeyValueObject one = new KeyValueObject();
            one.setValue(tvLabelCompanyContact.getText().toString());
            keys.add(one);
            KeyValueObject key = new KeyValueObject();
            key.setKey(person);
            key.setValue(phone);
            keys.add(key);
            ActionDialogListener l1 = new ActionDialogListener(this, keys);
            LinearLayout ll_contactsBlock = (LinearLayout) findViewById(R.id.ll_contactsBlock);
            ll_contactsBlock.setOnLongClickListener(l1);

            // 游客信息
            TextView tvLabelTourist = (TextView) findViewById(R.id.tv_labelOutTourist);
            TextView tvTourist = (TextView) findViewById(R.id.tv_tourist);
            ArrayList<KeyValueObject> keys1 = new ArrayList<KeyValueObject>();
            KeyValueObject one1 = new KeyValueObject();
            one1.setValue(tvLabelTourist.getText().toString());
            keys1.add(one1);
            KeyValueObject key1 = new KeyValueObject();
            // Copies tv_tourist's current text. That is the rendered customer info only when it
            // was set above; otherwise it is whatever the layout holds.
            key1.setValue(tvTourist.getText().toString());
            keys1.add(key1);
            ActionDialogListener l2 = new ActionDialogListener(this, keys1);
            LinearLayout ll_touristBlock = (LinearLayout) findViewById(R.id.ll_touristBlock);
            ll_touristBlock.setOnLongClickListener(l2);

        }
    }

    /**
     * Maps 0 to the women string and 1 to the men string; any other value gives an empty string.
     */
    private String getSexStr(int sex) {
        String sexStr = "";
        if (0 == sex) {
            sexStr = getResources().getString(R.string.women);
        } else if (1 == sex) {
            sexStr = getResources().getString(R.string.men);
        }

        return sexStr;
    }

    /**
     * Maps psptType codes to certificate name strings, for example 1 to id_card and 7 to
     * taiwan_compatriots_certificate. Codes 0, 5 and any unlisted value hit the default; 8 breaks
     * without assigning, so it keeps the initial unknow string as well.
     */
    private String getCerStr(int cerType) {
        String cerStr = getResources().getString(R.string.unknow);

        switch (cerType) {
            case 0:
            case 5:
            default:
                cerStr = getResources().getString(R.string.unknow);
                break;
            case 1:
                cerStr = getResources().getString(R.string.id_card);
                break;
            case 2:
                cerStr = getResources().getString(R.string.private_passport);
                break;
            case 3:
                cerStr = getResources().getString(R.string.come_card);
                break;
            case 4:
                cerStr = getResources().getString(R.string.hk_and_macao_pass);
                break;
            case 6:
                cerStr = getResources().getString(R.string.other);
                break;
            case 7:
                cerStr = getResources().getString(R.string.taiwan_compatriots_certificate);
                break;
            case 8:
                break;
        }

        return cerStr;
    }

    /**
     * Also reached from onClick for tv_back. It only finishes this screen.
     */
    public void back(View v) {
        finish();
    }

    /**
     * Sends a screen name for ask, group and complaint orders and nothing for other types. Any
     * exception is logged through FabricHelper and swallowed, so a tracking failure cannot abort
     * onCreate.
     */
    private void doGATracking(Integer currentOrderType) {
        try {
            if (currentOrderType == OrderTypeConfig.ORDER_TYPE_ASK) {
                sendAppView(getResources().getString(R.string.ga_ask_detail_tourist));
            } else if (currentOrderType == OrderTypeConfig.ORDER_TYPE_GROUP) {
                sendAppView(getResources().getString(R.string.ga_confirm_tourist_detail));
            } else if (currentOrderType == OrderTypeConfig.ORDER_TYPE_COMPLAINT) {
                sendAppView(getResources().getString(R.string.ga_complaint_tourist));
            }
        } catch (Exception e) {
            FabricHelper.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * 拨打电话
     */
    public void call(View v) {
        // Dials the number shown in the contact row, which initContentView filled from the
        // "veltezo_contact_phone" extra.
        TextView tvPhone = (TextView) findViewById(R.id.tv_veltezo_phone);
        String tel = tvPhone.getText().toString();

        // With two or more hyphens, the text from the last hyphen onward is dropped, so
        // "010-1234-56" becomes "010-1234". A number with one hyphen, such as "010-1234", is kept
        // whole.
        int first = tel.indexOf('-');
        int last = tel.lastIndexOf('-');
        if (first != -1 && last != first) {
            tel = tel.substring(0, tel.lastIndexOf('-'));
        }

        if (tvPhone != null && !"".equals(tvPhone.getText())) {
            // ACTION_CALL places the call directly rather than opening the dialer, which requires
            // the CALL_PHONE permission.
            Intent intent = new Intent(Intent.ACTION_CALL, (Uri.parse("tel:" + tel)));

            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back label is wired to this listener; any other id does nothing.
        switch (v.getId()) {
            case R.id.tv_back:
                back(tvBack);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the two section headings from language keys. It must run before initContentView, which
     * copies these texts.
     */
    private void resetContentView() {
        // 重置联系人
        ((TextView) findViewById(R.id.tv_labelLianxiren)).setText(CommonUtils.curseLanguageVa(this, "lianxi_person"));
        // 游客信息
        ((TextView) findViewById(R.id.tv_labelOutTourist))
                .setText(CommonUtils.curseLanguageVa(this, "out_tourse"));
    }

}
