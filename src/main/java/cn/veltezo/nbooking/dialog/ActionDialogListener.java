/*
 * Handles a long press by opening a centered DialogPlus list menu. When any row of that menu is
 * tapped, it copies one text block to the clipboard, shows a localized toast and closes the menu.
 * The block is built once in the constructor from the key/value pairs and kept in finalCopyString,
 * so every later long press copies the same text. Object replacement characters are stripped from
 * the text just before it is copied.
 */
package cn.veltezo.nbooking.dialog;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.PopupTextMenuAdapter;
import cn.veltezo.nbooking.dependency.dialogplus.DialogPlus;
import cn.veltezo.nbooking.dependency.dialogplus.ListHolder;
import cn.veltezo.nbooking.dependency.dialogplus.OnItemClickListener;
import cn.veltezo.nbooking.model.KeyValueObject;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ActionDialogListener implements View.OnLongClickListener {
	private List<KeyValueObject> keyValueArrayList = new ArrayList<KeyValueObject>();
	private Context context;
	/**
	 * Collected copy text. It starts empty so that buildCopyString can tell whether a newline
	 * separator is needed before the next entry.
	 */
	private String finalCopyString = "";

	public ActionDialogListener(Context context,
			List<KeyValueObject> keyValueArrayList) {

		this.context = context;
		this.keyValueArrayList = keyValueArrayList;
		// initialize auto clipboard string
		buildCopyString();
	}

	/**
	 * Always returns true so the long press is consumed. The tapped row's position and item are
	 * ignored: whichever menu entry is chosen, the full copy text goes to the clipboard.
	 */
	@Override
	public boolean onLongClick(View v) {
		PopupTextMenuAdapter popupTextMenuAdapter = new PopupTextMenuAdapter(
				context);
		OnItemClickListener onItemClickListener = new OnItemClickListener() {

			@Override
			public void onItemClick(DialogPlus dialogPlus, Object item,
					View view, int position) {
				ClipboardManager cmb = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(replaceSpecialCharactorFromNote(finalCopyString));
				Toast.makeText(
						context,
						CommonUtils.curseLanguageVa(context, "copy_complete"),
						Toast.LENGTH_SHORT).show();
				dialogPlus.dismiss();
			}
		};

		new DialogPlus.Builder(context).setContentHolder(new ListHolder())
				.setGravity(DialogPlus.Gravity.CENTER).setCancelable(true)
				.setAdapter(popupTextMenuAdapter)
				.setInAnimation(R.anim.popup_window_in_center)
				.setOutAnimation(R.anim.popup_window_out_center)
				.setOnItemClickListener(onItemClickListener).create().show();
		return true;
	}

	/**
	 * Joins the pairs with newlines. Each pair becomes the key, a space, then the value, or just
	 * the value when the key is null; pairs with a null value are skipped. Example: (Name, Tom)
	 * then (null, 123) gives Name Tom, a newline, then 123. A null or empty list leaves the text
	 * empty.
	 */
	private String buildCopyString() {
		if (keyValueArrayList != null) {
			if (keyValueArrayList.size() > 0) {
				for (KeyValueObject keyValueObject : keyValueArrayList) {
					String key = keyValueObject.getKey();
					String value = keyValueObject.getValue();
					if (key != null) {
						if (value != null && finalCopyString.length() > 0) {
							finalCopyString += "\n" + key + " " + value;
						} else if (value != null
								&& finalCopyString.length() == 0) {
							finalCopyString += key + " " + value;
						}
					} else {
						if (value != null) {
							if (finalCopyString.length() > 0) {
								finalCopyString += "\n" + value;
							} else if (finalCopyString.length() == 0) {
								finalCopyString += value;
							}
						}
					}

				}
			}
		}
		return finalCopyString;
	}

	// removes object replacement characters (U+FFFC) from the text
	private String replaceSpecialCharactorFromNote(String noteStr) {
		String result = "";
		result += noteStr;
		char[] charArray = noteStr.toCharArray();
		int removed = 0;
		for (int i = 0; i < charArray.length; i++) {
			if (charArray[i] == '\ufffc') {
				LogUtils.i("the abnormal charactor:", charArray[i] + "");
				// Indices in result shift left by one for each character already cut, hence i -
				// removed. Example: for a, b, U+FFFC, U+FFFC, c, at i=2 index 2 is cut, and at i=3
				// index 3-1=2 is cut, leaving abc.
				result = result.substring(0, i - removed) + result.substring(i - removed + 1);
				removed++;
			}
		}

		return result;
	} 
}
