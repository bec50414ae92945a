/*
 * Handles clicks on the three buttons of the picture-source popup that SendPostsActivity builds.
 * The camera and gallery buttons first call a bmpFactory method, and then every button dismisses
 * picPop if it exists and is showing.
 */
package com.welrirel.fitopia.activity;

import android.view.View;

import com.welrirel.fitopia.R;

class PopupClickListener  implements View.OnClickListener {

		 /**
		  * Lets each click reach the activity's package-private bmpFactory and picPop, so this
		  * class must stay in that package.
		  */
		 final SendPostsActivity activity;  
		    PopupClickListener(SendPostsActivity a){  
		        activity = a;  
		    }  
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_choose_from_camera: // 照相
				activity.bmpFactory.b();
				if (activity.picPop != null && activity.picPop.isShowing()) {
					activity.picPop.dismiss();
				}
				break;

			case R.id.btn_choose_from_gallery: // 从相册选取
				activity.bmpFactory.a();
				if (activity.picPop != null && activity.picPop.isShowing()) {
					activity.picPop.dismiss();
				}
				break;

			case R.id.btn_cancel: // 取消
				if (activity.picPop != null && activity.picPop.isShowing()) {
					activity.picPop.dismiss();
				}
				break;

			default:
				break;
			}

		}
		
	}
