package com.welrirel.fitopia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welrirel.fitopia.bean.FavorPlanBean;

class MyFavourActivity$3 implements android.widget.AdapterView.OnItemClickListener {
    final MyFavourActivity activity;

    MyFavourActivity$3(MyFavourActivity activity) {
        this.activity = activity;
    }

    /**
     * position minus one indexes favorPlanList, assuming one row precedes the data. The plan id
     * goes out under the "id" extra.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this.activity.mContext, PlanDetailActivity.class);
        intent.putExtra("id", ((FavorPlanBean) this.activity.favorPlanList.get(position - 1)).getId());
        this.activity.startActivity(intent);
    }
}
