/*
 * Handles activity results on behalf of PersonalPlanFragment by request code. Codes 1 to 3 go to
 * the fragment's bmpFactory, and only code 3's return value is kept, as the cover picture path,
 * and shown. Codes 100 and 101 set or clear the training of the day last clicked, then redraw the
 * calendar view.
 */
package com.welrirel.fitopia.fragment;

import android.app.Activity;
import android.content.Intent;

import com.welrirel.fitopia.e.b_2;

class ActivityResultListener implements b_2 {

	final PersonalPlanFragment fragment;

	ActivityResultListener(PersonalPlanFragment f) {
		fragment = f;
	}

	@Override
	public void onActivityFragmentResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case 1:
		case 2:
			fragment.bmpFactory.a(requestCode, resultCode, data, true, 300, 200);
			break;
		// 取得处理后的图片路径并显示
		case 3:
			// The value returned for code 3 becomes picPath, which the create-plan button requires
			// to be non-null.
			fragment.picPath = fragment.bmpFactory.a(requestCode, resultCode, data,
					true, 300, 200);
			fragment.addPicIv
					.setImageBitmap(fragment.bmpFactory.b(fragment.picPath));
			break;
		case 100:
			if (resultCode == Activity.RESULT_OK) {
				fragment.curDay.trainingId = data.getStringExtra("trainId");
				fragment.addPlanView.invalidate();
			}
			break;
		case 101:
			if (resultCode == Activity.RESULT_OK) {
				// Only an explicit remove of 1 clears the day; a missing extra defaults to 0 and
				// changes nothing.
				if (data.getIntExtra("remove", 0) == 1) {
					fragment.curDay.trainingId = null;
					fragment.addPlanView.invalidate();
				}
			}
			break;
		default:
			break;
		}
	}

}
