/*
 * A full-width popup list of strings shown near the top of the screen that records which row the
 * user picked. The constructor inflates the layout, sizes the window by item count and wires the
 * list. Tapping a row stores its text and index in strContent and count, then dismisses the popup,
 * which calls the caller's dismiss listener; that listener can read the pick through the getters.
 * Each instance owns its own PopupWindow, so show and dismiss calls affect only that window.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.DeviceConf;

import java.util.List;

public class CommonPop {
	private Context mContext;
	private static CommonPop menuPopup = null;
	/**
	 * popupWindow belongs to this instance, so each CommonPop shows and dismisses only its own
	 * window.
	 */
	private PopupWindow popupWindow = null;
	/**
	 * Index and text of the last tapped row; they keep their defaults of 0 and null if the popup
	 * closes without a pick.
	 */
	private int count;
	private String strContent;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getStrContent() {
		return strContent;
	}

	public void setStrContent(String strContent) {
		this.strContent = strContent;
	}

	public CommonPop(Context mContext, List<String> stringList,
			PopupWindow.OnDismissListener onDismissListener) {
		this.mContext = mContext;
		this.popupWindow = getPopup(mContext, stringList, onDismissListener);
	}

	private PopupWindow getPopup(Context mContext, List<String> stringList,
			PopupWindow.OnDismissListener onDismissListener) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.common_pop,
				null);
		PopupWindow popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// With a background set and outside touch enabled, touches outside the window dismiss it
		// and so also fire the dismiss listener.
		popupWindow.setBackgroundDrawable(new PaintDrawable(0));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(onDismissListener);
		// Heights are fixed pixel values: 330 for up to three items, 420 otherwise, e.g. four
		// items give 420 and longer lists scroll inside it.
		if (stringList.size()<=3) {
			popupWindow.setHeight(330);
		}else {
			popupWindow.setHeight(420);
		}
		lisetOptionList(view, stringList);
		return popupWindow;
	}

	public void showPop(View view) {
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				// Dismissing first lets a showing popup be placed again at the new anchor; that
				// dismiss also fires the dismiss listener.
				popupWindow.dismiss();
			}
			// Width is applied at show time from DeviceConf.screenWidth, and the window sits 300px
			// below the top of the screen.
			popupWindow.setWidth(DeviceConf.screenWidth);
			popupWindow.showAtLocation(view, Gravity.TOP, 0, 300);
		}
	}

	public void dismissPop() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public boolean isShowing() {
		if (popupWindow != null && popupWindow.isShowing()) {
			return true;
		} else {
			return false;
		}
	}

	private void lisetOptionList(View view, final List<String> stringList) {
		ListView optionList = (ListView) view.findViewById(R.id.listView);
		optionList.setAdapter(new PopAdapter(stringList));
		optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pick is stored before dismissPop so the dismiss listener already sees the
				// new text and index.
				String strContent = stringList.get(position);
				setStrContent(strContent);
				setCount(position);
				dismissPop();
			}
		});
	}

	/**
	 * Only position matters here: getItem returns null and every id is 0, so callers must use the
	 * click position, as the click listener does.
	 */
	public class PopAdapter extends BaseAdapter {
		private List<String> stringList;

		public PopAdapter(List<String> stringList) {
			this.stringList = stringList;
		}

		@Override
		public int getCount() {
			return stringList.size();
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
			ViewHolder holder = null;
			// A row is inflated only when no recycled view is offered; its ViewHolder goes into
			// the tag so reused rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.choose_strcontent_item, null);
				holder = new ViewHolder();
				holder.tv_strcontent = (TextView) convertView
						.findViewById(R.id.tv_strcontent);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String strContent = stringList.get(position);
			holder.tv_strcontent.setText(strContent);
			return convertView;
		}

		private final class ViewHolder {
			TextView tv_strcontent;
		}
	}

}
