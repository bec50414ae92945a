/*
 * Shows ActionDetailBean entries as rows, each with a name and an icon loaded from the image base
 * URL, using library_default_action as the fallback picture. The list is handed in once by the
 * constructor from a HealthLibraryActivity and stored by reference. Changes the caller makes to
 * that list appear after notifyDataSetChanged.
 */
package com.welrirel.fitopia.sports.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.sports.HealthLibraryActivity;
import com.welrirel.fitopia.sports.bean.ActionDetailBean;
import com.welrirel.fitopia.utils.Utility;

import java.util.List;

public class SearchActionAdapter extends BaseAdapter {

	private HealthLibraryActivity context;
	private List<ActionDetailBean> actionArray;

	public SearchActionAdapter(HealthLibraryActivity context,
			List<ActionDetailBean> actionDetailList) {
		this.context = context;
		actionArray = actionDetailList;
	}

	@Override
	public int getCount() {
		// The list passed to the constructor must be non-null, as there is no setter to supply one
		// later.
		return actionArray.size();
	}

	@Override
	public ActionDetailBean getItem(int position) {
		return actionArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		public TextView nameTv;
		public ImageView iconIv;
		public ImageView flagIv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// Inflates only when there is nothing to recycle; a recycled row already carries its
		// ViewHolder as its tag.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_library_child, null);
			mHolder = new ViewHolder();
			mHolder.nameTv = (TextView) convertView
					.findViewById(R.id.tv_library_childname);
			mHolder.iconIv = (ImageView) convertView
					.findViewById(R.id.tv_library_icon);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.nameTv.setText(actionArray.get(position).getName());
		Utility.loadImage(
				Urls.IMG_URL + actionArray.get(position).getIcon(),
				mHolder.iconIv, context.getResources().getDrawable(
						R.drawable.library_default_action));
		return convertView;
	}

}
