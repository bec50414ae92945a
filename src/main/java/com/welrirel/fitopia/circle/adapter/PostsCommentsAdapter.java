/*
 * Renders the comments on one post as item_post_comment rows: commenter avatar, name with optional
 * coach decoration, time, and text that is either the plain comment or a reply line naming the
 * addressee. Comments come from setData and the post from setPostData; both trigger a rebind, and
 * the post is read only when a row's more area is tapped. Tapping the avatar opens the commenter's
 * personal page, and tapping the more area hands the post, the comment and the row view to
 * UiUtils.showPostMore. That click casts the context to PostsCommentsActivity.
 */
package com.welrirel.fitopia.circle.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.circle.PostsCommentsActivity;
import com.welrirel.fitopia.circle.bean.CommentsBean;
import com.welrirel.fitopia.circle.bean.PostDiscussBean;
import com.welrirel.fitopia.emoji.EmojiconTextView;
import com.welrirel.fitopia.utils.ImageUtils;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.List;

public class PostsCommentsAdapter extends BaseAdapter {
    private Context context;
    private List<CommentsBean> replyList;
    private Drawable defaultDrawable;
    /**
     * Scratch value rewritten on each getView call; it only has meaning during a single bind.
     */
    private String replyContent;
    private PostDiscussBean detailResult;
    private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Also rewritten on every bind, holding the sized avatar URL of the row most recently drawn,
	 * or "" when that row had no avatar.
	 */
	private String url = "";
	public PostsCommentsAdapter(Context context) {
		this.context = context;
		defaultDrawable = context.getResources().getDrawable(R.drawable.big_square_default_head);
	}

	public void setData(List<CommentsBean> replyList) {
		this.replyList = replyList;
		notifyDataSetChanged();
	}
	/**
	 * The post is only read inside the more-area click handler, so the click uses whichever post
	 * was set most recently, even for rows bound earlier.
	 */
	public void setPostData(PostDiscussBean detailResult) {
        this.detailResult = detailResult;
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before setData.
		return replyList == null ? 0 : replyList.size();
	}

	@Override
	public Object getItem(int position) {
		return replyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView=View.inflate(context, R.layout.item_post_comment, null);
            mHolder=new ViewHolder();
            mHolder.headIv = (ImageView) convertView.findViewById(R.id.iv_post_comment_head);
            mHolder.contentTv = (EmojiconTextView) convertView.findViewById(R.id.tv_post_comment_content);
            mHolder.relayName =(TextView)convertView.findViewById(R.id.tv_reply_name);
            mHolder.contentTime =(TextView)convertView.findViewById(R.id.tv_reply_time);
            mHolder.rl_post_delcomment =(RelativeLayout)convertView.findViewById(R.id.rl_post_delcomment);
            convertView.setTag(mHolder);
        } else {
            mHolder=(ViewHolder)convertView.getTag();
        }
        final CommentsBean reply = replyList.get(position);
        if(reply!=null){
        	// getAvatarUrl must not return null here, because length() is called on it directly.
        	if(reply.getAvatarUrl().length() > 0){
				// The size 167 by 213 dp is converted to pixels with Utility.dip2px and combined
				// with the avatar URL by ImageUtils.getPicUrl before loading.
				int height = Utility.dip2px(context, 213);
				int width = Utility.dip2px(context, 167);
				url = ImageUtils.getPicUrl(reply.getAvatarUrl(), width, height);
				Utility.loadImage(UserUtils.fixImageUrl(url), mHolder.headIv, defaultDrawable);
			}else{
				url = "";
				mHolder.headIv.setImageDrawable(defaultDrawable);
			}
            // For any other type, the text is built as a reply: with toNick "Ann" and content
            // "hi", it becomes " 回复   Ann : hi".
            if(reply.getType().equals("2")){
                //评论动态
                replyContent= reply.getContent();
            }else{
                replyContent=" 回复   "+reply.getToNick()+" : "+reply.getContent();
            }
            
            mHolder.relayName.setText(reply.getFromNick());
            // The else branch clears compound drawables so a recycled row does not keep a coach
            // decoration from an earlier comment.
            if("1".equals(reply.getIsCoach())){
                UiUtils.addCoachV(context, mHolder.relayName);
            }else{
                mHolder.relayName.setCompoundDrawables(null, null, null, null);
            }
            mHolder.contentTime.setText(Utility.getMDHMTime(reply.getCommTime()));
            mHolder.contentTv.setText(replyContent);     
        }
        // Both listeners are set again on each bind so they capture the reply for this position.
        mHolder.headIv.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View arg0) {
               UiUtils.startPersonalPage(context, reply.getUid());
           }
       });
        // Copied into a final local so the click handler can pass this row view to showPostMore.
        final View view = convertView;
        mHolder.rl_post_delcomment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	UiUtils.showPostMore(detailResult,(PostsCommentsActivity)context, reply,view);
            }
       });
        return convertView;
    }
	
	class ViewHolder {
		public ImageView headIv;
		public EmojiconTextView contentTv;
		public TextView relayName;
		public TextView contentTime;
		public RelativeLayout rl_post_delcomment;
	}
	

	
	
}
