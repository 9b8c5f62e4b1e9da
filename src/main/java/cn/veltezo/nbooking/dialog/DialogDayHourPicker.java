/*
 * Lets the user pick two numbers with two NumberPickers, by default from 1 to 100 and from 0 to
 * 23. On confirmation it passes them as strings to DialogCallback.refreshUI. Initial values come
 * from the first and second entries of the supplied map. The ranges can be changed before the
 * dialog is first shown, because onCreate applies them once. OK first applies a fixed rule against
 * the hour captured at construction, then an optional DialogExtraListener check, and dismisses
 * only when both pass.
 */
package cn.veltezo.nbooking.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.interfaces.DialogCallback;
import cn.veltezo.nbooking.interfaces.DialogExtraListener;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.view.numberpicker.NumberPicker;

import java.util.Calendar;
import java.util.HashMap;

public class DialogDayHourPicker extends Dialog {
	private DialogCallback dialogCallback;
	private NumberPicker np1, np2;
	private Context context;
	/**
	 * currentHourDigit is the hour of day, 0 to 23, at the moment the dialog object was built, not
	 * when OK is tapped.
	 */
	private Integer firstDigitMinVal = 1, firstDigitMaxVal = 100,
			secondDigitMinVal = 0, secondDigitMaxVal = 23,currentHourDigit;

	public void setFirstDigitScope(Integer minVal, Integer maxVal) {
		this.firstDigitMinVal = minVal;
		this.firstDigitMaxVal = maxVal;
	}

	public void setSecondDigitScope(Integer minVal, Integer maxVal) {
		this.secondDigitMinVal = minVal;
		this.secondDigitMaxVal = maxVal;
	}

	private HashMap<String, String> hashMap;

	public DialogDayHourPicker(Context context, HashMap<String, String> hashMap,
			DialogCallback dialogCallback) {
		super(context);
		this.context = context;
		this.hashMap = hashMap;
		this.dialogCallback = dialogCallback;
		// Done in the constructor because the no-title feature must be requested before onCreate
		// sets the content view.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		currentHourDigit = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_day_hour_picker);

		np1 = (NumberPicker) findViewById(R.id.numberPickerFirst);
		np1.setMaxValue(firstDigitMaxVal);
		np1.setMinValue(firstDigitMinVal);
		np1.setFocusable(true);
		// Both map entries must be present and must parse as integers, otherwise onCreate throws.
		np1.setValue(Integer.parseInt(hashMap.get("first")));
		np1.setFocusableInTouchMode(true);
		np2 = (NumberPicker) findViewById(R.id.numberPickerSecond);
		np2.setMaxValue(secondDigitMaxVal);
		np2.setMinValue(secondDigitMinVal);
		np2.setFocusable(true);
		np2.setValue(Integer.parseInt(hashMap.get("second")));
		np2.setFocusableInTouchMode(true);
		Button btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setText(CommonUtils.curseLanguageVa(getContext(), "s_cancel"));
		btnCancel.setOnClickListener(btnCancelListener);
		Button btnOk = (Button) findViewById(R.id.btn_ok);
		btnOk.setText(CommonUtils.curseLanguageVa(getContext(), "take_sure"));
		btnOk.setOnClickListener(btnOkListener);
		Window window = this.getWindow();
		window.setGravity(Gravity.CENTER);
	}

	View.OnClickListener btnCancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	View.OnClickListener btnOkListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String firstDigit = String.valueOf(np1.getValue());
			String secondDigit = String.valueOf(np2.getValue());
			
			// Blocks the maximum first value when the chosen second value is not past the current
			// hour. With a maximum of 100 and an hour of 14, picking 100 and 10 shows a toast and
			// keeps the dialog open, while 100 and 15 goes on.
			if(Integer.parseInt(firstDigit)==firstDigitMaxVal&&Integer.parseInt(secondDigit)<=currentHourDigit){
				Toast.makeText(DialogDayHourPicker.this.context, "当前时间已过清位时间", Toast.LENGTH_SHORT).show();
				return;
			}
			// Without a custom listener, the default instance accepts every input, so only the
			// rule above can stop OK.
			if (dialogExtraListener == null) {
				dialogExtraListener = new DialogExtraListenerInstance();
			}
			if (dialogExtraListener.check(firstDigit, secondDigit)) {
				dialogCallback.refreshUI(firstDigit, secondDigit);
				dismiss();
			}
		}

	};

	class DialogExtraListenerInstance implements DialogExtraListener {

		@Override
		public boolean check(String... params) {
			return true;
		}

	}

	private DialogExtraListener dialogExtraListener;

	public void setDialogExtraListener(
			DialogExtraListener dialogSpecialListener) {
		this.dialogExtraListener = dialogSpecialListener;
	}
}
