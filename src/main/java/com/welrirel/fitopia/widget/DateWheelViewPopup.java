/*
 * A bottom-anchored popup holding a DateWheelView whose confirm button hands the wheel's date
 * string to an OnPopComplete callback and closes the popup. The instance and its PopupWindow are
 * kept in static fields, so only the most recently built popup is referenced. dismissPop clears
 * both fields, and the factory methods build a new popup whenever none is showing.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.welrirel.fitopia.R;

public class DateWheelViewPopup {
	private static DateWheelViewPopup wheelViewPopup = null;
	/**
	 * Static, so creating any new instance replaces it, and showPop or dismissPop on any instance
	 * acts on the latest window.
	 */
	private static PopupWindow popupWindow = null;

	private DateWheelViewPopup(Context mContext,OnPopComplete onDismess) {
		popupWindow = getPopup(mContext,onDismess);
	}

	public static DateWheelViewPopup getWheelViewPopupInstances(Context mContext) {
		// Always builds a new popup with no callback, replacing whatever is referenced now.
		wheelViewPopup = new DateWheelViewPopup(mContext,null);
		return wheelViewPopup;
	}
	public static DateWheelViewPopup getWheelViewPopupInstances(Context mContext,OnPopComplete onDismess) {
		// Reuses an existing popup only while it is showing; otherwise a new one takes onDismess.
		if (wheelViewPopup == null || popupWindow == null || !popupWindow.isShowing()) {
			wheelViewPopup = new DateWheelViewPopup(mContext,onDismess);
		}
		return wheelViewPopup;
	}

	private PopupWindow getPopup(Context mContext, final OnPopComplete onDismess) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.pop_wheel_date, null);
		final DateWheelView wheelViewDate = (DateWheelView) view.findViewById(R.id.wvl_popwheeldate);
		LinearLayout ll_popwheel_complete = (LinearLayout) view.findViewById(R.id.ll_popwheeldate_complete);
		ll_popwheel_complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The date is read before the popup is dismissed; with no callback the button just
				// closes it.
				String dateStr = wheelViewDate.getDateSignStr();
				if (onDismess != null) {
					onDismess.getDateStr(dateStr);
				}
				dismissPop();
			}
		});

		PopupWindow popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popupWindow.setBackgroundDrawable(new PaintDrawable(0));
		popupWindow.setOutsideTouchable(true); 
		popupWindow.setFocusable(true);
		return popupWindow;
	}
	public void showPop(View view) {
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		}
	}

	public void dismissPop() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			// Clearing both fields makes the next factory call build a fresh popup.
			popupWindow = null;
		}
		if (wheelViewPopup != null) {
			wheelViewPopup = null;
		}
	}
	
	public boolean isShowing(){
		if (popupWindow != null && popupWindow.isShowing()) {
			return true;
		}else {
			return false;
		}
	}
	public interface OnPopComplete{
		void getDateStr(String dateStr);
	}
}
