/*
 * Backs a list of branch companies: addListAll loads and filters the rows, and getView binds each
 * row's name, business hours, address and phone numbers, with labels from
 * CommonUtils.curseLanguageVa. Each non-empty phone gets its own inflated row inside the item, and
 * the call icon shows only when at least one such phone exists. Tapping the icon opens a bottom
 * DialogPlus with one dial button per phone string. A dial button starts an ACTION_CALL intent for
 * its number, and the cancel button dismisses the dialog.
 */
package cn.veltezo.nbooking.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.dependency.dialogplus.DialogPlus;
import cn.veltezo.nbooking.dependency.dialogplus.OnClickListener;
import cn.veltezo.nbooking.model.jsonBean.BranchCompanyRows;
import cn.veltezo.nbooking.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 分公司查询
 */
public class BranchCompanyAdapter extends BaseAdapter {
    /**
     * Rows currently shown; replaced wholesale by addListAll and read by position both in getView
     * and in the dial dialog.
     */
    private ArrayList<BranchCompanyRows> dataListAll = new ArrayList<BranchCompanyRows>();
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Holds only the most recently inflated phone row; each loop pass overwrites it, so it carries
     * nothing from one row to the next.
     */
    private View itemTelLayout;

    public BranchCompanyAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * 添加数据
     */
    public void addListAll(ArrayList<BranchCompanyRows> list) {
        // Replaces the content rather than appending to it; the adapter is not notified here, so
        // the caller refreshes the list after loading.
        if (dataListAll.size() > 0) {
            dataListAll.clear();
        }

        // A single-entry list is kept as is, without the address and phone check. For more
        // entries, e.g. A with address "x", B with no address and phones ["", "123"], C with no
        // address and phones [""], A and B are kept and C is dropped. A null list leaves the
        // adapter empty.
        if (list != null && list.size() == 1) {
            dataListAll.addAll(list);
        } else {
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (TextUtils.isEmpty(list.get(i).getAddress())) {
                        // without an address, keep the entry only if it has a non-empty phone
                        if (list.get(i).getPhone() != null && list.get(i).getPhone().size() > 0) {
                            for (int j = 0 ; j < list.get(i).getPhone().size(); j++) {
                                if (!TextUtils.isEmpty(list.get(i).getPhone().get(j))) {
                                    dataListAll.add(list.get(i));
                                    // Stops at the first non-empty phone so the entry is added
                                    // once, not once per phone.
                                    break;
                                }
                            }
                        }
                    } else {
                        dataListAll.add(list.get(i));
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        return dataListAll.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_branch_company, viewGroup , false);
            holder.company_name = (TextView) convertView.findViewById(R.id.company_name);
            holder.tel_str = (TextView) convertView.findViewById(R.id.tel_str);
            holder.bus_hours = (TextView) convertView.findViewById(R.id.bus_hours);
            holder.bus_hours_str = (TextView) convertView.findViewById(R.id.bus_hours_str);
            holder.address_company = (TextView) convertView.findViewById(R.id.address_company);
            holder.address_company_str = (TextView) convertView.findViewById(R.id.address_company_str);
            holder.tel_rlayout = (LinearLayout) convertView.findViewById(R.id.tel_rlayout);
            holder.tel_imag = (ImageView) convertView.findViewById(R.id.tel_imag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The icon's height is set again on every bind, since the holder's views may belong to a
        // recycled row.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tel_imag.getLayoutParams();
        layoutParams.height = CommonUtils.getLength(40, 1);
        // Removes phone rows left from the entry this recycled view showed before; without it
        // numbers would pile up while scrolling.
        holder.tel_rlayout.removeAllViews();
        // An entry with a null phone list gets no phone rows.
        boolean hasPhone = false;
        for (int i = 0; dataListAll.get(position).getPhone() != null && i < dataListAll.get(position).getPhone().size(); i++) {
            itemTelLayout = inflater.inflate(R.layout.item_tel_layout, null);
            RelativeLayout reLayout = (RelativeLayout) itemTelLayout.findViewById(R.id.reLayout);
            RelativeLayout layout = (RelativeLayout) itemTelLayout.findViewById(R.id.layout);
            TextView text = (TextView) itemTelLayout.findViewById(R.id.tel_str_str);
            text.setText(dataListAll.get(position).getPhone().get(i));
            // Empty phone strings get no row; the icon visibility set in this branch is
            // provisional and is overwritten after the loop.
            if (dataListAll.get(position).getPhone().size() == 0 || TextUtils.isEmpty(dataListAll.get(position).getPhone().get(i))) {
                holder.tel_imag.setVisibility(View.GONE);
            } else {
                holder.tel_imag.setVisibility(View.VISIBLE);
                hasPhone = true;
                // i counts every phone, empty ones included, so with phones ["", "a", "b"] both
                // "a" and "b" get the 30-pixel top margin.
                if (i > 0) {
                    RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                    layoutParam.setMargins(0, 30, 0, 0);
                }
                holder.tel_rlayout.addView(itemTelLayout);
            }
        }
        // Final decision: the icon is shown only if some phone was non-empty, whatever the last
        // entry was.
        holder.tel_imag.setVisibility(hasPhone ? View.VISIBLE : View.GONE);

        // A new listener is set on each bind so it captures this row's position; the icon can only
        // be tapped while visible, which requires a non-null phone list.
        holder.tel_imag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View dialogSimpleView = LayoutInflater.from(mContext).inflate(R.layout.dialog_simple_view, null);
                LinearLayout contentLayout = (LinearLayout) dialogSimpleView.findViewById(R.id.ll_extended);
                TextView titleView = (TextView) dialogSimpleView.findViewById(R.id.tv_dialogTitle);
                TextView contentView = (TextView) dialogSimpleView.findViewById(R.id.tv_dialogContent);
                contentView.setVisibility(View.GONE);
                TextView cancel = (TextView) dialogSimpleView.findViewById(R.id.tv_dialogBtnCancel);
                // Adds a button for every string in the phone list, empty ones included, and
                // stores the number as the button's tag for the click handler.
                for (String phone : dataListAll.get(position).getPhone()) {
                    View btnView = LayoutInflater.from(mContext).inflate(R.layout.dialog_btn_yellow, null);
                    TextView btn = (TextView) btnView.findViewById(R.id.tv_button);
                    btn.setText("拨打: " + phone);
                    btn.setTag(phone);
                    contentLayout.addView(btnView);
                }
                titleView.setText(CommonUtils.curseLanguageVa(mContext, "common_info_dialog_field_call"));
                cancel.setText(CommonUtils.curseLanguageVa(mContext, "common_info_dialog_field_cancel"));
                OnClickListener clickListener = new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialogPlus, View view) {
                        // Only dial buttons carry a tag, so a non-null tag means a number to call;
                        // the cancel view has none and falls through to the id check. ACTION_CALL
                        // dials at once and needs the CALL_PHONE permission.
                        if (view.getTag() != null) {
                            String phoneNum = CommonUtils.formatDialNumber(view.getTag()+"");
                            Intent intent = new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:" + phoneNum));
                            mContext.startActivity(intent);
                        } else {
                            if (view.getId() == R.id.tv_dialogBtnCancel) {
                                dialogPlus.dismiss();
                            }
                        }
                    }
                };

                // The dialog is anchored to the bottom, slides in and out, and is cancelable;
                // every click inside it goes to clickListener.
                DialogPlus dialog = new DialogPlus.Builder(mContext)
                        .setContentHolder(new cn.veltezo.nbooking.dependency.dialogplus.ViewHolder(dialogSimpleView))
                        .setGravity(DialogPlus.Gravity.BOTTOM)
                        .setCancelable(true)
                        .setInAnimation(R.anim.slide_in_bottom)
                        .setOutAnimation(R.anim.slide_out_bottom)
                        .setOnClickListener(clickListener)
                        .create();
                dialog.show();
            }
        });

        holder.company_name.setText(dataListAll.get(position).getName());

        // Each label gets a trailing space to set it apart from the value shown in the view beside
        // it.
        holder.tel_str.setText(CommonUtils.curseLanguageVa(mContext, "comy_tel") + " ");
        holder.bus_hours.setText(CommonUtils.curseLanguageVa(mContext, "comy_hours") + " ");
        holder.bus_hours_str.setText(dataListAll.get(position).getBussinessHour());
        holder.address_company.setText(CommonUtils.curseLanguageVa(mContext, "comy_address") + " ");
        holder.address_company_str.setText(dataListAll.get(position).getAddress());

        return convertView;
    }

    class ViewHolder {
        TextView company_name,tel_str,
                bus_hours,bus_hours_str,address_company,address_company_str;
        LinearLayout tel_rlayout;
        ImageView tel_imag;
    }
}
