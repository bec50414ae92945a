/*
 * Feeds a list of PostDiscussBean posts into social feed rows. Each row shows the poster, post
 * time, tag, text content clamped to two lines, a linked training title, calorie count, optional
 * picture, like list and up to three comment previews. setData swaps the list and asks the list
 * view to redraw. getView recycles rows through a ViewHolder and re-sets every visibility and
 * listener on each call, so a reused row shows no state from the post it held before. Taps on most
 * row parts go to the ItemClickListener given through setItemClick, together with the row view and
 * position, and the host tells them apart by the tapped view.
 */
package com.welrirel.fitopia.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.circle.bean.CommentsBean;
import com.welrirel.fitopia.circle.bean.PostDiscussBean;
import com.welrirel.fitopia.common.DeviceConf;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.emoji.EmojiconTextView;
import com.welrirel.fitopia.sports.ActionDetailInfoActivity;
import com.welrirel.fitopia.sports.PlanDetailActivity;
import com.welrirel.fitopia.sports.TrainDetailActivity;
import com.welrirel.fitopia.utils.CalendarUtils;
import com.welrirel.fitopia.utils.ImageUtils;
import com.welrirel.fitopia.utils.ImageViewUtil;
import com.welrirel.fitopia.utils.UiUtils;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.utils.Utility;

import java.util.List;

public class SocialPostsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Placeholders are read from resources once in the constructor and shared by all rows: one for
	 * avatars, one for post pictures.
	 */
	private Drawable headDefault, picDefault;

	private List<PostDiscussBean> postList;
	private ItemClickListener click;
	/**
	 * Scratch text shared across rows and comments; it is overwritten before each preview is
	 * built, so no value carries from one use to the next.
	 */
	private String replyContent;

	public SocialPostsAdapter(Context context) {
		this.context = context;
		headDefault = context.getResources().getDrawable(R.drawable.big_square_default_head);
		picDefault = context.getResources().getDrawable(R.drawable.share_pic_default);
	}

	/**
	 * Replaces the backing list without copying it and calls notifyDataSetChanged so the list view
	 * asks for rows again; null shows an empty list.
	 */
	public void setData(List<PostDiscussBean> postList) {
		this.postList = postList;
		notifyDataSetChanged();
	}

	/**
	 * Listener that receives forwarded taps; it can be replaced at any time because each handler
	 * reads the field when the tap happens.
	 */
	public void setItemClick(ItemClickListener click) {
		this.click = click;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is not called before setData supplies posts.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;

		// Inflation and the findViewById lookups happen only for new rows; a recycled row returns
		// its cached ViewHolder from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_socail_posts, null);
			mHolder = new ViewHolder();
			mHolder.posterIv = (ImageView) convertView.findViewById(R.id.iv_posts_head);
			mHolder.postImgIv = (ImageView) convertView.findViewById(R.id.iv_post_images);
			mHolder.commentIv = (ImageView) convertView.findViewById(R.id.iv_post_comment_head);
			mHolder.moreOptionIv = (LinearLayout) convertView.findViewById(R.id.ll_post_option_more);

			mHolder.posterNameTv = (TextView) convertView.findViewById(R.id.tv_posts_poster_name);
			mHolder.postTimeTv = (TextView) convertView.findViewById(R.id.tv_post_time);
			mHolder.postTitle = (TextView) convertView.findViewById(R.id.tv_post_title);
			mHolder.postContent = (EmojiconTextView) convertView.findViewById(R.id.tv_post_content);
			mHolder.fullText = (TextView) convertView.findViewById(R.id.tv_post_full);
			mHolder.commentTv1 = (EmojiconTextView) convertView.findViewById(R.id.tv_post_comment_content1);
			mHolder.commentTv2 = (EmojiconTextView) convertView.findViewById(R.id.tv_post_comment_content2);
			mHolder.commentTvMore = (EmojiconTextView) convertView.findViewById(R.id.tv_post_comments_more);
			mHolder.zanCountTv = (TextView) convertView.findViewById(R.id.tv_post_zan_count);
			mHolder.commentCountTv = (TextView) convertView.findViewById(R.id.tv_post_comment_count);
			mHolder.moreTv = (TextView) convertView.findViewById(R.id.tv_post_comments_more);

			mHolder.zanLl = (LinearLayout) convertView.findViewById(R.id.ll_post_option_zan);
			mHolder.titleMainLl = (LinearLayout) convertView.findViewById(R.id.ll_post_title_main);
			mHolder.commentLl = (LinearLayout) convertView.findViewById(R.id.ll_post_option_comment);
			mHolder.commentListLl = (LinearLayout) convertView.findViewById(R.id.ll_post_comments);

			mHolder.tv_post_calorine = (TextView) convertView.findViewById(R.id.tv_post_calorine);

			mHolder.iv_circle_completed = (ImageView) convertView.findViewById(R.id.iv_circle_completed);
			mHolder.iv_circle_calorie = (ImageView) convertView.findViewById(R.id.iv_circle_calorie);
			mHolder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
			mHolder.ll_post_option = (RelativeLayout) convertView.findViewById(R.id.ll_post_option);
			mHolder.tv_post_comments_more_new = (TextView) convertView.findViewById(R.id.tv_post_comments_more_new);
			mHolder.rl_socia_post = (RelativeLayout) convertView.findViewById(R.id.rl_socia_post);
			mHolder.ll_post_title_main = (LinearLayout) convertView.findViewById(R.id.ll_post_title_main);

			convertView.setTag(mHolder);

		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// Final so the click handlers created below can read this row's post.
		final PostDiscussBean posts = postList.get(position);

		mHolder.posterNameTv.setText(posts.getNick());

		// The badge is added only when isCoach is the string "1"; the else branch clears compound
		// drawables because a recycled row may still carry a badge from a coach's post.
		if ("1".equals(posts.getIsCoach())) {// 是否显示教练个人认证
			UiUtils.addCoachV(context, mHolder.posterNameTv);
		} else {
			mHolder.posterNameTv.setCompoundDrawables(null, null, null, null);
		}
		// Posts created today show the word for "today" plus the result of Utility.getHMTime.
		// Posts from any other day get the longer Utility.getMDHMTime string instead.
		if (CalendarUtils.isToday(Utility.getDateTimeTwo(posts.getCreateTime()))) {
			String crateTimeToday = Utility.getHMTime(posts.getCreateTime());
			mHolder.postTimeTv.setText("今天 " + crateTimeToday);
		} else {
			String crateTimeYes = Utility.getMDHMTime(posts.getCreateTime());
			mHolder.postTimeTv.setText(crateTimeYes);
		}
		mHolder.postContent.setText(posts.getContent());
		// getTag() is dereferenced directly, so each post must carry a tag object; an empty tag
		// name hides the label instead of showing a blank one.
		if (TextUtils.isEmpty(posts.getTag().getTagName())) {
			mHolder.tv_tag.setVisibility(View.GONE);
		} else {
			mHolder.tv_tag.setVisibility(View.VISIBLE);
			mHolder.tv_tag.setText(posts.getTag().getTagName());
		}
		// 设置内容显示行数
		setTextViewLines(mHolder.postContent, mHolder.fullText);

		// The avatar URL goes through UserUtils.fixImageUrl before loading. A missing URL sets the
		// default head directly, which also replaces any image left over from a recycled row.
		if (!TextUtils.isEmpty(posts.getAvatarUrl())) {
			ImageViewUtil.display(mHolder.posterIv, UserUtils.fixImageUrl(posts.getAvatarUrl()), headDefault, 0);
		} else {
			mHolder.posterIv.setImageDrawable(headDefault);
		}

		// An empty training name means the post links to no action, course or plan, so the whole
		// title block is hidden.
		if (TextUtils.isEmpty(posts.getTrainName())) {
			// 动作，课程，计划都没有，就隐藏布局
			mHolder.titleMainLl.setVisibility(View.GONE);
		} else {
			mHolder.titleMainLl.setVisibility(View.VISIBLE);
			String title = posts.getTrainName();
			// 设置文本
			mHolder.postTitle.setText(title);
			// 设置点击事件 类型：1动作，2课程，3计划
			if (posts.getLogType() > 0 || posts.getLogType() < 4) {
				// The tap target depends on logType. 1 opens ActionDetailInfoActivity with extra
				// "actionId", 2 opens TrainDetailActivity with "trainId", and 3 opens
				// PlanDetailActivity with "id". Each passes atpId turned into a string; any other
				// logType does nothing on tap.
				mHolder.postTitle.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (posts.getLogType() == 1) {// 动作
							Intent intent = new Intent(context, ActionDetailInfoActivity.class);
							intent.putExtra("actionId", "" + posts.getAtpId());
							context.startActivity(intent);
						} else if (posts.getLogType() == 2) {// 课程
							Intent intent = new Intent(context, TrainDetailActivity.class);
							intent.putExtra("trainId", "" + posts.getAtpId());
							context.startActivity(intent);
						} else if (posts.getLogType() == 3) {// 计划
							Intent intent = new Intent(context, PlanDetailActivity.class);
							intent.putExtra("id", "" + posts.getAtpId());
							context.startActivity(intent);
						}
					}
				});
			}
		}
		// 设置卡路里消耗量
		int cal = (int) Float.parseFloat(posts.getTrainCalorie());
		// The calorie string is parsed as a float and cast, which truncates: "123.7" shows as 123.
		// Text that is not a number makes parseFloat throw out of getView.
		mHolder.tv_post_calorine.setText("" + cal);
		// 设置图片
		if (posts.getContentImageUrl().length() > 0) {
			// The picture path is relative to Urls.IMG_URL. ImageUtils.getPicScaleUrl builds the
			// request URL from it and from 200dp converted to pixels.
			mHolder.postImgIv.setVisibility(View.VISIBLE);
			String postImg = Urls.IMG_URL + posts.getContentImageUrl();
			String url = ImageUtils.getPicScaleUrl(postImg, Utility.dip2px(context, 200));
			ImageViewUtil.display(mHolder.postImgIv, url, picDefault);
		} else {
			mHolder.postImgIv.setVisibility(View.GONE);
		}
		// likeNum is parsed as an int before UiUtils.refreshZanList redraws the like area of this
		// row; a non-numeric value throws NumberFormatException.
		UiUtils.refreshZanList(context, convertView, posts, Integer.parseInt(posts.getLikeNum()));
		// 评论数量
		int replyCount = Integer.parseInt(posts.getCommNum());
		// The displayed count comes from commNum, not from the size of the comments list, which
		// holds at most the previews shown here.
		mHolder.commentCountTv.setText(replyCount + "");

		// Up to three previews are built from the first three list entries: index 0 into
		// commentTv1, index 1 into commentTv2, index 2 into commentTvMore. With no comments, the
		// whole preview block is hidden.
		if (posts.getComments() != null && posts.getComments().size() > 0) {
			mHolder.commentListLl.setVisibility(View.VISIBLE);

			CommentsBean reply = posts.getComments().get(0);

			if (reply.getType() != null && reply.getType().equals("1")) {// 回复
				// Type "1" marks a reply and yields "from 回复  to:content". Any other type,
				// including null, yields "from:content".
				replyContent = reply.getFromNick() + " 回复  " + reply.getToNick() + ":" + reply.getContent();
			} else {// 评论
				replyContent = reply.getFromNick() + ":" + reply.getContent();

			}
			// Spans are placed by character offsets into replyContent, so they depend on the exact
			// layout of the prefix built just above.
			SpannableStringBuilder builder = new SpannableStringBuilder(replyContent);
			// 评论者或者回复者 字体样式
			ColorStateList blue = ColorStateList.valueOf(Color.BLACK);
			// Size is 12 scaled by DeviceConf.density, e.g. density 3.0 gives 36 pixels, applied
			// in black to the sender's nickname.
			TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(null, 0, (int) (12 * DeviceConf.density),
					blue, null);
			if (!TextUtils.isEmpty(reply.getFromNick())) {
				// 设置字体样式
				builder.setSpan(textAppearanceSpan, 0, reply.getFromNick().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			// 被回复者 字体样式
			if (reply.getType() != null && reply.getType().equals("1")) {
				ColorStateList blue1 = ColorStateList.valueOf(Color.BLACK);
				// The reply marker " 回复  " is five characters, so the target nick starts at
				// fromNick length plus 5. For fromNick "abc" and toNick "xy" the span covers
				// offsets 8 to 10, exactly "xy".
				TextAppearanceSpan textAppearanceSpan1 = new TextAppearanceSpan(null, 0, (int) (12 * DeviceConf.density), blue1, null);
				if (!TextUtils.isEmpty(reply.getFromNick()) && !TextUtils.isEmpty(reply.getToNick())) {
					// 设置字体样式
					builder.setSpan(textAppearanceSpan1, reply.getFromNick().length() + 5, reply.getToNick().length()
							+ reply.getFromNick().length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			// Passed alone, so only the line clamp applies and no full-text toggle is touched.
			mHolder.commentTv1.setText(builder);
			setTextViewLines(mHolder.commentTv1);

			// 第三条评论处理
			if (posts.getComments().size() > 2) {
				// Same string and span scheme as the first preview, applied to the third list
				// entry.
				mHolder.commentTvMore.setVisibility(View.VISIBLE);
				CommentsBean reply3 = posts.getComments().get(2);
				if (reply3.getType() != null && reply3.getType().equals("1")) {// 回复
					replyContent = reply3.getFromNick() + " 回复  " + reply3.getToNick() + ":" + reply3.getContent();
				} else {// 评论
					replyContent = reply3.getFromNick() + ":" + reply3.getContent();
				}
				SpannableStringBuilder builder3 = new SpannableStringBuilder(replyContent);
				// 评论者或者回复者 字体样式
				ColorStateList blue3 = ColorStateList.valueOf(Color.BLACK);
				TextAppearanceSpan textAppearanceSpan3 = new TextAppearanceSpan(null, 0, (int) (12 * DeviceConf.density),
						blue3, null);
				if (reply3.getFromNick() != null) {
					// 设置字体样式
					builder3.setSpan(textAppearanceSpan3, 0, reply3.getFromNick().length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// 被回复者 字体样式
				if (reply3.getType() != null && reply3.getType().equals("1")) {
					// Same five-character offset rule as the first preview; the span is set
					// without first checking the nicks for null or empty.
					TextAppearanceSpan textAppearanceSpan2 = new TextAppearanceSpan(null, 0, (int) (12 * DeviceConf.density), blue3, null);
					// 设置字体样式
					builder3.setSpan(textAppearanceSpan2, reply3.getFromNick().length() + 5, reply3.getToNick()
							.length()
							+ reply3.getFromNick().length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				mHolder.commentTvMore.setText(builder3);
				setTextViewLines(mHolder.commentTvMore);
			} else {
				mHolder.commentTvMore.setVisibility(View.GONE);
			}

			// The "view all N comments" link appears only when commNum exceeds 3. For commNum "5"
			// it reads 查看全部5条评论.
			if (replyCount > 3) {
				mHolder.tv_post_comments_more_new.setVisibility(View.VISIBLE);
				mHolder.tv_post_comments_more_new.setText("查看全部" + replyCount + "条评论");
			} else {
				mHolder.tv_post_comments_more_new.setVisibility(View.GONE);
			}

			// The second preview is filled after the third, but each writes to its own view, so
			// the order does not change what is shown.
			if (posts.getComments().size() > 1) {
				mHolder.commentTv2.setVisibility(View.VISIBLE);
				CommentsBean reply2 = posts.getComments().get(1);
				if (reply2.getType() != null && reply2.getType().equals("1")) {// 回复
					replyContent = reply2.getFromNick() + " 回复  " + reply2.getToNick() + ":" + reply2.getContent();
				} else {// 评论
					replyContent = reply2.getFromNick() + ":" + reply2.getContent();

				}
				SpannableStringBuilder builder2 = new SpannableStringBuilder(replyContent);
				// 评论者或者回复者 字体样式
				ColorStateList blue3 = ColorStateList.valueOf(Color.BLACK);
				// Here the sender span is set without the null or empty check used for the first
				// preview.
				TextAppearanceSpan textAppearanceSpan3 = new TextAppearanceSpan(null, 0, (int) (12 * DeviceConf.density),
						blue3, null);
				// 设置字体样式
				builder2.setSpan(textAppearanceSpan3, 0, reply2.getFromNick().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 被回复者 字体样式
				if (reply2.getType() != null && reply2.getType().equals("1")) {
					TextAppearanceSpan textAppearanceSpan2 = new TextAppearanceSpan(null, 0, (int) (12 * DeviceConf.density), blue3, null);
					// 设置字体样式
					builder2.setSpan(textAppearanceSpan2, reply2.getFromNick().length() + 5, reply2.getToNick()
							.length()
							+ reply2.getFromNick().length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				mHolder.commentTv2.setText(builder2);
				setTextViewLines(mHolder.commentTv2);
			} else {
				mHolder.commentTv2.setVisibility(View.GONE);
			}

		} else {
			// Hidden as a block, so the inner preview views keep whatever state they had until a
			// post with comments reuses the row.
			mHolder.commentListLl.setVisibility(View.GONE);
		}

		// The row view is captured so each forwarded tap can pass the whole row along with the
		// tapped view and position.
		final View content = convertView;

		// These handlers check that a listener is set and then forward the tap. The host picks the
		// action by the id of v, and the same pattern repeats for the views below.
		mHolder.tv_post_comments_more_new.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (click != null) {
					click.itemClick(content, v, position);
				}
			}
		});

		mHolder.fullText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (click != null) {
					click.itemClick(content, v, position);
				}
			}
		});

		mHolder.postImgIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (click != null) {
					click.itemClick(content, v, position);
				}
			}
		});

		mHolder.moreOptionIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (click != null) {
					click.itemClick(content, v, position);
				}
			}
		});
		mHolder.zanLl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (click != null) {
					click.itemClick(content, v, position);
				}
			}
		});
		mHolder.commentLl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (click != null) {
					click.itemClick(content, v, position);
				}
			}
		});

		mHolder.moreTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (click != null) {
					click.itemClick(content, v, position);
				}
			}
		});
		// Avatar taps skip the listener and open the poster's personal page directly, using the
		// post's uid.
		mHolder.posterIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				UiUtils.startPersonalPage(context, posts.getUid());

			}
		});
		// From here on the handlers call the listener without a null check, so a listener has to
		// be set before these views are tapped.
		mHolder.commentTv1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				click.itemClick(content, v, position);

			}
		});
		mHolder.commentTv2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				click.itemClick(content, v, position);

			}
		});
		mHolder.ll_post_option.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				click.itemClick(content, v, position);
			}
		});
		// Tapping the row body forwards the same way as the specific parts, with v being the row
		// container.
		mHolder.rl_socia_post.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				click.itemClick(content, v, position);

			}
		});
		mHolder.ll_post_title_main.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				click.itemClick(content, v, position);

			}
		});
		return convertView;
	}

	/**
	 * Clamps textViews[0] to one or two lines after layout. When a second view is passed (the
	 * full-text toggle), it is shown only if the text needs more than two lines. For example, 3
	 * computed lines set 2 lines and show the toggle, while 1 or 2 lines hide it.
	 */
	private void setTextViewLines(final TextView... textViews) {

		if (textViews[0] != null) {
			// The work is posted to run after layout, because the view's width is still 0 while
			// getView runs and calculateLines would return 0.
			textViews[0].post(new Runnable() {

				@Override
				public void run() {
					// The estimate comes from the text's current content, so setText must run
					// before this method is called.
					int lines = calculateLines(textViews[0], textViews[0].getText().toString());
					if (lines <= 1) {
						textViews[0].setLines(1);

						if (textViews.length > 1) {
							if (textViews[1] != null) {
								textViews[1].setVisibility(View.GONE);
							}
						}

					} else if (lines == 2) {
						textViews[0].setLines(2);

						if (textViews.length > 1) {
							if (textViews[1] != null) {
								textViews[1].setVisibility(View.GONE);
							}
						}
					} else {
						// Longer text is cut to two lines here; the visible toggle lets the
						// listener show the full content.
						textViews[0].setLines(2);

						if (textViews.length > 1) {
							if (textViews[1] != null) {
								textViews[1].setVisibility(View.VISIBLE);
							}
						}
					}
				}
			});
		}

	}

	/**
	 * Estimates line count as the measured single-line text width divided by the usable width,
	 * plus one. A null view gives 0.
	 */
	private int calculateLines(TextView mTextView, String string) {
		int width = 0;
		int lines = 0;
		if (mTextView != null) {
			width = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
			// Width 0 means the view has not been laid out yet; returning 0 makes the caller use a
			// single line.
			if (width == 0)
				return 0;
			Paint paint = mTextView.getPaint();
			int textWidth = (int) paint.measureText(string);
			// Integer division: 650px of text in a 300px area gives 650/300 + 1 = 3 lines. Manual
			// line breaks and word wrapping are not considered.
			lines = textWidth / width + 1;
		}

		return lines;
	}

	/**
	 * Caches the child views of one inflated row so recycled rows skip findViewById; it is stored
	 * as the row view's tag.
	 */
	class ViewHolder {

		public ImageView posterIv;
		public ImageView commentIv;
		public ImageView iv_circle_completed;
		public ImageView iv_circle_calorie;
		public TextView zanCountTv;
		public TextView commentCountTv;
		public TextView posterNameTv;
		public TextView postTimeTv;
		public TextView postTitle;
		public TextView tv_tag;
		public TextView tv_post_calorine;
		public EmojiconTextView postContent;
		public EmojiconTextView commentTvMore;
		public EmojiconTextView commentTv1;
		public EmojiconTextView commentTv2;
		// 内容全文显示
		public TextView fullText;
		public TextView moreTv;
		public TextView tv_post_comments_more_new;
		public ImageView postImgIv;
		public LinearLayout zanLl;
		public LinearLayout commentLl;
		public LinearLayout commentListLl;
		public LinearLayout moreOptionIv;
		public LinearLayout titleMainLl;
		public LinearLayout ll_post_title_main;
		public RelativeLayout ll_post_option;
		public RelativeLayout rl_socia_post;
	}

	/**
	 * Callback for taps inside a row. contentView is the whole row, v is the view that was tapped,
	 * and position is the index into the current post list.
	 */
	public interface ItemClickListener {
		void itemClick(final View contentView, View v, int position);
	}
}
