/*
 * Binds a list of AddGoodFriendMsgBean entries to rows of the item_addfriend layout, showing each
 * user's nickname, avatar and a follow-state icon. The list comes in through the constructor and
 * can be replaced with setData, which triggers a rebind. getView reuses recycled rows through a
 * ViewHolder stored as the row's tag. Taps on a row's follow icon go to an
 * IOnItemFollowClickListener set with setOnItemFollowClickListener, which receives the row's user
 * ID and the fixed string "2"; the adapter itself never changes follow state.
 */
package com.welrirel.fitopia.circle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.circle.AddFriendActivity;
import com.welrirel.fitopia.circle.bean.AddGoodFriendMsgBean;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.RoundImageView;

import java.util.List;

public class AddFriendAdapter extends BaseAdapter {
    private Context mContext = null;
    private List<AddGoodFriendMsgBean> goodFriendList;
    private AddFriendActivity activity;
    private class ViewHolder {
        //关注按钮
        ImageView iv_follow;
        //内容
        TextView tv_friendname;
        //头像
        RoundImageView iv_head;

    }
    /**
     * The list must not be null, because getCount, getItem and getView read it without a null
     * check.
     */
    public AddFriendAdapter(Context ctx,List<AddGoodFriendMsgBean> goodFriendList,AddFriendActivity activity) {
        this.mContext = ctx;
        this.goodFriendList=goodFriendList;
        this.activity=activity;
    }
    
    /**
     * Stores the new list reference as given and asks the attached list view to rebind its visible
     * rows.
     */
    public void setData(List<AddGoodFriendMsgBean> goodFriendList){
        this.goodFriendList=goodFriendList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goodFriendList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodFriendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row ID is just the position, so IDs are not tied to a user and shift whenever the
        // list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder item;
        // A null convertView means no recycled row is available, so a fresh row is inflated with
        // attachToRoot false and its child views are cached in the tag, which avoids findViewById
        // when the row is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_addfriend, parent, false);
            item = new ViewHolder();
            item.iv_follow = (ImageView) convertView.findViewById(R.id.iv_follow);
            item.tv_friendname = (TextView) convertView.findViewById(R.id.tv_friendname);
            item.iv_head =(RoundImageView)convertView.findViewById(R.id.iv_head);
            convertView.setTag(item);
        } else {
            item = (ViewHolder) convertView.getTag();
        }
        final AddGoodFriendMsgBean addGoodFriendMsgBean=goodFriendList.get(position);
        String friendName=addGoodFriendMsgBean.getNick();
        item.tv_friendname.setText(friendName);
        // Coach users get UiUtils.addCoachV on the name; the else branch clears compound drawables
        // so a recycled row does not keep the previous user's decoration.
        if("1".equals(addGoodFriendMsgBean.getIsCoach())){
            UiUtils.addCoachV(mContext, item.tv_friendname);
        }else{
            item.tv_friendname.setCompoundDrawables(null, null, null, null);
        }

        String avatarUrl=addGoodFriendMsgBean.getAvatarUrl();
        // A null or empty URL sets the default head directly, which also replaces any avatar left
        // by a recycled row; otherwise the URL is passed through fixImageUrl and loaded with the
        // same drawable as placeholder.
        if(!TextUtils.isEmpty(avatarUrl)){
            Utility.loadImage(UserUtils.fixImageUrl(avatarUrl), item.iv_head, mContext.getResources().getDrawable(R.drawable.big_square_default_head));
        }else{
            item.iv_head.setImageResource(R.drawable.big_square_default_head);
        }
        // Relation "0" or "1" shows the add icon and "2" the already-followed icon; any other
        // value falls through to the mutual icon.
        if(addGoodFriendMsgBean.getRelation().equals("0")||addGoodFriendMsgBean.getRelation().equals("1")){
            //添加关注
            item.iv_follow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.other_follow_add));
        }else if(addGoodFriendMsgBean.getRelation().equals("2")){
            //已经关注
            item.iv_follow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.other_follow_already));
        }else{
            item.iv_follow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.other_mutualconcern));
        }

        // The listener is attached again on every bind, so it captures the bean for the current
        // position rather than the one the row first showed.
        item.iv_follow.setOnClickListener(new View.OnClickListener() {          
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The third argument is always "2" here, while SameCityandRecommentAdapter
                    // passes "1" through the same interface, which lets the receiver tell the two
                    // sources apart.
                    mListener.onRightClick(v, addGoodFriendMsgBean.getUserID(),"2");
                }              
            }
        });
        return convertView;
    }

    private IOnItemFollowClickListener mListener = null;

    /**
     * This adapter only calls onRightClick; onMoreFriend is called by SameCityandRecommentAdapter
     * with a group position.
     */
    public interface IOnItemFollowClickListener {
        public void onRightClick(View view, String usrid, String info);
        public void onMoreFriend(int position);
    }

    /**
     * Passing null disables follow taps, because the click handler checks for a listener before
     * forwarding.
     */
    public void setOnItemFollowClickListener(IOnItemFollowClickListener listener) {
        mListener = listener;
    }

}
