package com.welrirel.fitopia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welrirel.fitopia.bean.FavorActionBean;

class MyFavourActivity$5 implements android.widget.AdapterView.OnItemClickListener {
    final MyFavourActivity activity;

    MyFavourActivity$5(MyFavourActivity activity) {
        this.activity = activity;
    }

    /**
     * position minus one indexes favorActionList, assuming one row precedes the data. The id goes
     * out under the "actionId" extra.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this.activity.mContext, ActionDetailInfoActivity.class);
        intent.putExtra("actionId", ((FavorActionBean) this.activity.favorActionList.get(position - 1)).getId());
        this.activity.startActivity(intent);
    }
}
