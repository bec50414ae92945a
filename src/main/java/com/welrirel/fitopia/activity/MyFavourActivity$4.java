package com.welrirel.fitopia.activity;

class MyFavourActivity$4 implements com.welrirel.fitopia.widget.XListView.IXListViewListener {
    final MyFavourActivity activity;

    MyFavourActivity$4(MyFavourActivity activity) {
        this.activity = activity;
    }

    /**
     * Action pages hold 3 items, so load more steps the offset by 3. For example: 0, 3, 6.
     */
    public void onLoadMore() {
        MyFavourActivity favourActivity = this.activity;
        favourActivity.favorActionOffset = (3 + this.activity.favorActionOffset);
        this.activity.getMyActionFavorList();
    }

    public void onRefresh() {
        this.activity.favorActionOffset = 0;
        this.activity.getMyActionFavorList();
    }
}
