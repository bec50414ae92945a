/*
 * Shows the user's current training plan as a card, or hides it when there is none. onCreateView
 * inflates the layout and init binds the views, so setPlan and noPlan may only be called after the
 * view exists. Tapping the current-plan area opens the training history for signed-in users and a
 * visitor dialog for visitors. Tapping the plan card opens CustomSpaceActivity for the plan's
 * coach.
 */
package com.welrirel.fitopia.sports.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseFragment;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.DeviceConf;
import com.welrirel.fitopia.customspace.CustomSpaceActivity;
import com.welrirel.fitopia.sports.TrainHistoryActivity;
import com.welrirel.fitopia.sports.bean.ScheduleBean;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.ProgressCircleSolidInnerView;

public class PrivatePlanFragment extends DXGBaseFragment {
    private RelativeLayout rl_current_plan_area;
    private View rootView;
    private TextView tv_training_name;
    private TextView tv_desc;
    private ImageView iv_plan_bg;
    private ProgressCircleSolidInnerView pcsiv;
    private TextView tv_current_plan;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fg_private_plan, null);
        init();
        return rootView;
    }

    /**
     * Fills the view fields that setPlan and noPlan rely on, so it must run before either is
     * called.
     */
    private void init() {
        tv_current_plan=(TextView)rootView.findViewById(R.id.tv_current_plan);
        tv_training_name = (TextView) rootView.findViewById(R.id.tv_training_name);
        tv_desc = (TextView) rootView.findViewById(R.id.tv_desc);
        rl_current_plan_area = (RelativeLayout) rootView.findViewById(R.id.rl_current_plan_area);
        iv_plan_bg = (ImageView) rootView.findViewById(R.id.iv_plan_bg);
        pcsiv = (ProgressCircleSolidInnerView) rootView.findViewById(R.id.pcsiv);
        rootView.findViewById(R.id.ll_current_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Visitors get the dialog instead of the history screen.
                if (!MainActivity.visitor) {
                    AppConfiguration.checkPoint(10);
                    startActivity(TrainHistoryActivity.class);
                } else {
                    showVisitorDialog();
                }

            }
        });
    }

    /**
     * Expects a non-null bean and an existing view; it shows both the card and its heading again
     * after an earlier noPlan.
     */
    public void setPlan(final ScheduleBean sb) {
        rl_current_plan_area.setVisibility(View.VISIBLE);
        tv_current_plan.setVisibility(View.VISIBLE);
        tv_training_name.setText(sb.getPlanName());
        // The card height follows the screen width, e.g. 1080 / 2.18 ≈ 495.4, which the int cast
        // truncates to 495.
        rl_current_plan_area.getLayoutParams().height = (int) (DeviceConf.screenWidth / 2.18f);
        Utility.loadImage(sb.getSchedulePic(), iv_plan_bg, getResources().getDrawable(R.drawable.long_default_bg));

        tv_desc.setText(sb.getScheduleDesc());
        pcsiv.setProgress(sb.getScheduleProcess());
        // Each call replaces the listener, so a tap always uses the bean from the latest call.
        rl_current_plan_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(mContext, CustomSpaceActivity.class);
                // Appending "" sends the coach id as a String extra, e.g. 42 becomes "42".
                it.putExtra("masterID", sb.getCoachId()+ "");
                startActivity(it);
            }
        });
    }
    /**
     * GONE removes the card from the layout, while INVISIBLE hides the heading but keeps its
     * space.
     */
    public void noPlan() {
        rl_current_plan_area.setVisibility(View.GONE);
        tv_current_plan.setVisibility(View.INVISIBLE);
    }
}
