/*
 * A full-width dialog at the bottom of the screen with two wheels for picking a weight, one for
 * the whole part and one for a single decimal digit, which reports the choice through
 * OnSubmitListener. The constructor splits the starting weight into its whole and tenth parts,
 * places both wheels at positions derived from them, wires the buttons and shows itself at once.
 * Wheel change listeners keep weightPos and weight2Pos current, and the confirm handler turns the
 * two positions back into a float.
 */
package com.welrirel.fitopia.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.util.Handler_System;
import com.welrirel.fitopia.R;

public class WeightDialog extends Dialog {
    private Context context;
    private String title;
    private TargetMileWeightWheelView wheelHeight;
    private TargetMileWeightWheelView wheelHeight2;
    private LinearLayout ll_address_choose;
    private Button btn_cancel;
    private Button btn_confirm;
    private TextView tv_title;
    private int weightPos;
    private int weight;
    private int weightDecimal;
    protected int weight2Pos;
    private float f_weight;
    private WeightDialog weightDialog;
    private OnSubmitListener onSubmitListener;
    private View dot_view;
    private boolean firsttime = true;
    public WeightDialog(Context context,String title,float weight) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_weight_choose);
        this.context = context;
        this.title = title;
        // Splits the starting value. For 62.5, the cast gives weight 62, and (62.5*10)%10 gives a
        // decimal of 5. Both casts truncate toward zero.
        this.weight = (int) weight;
        weightDecimal = (int) ((weight*10)%10);
        setCanceledOnTouchOutside(false);
        showWeightDialog();
    }
    private void showWeightDialog() {
        initAddressDialog();
        showWeightWheel();
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reverses the setup mapping: position p on the first wheel means 125 - p, and
                // position q on the second means 9 - q tenths. Tracing 62.5: weightPos 63 and
                // weight2Pos 4 give 62 + 0.5. onSubmitListener is called without a null check, so
                // it must be set before confirm is tapped.
                f_weight = (float) ((125 - weightPos) + (9-weight2Pos)*0.1);
                onSubmitListener.submit(f_weight);
                hideRegionDiaLog();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideRegionDiaLog();
            }
        });
        show();
    }
    @Override
    public void show() {
        Window window = getWindow();
        // Gravity, layout and animation are applied before super.show, so the window opens at the
        // bottom at full width.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.dialogstyle);
        super.show();
    }

    public void hideRegionDiaLog() {
        this.dismiss();
    }
    private void initAddressDialog() {
        ll_address_choose = (LinearLayout) findViewById(R.id.ll_address_choose);
        tv_title = (TextView) findViewById(R.id.tv_birthday_title);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
    }
    private void showWeightWheel() {
        tv_title.setText(title);
        LinearLayout birthdayContent = new LinearLayout(context);
        birthdayContent.setOrientation(LinearLayout.HORIZONTAL);
        birthdayContent.setGravity(Gravity.CENTER_VERTICAL);
        wheelHeight = new TargetMileWeightWheelView(context, Layout.Alignment.ALIGN_OPPOSITE);
        wheelHeight.setVisibleItems(3);
        wheelHeight.setCyclic(false);
        if(weight>0){
            // The first wheel's positions count down from 125, so a position is 125 minus the
            // value: a weight of 62 gives position 63.
            weightPos = 125 - weight;
        }else {
            // A starting weight of zero or less falls back to 55, whose position is 125 - 55 = 70.
            weight = 55;
            weightPos = 70;
        }
        wheelHeight.setAdapter(new HeightWheelAdapter(125, 100, "weight"));
        wheelHeight.setCurrentItem(weightPos);
        wheelHeight.setTextSize((int) (context.getResources().getDimension(R.dimen.personal_birthday)));
        wheelHeight.setCallBack(new TargetMileWeightWheelView.ICallBack() {
            @Override
            public void postExec(Rect rect) {
                // Runs only once. It makes the dot separator as tall as the first rect reported
                // and 30dp wide. dot_view is inflated further down in this method, so it has to
                // exist by the time postExec is first called.
                if(firsttime){
                    LinearLayout.LayoutParams paramsDot = (LinearLayout.LayoutParams) dot_view.getLayoutParams();
                    paramsDot.height = rect.bottom-rect.top;
                    paramsDot.width = Handler_System.dip2px(30);
                    dot_view.setLayoutParams(paramsDot);
                    firsttime = false;
                }
            }
        });
        LinearLayout.LayoutParams paramsMonth = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        birthdayContent.addView(wheelHeight, paramsMonth);
        dot_view = View.inflate(context, R.layout.include_wheelview_dot, null);
        birthdayContent.addView(dot_view);

        wheelHeight2 = new TargetMileWeightWheelView(context, Layout.Alignment.ALIGN_NORMAL);
        wheelHeight2.setVisibleItems(3);
        wheelHeight2.setCyclic(false);

        wheelHeight2.setAdapter(new HeightWheelAdapter(9, 10, "weight"));
        // The decimal wheel's positions also count down, from 9: a decimal of 5 gives position 4,
        // and a decimal of 0 gives position 9.
        weight2Pos = 9-weightDecimal;
        wheelHeight2.setCurrentItem(weight2Pos);
        wheelHeight2.setTextSize((int) (context.getResources().getDimension(R.dimen.personal_birthday)));

        LinearLayout.LayoutParams paramsMonth2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        birthdayContent.addView(wheelHeight2, paramsMonth2);
        wheelHeight.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(View wheel, int oldValue, int newValue) {
                // Only the position is stored here; the weight itself is computed when confirm is
                // tapped.
                weightPos = newValue;
            }
        });
        wheelHeight2.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(View wheel, int oldValue, int newValue) {
                weight2Pos = newValue;
            }
        });
        // Clears whatever the layout placed in the container before adding the row of wheels.
        ll_address_choose.removeAllViews();
        ll_address_choose.addView(birthdayContent);
    }
    public interface OnSubmitListener {

        /**
         * 回调选中的体重
         */
        void submit(float weight);
    }
    public void setOnSubmitListener(OnSubmitListener onSubmitListener) {
        this.onSubmitListener = onSubmitListener;
    }
}
