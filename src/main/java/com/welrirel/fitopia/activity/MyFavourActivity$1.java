package com.welrirel.fitopia.activity;

import android.view.View;

import com.welrirel.fitopia.bean.FavorPlanBean;

class MyFavourActivity$1 implements com.welrirel.fitopia.a.PlanAdapter.OnBtnClickListener {
    final MyFavourActivity activity;

    MyFavourActivity$1(MyFavourActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the row index for the reply handler, then asks to remove that plan from favourites.
     */
    public void onBtnClick(View view, int pos, String text) {
        this.activity.planPos = pos;
        FavorPlanBean bean = (FavorPlanBean) this.activity.favorPlanList.get(pos);
        this.activity.cancelcollectPlan(bean);
    }
}
