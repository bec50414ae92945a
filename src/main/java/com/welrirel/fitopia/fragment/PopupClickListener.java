/*
 * Routes taps on the cover-picture popup built by initPopupWindow. The camera and gallery buttons
 * call bmpFactory.b() and bmpFactory.a() respectively, and every button, cancel included, then
 * closes the popup if it is showing.
 */
package com.welrirel.fitopia.fragment;

import android.view.View;

import com.welrirel.fitopia.R;

class PopupClickListener implements View.OnClickListener {

	final PersonalPlanFragment fragment;

	PopupClickListener(PersonalPlanFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_choose_from_camera:
			// 拍照
			fragment.bmpFactory.b();
			if (fragment.picPop != null && fragment.picPop.isShowing()) {
				fragment.picPop.dismiss();
			}
			break;
		case R.id.btn_choose_from_gallery:
			// 选着图片上传
			fragment.bmpFactory.a();
			if (fragment.picPop != null && fragment.picPop.isShowing()) {
				fragment.picPop.dismiss();
			}
			break;
		// Cancel only closes the popup; picPath keeps its earlier value.
		case R.id.btn_cancel:
			if (fragment.picPop != null && fragment.picPop.isShowing()) {
				fragment.picPop.dismiss();
			}
			break;
		}
	}

}
