package com.welrirel.fitopia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welrirel.fitopia.bean.RecTrainBean;

class MyFavourActivity$7 implements android.widget.AdapterView.OnItemClickListener {
    final MyFavourActivity activity;

    MyFavourActivity$7(MyFavourActivity activity) {
        this.activity = activity;
    }

    /**
     * position minus one indexes favorTrainList, assuming one row precedes the data. The id goes
     * out under the "trainId" extra.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this.activity.mContext, TrainDetailActivity.class);
        intent.putExtra("trainId", ((RecTrainBean) this.activity.favorTrainList.get(position - 1)).getId());
        this.activity.startActivity(intent);
    }
}
