/*
 * Shows the no-version layout in a Dialog-styled window that stays open when the user touches
 * outside it.
 */
package com.welrirel.fitopia.widget;

import android.app.Dialog;
import android.content.Context;

import com.welrirel.fitopia.R;

public class NoVersionDialog extends Dialog {

    private Context context;

    public NoVersionDialog(Context context) {
        super(context, R.style.Dialog);
        this.setContentView(R.layout.dialog_no_version);
        this.context = context;
        this.setCanceledOnTouchOutside(false);
    }
}
