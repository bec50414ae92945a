/*
 * Dialog that lets the user pick a countdown target and hands it to the owning TreadmillActivity.
 * The radio group switches the first picker between hours 00 to 04 with a minutes picker shown,
 * and kilometres 00 to 50 with minutes hidden plus one extra leading entry. On confirm the
 * selections are converted to seconds or metres and passed to startCountdown with the matching
 * mode code, then the dialog closes. The constructor's context must be a TreadmillActivity.
 */
package com.welrirel.fitopia.sports.treadmill.client;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.utils.ToastMaster;
import com.welrirel.fitopia.widget.TimePickerView;

import java.util.ArrayList;
import java.util.List;

public class TimePickerDialog extends Dialog {

    /**
     * The first list is cleared and refilled in place on each mode change, so the confirm handler
     * reads values for the mode last chosen.
     */
    private List<String> second,
            first;

    private Context context;
    private TreadmillActivity ownerActivity;
    private RadioGroup rg;
    private TimePickerView first_pv;
    private TextView first_tv;
    private TimePickerView second_pv;
    private TextView second_tv;

    public TimePickerDialog(Context context, boolean cancelable,
                            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public TimePickerDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public TimePickerDialog(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        setTitle("倒计模式");
        this.context = context;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A context that is not a TreadmillActivity throws ClassCastException here, before either
        // button can be pressed.
        ownerActivity = (TreadmillActivity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_treadmill_time);
        initUI();
    }

    private void initUI(){
        first = new ArrayList<>();
        second = new ArrayList<>();

        first_pv = (TimePickerView) findViewById(R.id.first_pv);
        first_tv = (TextView) findViewById(R.id.first_tv);
        second_pv = (TimePickerView) findViewById(R.id.second_pv);
        second_tv = (TextView) findViewById(R.id.second_tv);

        // Labels are zero-padded to two characters (7 becomes "07"); Integer.parseInt later reads
        // them back as plain numbers.
        for (int i = 0; i < 60; i++) {
            second.add(i < 10 ? "0" + i: "" + i);
        }

        second_pv.setData(second);
        second_pv.setSelected(0);

        // The first picker starts with hours 00 to 04, the same set the time branch of the radio
        // listener rebuilds.
        for (int i = 0; i < 5; i++) {
            first.add(i < 10 ? "0" + i: "" + i);
        }

        first_pv.setData(first);
        first_pv.setSelected(0);

        rg = (RadioGroup) findViewById(R.id.rg_treadmill_dialog);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.tv_countdown_time:
                        second_tv.setVisibility(View.VISIBLE);
                        second_pv.setVisibility(View.VISIBLE);
                        first_tv.setText("小时");
                        first.clear();
                        for (int i = 0; i < 5; i++) {
                            first.add(i < 10? "0" + i: "" + i);
                        }
                        break;
                    case R.id.tv_countdown_miles:
                        second_tv.setVisibility(View.GONE);
                        second_pv.setVisibility(View.GONE);
                        first_tv.setText("公里");
                        first.clear();
                        // Distance mode puts one non-numeric entry ahead of the kilometre values,
                        // at index 0; the confirm handler maps it to 200 metres instead of parsing
                        // it.
                        first.add("XX李测试专用");
                        for (int i = 0; i < 51; i++) {
                            first.add(i < 10? "0" + i: "" + i);
                        }
                        break;
                }
                // The selection is reset to index 0 because an old index may not exist in the new
                // list, e.g. index 40 in kilometres against only 5 hour entries.
                first_pv.setData(first);
                first_pv.setSelected(0);
            }
        });

        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no radio button checked this returns -1, neither case matches, and the
                // dialog closes without starting a countdown.
                int resid = rg.getCheckedRadioButtonId();
                int target_value = 0;
                switch (resid){
                    // Example: 02 hours and 30 minutes gives 2 * 3600 + 30 * 60 = 9000 seconds;
                    // the largest choice, 04:59, gives 17940.
                    case R.id.tv_countdown_time:
                        // 如果倒计时，则时间 = 小时 * 3600 +  分钟 * 60;
                        target_value = Integer.parseInt(first.get(first_pv.getmCurrentSelected())) * 3600 +
                                Integer.parseInt(second.get(second_pv.getmCurrentSelected())) * 60;
                        ToastMaster.showToast(context, "倒计 " + target_value + " 秒");
                        ownerActivity.startCountdown(target_value, BluetoothConstant.SYS_MODE_TIMER);
                        break;
                    case R.id.tv_countdown_miles:
                        // The extra leading entry is matched by its exact text; any other entry is
                        // a kilometre count, so 05 becomes 5 * 1000 = 5000 metres and 50 becomes
                        // 50000.
                        if (first.get(first_pv.getmCurrentSelected()).equals("XX李测试专用")) {
                            target_value = 200;
                        } else {
                            target_value = Integer.parseInt(first.get(first_pv.getmCurrentSelected())) * 1000;
                        }
                        ToastMaster.showToast(context, "倒计 " + target_value + " 米");
                        ownerActivity.startCountdown(target_value, BluetoothConstant.SYS_MODE_DISTANCE);
                        break;
                }

                dismiss();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
