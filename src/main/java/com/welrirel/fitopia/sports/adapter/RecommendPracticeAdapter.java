/*
 * Fills a list of training cards from RecTrainBean entries. Each card shows a picture sized to a
 * third of the screen width, the training's nickname and a formatted detail line. The constructor
 * that takes an Activity turns on a favourites mode when that activity is a MyFavourActivity. In
 * that mode the collect checkbox mirrors the entry's favour flag, and a tap hands the entry and
 * its position to the activity's cancelCollectTrain. In any other mode the checkbox is hidden and
 * the detail line reports how many times the training was done. A caller marks a row with
 * setSelected and later writes that row's new favour flag with doUp, which clears the mark and
 * redraws.
 */
package com.welrirel.fitopia.sports.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.bean.RecTrainBean;
import com.welrirel.fitopia.common.DeviceConf;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.sports.MyFavourActivity;
import com.welrirel.fitopia.sports.fragment.RecommendedPracticeFragment;
import com.welrirel.fitopia.utils.Utility;

import java.util.List;

public class RecommendPracticeAdapter extends BaseAdapter {

	private Context context;
	private List<RecTrainBean> recTrainList;
	private Activity ac;
	private RecommendedPracticeFragment fg;
	private LayoutInflater inflater;
	private MyApplication mApp;
	/**
	 * -1 means no row is marked; doUp acts only on a value of 0 or more.
	 */
	private int selected = -1;
	private String collectParam = "0";
	/**
	 * Decided once in the Activity constructor; the fragment constructor leaves it false, so rows
	 * from that adapter always take the non-favourites branch.
	 */
	private boolean isMyFavor;

	public RecommendPracticeAdapter(Activity ac, Context context, List<RecTrainBean> recTrainList,
			MyApplication mApp) {
		this.context = context;
		this.recTrainList = recTrainList;
		this.ac = ac;
		this.mApp = mApp;
		this.inflater = LayoutInflater.from(context);
		if (ac instanceof MyFavourActivity) {
			isMyFavor = true;
		} else {
			isMyFavor = false;
		}
	}

	/**
	 * Leaves ac null and isMyFavor false, so no row built by this adapter ever casts or calls into
	 * an activity.
	 */
	public RecommendPracticeAdapter(RecommendedPracticeFragment fg, Context context,
			List<RecTrainBean> recTrainList, MyApplication mApp) {
		this.context = context;
		this.recTrainList = recTrainList;
		this.fg = fg;
		this.mApp = mApp;
		this.inflater = LayoutInflater.from(context);
	}

	// 设置选中项的收藏标志
	public void doUp(String ss) {
		// Does nothing while no row is marked. The list element is changed in place, and the mark
		// is reset to -1 so a repeated call without a new setSelected is ignored.
		// notifyDataSetChanged then redraws the checkbox from the new flag.
		if (selected >= 0) {
			recTrainList.get(selected).setFavor(ss);
			selected = -1;
			notifyDataSetChanged();
		}
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public String getCollectParam() {
		return collectParam;
	}

	public void setCollectParam(String isCollected) {
		this.collectParam = isCollected;
	}

	/**
	 * Only swaps the list reference; the caller must still call notifyDataSetChanged for the list
	 * to redraw, and an index saved with setSelected now points into the new list.
	 */
	public void notifyData(List<RecTrainBean> list) {
		this.recTrainList = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null here; both constructors and notifyData are expected to supply
		// one.
		return recTrainList.size();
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
		ViewHolder viewHolder = null;
		// A new row is inflated only when there is no view to recycle; a recycled row carries its
		// ViewHolder as its tag, so the findViewById lookups run once per row view.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_recommend_training, null);
			viewHolder.iv_train = (ImageView) convertView.findViewById(R.id.iv_train_image);
			viewHolder.tv_train_name = (TextView) convertView.findViewById(R.id.tv_train_name);
			viewHolder.tv_train_desc = (TextView) convertView.findViewById(R.id.tv_train_detail);
			viewHolder.iv_white_mask = (ImageView) convertView.findViewById(R.id.iv_white_mask);
			viewHolder.cb_practice_collected_state = (CheckBox) convertView.findViewById(R.id.cb_practice_collected_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final RecTrainBean trainBean = recTrainList.get(position);
		String id = trainBean.getId();
		String favor = trainBean.getFavor();
		String icon = trainBean.getIcon();
		// Integer division of the screen width: 1080 pixels wide gives 360, and the mask view gets
		// the same height as the picture.
		viewHolder.iv_train.getLayoutParams().height = DeviceConf.screenWidth / 3;
		viewHolder.iv_white_mask.getLayoutParams().height = DeviceConf.screenWidth / 3;
		// The URL is the shared image base plus the entry's icon path, with long_default_bg as the
		// fallback drawable.
		Utility.loadImage(Urls.IMG_URL + icon, viewHolder.iv_train, context.getResources().getDrawable(R.drawable.long_default_bg));
		String nick = trainBean.getNick();
		viewHolder.tv_train_name.setText(nick);
		String equip = trainBean.getEquip();
		// The time string is parsed, divided by 60 and rounded up. For example, "90" gives 1.5,
		// which rounds to "2", and "120" gives exactly "2". A null or non-numeric time makes
		// parseInt throw.
		String time = String.valueOf((int) Math.ceil(Integer.parseInt(trainBean.getTime()) / 60f));
		// On the favourites screen, the description is filled only when a count is present and is
		// cleared otherwise.
		if (isMyFavor) {
			// Only a flag of exactly "1" checks the box, and a null flag unchecks it; setting it
			// on every bind clears state left by a recycled row.
			viewHolder.cb_practice_collected_state.setChecked("1".equals(favor));
			// A fresh listener per bind captures this bind's entry and position, so a recycled
			// checkbox never acts on the row it was first built for.
			viewHolder.cb_practice_collected_state.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((MyFavourActivity) ac).cancelCollectTrain(trainBean, position);
				}
			});
			String count = trainBean.getCount();
			if (TextUtils.isEmpty(count)) {
				viewHolder.tv_train_desc.setText("");
			} else {
				// train_detail takes four strings in order: level, rounded time, equipment and
				// count.
				viewHolder.tv_train_desc.setText(String.format(context.getResources().getString(
						R.string.train_detail), new String[] { trainBean.getLevel(), time, equip, count }));
			}
		} else {
			// GONE rather than INVISIBLE, so the checkbox takes no room in the row.
			viewHolder.cb_practice_collected_state.setVisibility(View.GONE);
			// achieve_train_detail takes three strings: level, rounded time and the completion
			// count wrapped in fixed text, so an over count of 3 gives "练过3次".
			viewHolder.tv_train_desc.setText(String.format(context.getResources().getString(
					R.string.achieve_train_detail), new String[] { trainBean.getLevel(), time, "练过" + trainBean.getOverCount() + "次" }));
		}
		return convertView;
	}

	// 通过ConvertView可以节省View的创建，使得耗时的操作尽量少，查找子view也是同意道理
	class ViewHolder {
		public ImageView iv_train;
		public ImageView iv_white_mask;
		public TextView tv_train_name;
		public TextView tv_train_desc;
		public CheckBox cb_practice_collected_state;
		public TextView tv_train_collected_count;
	}
}
