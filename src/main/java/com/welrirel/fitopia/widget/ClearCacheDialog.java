/*
 * Dialog in the app's Dialog style showing the clear-cache layout; it looks up the yes and no
 * check boxes and cannot be closed by touching outside.
 */
package com.welrirel.fitopia.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.CheckBox;

import com.welrirel.fitopia.R;

public class ClearCacheDialog extends Dialog {
	private Context context;
	private CheckBox rbtn_yes,rbtn_no;
	public ClearCacheDialog(Context context) {
		super(context, R.style.Dialog);
		this.setContentView(R.layout.dialog_clear_cache);
		rbtn_yes = (CheckBox) findViewById(R.id.rbtn_yes);
		rbtn_no = (CheckBox) findViewById(R.id.rbtn_no);
		this.context = context;
		setCanceledOnTouchOutside(false);
	}

}
