/*
 * Binds rows for social notifications such as comments, replies and likes on posts. Each row shows
 * the other user's avatar and name, with a coach badge when isCoach is "1". It also shows a
 * preview of the discussed post and a title line. The time reads "今天 " plus hour and minute for
 * today's items, and the month-day-hour-minute form otherwise. Which preview views are visible
 * depends on whether the bean has an image path and content, and whether its type is in the
 * essence list.
 */
package com.welrirel.fitopia.message.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.emoji.EmojiconTextView;
import com.welrirel.fitopia.message.bean.MsgCommenZanReplyBean;
import com.welrirel.fitopia.utils.CalendarUtils;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.utils.Utility;
import com.welrirel.fitopia.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class CommenMsgAdapter extends BaseAdapter {

    private Context context;
    private int select = -1;
    private List<MsgCommenZanReplyBean> msgList;
    private Drawable defaultDrawable;
    private Drawable picDefault;
    /**
     * Type strings treated as essence items: when such a row also has an image path, only the
     * large banner image is shown.
     */
    private final List<String> essenceType = new ArrayList<String>();
    private LayoutInflater inflater;

    public int getSelect() {
	return select;
    }

    public void setSelect(int select) {
	this.select = select;
    }

    public CommenMsgAdapter(Context context,
	    List<MsgCommenZanReplyBean> msgList) {
	this.context = context;
	this.msgList = msgList;
	// Placeholders are fetched once here and reused for every row's avatar and post image.
	defaultDrawable = context.getResources().getDrawable(
		R.drawable.default_head_bg);
	picDefault = context.getResources().getDrawable(
		R.drawable.share_pic_default);
	essenceType.add("精华评论");
	essenceType.add("精华回复");
	essenceType.add("精华赞");

    }

    @Override
    public int getCount() {

	return msgList.size();
    }

    @Override
    public Object getItem(int position) {
	return null;
    }

    @Override
    public long getItemId(int position) {
	return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	ViewHolder viewHolder;
	// The layout and view lookups happen only for new rows; recycled rows take the holder from the
	// tag.
	if (convertView == null) {
	    convertView = View.inflate(context, R.layout.item_socail_message,
		    null);
	    viewHolder = new ViewHolder();

	    viewHolder.iv_posts_head = (RoundImageView) convertView
		    .findViewById(R.id.iv_posts_head);
	    viewHolder.tv_posts_poster_name = (TextView) convertView
		    .findViewById(R.id.tv_posts_poster_name);

	    viewHolder.tv_post_time_commen = (TextView) convertView
		    .findViewById(R.id.tv_post_time_commen);

	    viewHolder.tv_post_common_content = (EmojiconTextView) convertView
		    .findViewById(R.id.tv_post_common_content);

	    viewHolder.iv_post_images_discuss = (ImageView) convertView
		    .findViewById(R.id.iv_post_images_discuss);
	    viewHolder.iv_post_content_discuss = (EmojiconTextView) convertView
		    .findViewById(R.id.iv_post_content_discuss);

	    viewHolder.iv_essence = (ImageView) convertView
		    .findViewById(R.id.iv_essence);

	    convertView.setTag(viewHolder);
	} else {
	    viewHolder = (ViewHolder) convertView.getTag();
	}

	MsgCommenZanReplyBean msgBean = msgList.get(position);
	msgBean.getDiscussContent();
	String friendIcon = msgBean.getFromUserIcon();
	String friendName = msgBean.getFromUserNike();
	String path = msgBean.getDiscussImage();
	String content = msgBean.getDiscussContent();
	String commenContent = msgBean.getTitle();

	/**
	 * 评论对应的头像
	 */
	String newFirendIcon = UserUtils.fixImageUrl(friendIcon);
	Utility.loadImage(newFirendIcon,
		viewHolder.iv_posts_head, defaultDrawable);
	// 评论对应的名字
	viewHolder.tv_posts_poster_name.setText(friendName);
	String coach = msgBean.getIsCoach();
	// Only the exact string "1" adds the coach badge; otherwise the compound drawables are
	// cleared, because a recycled row may still carry a badge.
	if ("1".equals(coach)) {
	    UiUtils.addCoachV(context, viewHolder.tv_posts_poster_name);
	} else {
	    viewHolder.tv_posts_poster_name.setCompoundDrawables(null, null,
		    null, null);
	}

	// The banner is cleared before the branches below, so a recycled essence row never shows its
	// old image on a non-essence item.
	viewHolder.iv_essence.setBackgroundDrawable(null);
	viewHolder.iv_essence.setImageDrawable(null);

	// There are four cases. With no path and no content, the deleted-post notice is shown. With no
	// path but some content, only that text is shown. With a path and an essence type such as
	// "精华赞", only the banner is shown. With a path and any other type, the image and text are
	// shown together.
	if (TextUtils.isEmpty(path)) {
	    viewHolder.iv_post_images_discuss.setVisibility(View.GONE);
	    if (TextUtils.isEmpty(content)) {
		viewHolder.iv_essence.setVisibility(View.GONE);
		viewHolder.iv_post_content_discuss.setVisibility(View.VISIBLE);
		SpannableString ss = new SpannableString("抱歉，该条帖子已被删除，如有异议请联系管理员");
		// The orange colour span runs from 0 to the full length, so the whole notice is coloured.
		ss.setSpan(
			new ForegroundColorSpan(context.getResources()
				.getColor(R.color.orange_line)), 0,
			ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		viewHolder.iv_post_content_discuss.setText(ss);

	    } else {
		viewHolder.iv_essence.setVisibility(View.GONE);
		viewHolder.iv_post_content_discuss.setVisibility(View.VISIBLE);
		viewHolder.iv_post_content_discuss.setText(content);

	    }
	} else {
	    if (essenceType.contains(msgBean.getType())) {
		viewHolder.iv_post_images_discuss.setVisibility(View.GONE);
		viewHolder.iv_post_content_discuss.setVisibility(View.GONE);
		viewHolder.iv_essence.setVisibility(View.VISIBLE);
		Utility.loadImage(path, viewHolder.iv_essence, context
			.getResources().getDrawable(
				R.drawable.coach_profile_spec_banner1));
	    } else {
		viewHolder.iv_post_images_discuss.setVisibility(View.VISIBLE);
		viewHolder.iv_post_content_discuss.setVisibility(View.VISIBLE);
		viewHolder.iv_essence.setVisibility(View.GONE);

		Utility.loadImage(path, viewHolder.iv_post_images_discuss,
			picDefault);

		viewHolder.iv_post_content_discuss.setText(content);
	    }
	}

	// getType must be non-null here, because equals is called on it. A like reminder shows fixed
	// text instead of the bean's title.
	if (msgBean.getType().equals("帖子赞提醒")) {
	    viewHolder.tv_post_common_content.setText("赞了你的帖子");
	} else {
	    viewHolder.tv_post_common_content.setText(commenContent);
	}

	String dateTime = msgBean.getCreated();
	if (!TextUtils.isEmpty(dateTime)) {
	    // The created string is parsed to decide whether it is today. Only then is it formatted as
	    // hour:minute or as month-day hour:minute.
	    boolean isToday = CalendarUtils.isToday(Utility
		    .getDateTimeTwo(dateTime));
	    if (isToday) {
		String crateTimeToday = Utility.getHMTime(dateTime);
		viewHolder.tv_post_time_commen.setText("今天 " + crateTimeToday);
	    } else {
		String crateTimeYes = Utility.getMDHMTime(dateTime);
		viewHolder.tv_post_time_commen.setText(crateTimeYes);
	    }
	} else {
	    // An empty time clears the text, so a recycled row does not keep the previous item's time.
	    dateTime = "";
	    viewHolder.tv_post_time_commen.setText(dateTime);
	}

	return convertView;
    }

    class ViewHolder {
	RoundImageView iv_posts_head;// 头像
	TextView tv_posts_poster_name;
	TextView tv_post_time_commen;
	EmojiconTextView tv_post_common_content;
	EmojiconTextView iv_post_content_discuss;
	ImageView iv_post_images_discuss;
	ImageView iv_essence;
    }

}
