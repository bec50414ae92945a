/*
 * Lists the users the current user follows or is followed by, showing an avatar, a nickname with
 * an optional coach badge, and a button whose icon reflects the follow relation. Tapping a row
 * opens that user's personal page. Tapping the button sends a follow request through the user
 * manager, passing the owning fragment. The list is supplied later through setData, and rows are
 * reused through a lazily created ViewHolder.
 */
package com.welrirel.fitopia.user.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.user.MyPartnerActivity;
import com.welrirel.fitopia.user.bean.FollowerFanBean;
import com.welrirel.fitopia.user.fragment.MyFollowOrFansFragment;
import com.welrirel.fitopia.utils.ToastMaster;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.RoundImageView;

import java.util.List;

public class MyFollowOrFansAdapter extends BaseAdapter {
    private List<FollowerFanBean> friendList;
    private MyPartnerActivity mContext = null;
    /**
     * The current user id is read once, when the adapter is built. The follow button compares each
     * row against this id.
     */
    private String curUser = LoginCurrentConf.getInstance().getUserId();
    private MyFollowOrFansFragment fragment;

    public MyFollowOrFansAdapter(MyFollowOrFansFragment fragment) {
        super();
        this.fragment = fragment;
        // The fragment must already be attached to a MyPartnerActivity when the adapter is built:
        // the cast fails for any other activity, and mContext is used for inflating, badges, image
        // defaults and toasts.
        mContext = (MyPartnerActivity) fragment.getActivity();
    }

    /**
     * friendList has no value until this is first called, and getCount reads it directly. This
     * must therefore run before the list view first asks for its count.
     */
    public void setData(List<FollowerFanBean> list) {
        friendList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return friendList.size();
    }

    @Override
    public Object getItem(int position) {
        return friendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_partner, parent, false);
        }

        ViewHolder vh = ViewHolder.getViewHolder(convertView);

        final FollowerFanBean friendBean = friendList.get(position);
        // 从bean取出数据填充到view
        vh.item_left_txt.setText(friendBean.getNick());
        // The coach flag is the string "1". Other rows clear their compound drawables because a
        // recycled view may still carry the badge from an earlier coach row.
        if ("1".equals(friendBean.getIsCoach())) {
            UiUtils.addCoachV(mContext, vh.item_left_txt);
        } else {
            vh.item_left_txt.setCompoundDrawables(null, null, null, null);
        }

        // With no avatar URL, the default head is set directly, which also replaces any image left
        // behind by the row's previous user.
        if (!TextUtils.isEmpty(friendBean.getAvatarUrl())) {
            Utility.loadImage(UserUtils.fixImageUrl(friendBean.getAvatarUrl()), vh.riv_my_head, mContext.getResources().getDrawable(R.drawable.big_square_default_head));
        } else {
            vh.riv_my_head.setImageResource(R.drawable.big_square_default_head);
        }

        // Relation 3 shows the mutual-follow icon and 2 shows already-followed. Any other value,
        // including 0 or unknown codes, shows the add-follow icon.
        if (friendBean.getRelation() == 3) {
            vh.iv_relation.setImageResource(R.drawable.other_mutualconcern);
        } else if (friendBean.getRelation() == 2) {
            vh.iv_relation.setImageResource(R.drawable.other_follow_already);
        } else {
            vh.iv_relation.setImageResource(R.drawable.other_follow_add);
        }

        // 点击item, 进入个人主页
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.startPersonalPage(fragment.getActivity(), friendBean.getUserID());
            }
        });

        // 关注
        vh.iv_relation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A follow request is sent only when the row is not the logged-in user. Otherwise
                // a short toast is shown and nothing is sent.
                if (!friendBean.getUserID().equals(curUser)) {
                    // The fragment is passed rather than the activity, so the manager hands its
                    // result back to the screen that owns this list.
                    BaseManagerFactory.getUserManager().followUser(fragment, friendBean);
                } else {
                    ToastMaster.replacebleToast(mContext, "不能关注自己~");
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        RoundImageView riv_my_head; // 头像
        TextView item_left_txt; // 名字
        ImageView iv_relation; // 关注按钮

        public ViewHolder(View convertView) {
            item_left_txt = (TextView) convertView.findViewById(R.id.item_left_txt);
            riv_my_head = (RoundImageView) convertView.findViewById(R.id.iv_icon);
            iv_relation = (ImageView) convertView.findViewById(R.id.item_relation_btn);
        }

        /**
         * Builds the holder on first use of a view and stores it in the tag, so later binds of the
         * same view reuse the looked-up children.
         */
        public static ViewHolder getViewHolder(View convertView) {
            ViewHolder vh = (ViewHolder) convertView.getTag();
            if (vh == null) {
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            }
            return vh;
        }
    }
}
