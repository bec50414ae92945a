/*
 * A dialog with the register-reminder layout and the Dialog style that cannot be dismissed by
 * touching outside it.
 */
package com.welrirel.fitopia.widget;

import android.app.Dialog;
import android.content.Context;

import com.welrirel.fitopia.R;

public class RemindRegisterDialog extends Dialog {
	private Context context;

	public RemindRegisterDialog(Context context) {
		super(context, R.style.Dialog);
		setContentView(R.layout.dialog_register_remind);
		this.context = context;
		setCanceledOnTouchOutside(false);
	}

}
