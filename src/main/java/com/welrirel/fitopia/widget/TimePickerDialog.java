/*
 * A dialog in the app's Dialog style that shows the time picker layout and is cancelled by a touch
 * outside it; it adds no behavior of its own.
 */
package com.welrirel.fitopia.widget;

import android.app.Dialog;
import android.content.Context;

import com.welrirel.fitopia.R;

public class TimePickerDialog extends Dialog {
    private Context context;
    public TimePickerDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_time_picker);
        this.context = context;
        setCanceledOnTouchOutside(true);
    }
}
