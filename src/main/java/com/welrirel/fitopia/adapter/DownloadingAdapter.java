/*
 * Shows training download entries as rows with a fixed-width right-hand button. The status passed
 * to the constructor picks one look for every row. With status 1, the progress bar and state icon
 * are hidden. Otherwise they show download progress and an icon chosen by the entry's finish code.
 * Data arrives through setData, and taps on a row's right button go to the
 * IOnItemRightClickListener with that row's position.
 */
package com.welrirel.fitopia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.sports.bean.TrainDownloadBean;
import com.welrirel.fitopia.utils.Utility;

import java.util.List;

public class DownloadingAdapter extends BaseAdapter {
	private Context context;
	private int status;
	private IOnItemRightClickListener mListener = null;
	/**
	 * Width of the right button in pixels, converted once from 75 dp in the constructor.
	 */
	private int mRightWidth = 0;
	
	private List<TrainDownloadBean> trainList;
	
	public interface IOnItemRightClickListener {
		void onRightClick(View v, int position);
	}
	
	public DownloadingAdapter(Context context, int status, IOnItemRightClickListener l) {
		this.context = context;
		this.status = status;
		mListener = l;
		mRightWidth = Utility.dip2px(context, 75);
	}
	
	/**
	 * Only swaps the list reference; the list view redraws after notifyDataSetChanged is called.
	 */
	public void setData(List<TrainDownloadBean> trainList) {
		this.trainList = trainList;
	}

	@Override
	public int getCount() {
		return trainList == null ? 0 : trainList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int iPos = position;
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_downloading, null);
			mHolder = new ViewHolder();
			mHolder.iconIv = (ImageView) convertView.findViewById(R.id.iv_status);
			mHolder.tv_plan_name = (TextView) convertView.findViewById(R.id.tv_plan_name);
			mHolder.tv_train_name = (TextView) convertView.findViewById(R.id.tv_train_name);
			mHolder.tv_trained = (TextView) convertView.findViewById(R.id.tv_trained);
			mHolder.pb_progress = (ProgressBar) convertView.findViewById(R.id.pb_progress);
			mHolder.item_right = convertView.findViewById(R.id.item_right);
			mHolder.item_left = convertView.findViewById(R.id.rl_practice_invitation);
			mHolder.item_right_txt = (TextView) convertView.findViewById(R.id.item_right_txt);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		TrainDownloadBean action = trainList.get(position);
		// An empty or null plan name falls back to a fixed bracketed label, so every row shows a
		// bracketed plan line.
		if (!TextUtils.isEmpty(action.getPlanName())) {
			mHolder.tv_plan_name.setText("[" + action.getPlanName() + "]");
		} else {
			mHolder.tv_plan_name.setText("[单次练习]");
		}
		mHolder.tv_train_name.setText(action.getTrainName());
		mHolder.pb_progress.setProgress(action.getProgress());
		if (status == 1) {
			mHolder.pb_progress.setVisibility(View.GONE);
			mHolder.iconIv.setVisibility(View.GONE);
		} else {
			mHolder.pb_progress.setVisibility(View.VISIBLE);
			mHolder.iconIv.setVisibility(View.VISIBLE);
			mHolder.pb_progress.setProgress(action.getProgress());
			mHolder.tv_trained.setVisibility(View.GONE);
			// Codes 0, 1, and 2 or 4 pick the downloading, waiting and suspend drawables. Any
			// other code sets no image, so a recycled row keeps its previous icon.
			switch (action.getIsFinish()) {
			case 0:
				mHolder.iconIv.setImageResource(R.drawable.pic_downloading);
				break;
			case 1:
				mHolder.iconIv.setImageResource(R.drawable.pic_waiting);
				break;
			case 2:
			case 4:
				mHolder.iconIv.setImageResource(R.drawable.pic_suspend);
				break;
			}
		}
		/**** 设置右侧按钮属性 ***/
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		mHolder.item_right.setLayoutParams(lp2);
		
		mHolder.item_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null listener makes taps do nothing; iPos is the position captured when the
				// row was bound.
				if (mListener != null)
					mListener.onRightClick(v, iPos);
			}
		});
		
		return convertView;
	}
	class ViewHolder {
		public TextView tv_plan_name;
		public TextView tv_train_name;
		public TextView tv_trained;
		public ProgressBar pb_progress;
		
		public ImageView iconIv;
		
		View item_left;
		View item_right;
		TextView item_right_txt;
		
	}

}
