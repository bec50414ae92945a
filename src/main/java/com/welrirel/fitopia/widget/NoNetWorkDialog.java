/*
 * Shows the no-network layout in a Dialog-styled window that stays open when the user touches
 * outside it.
 */
package com.welrirel.fitopia.widget;

import android.app.Dialog;
import android.content.Context;

import com.welrirel.fitopia.R;

public class NoNetWorkDialog extends Dialog {

    private Context context;

    public NoNetWorkDialog(Context context) {
        super(context, R.style.Dialog);
        this.setContentView(R.layout.dialog_no_network);
        this.context = context;
        this.setCanceledOnTouchOutside(false);
    }
}
