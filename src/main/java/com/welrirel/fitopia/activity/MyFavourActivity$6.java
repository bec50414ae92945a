package com.welrirel.fitopia.activity;

class MyFavourActivity$6 implements com.welrirel.fitopia.widget.XListView.IXListViewListener {
    final MyFavourActivity activity;

    MyFavourActivity$6(MyFavourActivity activity) {
        this.activity = activity;
    }

    /**
     * Advances the training offset by the page length of 10. Refresh resets it to 0.
     */
    public void onLoadMore() {
        MyFavourActivity favourActivity = this.activity;
        favourActivity.favorTrainOffset = (10 + this.activity.favorTrainOffset);
        this.activity.getMyTrainFavorList();
    }

    public void onRefresh() {
        this.activity.favorTrainOffset = 0;
        this.activity.getMyTrainFavorList();
    }
}
