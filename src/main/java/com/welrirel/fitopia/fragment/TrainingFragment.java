/*
 * Builds the training menu screen: it inflates a layout with four tappable tiles, lets the
 * injection library fill the tile fields and wire their clicks to onClick, then sets each tile's
 * height from the device screen width. A tap on a tile starts one activity from the hosting
 * activity. The order inside onCreateView matters, because tile sizing reads both the injected
 * fields and the divisor.
 */
package com.welrirel.fitopia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.DeviceConf;
import com.welrirel.fitopia.sports.HealthLibraryActivity;
import com.welrirel.fitopia.sports.MultiplyPlanActivity;
import com.welrirel.fitopia.sports.RunAndWalkActivity;
import com.welrirel.fitopia.sports.SingleTrainingActivity;

public class TrainingFragment extends _BaseFragment{

    /**
     * Each InjectView binds a field to the view with that id and registers the private onClick
     * method, by name, as its click listener, so all four tiles share one handler.
     */
    @InjectView(value = R.id.ll_training_action, binders = @InjectBinder(listeners = OnClick.class, method="onClick"))
    LinearLayout ll_training_action;
    @InjectView(value = R.id.ll_training_weeks, binders = @InjectBinder(listeners = OnClick.class, method="onClick"))
    LinearLayout ll_training_weeks;
    @InjectView(value = R.id.ll_training_run, binders = @InjectBinder(listeners = OnClick.class, method="onClick"))
    LinearLayout ll_training_run;
    @InjectView(value = R.id.ll_training_single, binders = @InjectBinder(listeners = OnClick.class, method="onClick"))
    LinearLayout ll_training_single;

    /**
     * Divisor applied to DeviceConf.screenWidth to get each tile's height.
     */
    private float multiple;
    /**
     * Reused for each tap and replaced by a new Intent every time, so nothing carries over between
     * taps.
     */
    private Intent intent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View propertyView = inflater.inflate(R.layout.fg_training, container, false);
        // Must be assigned before initLinearLayout runs, because that method divides the screen
        // width by it.
        multiple = 3.3613446f;

        // Fills the four tile fields from the inflated view; initLinearLayout dereferences them,
        // so it has to run after this call.
        Handler_Inject.injectFragment(this, propertyView);

        initLinearLayout();
        return propertyView;
    }

    private void initLinearLayout() {
        // Height is DeviceConf.screenWidth / 3.3613446, truncated by the int cast; a value of
        // 1080 gives 321 px. Set before the view is returned, so the first layout pass uses it.
        ll_training_action.getLayoutParams().height = (int) (DeviceConf.screenWidth /multiple);
        ll_training_weeks.getLayoutParams().height = (int) (DeviceConf.screenWidth /multiple);
        ll_training_run.getLayoutParams().height = (int) (DeviceConf.screenWidth /multiple);
        ll_training_single.getLayoutParams().height = (int) (DeviceConf.screenWidth /multiple);
    }

    /**
     * Reached through the injected click binding. The clicked view's id picks the target: the
     * action tile opens SingleTrainingActivity, weeks opens MultiplyPlanActivity, run opens
     * RunAndWalkActivity and single opens HealthLibraryActivity.
     */
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_training_action:
                intent = new Intent(mContext, SingleTrainingActivity.class);
                mActivity.startActivity(intent);
                break;
            case R.id.ll_training_weeks:
                intent = new Intent(mContext, MultiplyPlanActivity.class);
                mActivity.startActivity(intent);
                break;
            case R.id.ll_training_run:
                intent = new Intent(mContext, RunAndWalkActivity.class);
                mActivity.startActivity(intent);
                break;
            case R.id.ll_training_single:
                intent = new Intent(mContext, HealthLibraryActivity.class);
                mActivity.startActivity(intent);
                break;
            // Any other id is ignored and no activity starts.
            default:
                break;
        }
    }
}
