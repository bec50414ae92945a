/*
 * Shows the dialog_address_choose layout in a dialog with the Dialog style; touching outside the
 * dialog does not cancel it.
 */
package com.welrirel.fitopia.widget;

import android.app.Dialog;
import android.content.Context;

import com.welrirel.fitopia.R;

public class AddressDialog extends Dialog {

	private Context context;
	
	public AddressDialog(Context context) {
		super(context, R.style.Dialog);
		setContentView(R.layout.dialog_address_choose);
		this.context = context;
		setCanceledOnTouchOutside(false);
	}

}
