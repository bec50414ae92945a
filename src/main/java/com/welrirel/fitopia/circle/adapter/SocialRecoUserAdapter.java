/*
 * Lists recommended users, each row with avatar, nickname, a coach mark, up to three post
 * thumbnails and a follow button. Rows are recycled through a ViewHolder kept in the view tag, so
 * every bind resets visibility, icons and listeners for both cases. Avatar, name and follow taps
 * share one listener. It records a checkpoint for the first five rows, hands the row view to the
 * fragment given in setData, then routes follow taps to the ItemClickListener and avatar or name
 * taps to the personal page.
 */
package com.welrirel.fitopia.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.circle.PostsCommentsActivity;
import com.welrirel.fitopia.circle.bean.ChoiceUserBean;
import com.welrirel.fitopia.circle.fragment.SocialRecommentFragment;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.DeviceConf;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.i.ItemClickListener;
import com.welrirel.fitopia.utils.ImageUtils;
import com.welrirel.fitopia.utils.ImageViewUtil;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.widget.RoundImageView;

import java.util.List;

/**
 * @ClassName: SocialRecoUserAdapter
 * @Description:发现推荐用户和帖子
 */
public class SocialRecoUserAdapter extends BaseAdapter {

    private Context context;
    /**
     * One placeholder drawable serves the avatar and the post thumbnails alike.
     */
    private Drawable drawable;
    private List<ChoiceUserBean> userList;
    private SocialRecommentFragment recoFragment;
    private ItemClickListener click;

    public SocialRecoUserAdapter(Context context) {
        super();
        this.context = context;
        drawable = context.getResources().getDrawable(R.drawable.social_recomment_default_icon);
    }

    /**
     * The fragment is called from every avatar, name or follow tap, so setData must run before
     * rows can be clicked.
     */
    public void setData(SocialRecommentFragment fragemnt, List<ChoiceUserBean> userList) {
        this.recoFragment = fragemnt;
        this.userList = userList;
        notifyDataSetChanged();
    }

    /**
     * Optional; without it a follow tap still reaches the fragment but triggers nothing else.
     */
    public void setItemClick(ItemClickListener click) {
        this.click = click;
    }

    @Override
    public int getCount() {
        return userList == null ? 0 : userList.size();
    }

    @Override
    public Object getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder;
        // A null convertView means a new row: inflate it, look up the views once and cache them in
        // the tag. Otherwise reuse the cached holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_social_reco_user, null);
            mHolder = new ViewHolder();
            mHolder.userIconIv = (RoundImageView) convertView.findViewById(R.id.reco_user_icon_riv);
            mHolder.userNameTv = (TextView) convertView.findViewById(R.id.reco_user_name_tv);
            mHolder.followBtn = (ImageView) convertView.findViewById(R.id.iv_follow_btn);
            mHolder.userPicLl = (LinearLayout) convertView.findViewById(R.id.reco_user_share_pics);
            mHolder.shareIv = new ImageView[3];
            mHolder.shareIv[0] = (ImageView) convertView.findViewById(R.id.socail_reco_share_pic1);
            mHolder.shareIv[1] = (ImageView) convertView.findViewById(R.id.socail_reco_share_pic2);
            mHolder.shareIv[2] = (ImageView) convertView.findViewById(R.id.socail_reco_share_pic3);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        ChoiceUserBean userBean = userList.get(position);
        ImageViewUtil.display(mHolder.userIconIv,
                UserUtils.fixImageUrl(userBean.getAvatarUrl()), drawable, 0);
        mHolder.userNameTv.setText(userBean.getNick());
        // The coach flag is the string "1". Clearing compound drawables otherwise removes a coach
        // mark left behind by a recycled coach row.
        if ("1".equals(userBean.getIsCoach()))
            UiUtils.addCoachV(context, mHolder.userNameTv);
        else
            mHolder.userNameTv.setCompoundDrawables(null, null, null, null);
        if (userBean.getPosts() != null) {
            // All three slots are set on every bind. With 2 posts, slots 0 and 1 show and slot 2
            // is hidden with its listener cleared; INVISIBLE keeps its layout space.
            for (int i = 0; i < 3; i++) {
                if (i < userBean.getPosts().size()) {
                    mHolder.shareIv[i].setVisibility(View.VISIBLE);
                    // Thumbnail size comes from the screen width: a 1080 px screen gives (1080 -
                    // 120) / 3 = 320.
                    ImageViewUtil.display(mHolder.shareIv[i],
                            ImageUtils.getPicScaleUrl(userBean.getPosts().get(i).getImageUrl(),
                                    // 三个图片一行排列，每个图片的大小
                                    (DeviceConf.screenWidth - 120) / 3), drawable);
                    // Copying the post id into a final local gives each slot's listener its own
                    // post.
                    final String discussId = userBean.getPosts().get(i).getPostID();
                    mHolder.shareIv[i].setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            AppConfiguration.checkPoint(54);
                            Intent intentDiscuss = new Intent(context, PostsCommentsActivity.class);
                            intentDiscuss.putExtra("id", discussId);
                            Log.i("discussId", "discussId:==" + discussId);
                            context.startActivity(intentDiscuss);
                        }
                    });
                } else {
                    mHolder.shareIv[i].setVisibility(View.INVISIBLE);
                    mHolder.shareIv[i].setOnClickListener(null);
                }
            }
        } else {
            // A null post list is treated like an empty one: all three slots hidden with no
            // listener.
            for (int i = 0; i < 3; i++) {
                mHolder.shareIv[i].setVisibility(View.INVISIBLE);
                mHolder.shareIv[i].setOnClickListener(null);
            }
        }
        // Relation 2 shows the already-followed icon and 3 the mutual-follow icon. Any other value
        // shows the add-follow icon.
        if (2 == userBean.getRelation()) {
            mHolder.followBtn.setImageResource(R.drawable.other_follow_already);
        } else if (3 == userBean.getRelation()) {
            mHolder.followBtn.setImageResource(R.drawable.other_mutualconcern);
        } else {
            mHolder.followBtn.setImageResource(R.drawable.other_follow_add);
        }

        // The follow button is hidden only on the logged-in user's own row, by comparing uids.
        if (userList.get(position).getUid().equals(LoginCurrentConf.getInstance().getUserId())) {
            mHolder.followBtn.setVisibility(View.GONE);
        } else {
            mHolder.followBtn.setVisibility(View.VISIBLE);
        }

        // A final copy of the row lets the listener pass this row's view to the fragment.
        final View view = convertView;
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rows 0 to 4 record checkpoints 55 to 59, so position 3 records 58; later rows
                // record nothing.
                if(position <= 4){
                    AppConfiguration.checkPoint(position + 55);
                }
                recoFragment.setItemView(view);
                switch (v.getId()) {
                    case R.id.iv_follow_btn:
                        if (click != null) {
                            // The uid is read from userList at tap time, not at bind time.
                            click.itemClick(v, position, userList.get(position).getUid());
                        }
                        break;
                    case R.id.reco_user_icon_riv:
                    case R.id.reco_user_name_tv:
                        UiUtils.startPersonalPage(context, userList.get(position).getUid());
                        break;
                    default:
                        break;
                }
            }
        };
        // The one listener tells the three views apart by view id in its switch.
        mHolder.followBtn.setOnClickListener(listener);
        mHolder.userIconIv.setOnClickListener(listener);
        mHolder.userNameTv.setOnClickListener(listener);
        return convertView;
    }

    class ViewHolder {
        public RoundImageView userIconIv;
        public TextView userNameTv;
        public ImageView followBtn;
        public LinearLayout userPicLl;
        public ImageView[] shareIv;

    }
}
