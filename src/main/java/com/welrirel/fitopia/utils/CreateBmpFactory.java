/*
 * Drives image picking for an activity: OpenCamera or OpenGallery starts a system activity, and
 * the activity's onActivityResult must pass the result to getBitmapFilePath on the same instance,
 * because the camera and crop target files live in its fields. With cropping on, that first call
 * launches the crop activity and returns null, and the crop result returns through the same
 * method. The final image is decoded with power-of-two sampling, scaled down to fit the requested
 * box, and saved as a JPEG in the cache directory, whose path is returned.
 */
package com.welrirel.fitopia.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照、从相册选图、裁剪，并把结果缩放后存成文件。
 * 请求码：1 拍照，2 相册，3 裁剪。
 */
public class CreateBmpFactory {

	public static final int REQUEST_CAMERA = 1;
	public static final int REQUEST_GALLERY = 2;
	public static final int REQUEST_CROP = 3;

	private Activity mActivity;
	/** 拍照保存的文件 */
	private File cameraFile;
	/** 裁剪结果保存的文件 */
	private File cropFile;

	public CreateBmpFactory(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * 打开相机拍照，结果以请求码1返回
	 */
	public void OpenCamera() {
		// A new timestamped file each time; the camera writes the photo into it, so the result
		// intent is not read for this request code.
		cameraFile = newImageFile("camera_");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		mActivity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * 打开相册选图，结果以请求码2返回
	 */
	public void OpenGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		mActivity.startActivityForResult(intent, REQUEST_GALLERY);
	}

	/**
	 * 处理拍照/相册/裁剪的返回。
	 * 拍照或相册返回且isCrop为true时，打开裁剪（宽高比width:height，结果以请求码3返回）并返回null；
	 * 否则把图片缩放到不超过width×height，存成JPEG文件并返回路径。失败或取消时返回null。
	 */
	public String getBitmapFilePath(int requestCode, int resultCode, Intent data, boolean isCrop,
			int width, int height) {
		// Cancelled or failed results return null before any state is read; the stored camera or
		// crop file is left as it is.
		if (resultCode != Activity.RESULT_OK) {
			return null;
		}
		String srcPath = null;
		switch (requestCode) {
		case REQUEST_CAMERA:
			if (cameraFile != null && cameraFile.exists()) {
				srcPath = cameraFile.getAbsolutePath();
			}
			break;
		case REQUEST_GALLERY:
			if (data != null && data.getData() != null) {
				srcPath = getPathFromUri(data.getData());
			}
			break;
		case REQUEST_CROP:
			if (cropFile != null && cropFile.exists()) {
				srcPath = cropFile.getAbsolutePath();
			}
			break;
		default:
			break;
		}
		if (srcPath == null) {
			return null;
		}
		// Crop results are never cropped again, so the second pass always falls through to
		// decoding.
		if (isCrop && requestCode != REQUEST_CROP) {
			startCrop(srcPath, width, height);
			return null;
		}
		Bitmap bitmap = decodeBitmap(srcPath, width, height);
		if (bitmap == null) {
			return null;
		}
		// Fits inside width×height keeping the aspect ratio and never enlarges: a 1000×750 decode
		// into 800×600 gives scale 0.8 and 800×600, while a smaller image is saved at its own
		// size.
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		if (scale < 1) {
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
					Math.max(1, (int) (bitmap.getHeight() * scale)), true);
		}
		// Re-encoded at quality 90 into a new img_ file; the source file is left in place.
		return FileTools.saveJpeg(bitmap, newImageFile("img_"), 90);
	}

	/**
	 * 按屏幕大小缩小采样读取图片，读不到时返回null
	 */
	public Bitmap getBitmapByOpt(String path) {
		android.util.DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
		// Uses screen pixels as the target, so the decode stays at least screen-sized on both
		// sides unless the image itself is smaller.
		return decodeBitmap(path, dm.widthPixels, dm.heightPixels);
	}

	/**
	 * 以2的幂采样读取图片，使宽高不远大于reqWidth×reqHeight
	 */
	private static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass reads only the dimensions into outWidth and outHeight without allocating
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			// Doubles while halving again would still cover the target: 4000×3000 for 800×600 goes
			// from 1 to 2 to 4 and stops because 4000/8 is 500, decoding at 1000×750; a
			// non-positive target reads the image at full size.
			while (options.outWidth / (sample * 2) >= reqWidth
					&& options.outHeight / (sample * 2) >= reqHeight) {
				sample *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	private void startCrop(String srcPath, int width, int height) {
		cropFile = newImageFile("crop_");
		// The crop intent's aspect and output extras take width and height, and return-data false
		// asks it to write into cropFile rather than return a bitmap in the intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(new File(srcPath)), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", width);
		intent.putExtra("aspectY", height);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		mActivity.startActivityForResult(intent, REQUEST_CROP);
	}

	/**
	 * 相册返回的Uri转成文件路径；取不到路径时把内容复制到缓存文件
	 */
	private String getPathFromUri(Uri uri) {
		// file Uris already carry a filesystem path.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			// Asks the media provider for the DATA column; the path is used only if it is non-null
			// and the file exists, otherwise the content is copied instead.
			cursor = mActivity.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String path = cursor.getString(0);
				if (path != null && new File(path).exists()) {
					return path;
				}
			}
		} catch (Exception e) {
			// Query failures are logged and also lead to the copy fallback.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		File file = newImageFile("pick_");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = mActivity.getContentResolver().openInputStream(uri);
			// openInputStream can return null, for example when the provider has crashed; no copy
			// is made then.
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			// Copies in 4 KB chunks until end of stream; a failure midway returns null and can
			// leave a partial pick_ file in the cache.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private File newImageFile(String prefix) {
		// Names are the prefix plus the current time in milliseconds, in the directory from
		// StorageUtils.getCacheDirectory.
		return new File(StorageUtils.getCacheDirectory(mActivity), prefix + System.currentTimeMillis() + ".jpg");
	}
}
