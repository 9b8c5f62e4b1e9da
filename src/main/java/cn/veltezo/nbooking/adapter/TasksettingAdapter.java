/*
 * Lists message settings as rows with a name and an image button for a switch, where value 1 shows
 * switch_on and value 2 shows switch_off. Tapping the button flips the value held in that row's
 * TasksettingRow and swaps the image. It then passes the message type and the new value to
 * doTaskSetting on the hosting TaskSetingActivity. addAll appends instead of replacing, so a
 * reload needs clear first. The adapter only works inside a TaskSetingActivity, because the click
 * handler casts the button's context to that class.
 */
package cn.veltezo.nbooking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.activity.TaskSetingActivity;
import cn.veltezo.nbooking.model.jsonBean.TasksettingRow;

import java.util.ArrayList;

public class TasksettingAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	public int setting_pos;
	private ArrayList<TasksettingRow> taskList = new ArrayList<TasksettingRow>();
	
	public TasksettingAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Appends to the existing rows; call clear first to replace them.
	 */
	public void addAll(ArrayList<TasksettingRow> list)
	{
		this.taskList.addAll(list);
	}
	
	public void clear() {
		taskList.clear();
	}

	@Override
	public int getCount() {
		return taskList == null ? 0 : taskList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class ViewHolder {
		TextView msgName;
		ImageButton msgSwitch;
	}
	
	/**
	 * Public, and reassigned on every getView call, so it refers to the most recently bound row.
	 */
	public ViewHolder holder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing parent with attachToRoot false applies the XML layout params without adding
			// the row to the list.
			convertView = inflater.inflate(R.layout.tasksetting_item, parent, false);
			
			holder.msgName = (TextView) convertView.findViewById(R.id.msgName);
			holder.msgSwitch = (ImageButton) convertView.findViewById(R.id.task_switch);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.msgName.setText(taskList.get(position).getMessageName());
		// Values other than 1 and 2 leave the image unchanged.
		if(taskList.get(position).getMessageSwitch() == 1){
			holder.msgSwitch.setImageResource(R.drawable.switch_on);
		}else if(taskList.get(position).getMessageSwitch() == 2){
			holder.msgSwitch.setImageResource(R.drawable.switch_off);
		}
		final View itemView = convertView;
		// A fresh listener replaces the old one on each bind, so a recycled button always acts on
		// its current position.
		holder.msgSwitch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row object is changed in place, so the next getView for this position shows
				// the new state.
				TasksettingRow tmp = taskList.get(position);
				// Throws a ClassCastException if the button's context is not a TaskSetingActivity.
				TaskSetingActivity activity = (TaskSetingActivity) v.getContext();
				// Finds the button through the captured row view, not the shared holder field,
				// which may by now point at another row.
				ImageButton button = (ImageButton)itemView.findViewById(R.id.task_switch);
				if(tmp.getMessageSwitch() == 1)
				{
					button.setImageResource(R.drawable.switch_off);
					tmp.setMessageSwitch(2);
					// The image and the model are updated before the activity is told about the
					// new value.
					activity.doTaskSetting(tmp.getMessageType(), 2);
				}else if(tmp.getMessageSwitch() == 2){
					button.setImageResource(R.drawable.switch_on);
					tmp.setMessageSwitch(1);
					activity.doTaskSetting(tmp.getMessageType(), 1);
				}
			}
		});
		return convertView;
	}

	
}
