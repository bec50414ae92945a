package com.welrirel.fitopia.activity;

class MyFavourActivity$2 implements com.welrirel.fitopia.widget.XListView.IXListViewListener {
    final MyFavourActivity activity;

    MyFavourActivity$2(MyFavourActivity activity) {
        this.activity = activity;
    }

    /**
     * Advances the plan offset by the page length of 10 before requesting. Refresh resets it to 0.
     */
    public void onLoadMore() {
        MyFavourActivity favourActivity = this.activity;
        favourActivity.favorPlanOffset = (10 + this.activity.favorPlanOffset);
        this.activity.getMyPlanFavorList();
    }

    public void onRefresh() {
        this.activity.favorPlanOffset = 0;
        this.activity.getMyPlanFavorList();
    }
}
