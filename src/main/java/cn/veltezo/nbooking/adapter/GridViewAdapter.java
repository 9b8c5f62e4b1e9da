/*
 * Feeds menu items into a draggable grid and implements the drag callbacks that move items in the
 * backing list and hide the cell being dragged. getView sets each cell's height to a third of the
 * grid's current height and shows the item's text. It picks an icon by comparing that text with
 * localized strings looked up by key, and shows a count badge only when the item's count text is
 * non-empty. While a drag runs, setHideItem redraws the grid with the dragged cell invisible, and
 * reorderItems moves that item to a new index.
 */
package cn.veltezo.nbooking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.db.InformationHomelHelper;
import cn.veltezo.nbooking.model.MenuItem;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.view.gridview.DragGridBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter implements DragGridBaseAdapter {
    private Context context;
    private List<MenuItem> homeLists = new ArrayList<MenuItem>();
    /**
     * -1 matches no position, so every cell is visible.
     */
    private int mHidePosition = -1;
    /**
     * Its height is read on every getView call, so cells take whatever height the grid has at that
     * moment, which is zero if it has not been laid out yet.
     */
    private View mGridView;

    public GridViewAdapter(Context context, View gridView) {
        this.context = context;
        mGridView = gridView;
    }

    @Override
    public int getCount() {
        return homeLists.size();
    }

    @Override
    public Object getItem(int position) {
        return homeLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Copies the elements into this adapter's own list after clearing the old ones; it does not
     * notify the grid, and a null argument makes ArrayList.addAll throw.
     */
    public void addAll(List<MenuItem> lists) {
        if (null != homeLists && homeLists.size() > 0) {
            clear();
        }
        homeLists.addAll(lists);
    }

    public void clear() {
        homeLists.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
    	if (convertView == null) {
    		holder = new ViewHolder();
    		convertView = LayoutInflater.from(context).inflate(R.layout.item_main, null);
    		holder.txtAge = (TextView) convertView.findViewById(R.id.txt_userAge);
            holder.totalNum = (TextView) convertView.findViewById(R.id.totalNum);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.llTotalNum = (LinearLayout) convertView.findViewById(R.id.ll_totalNum);
            convertView.setTag(holder);
    	}else {
    		holder = (ViewHolder) convertView.getTag();
    	}
    	
    	// The cast needs the cell layout's parent to be a LinearLayout. Integer division rounds
    	// down: a grid 900 or 901 pixels high gives cells 300 pixels high.
    	LinearLayout.LayoutParams params =(LinearLayout.LayoutParams) holder.layout.getLayoutParams(); 
        params.height =mGridView.getHeight()/3;
        holder.layout.setGravity(Gravity.CENTER);
    	
        // A null entry gives a cell with empty text and no text background.
        if (homeLists.get(position) == null) {
        	holder.txtAge.setText("");
        	holder.txtAge.setBackgroundDrawable(null);
        } else {
        	holder.txtAge.setText(homeLists.get(position).getItemText());        	
            // The first key whose localized text equals the item text chooses the icon; with no
            // match the image keeps whatever the inflated or recycled cell already shows.
            if (homeLists.get(position).getItemText().equals(CommonUtils.curseLanguageVa(context, "home_product"))) {
            	holder.image.setImageResource(R.drawable.group_pro_type);
            } else if (homeLists.get(position).getItemText().equals(CommonUtils.curseLanguageVa(context, "home_hotelres"))) {
            	holder.image.setImageResource(R.drawable.hotel_type);
            } else if (homeLists.get(position).getItemText().equals(CommonUtils.curseLanguageVa(context, "home_confirm"))) {
            	holder.image.setImageResource(R.drawable.group_sure_type);
            } else if (homeLists.get(position).getItemText().equals(CommonUtils.curseLanguageVa(context, "home_ask"))) {
            	holder.image.setImageResource(R.drawable.group_xun_type);
            } else if (homeLists.get(position).getItemText().equals(CommonUtils.curseLanguageVa(context, "home_complaint"))) {
            	holder.image.setImageResource(R.drawable.home_complaint);
            } else if (homeLists.get(position).getItemText().equals(CommonUtils.curseLanguageVa(context, "travelbymyselforder"))) {
            	holder.image.setImageResource(R.drawable.tourse_my_type);
            } else if (homeLists.get(position).getItemText().equals(CommonUtils.curseLanguageVa(context, "home_planeres"))) {
            	holder.image.setImageResource(R.drawable.plane_icon);
            } else if (homeLists.get(position).getItemText().equals(CommonUtils.curseLanguageVa(context, "home_packetres"))) {
            	holder.image.setImageResource(R.drawable.packet_icon);
            } else if (homeLists.get(position).getItemText().equals(CommonUtils.curseLanguageVa(context, "home_prepayTicketOrder"))) {
            	holder.image.setImageResource(R.drawable.prepay_ticket);
            } else if (homeLists.get(position).getItemText().equals(CommonUtils.curseLanguageVa(context, "home_orderComments"))) {
            	holder.image.setImageResource(R.drawable.home_order_comments);
            } else if (homeLists.get(position).getItemText().equals(CommonUtils.curseLanguageVa(context, "consultWithcomplaint"))) {
            	holder.image.setImageResource(R.drawable.consulting);
            } else if (homeLists.get(position).getItemText().equals(CommonUtils.curseLanguageVa(context, "res_consult"))) {

            	holder.image.setImageResource(R.drawable.res_consult_icon);
            } else if (homeLists.get(position).getItemText().equals(CommonUtils.curseLanguageVa(context, "res_placeholder"))) {

            	holder.image.setImageResource(R.drawable.res_placeholder_icon);
            } else if (homeLists.get(position).getItemText().equals(CommonUtils.curseLanguageVa(context, "res_confirm"))) {

            	holder.image.setImageResource(R.drawable.res_confirm_icon);
            } else if (homeLists.get(position).getItemText().equals(CommonUtils.curseLanguageVa(context, "placeholder_remind"))) {

            	holder.image.setImageResource(R.drawable.occupying_remind);
            } else if (homeLists.get(position).getItemText().equals(CommonUtils.curseLanguageVa(context, "home_product_new"))) {

            	holder.image.setImageResource(R.drawable.new_gt_product);
            } else if (homeLists.get(position).getItemText().equals(CommonUtils.curseLanguageVa(context, "business_ask"))) {
            
            	holder.image.setImageResource(R.drawable.bus_ask_icon);
            }else if (homeLists.get(position).getItemText().equals(CommonUtils.curseLanguageVa(context, "statistics"))) {
                
                holder.image.setImageResource(R.drawable.statistics_icon);
            }
            else if (homeLists.get(position).getItemText().equals(CommonUtils.curseLanguageVa(context, "workformLoss"))) {
                
                holder.image.setImageResource(R.drawable.workformloss_icon);
            }    
            
            // The badge container is hidden with GONE, so it takes no space when the count text is
            // null or empty.
            if (!TextUtils.isEmpty(homeLists.get(position).getItemTextCount())) {
            	holder.llTotalNum.setVisibility(View.VISIBLE);
                String itemCount = homeLists.get(position).getItemTextCount();
                holder.totalNum.setText(itemCount);
            } else {
            	holder.llTotalNum.setVisibility(View.GONE);
            }
        }

        if (position == mHidePosition) {
        	// INVISIBLE keeps the cell's space, so the gap stays where the dragged item will drop.
        	convertView.setVisibility(View.INVISIBLE);
        } else {
        	convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void exchange(int startPosition, int endPosition) {
        // Swaps two entries by adding each one at the other's index and removing the shifted copy.
        // With [A,B,C,D], start 1 and end 3: add(1,D) then remove(2) give [A,D,C,D], and add(3,B)
        // then remove(4) give [A,D,C,B]. The grid is not notified.
        Object startObject = getItem(endPosition);
        Object endObject = getItem(startPosition);
        homeLists.add(startPosition, (MenuItem) startObject);
        homeLists.remove(startPosition + 1);
        homeLists.add(endPosition, (MenuItem) endObject);
        homeLists.remove(endPosition + 1);
    }

    @Override
    public void reorderItems(int oldPosition, int newPosition) {
        // Inserts a copy first and removes the original after, so the removal index has to allow
        // for the shift. Old 0 to new 2 on [A,B,C,D]: add(3,A) gives [A,B,C,A,D], and remove(0)
        // gives [B,C,A,D]. Old 3 to new 1: add(1,D) then remove(4) give [A,D,B,C]. Equal positions
        // leave the list unchanged.
        Object temp = getItem(oldPosition);
        if (oldPosition < newPosition) {
            homeLists.add(newPosition + 1, (MenuItem) temp);
            homeLists.remove(oldPosition);
        } else {
            homeLists.add(newPosition, (MenuItem) temp);
            homeLists.remove(oldPosition + 1);
        }
        // Logs the size reported by the helper; the backing list is not touched.
        LogUtils.e("size()------", InformationHomelHelper.getAllValue().size() + "+++++++");
    }

    @Override
    public void setHideItem(int hidePosition) {
        mHidePosition = hidePosition;
        notifyDataSetChanged();
    }
    
    class ViewHolder {
    	TextView txtAge ;
        TextView totalNum ;
        LinearLayout llTotalNum;
        RelativeLayout layout ;
        ImageView image;
    }

}
