/*
 * Shows the dialog_gps layout in the Dialog style, and touches outside it do not cancel it.
 */
package com.welrirel.fitopia.widget;

import android.app.Dialog;
import android.content.Context;

import com.welrirel.fitopia.R;

public class GpsDialog extends Dialog {

    private Context context;

    public GpsDialog(Context context) {
        super(context, R.style.Dialog);
        this.setContentView(R.layout.dialog_gps);
        this.context = context;
        setCanceledOnTouchOutside(false);
    }

}
