/*
 * Shows a user's posts, each with the poster's head image, name, grade, post time, group name,
 * text and up to two pictures. setData stores the list without refreshing, and rows are reused
 * through a ViewHolder kept in each view's tag. The two default drawables are loaded once in the
 * constructor and used as placeholders for every image.
 */
package com.welrirel.fitopia.user.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.circle.bean.PostsBean;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PersonalInfoAdapter extends BaseAdapter {
    private List<PostsBean> postList;
    private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
    private Context context;
    private Drawable defaultDrawable;
    private Drawable picDefault;

    public PersonalInfoAdapter(Context context) {
        super();
        this.context = context;
        defaultDrawable = context.getResources().getDrawable(R.drawable.big_square_default_head);
        picDefault = context.getResources().getDrawable(R.drawable.long_default_bg);
    }

    /**
     * This does not call notifyDataSetChanged, so the caller must trigger a refresh after swapping
     * lists.
     */
    public void setData(List<PostsBean> list) {
        postList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return postList == null ? 0 : postList.size();
    }

    @Override
    public Object getItem(int position) {
        return postList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_personal_info, null);
            mHolder = new ViewHolder();
            mHolder.headIv = (ImageView) convertView.findViewById(R.id.iv_posts_head);
            mHolder.picIv1 = (ImageView) convertView.findViewById(R.id.iv_post_image1);
            mHolder.picIv2 = (ImageView) convertView.findViewById(R.id.iv_post_image2);

            mHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_poster_name);
            mHolder.gradeTv = (TextView) convertView.findViewById(R.id.tv_poster_grade);
            mHolder.timeTv = (TextView) convertView.findViewById(R.id.tv_post_time);
            mHolder.fromTv = (TextView) convertView.findViewById(R.id.tv_post_from);
            mHolder.contentTv = (TextView) convertView.findViewById(R.id.tv_post_content);

            mHolder.iamgeLl = (LinearLayout) convertView.findViewById(R.id.ll_post_images);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        PostsBean post = postList.get(position);
        // load head icon
        Utility.loadImage(UserUtils.fixImageUrl(post.getIcon()), mHolder.headIv, defaultDrawable);
        mHolder.nameTv.setText(post.getNick());
        mHolder.gradeTv.setText(post.getGradeName());
        // created is a string of Unix seconds. It is multiplied by 1000 for Date, so "90" becomes
        // 90000 ms. A non-numeric value makes parseLong throw.
        mHolder.timeTv.setText(sdf.format(new Date(Long.parseLong(post.getCreated()) * 1000)));
        mHolder.contentTv.setText(post.getContent());
        mHolder.fromTv.setText(post.getGroupName());
        // load post pics
        if (post.getPictures().length > 0) {
            mHolder.iamgeLl.setVisibility(View.VISIBLE);
            // Set back to visible every time, because a recycled row may come from a post where it
            // was hidden.
            mHolder.picIv1.setVisibility(View.VISIBLE);
            Utility.loadImage(Urls.IMG_URL + post.getPictures()[0], mHolder.picIv1, picDefault);
            if (post.getPictures().length >= 2) {
                mHolder.picIv2.setVisibility(View.VISIBLE);
                Utility.loadImage(Urls.IMG_URL + post.getPictures()[1], mHolder.picIv2, picDefault);
            } else {
                // With a single picture the second slot is INVISIBLE rather than GONE, so it keeps
                // its space and the first picture keeps its width.
                mHolder.picIv2.setVisibility(View.INVISIBLE);
            }
        } else {
            // Only the container is hidden here. The picture views inside it keep whatever
            // visibility they had, and the next post with pictures sets them again.
            mHolder.iamgeLl.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        public ImageView headIv;
        public TextView nameTv;
        public TextView gradeTv;
        public TextView timeTv;
        public TextView contentTv;
        public LinearLayout iamgeLl;
        public ImageView picIv1;
        public ImageView picIv2;
        public TextView fromTv;
    }
}
