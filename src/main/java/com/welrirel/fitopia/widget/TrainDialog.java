/*
 * A centered menu dialog with three image buttons, each of which starts one sports activity and
 * then closes the dialog. A touch outside does not close it. The constructor sets the layout, then
 * wires the buttons and shows the dialog at once, so creating an instance is enough to display it.
 */
package com.welrirel.fitopia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.sports.RunAndWalkActivity;
import com.welrirel.fitopia.sports.SportRecordActivity;
import com.welrirel.fitopia.sports.TrainTypeActivity;

public class TrainDialog extends Dialog {
    private Context context;
    private AddressWheelView wheelHeight;
    private AddressWheelView wheelHeight2;
    private LinearLayout ll_address_choose;
    private Button btn_cancel;
    private Button btn_confirm;
    private TextView tv_title;
    private int weightPos;
    private int weight;
    protected int weight2Pos;
    private float f_weight;
    private TrainDialog weightDialog;
    private String days;
    public TrainDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_train);
        this.context = context;
        setCanceledOnTouchOutside(false);
        // This must come after setContentView, because the buttons are looked up in that layout.
        showWeightDialog();
    }
    private void showWeightDialog() {

        ImageView iv_run = (ImageView) findViewById(R.id.iv_run);
        ImageView iv_traintype = (ImageView) findViewById(R.id.iv_traintype);
        ImageView iv_sportrecord = (ImageView) findViewById(R.id.iv_sportrecord);
        iv_run.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored context starts the activity, and the menu is closed once the launch
                // has been requested.
                context.startActivity(new Intent(context, RunAndWalkActivity.class));
                dismiss();
            }
        });
        iv_sportrecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, SportRecordActivity.class));
                dismiss();
            }
        });
        iv_traintype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, TrainTypeActivity.class));
                dismiss();
            }
        });
        show();
    }
    @Override
    public void show() {
        // Gravity and the window animation are set before super.show so that they apply when the
        // window first appears. This override also runs from the constructor's own show() call.
        Window window = getWindow();

        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.home_func_pop_dialog);

        super.show();
    }

    /**
     * Has the same effect as calling dismiss() directly.
     */
    public void hideRegionDiaLog() {
        this.dismiss();
    }
}
