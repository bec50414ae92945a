/*
 * Static Android UI helpers used across the app. They cover routing a user id to a coach or member
 * profile after a server check, full-screen popups for picking a picture, viewing and saving
 * enlarged images and acting on a post or comment, rows of liker avatars, and follow icons. A
 * single static Dialog slot, nDialog, is shared by the loading spinner and every confirm dialog.
 * Each new dialog first cancels or dismisses whatever the slot holds, and dismissDialog or
 * stopWaitingDialog close whichever one is there. The long-press save flows chain showDialog,
 * FileTools.savePicture and a media-scanner broadcast. showPostMore stores the selected reply in
 * static fields that its later click handlers read.
 */
package com.welrirel.fitopia.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.bean.BaseBean;
import com.welrirel.fitopia.bean.StringResultBean;
import com.welrirel.fitopia.circle.CheerActivity;
import com.welrirel.fitopia.circle.PostsCommentsActivity;
import com.welrirel.fitopia.circle.ReportDiscussActivity;
import com.welrirel.fitopia.circle.bean.CommentsBean;
import com.welrirel.fitopia.circle.bean.PostDiscussBean;
import com.welrirel.fitopia.client.impl.BaseManagerFactory;
import com.welrirel.fitopia.coach.GodInfoActivity;
import com.welrirel.fitopia.coach.adapter.ShowBigImageVeiwAdapter;
import com.welrirel.fitopia.common.DeviceConf;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.common.Urls;
import com.welrirel.fitopia.i.INetResult;
import com.welrirel.fitopia.user.UserInfoActivity;
import com.welrirel.fitopia.widget.RoundImageView;
import com.welrirel.fitopia.widget.TouchImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UiUtils {
	/**
	 * The one slot shared by StartWaitingDialog and all showDialog overloads, so opening a confirm
	 * dialog ends a loading spinner and the reverse. Whoever shows last owns it, and any dismiss
	 * call closes the current occupant.
	 */
	protected static Dialog nDialog;
	/**
	 * Holds the id whose coach check is still pending. A repeat call with the same id does nothing
	 * until this is reset, which happens when a non-null response arrives or the request fails.
	 */
	private static String uid = null;
	/**
	 * commID, fromID and fromNick are written by showPostMore and read later by its click
	 * listeners. A second showPostMore call before the first menu is used overwrites them.
	 */
	static String commID;
	private static String fromID;
	static String fromNick;

	/**
	 * Returns false for a null id, otherwise compares it with the logged-in user's id.
	 */
	public static boolean isMyId(String uid) {
		return uid != null && uid.equals(LoginCurrentConf.getInstance().getUserId());
	}
	/**
	 * A null id only shows a toast. A new id is recorded in uid and sent to the coach check. When
	 * a non-null result arrives, status 0 opens GodInfoActivity with extra "masterId", and any
	 * other status opens UserInfoActivity with extra "id". A different id always starts a new
	 * request, even while an earlier one is still pending.
	 */
	public static void startPersonalPage(final Context context, final String id) {
		if (id == null) {
			Toast.makeText(context, "参数id错误", Toast.LENGTH_SHORT).show();
		} else {
			if (!id.equals(uid)) {
				uid = id;
				BaseManagerFactory.getUserManager().isCoach(new INetResult() {

					@Override
					public <T extends BaseBean> void dispatcherResponse(int actionTag, T baseBean, Map<String, Object> obj) {
						StringResultBean resultBean = (StringResultBean) baseBean;

						// A null result starts no activity.
						if (resultBean != null) {
							// 结束加载
							uid = null;
							MyLog.print("baseBean", "baseBean=" + resultBean.toString());
							Intent intent;
							if (resultBean.getStatus() == 0) {// 教练
								intent = new Intent(context, GodInfoActivity.class);
								intent.putExtra("masterId", id);

							} else {// 练友
								intent = new Intent(context, UserInfoActivity.class);
								intent.putExtra("id", id);
							}
							// An Activity context starts the page with request code 21 so that
							// Activity's onActivityResult can see the return. Any other context
							// uses plain startActivity.
							if (context instanceof Activity) {
								((Activity) context).startActivityForResult(intent, 21);
							} else {
								context.startActivity(intent);
							}
						}
					}

					@Override
					public void processNetException() {
						uid = null;
					}

					@Override
					public void processError(VolleyError error) {
						uid = null;
					}
				}, id);
			}
		}
	}

	/**
	 * The popup fills the screen and is focusable. A tap on the backdrop (the root view) closes
	 * it. Each choice button calls the factory first and then dismisses the popup.
	 */
	public static void showSelectPictureView(final Context mContext, View view, final CreateBmpFactory bmpFactory) {

		LayoutInflater inlater = LayoutInflater.from(mContext);
		View convertView = inlater.inflate(R.layout.dialog_camera_or_gallery, null);

		final PopupWindow popup = new PopupWindow(convertView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);

		popup.setOutsideTouchable(true);
		popup.setFocusable(true);

		convertView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				popup.dismiss();
			}
		});

		final Button btn_choose_from_camera = (Button) convertView.findViewById(R.id.btn_choose_from_camera);
		// getContentView() returns the same convertView passed to the PopupWindow, so these
		// lookups search the same tree as the one above.
		final Button btn_choose_from_gallery = (Button) popup.getContentView().findViewById(R.id.btn_choose_from_gallery);
		final Button btn_cancel = (Button) popup.getContentView().findViewById(R.id.btn_cancel);

		OnClickListener popClick = new OnClickListener() {

			public void onClick(View v) {

				switch (v.getId()) {
				case R.id.btn_choose_from_camera:
					bmpFactory.OpenCamera();
					if (popup != null && popup.isShowing()) {
						popup.dismiss();
					}
					break;
				case R.id.btn_choose_from_gallery:
					bmpFactory.OpenGallery();
					if (popup != null && popup.isShowing()) {
						popup.dismiss();
					}
					break;
				case R.id.btn_cancel:
					if (popup != null && popup.isShowing()) {
						popup.dismiss();
					}
					break;

				default:
					break;
				}

			}
		};

		btn_choose_from_camera.setOnClickListener(popClick);
		btn_choose_from_gallery.setOnClickListener(popClick);
		btn_cancel.setOnClickListener(popClick);

		// BOTTOM gravity anchors the popup content to the bottom edge of the window that holds
		// view.
		popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * Uses the same layout and listener as showSelectPictureView, but the camera button is set to
	 * GONE, so only the gallery and cancel choices are visible.
	 */
	public static void showSelectPictureViewNoCamera(final Context mContext, View view, final CreateBmpFactory bmpFactory) {

		LayoutInflater inlater = LayoutInflater.from(mContext);
		View convertView = inlater.inflate(R.layout.dialog_camera_or_gallery, null);

		final PopupWindow popup = new PopupWindow(convertView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);

		popup.setOutsideTouchable(true);
		popup.setFocusable(true);

		convertView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				popup.dismiss();
			}
		});

		final Button btn_choose_from_camera = (Button) convertView.findViewById(R.id.btn_choose_from_camera);
		final Button btn_choose_from_gallery = (Button) popup.getContentView().findViewById(R.id.btn_choose_from_gallery);
		final Button btn_cancel = (Button) popup.getContentView().findViewById(R.id.btn_cancel);
		btn_choose_from_camera.setVisibility(View.GONE);

		OnClickListener popClick = new OnClickListener() {

			public void onClick(View v) {

				switch (v.getId()) {
				case R.id.btn_choose_from_camera:
					bmpFactory.OpenCamera();
					if (popup != null && popup.isShowing()) {
						popup.dismiss();
					}
					break;
				case R.id.btn_choose_from_gallery:
					bmpFactory.OpenGallery();
					if (popup != null && popup.isShowing()) {
						popup.dismiss();
					}
					break;
				case R.id.btn_cancel:
					if (popup != null && popup.isShowing()) {
						popup.dismiss();
					}
					break;

				default:
					break;
				}

			}
		};

		btn_choose_from_camera.setOnClickListener(popClick);
		btn_choose_from_gallery.setOnClickListener(popClick);
		btn_cancel.setOnClickListener(popClick);

		popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * Shows one image full screen on a black backdrop. The image is taken from the disk cache
	 * keyed by Urls.IMG_URL + url if present, or loaded through ImageViewUtil otherwise. A tap
	 * closes the popup, and a long press offers to save the file.
	 */
	public static void showBigPicture(final Context mContext, View view, final String url) {

		LayoutInflater inlater = LayoutInflater.from(mContext);
		View convertView = inlater.inflate(R.layout.dialog_big_picture, null);

		final PopupWindow popup = new PopupWindow(convertView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		popup.setBackgroundDrawable(new PaintDrawable(0xff000000));
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);

		TouchImageView bigPicture = (TouchImageView) convertView.findViewById(R.id.iv_post_show_big_picture);
		//从缓存中读取原始图片
		Bitmap bitmap = ImgCacheUtil.getCacheFromDisk(mContext, Urls.IMG_URL + url);
		
		// A cached bitmap narrower than the screen is scaled to screen width, keeping its aspect
		// ratio. For example, 540x960 on a 1080-wide screen gives dstHeight = 960*1080/540 = 1920.
		// Multiplying before dividing keeps integer precision. Wider bitmaps, or a null result
		// from scaledBitmap, leave the original bitmap shown.
		if (bitmap != null) {
			Bitmap bmp = null;
			if (bitmap.getWidth() < DeviceConf.screenWidth) {
				int dstHeight = bitmap.getHeight() * DeviceConf.screenWidth / bitmap.getWidth();
				bmp = BitmapUtils.scaledBitmap(bitmap, DeviceConf.screenWidth, dstHeight);
			}
			
			if (bmp != null) {
				bigPicture.setImageBitmap(bmp);
			}else {
				bigPicture.setImageBitmap(bitmap);
			}
		} else {//如果没有缓存图片
			// With no cache entry, the default share picture is shown while the image loads from
			// the full URL.
			ImageViewUtil.display(bigPicture, Urls.IMG_URL + url,
					mContext.getResources().getDrawable(R.drawable.share_pic_default), 0);
		}

		bigPicture.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		// The long press goes through showDialog, which replaces whatever is in the shared dialog
		// slot. The same listener serves OK and Cancel, so it switches on the view id.
		bigPicture.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {

				showDialog(mContext, "是否保存图片", true, new OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_dialog_ok:
							String path = FileTools.savePicture(mContext, Urls.IMG_URL + url);
							if (path != null) {
								// The directory is everything before the last slash. For example,
								// /sdcard/pics/a.jpg gives /sdcard/pics. The scan broadcast then
								// makes the new file visible to gallery apps.
								String dir = path.substring(0, path.lastIndexOf("/"));
								showToast(mContext, "图片保存在" + dir + "目录");
								Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
								Uri uri = Uri.fromFile(new File(path));
								intent.setData(uri);
								mContext.sendBroadcast(intent);
							} else {
								showToast(mContext, "图片保存失败");
							}
							dismissDialog();
							break;
						case R.id.btn_dialog_cancel:
							dismissDialog();
							break;

						default:
							break;
						}
					}
				});

				// Returning true consumes the long click.
				return true;
			}
		});

		// NO_GRAVITY at 0,0 places the full-screen popup at the window's top-left.
		popup.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * Builds one ImageView per URL, pages through them in a ViewPager, and opens at position.
	 * Every page closes the popup on tap and offers to save its own image on long press.
	 */
	public static void showBigListPicture(final Context mContext, View view, final List<String> urlList, final int position) {
		
		Drawable defaultDrawable = mContext.getResources().getDrawable(R.drawable.big_square_default_head);

		LayoutInflater inlater = LayoutInflater.from(mContext);
		View convertView = inlater.inflate(R.layout.dialog_big_list_picture, null);

		final PopupWindow popup = new PopupWindow(convertView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		popup.setBackgroundDrawable(new PaintDrawable(0xff000000));
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);

		ViewPager bigPictureViewpager = (ViewPager) convertView.findViewById(R.id.iv_post_show_big_viewpager);
		final List<ImageView> imageViewsList = new ArrayList<ImageView>();

		for (int i = 0; i < urlList.size(); i++) {
			final ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ScaleType.CENTER_INSIDE);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			// This second call overrides the CENTER_INSIDE set just above, so pages crop to fill.
			imageView.setScaleType(ScaleType.CENTER_CROP);
			// Each page has two image sources. First Utility.loadImage runs on the fixed URL, then
			// the disk-cache bitmap or ImageViewUtil.display runs on Urls.IMG_URL + url.
			Utility.loadImage(UserUtils.fixImageUrl(urlList.get(i)), imageView, defaultDrawable);
			
			imageViewsList.add(imageView);
			//从缓存中读取原始图片
			Bitmap bitmap = ImgCacheUtil.getCacheFromDisk(mContext, Urls.IMG_URL + urlList.get(i));
			
			if (bitmap != null) {
				Bitmap bmp = null;
				if (bitmap.getWidth() < DeviceConf.screenWidth) {
					int dstHeight = bitmap.getHeight() * DeviceConf.screenWidth / bitmap.getWidth();
					bmp = BitmapUtils.scaledBitmap(bitmap, DeviceConf.screenWidth, dstHeight);
				}
				
				if (bmp != null) {
					imageView.setImageBitmap(bmp);
				}else {
					imageView.setImageBitmap(bitmap);
				}
			} else {//如果没有缓存图片
				ImageViewUtil.display(imageView, Urls.IMG_URL + urlList.get(i),
						mContext.getResources().getDrawable(R.drawable.share_pic_default), 0);
			}

			// 为View添加点击响应事件
			imageView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					popup.dismiss();
				}
			});

			// A final copy of i, so each long-press listener saves its own page's URL rather than
			// reading the loop variable.
			final int index = i;
			imageView.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {

					showDialog(mContext, "是否保存图片", true, new OnClickListener() {

						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.btn_dialog_ok:
								String path = FileTools.savePicture(mContext, Urls.IMG_URL + urlList.get(index));
								if (path != null) {
									String dir = path.substring(0, path.lastIndexOf("/"));
									showToast(mContext, "图片保存在" + dir + "目录");
									Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
									Uri uri = Uri.fromFile(new File(path));
									intent.setData(uri);
									mContext.sendBroadcast(intent);
								} else {
									showToast(mContext, "图片保存失败");
								}
								dismissDialog();
								break;
							case R.id.btn_dialog_cancel:
								dismissDialog();
								break;

							default:
								break;
							}
						}
					});

					// Returning false leaves the long press unconsumed, so releasing the touch can
					// still deliver the click that dismisses the popup. showBigPicture returns
					// true here.
					return false;
				}
			});

		}

		ShowBigImageVeiwAdapter adapter = new ShowBigImageVeiwAdapter(imageViewsList, mContext);
		bigPictureViewpager.setAdapter(adapter);
		// Opens the pager on the image the user tapped.
		bigPictureViewpager.setCurrentItem(position);

		popup.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * Sets the like count. If the post has likers, shows up to 8 round avatars plus a "more" tail,
	 * and opens CheerActivity for the post on tap. With no likers the row is hidden.
	 */
	public static void refreshZanList(final Context mContext, View convertView, final PostDiscussBean posts, int zanCount) {
		LinearLayout zanListLl = (LinearLayout) convertView.findViewById(R.id.ll_post_zan_detail);
		TextView zanCountTv = (TextView) convertView.findViewById(R.id.tv_post_zan_count);
		zanCountTv.setText(zanCount + "");
		if (posts.getLikeUsers() != null && posts.getLikeUsers().size() > 0) {
			zanListLl.setVisibility(View.VISIBLE);
			zanListLl.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext, CheerActivity.class);

					intent.putExtra("id", posts.getPostID());
					mContext.startActivity(intent);
				}
			});
			// Clearing first matters because convertView may be a recycled list row that still
			// holds avatars from an earlier bind.
			zanListLl.removeAllViews();

			Drawable headDefault = mContext.getResources().getDrawable(R.drawable.big_square_default_head);
			// Splits the screen width, less 30dp, into nine cells. Each avatar is 4/5 of a cell,
			// and every avatar after the first gets a 1/5-cell left gap. For example, screenWidth
			// 1080 at density 3 gives (1080-90)/9 = 110, so avatars are 88 px with 22 px gaps.
			// Eight avatars take 858 px, leaving room for the tail.
			int width = (int) ((DeviceConf.screenWidth - 30 * DeviceConf.density) / 9);
			int showCount = 8;
			// The first branch leaves showCount at 8. The second lowers it to the list size, so
			// the loop never reads past the list.
			if (posts.getLikeUsers().size() > showCount) {
				showCount = showCount ;
			} else {
				showCount = posts.getLikeUsers().size();
			}
			for (int i = 0; i < showCount; i++) {
				RoundImageView imageView = new RoundImageView(mContext);
				LayoutParams params = new LayoutParams(width * 4 / 5,width * 4 / 5);
				if (i > 0) {
					params.setMargins(width / 5, 0, 0, 0);
				}
				
				imageView.setLayoutParams(params);
				Utility.loadImage(UserUtils.fixImageUrl(posts.getLikeUsers().get(i).getAvatarUrl()),imageView, headDefault);
				zanListLl.addView(imageView);
			}

			// The tail appears when the total count exceeds the loaded likers or more than 8 are
			// loaded. For example, zanCount 12 with 5 loaded users shows five avatars and then the
			// tail.
			if (zanCount > posts.getLikeUsers().size() || posts.getLikeUsers().size() > 8) {
				View view = View.inflate(mContext, R.layout.item_zan_list_more, null);
				TextView textView = (TextView) view.findViewById(R.id.tv_zan_more);
				textView.setText("更多...");
				zanListLl.addView(view);
			}

		} else {
			zanListLl.setVisibility(View.GONE);
		}
	}
	
	/**
	 * A variant of refreshZanList for the post page. It starts with a "liked:" label view, uses
	 * ten cells instead of nine, and gives every avatar, including the first, the left gap. For
	 * example, (1080-90)/10 = 99 gives 79 px avatars and 19 px gaps.
	 */
	public static void refreshZanListPost(final Context mContext, View convertView, final PostDiscussBean posts, int zanCount) {
		LinearLayout zanListLl = (LinearLayout) convertView.findViewById(R.id.ll_post_zan_detail);
		TextView zanCountTv = (TextView) convertView.findViewById(R.id.tv_post_zan_count);
		zanCountTv.setText(zanCount + "");
		if (posts.getLikeUsers() != null && posts.getLikeUsers().size() > 0) {
			zanListLl.removeAllViews();
			zanListLl.setVisibility(View.VISIBLE);
			zanListLl.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext, CheerActivity.class);

					intent.putExtra("id", posts.getPostID());
					mContext.startActivity(intent);
				}
			});
			
			View view = View.inflate(mContext, R.layout.item_zan_list_more, null);
			TextView textView = (TextView) view.findViewById(R.id.tv_zan_more);
			textView.setText("已赞: ");
			zanListLl.addView(view);

			Drawable headDefault = mContext.getResources().getDrawable(R.drawable.big_square_default_head);
			int width = (int) ((DeviceConf.screenWidth - 30 * DeviceConf.density) / 10);
			int showCount = 8;
			if (posts.getLikeUsers().size() > showCount) {
				showCount = showCount ;
			} else {
				showCount = posts.getLikeUsers().size();
			}
			for (int i = 0; i < showCount; i++) {
				RoundImageView imageView = new RoundImageView(mContext);
				LayoutParams params = new LayoutParams(width * 4 / 5,width * 4 / 5);
				params.setMargins(width / 5, 0, 0, 0);
				imageView.setLayoutParams(params);
				Utility.loadImage(UserUtils.fixImageUrl(posts.getLikeUsers().get(i).getAvatarUrl()),imageView, headDefault);
				zanListLl.addView(imageView);
			}

			if (zanCount > posts.getLikeUsers().size() || posts.getLikeUsers().size() > 8) {
				View view1 = View.inflate(mContext, R.layout.item_zan_list_more, null);
				TextView textView1 = (TextView) view1.findViewById(R.id.tv_zan_more);
				textView1.setText("更多...");
				zanListLl.addView(view1);
			}
			

		} else {
			zanListLl.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Relation 2 shows the already-following icon, 3 or 4 the mutual icon, and any other value the
	 * add-follow icon.
	 */
	public static void setRelation(ImageView btnFollow, int relation) {
		if (relation == 2) {// 已关注
			btnFollow.setImageDrawable(btnFollow.getResources().getDrawable(R.drawable.other_follow_already));

		} else if (relation == 3 || relation == 4) {
			btnFollow.setImageDrawable(btnFollow.getResources().getDrawable(R.drawable.other_mutualconcern));
			
		} else {// 未关注
			btnFollow.setImageDrawable(btnFollow.getResources().getDrawable(R.drawable.other_follow_add));
		}
	}
	/***等待dialog起
	 * @param activity
	 * @param msg
	 */
	public static void StartWaitingDialog(Activity activity, String msg) {
		// Ends any dialog already in the shared slot, a confirm dialog included, and ignores
		// errors from dismissing it.
		if(nDialog!=null){
			try {
				 nDialog.dismiss();
			} catch (Exception e) {
			} 
		}
		View v = LayoutInflater.from(activity).inflate(R.layout.loading_dialog, null);
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.loading_img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(activity, R.anim.load_animation);
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		if (!TextUtils.isEmpty(msg)) {
			tipTextView.setText(msg);
			v.findViewById(R.id.tipTextView_linearLayout).setVisibility(View.VISIBLE);
		}
		// The dialog is not cancelable, so the back key reaches only the key listener set below.
		nDialog = new Dialog(activity, R.style.loading_dialog);// 创建自定义样式dialog

		nDialog.setCancelable(false);
		nDialog.setContentView(v, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		try {
			// If the activity is finishing, the slot is cleared and nothing is shown. If show
			// throws, the method returns before the key listener is attached and nDialog keeps the
			// unshown dialog.
			if(activity!=null&&!activity.isFinishing()){
				nDialog.show();
			}else{
				nDialog=null;
				return;
			}
		} catch (Exception e) {
			return;
		}
		// Back or home dismisses the spinner, clears the slot and consumes the key. Every other
		// key passes through.
		nDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
				if (arg1 == KeyEvent.KEYCODE_BACK || arg1 == KeyEvent.KEYCODE_HOME) {
					if (nDialog != null && nDialog.isShowing()) {
						try {
							nDialog.dismiss();
							nDialog = null;
						} catch (Exception e) {
						}

					}
					return true;
				}
				return false;
			}
		});

	}
	/***等待dialog 停止
	 * 
	 */
	public static void stopWaitingDialog() {
		// Closes whatever occupies the slot, even a confirm dialog. The slot is cleared only if
		// dismiss does not throw.
		if (nDialog != null) {
			try {
				nDialog.dismiss();
				nDialog = null;
			} catch (Exception e) {
			} 
		}

	}
	/**
	 * Shorthand that always uses the layout with a cancel button.
	 */
	public static void showDialog(Context context, String text, OnClickListener OnClickListener) {
		showDialog(context, text, true, OnClickListener);
	}
	/**
	 * Cancels any showing occupant of the slot, the loading spinner included, then builds a new
	 * dialog. isShowBack picks the layout with or without a cancel button. One listener is bound
	 * to both buttons, so callers tell them apart by view id. Each view is null-checked, so a
	 * layout lacking one of these ids just skips that binding.
	 */
	public static void showDialog(Context context, String text, boolean isShowBack, OnClickListener OnClickListener) {
		if (nDialog != null && nDialog.isShowing()) {
			nDialog.cancel();
		}
		nDialog = new Dialog(context, R.style.Dialog);
		if (isShowBack) {
			nDialog.setContentView(R.layout.dialog_base_confirm);
		} else {
			nDialog.setContentView(R.layout.dialog_base_confirm_no_cancel);
		}
		Window dialogWindow = nDialog.getWindow();

		TextView tvMsg = (TextView) dialogWindow.findViewById(R.id.tv_dialog_message_text);
		Button btnOk = (Button) dialogWindow.findViewById(R.id.btn_dialog_ok);
		Button btnCancel = (Button) dialogWindow.findViewById(R.id.btn_dialog_cancel);
		if (text != null && tvMsg != null) {
			tvMsg.setText(text);
		}
		if (btnOk != null && OnClickListener != null) {
			btnOk.setOnClickListener(OnClickListener);
		}
		if (btnCancel != null && OnClickListener != null) {
			btnCancel.setOnClickListener(OnClickListener);
		}
		// Failures from show, such as a context that can no longer host a window, are ignored.
		try {
			nDialog.show();
		} catch (Exception e) {

		}
	}
	/**
	 * delay is in milliseconds. Auto-dismiss is scheduled only when text and the message view are
	 * non-null. It dismisses the dialog created by this call when it fires.
	 */
	public static void showDialog(Context context, String text, int delay, OnClickListener OnClickListener) {
		if (nDialog != null && nDialog.isShowing()) {
			nDialog.cancel();
		}
		nDialog = new Dialog(context, R.style.Dialog);
		nDialog.setContentView(R.layout.dialog_base_confirm);
		Window dialogWindow = nDialog.getWindow();

		TextView tvMsg = (TextView) dialogWindow.findViewById(R.id.tv_dialog_message_text);
		Button btnOk = (Button) dialogWindow.findViewById(R.id.btn_dialog_ok);
		Button btnCancel = (Button) dialogWindow.findViewById(R.id.btn_dialog_cancel);
		if (text != null && tvMsg != null) {
			tvMsg.setText(text);
			// The delayed task runs on the UI thread after delay milliseconds. For example, 2000
			// closes the dialog two seconds after this call.
			final Dialog dialog = nDialog;
			tvMsg.postDelayed(new Runnable() {

				@Override
				public void run() {
					try {
						dialog.dismiss();
					} catch (Exception e) {
					} 
				}
			}, delay);
		}
		if (btnOk != null && OnClickListener != null) {
			btnOk.setOnClickListener(OnClickListener);
		}
		if (btnCancel != null && OnClickListener != null) {
			btnCancel.setOnClickListener(OnClickListener);
		}
		try {
			nDialog.show();
		} catch (Exception e) {
			
		}

	}
	/**
	 * Uses cancel, which also fires any cancel listener. The slot is not cleared, so later checks
	 * see isShowing() as false rather than a null slot.
	 */
	public static void dismissDialog() {
		if (nDialog != null && nDialog.isShowing()) {
			nDialog.cancel();
		}
	}
	/**
	 * Exceptions from ToastMaster are printed and not rethrown.
	 */
	public static void showToast(Context mContext, String msg) {
		try {
			ToastMaster.initToast(mContext, msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Toasts the response's "data" string. A null response does nothing, and a missing key is
	 * caught and printed.
	 */
	public static void showErrorToast(Context mContext, JSONObject response) {
		if (response != null) {
			try {
				showToast(mContext, response.getString("data"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * post must be an Activity or an android.app.Fragment, because any other INetResult type makes
	 * the cast throw. The menu offers delete or report for the post, or for reply when one is
	 * given.
	 */
	public static void showPostMore(final PostDiscussBean postsBean, final INetResult post, final CommentsBean reply, View headVeiw) {
		final Context mContext;
		if (post instanceof Activity) {
			mContext = (Activity) post;
		} else {
			mContext = ((Fragment) post).getActivity(); 
		}
		// Cleared on every call so a post-level menu never carries ids from a reply shown earlier.
		commID = null;
		fromID = null;
		fromNick = null;
		if (reply != null) {
			commID = reply.getCommID();
			fromID = reply.getUid();
			fromNick = reply.getFromNick();
		}
		LayoutInflater inlater = LayoutInflater.from(mContext);
		View convertView = inlater.inflate(R.layout.dialog_post_more, null);

		final PopupWindow popup = new PopupWindow(convertView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);

		popup.setOutsideTouchable(true);
		popup.setFocusable(true);

		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});

		final Button btn_delete_post = (Button) convertView.findViewById(R.id.btn_delete_post);
		final Button btn_report_post = (Button) popup.getContentView().findViewById(R.id.btn_report_post);
		if (!TextUtils.isEmpty(commID)) {
			btn_report_post.setText("举报这条评论");
		} else {
			btn_report_post.setText("举报这个帖子");
		}
		final Button btn_cancel = (Button) popup.getContentView().findViewById(R.id.btn_cancel);
		//当前帖子是自己的 或  当前评论是自己的 删除
		if ((isMyId(postsBean.getUid())&&reply==null) || isMyId(fromID)) {
			btn_report_post.setVisibility(View.GONE);
			btn_delete_post.setVisibility(View.VISIBLE);
		}else {
			btn_delete_post.setVisibility(View.GONE);
			btn_report_post.setVisibility(View.VISIBLE);
		}
		

		OnClickListener popClick = new OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (v.getId()) {
				case R.id.btn_delete_post:
					// The OK branch casts mContext to PostsCommentsActivity, so delete works only
					// when the menu is hosted there. A null commID means the whole post is
					// deleted.
					showDialog
					(mContext,TextUtils.isEmpty(commID)?"是否删除该帖?":"是否删除该条评论", new OnClickListener() {
						
						@Override
						public void onClick(final View v) {
							switch (v.getId()) {
							case R.id.btn_dialog_ok:
								((PostsCommentsActivity)mContext).deletePost(postsBean.getPostID(),commID);
								dismissDialog();
								break;
							case R.id.btn_dialog_cancel:
								dismissDialog();
								break;

							default:
								break;
							}
						}
					});
					
					
					// The popup closes right after the confirm dialog opens. The dialog lives in
					// the shared slot and does not depend on the popup.
					if (popup != null && popup.isShowing()) {
						popup.dismiss();
					}
					break;
				case R.id.btn_report_post:
					// For a post-level report, commID and fromNick are null.
					final Intent intent = new Intent(mContext, ReportDiscussActivity.class);
					intent.putExtra("commID", commID);
					intent.putExtra("fromNick", fromNick);
					intent.putExtra("userName", postsBean.getNick());
					intent.putExtra("discussId", postsBean.getPostID());
					// This local uid hides the static uid field used by startPersonalPage.
					final String uid = LoginCurrentConf.getInstance().getUserId();
					intent.putExtra("userID", uid);
					mContext.startActivity(intent);
					
					if (popup != null && popup.isShowing()) {
						popup.dismiss();
					}
					break;
				case R.id.btn_cancel:
					if (popup != null && popup.isShowing()) {
						popup.dismiss();
					}
					break;

				default:
					break;
				}

			}
		};

		btn_delete_post.setOnClickListener(popClick);
		btn_report_post.setOnClickListener(popClick);
		btn_cancel.setOnClickListener(popClick);
		popup.showAtLocation(headVeiw, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * 状态是否ok
	 * 
	 */
	public static boolean msgIsOk(JSONObject object) {
		// The object is re-parsed from its string form and "status" is read. Any status other than
		// 1 counts as OK, so status 0 gives true and 1 gives false. A missing or non-integer
		// status is caught and gives false.
		boolean isOk = false;
		try {
			JSONObject jo = new JSONObject(object.toString());
			int statu = jo.getInt("status");
			if (1 != statu) {
				isOk = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isOk;
	}

	/***认证达人处理
	 * @param context
	 * @param nickTextView
	 */
	public static void addCoachV(Context context
			,TextView nickTextView
			) {
		// setCompoundDrawables requires bounds already set, so the badge is sized to 10dp square.
		// It is drawn right of the nick with 10 px of padding.
		Drawable selectTabDrawable = context.getResources().getDrawable(R.drawable.coach_profile_spec);
		int size = Utility.dip2px(context, 10);
		selectTabDrawable.setBounds(0, 0, size, size);
		nickTextView.setCompoundDrawables(null, null, selectTabDrawable, null);
		nickTextView.setCompoundDrawablePadding(10);
	}
	
}
