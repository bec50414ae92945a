/*
 * Binds a list of JournalLittenBean items to article rows for GodInfoActivity. setData replaces
 * the list and calls notifyDataSetChanged, after which the list view calls getCount and getView.
 * getView inflates item_coach_article only when no recycled view is given, caches its child views
 * in a ViewHolder tag, and fills in the cover image, title, formatted publish time and thumb
 * count.
 */
package com.welrirel.fitopia.coach.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.coach.GodInfoActivity;
import com.welrirel.fitopia.coach.bean.JournalLittenBean;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.utils.ImageUtils;
import com.welrirel.fitopia.utils.ImageViewSize;
import com.welrirel.fitopia.utils.ImageViewUtil;
import com.welrirel.fitopia.utils.Utility;
import com.umeng.socialize.utils.Log;

import java.util.List;

public class SocialGodEssenceAdapter extends BaseAdapter {

	private Context context;
	private List<JournalLittenBean> littenBeanList;
	/**
	 * Set only when a row is inflated, so recycled rows reuse the width taken from the most
	 * recently inflated image view.
	 */
	private ImageViewSize ivs;
	private GodInfoActivity activity;
	private Drawable defaultDrawable;

	public SocialGodEssenceAdapter(GodInfoActivity mActivity, Context context) {
		this.activity = mActivity;
		this.context = context;
		// Loaded once here and shared by every row as the placeholder handed to
		// ImageViewUtil.display.
		defaultDrawable = context.getResources().getDrawable(
				R.drawable.coach_profile_spec_banner1);
	}

	/**
	 * Needs a non-null list before the adapter is shown, since getCount, getItem and the log line
	 * all dereference it.
	 */
	public void setData(List<JournalLittenBean> littenBeanList) {
		this.littenBeanList = littenBeanList;
		notifyDataSetChanged();
		Log.d("setData", littenBeanList.toString());
	}

	@Override
	public int getCount() {
		return littenBeanList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return littenBeanList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_coach_article, null);
			mHolder = new ViewHolder();
			mHolder.iv_coach_article = (ImageView) convertView.findViewById(R.id.iv_coach_article);
			mHolder.tv_coach_article = (TextView) convertView.findViewById(R.id.tv_coach_article);
			mHolder.tv_coach_time = (TextView) convertView.findViewById(R.id.tv_coach_time);
			mHolder.tv_coach_zan = (TextView) convertView.findViewById(R.id.tv_coach_zan);
			convertView.setTag(mHolder);

			ivs = new ImageViewSize(mHolder.iv_coach_article);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		JournalLittenBean bean = littenBeanList.get(position);
		String imgurl = bean.getCoverImg();
		// A null or empty cover path gets no prefix and is still passed to display along with
		// defaultDrawable.
		if (!TextUtils.isEmpty(imgurl)) {
			imgurl = Urls.IMG_URL + imgurl;
		}
		ImageViewUtil.display(mHolder.iv_coach_article,
				ImageUtils.getPicUrlW(imgurl, ivs.width), defaultDrawable);
		mHolder.tv_coach_article.setText(bean.getTitle());
		mHolder.tv_coach_time.setText(Utility.getTime(bean.getPubTime()));
		mHolder.tv_coach_zan.setText(bean.getThumbCount());
		return convertView;
	}

	
	/**
	 * Stored as each row view's tag so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		public ImageView iv_coach_article;
		public TextView tv_coach_article;
		public TextView tv_coach_time;
		public TextView tv_coach_zan;
	}

}
