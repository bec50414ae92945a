/*
 * A dialog that shows itself as soon as it is constructed. Its confirm button notifies an optional
 * OnDismissListener and then dismisses the dialog. Because show runs inside the constructor,
 * setDismissListener can only affect the later button click.
 */
package com.welrirel.fitopia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.welrirel.fitopia.R;

public class PlanFinishDialog extends Dialog {

    private Context context;
    private Button btn_confirm;
    private OnDismissListener listener;

    public PlanFinishDialog(Context context) {
        super(context, R.style.Dialog);
        this.setContentView(R.layout.dialog_plan_finish);
        this.context = context;
        this.setCanceledOnTouchOutside(false);
        showWeightDialog();
    }

    private void showWeightDialog() {
        initAddressDialog();
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss, and only from this button.
                if (listener != null)
                    listener.onDismiss();
                hideRegionDiaLog();
            }
        });
        this.show();
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.listener = dismissListener;
    }

    @Override
    public void show() {
        // Centers the window and applies the animation style each time the dialog is shown.
        Window win = getWindow();
        win.setGravity(Gravity.CENTER);
        win.setWindowAnimations(R.style.dialogstyle);
        super.show();
    }

    public void hideRegionDiaLog() {
        this.dismiss();
    }

    /**
     * Must run after setContentView, because the button is looked up in that layout.
     */
    private void initAddressDialog() {
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
