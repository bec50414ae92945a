/*
 * Dialog in the app's Dialog style showing the complete-info layout; touching outside does not
 * close it.
 */
package com.welrirel.fitopia.widget;

import android.app.Dialog;
import android.content.Context;

import com.welrirel.fitopia.R;

public class CompleteInfoDialog extends Dialog {
	private Context context;
	public CompleteInfoDialog(Context context) {
		super(context, R.style.Dialog);
		this.setContentView(R.layout.dialog_complete_info);
		this.context = context;
		setCanceledOnTouchOutside(false);
	}

}
