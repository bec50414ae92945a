/*
 * Static helpers with no shared state, so each can be called on its own. The time-stamp getters
 * all pass through formatTimeStamp, both network-type checks go through isNetworkType, checkCode
 * reuses Md5, and getSimpleVideoName builds on getVideoName.
 */
package com.welrirel.fitopia.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.welrirel.fitopia.MyApplication;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 常用工具：图片加载、尺寸换算、网络状态、输入法、时间与数字格式化、输入校验
 */
public class Utility {

	/**
	 * 加载网络图片到ImageView，加载完成前显示defaultDrawable。
	 * 不以http://开头的相对地址会加上Urls.IMG_URL（见UserUtils.fixImageUrl）。
	 */
	public static void loadImage(String url, ImageView imageView, Drawable defaultDrawable) {
		// ImageViewUtil.display does the drawing and any fetching; nothing here changes the url.
		ImageViewUtil.display(imageView, url, defaultDrawable);
	}

	/**
	 * dp转px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest for positive values: 3dp at density 1.5
		// is 4.5, plus 0.5 gives 5px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that exists but is still connecting counts as unavailable.
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable() {
		return isNetworkAvailable(MyApplication.getApp());
	}

	/**
	 * 当前是否连着WIFI
	 */
	public static boolean isWifiAvailable(Context context) {
		return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * 当前是否连着移动网络（2G/3G/4G）
	 */
	public static boolean is3GAvailable(Context context) {
		return isNetworkType(context, ConnectivityManager.TYPE_MOBILE);
	}

	private static boolean isNetworkType(Context context, int type) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// The active network must be connected and of the requested type, so the WIFI and mobile
		// checks never both return true.
		return info != null && info.isConnected() && info.getType() == type;
	}

	/**
	 * GPS是否打开
	 */
	public static boolean isGpsEnable(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * 隐藏输入法
	 */
	public static void hideInputMethod(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			// Flags of 0 hide the keyboard whether it was shown explicitly or implicitly.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 弹出输入法
	 */
	public static void showInputMethod(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			// Focus comes first because the keyboard attaches to the focused view.
			view.requestFocus();
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * 输入法是否处于打开状态
	 */
	public static boolean getIMMStatus(Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm != null && imm.isActive();
	}

	/**
	 * 把数字字符串四舍五入保留scale位小数，如 ("3.14159", 2) 得 3.14
	 */
	public static float formatNumber(String number, int scale) {
		// Null or empty gives 0; any other text must parse as a float, or parseFloat throws
		// NumberFormatException.
		if (TextUtils.isEmpty(number)) {
			return 0f;
		}
		return formatNumber(Float.parseFloat(number.trim()), scale);
	}

	/**
	 * 四舍五入保留scale位小数
	 */
	public static float formatNumber(float number, int scale) {
		// BigDecimal cannot hold NaN or infinity, so these pass through unchanged.
		if (Float.isNaN(number) || Float.isInfinite(number)) {
			return number;
		}
		// Building from Float.toString keeps the short decimal form: 2.675f becomes "2.675" and
		// rounds HALF_UP to 2.68, although its binary value lies just below 2.675.
		BigDecimal bd = new BigDecimal(Float.toString(number));
		return bd.setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	/**
	 * 秒数转 HH:mm:ss
	 */
	public static String formatTime(long seconds) {
		// 3725 seconds is 1 hour, 2 minutes and 5 seconds, so "01:02:05"; hours are not capped, so
		// 100 hours or more shows three digits.
		long hour = seconds / 3600;
		long minute = seconds % 3600 / 60;
		long second = seconds % 60;
		return add0(hour) + ":" + add0(minute) + ":" + add0(second);
	}

	/**
	 * 秒数转 mm:ss（分钟可超过59）
	 */
	public static String formatTimeMs(long seconds) {
		// 3725 seconds gives "62:05", since minutes are not folded into hours.
		long minute = seconds / 60;
		long second = seconds % 60;
		return add0(minute) + ":" + add0(second);
	}

	/**
	 * 小于10的数前面补0，如 5 得 "05"
	 */
	public static String add0(long number) {
		return number < 10 ? "0" + number : String.valueOf(number);
	}

	/**
	 * 某年某月的天数，month从1开始
	 */
	public static int getMonthLength(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// Clearing drops today's day of month; otherwise, on the 31st, setting February would roll
		// over into March and report 31 days.
		cal.clear();
		cal.set(Calendar.YEAR, year);
		// Calendar months start at 0, so month 2 maps to February and gives 28 or 29.
		cal.set(Calendar.MONTH, month - 1);
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 秒级时间戳转 yyyy-MM-dd HH:mm:ss
	 */
	public static String getDateTimeTwo(String timeStamp) {
		return formatTimeStamp(timeStamp, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 秒级时间戳转 HH:mm
	 */
	public static String getHMTime(String timeStamp) {
		return formatTimeStamp(timeStamp, "HH:mm");
	}

	/**
	 * 秒级时间戳转 MM-dd HH:mm
	 */
	public static String getMDHMTime(String timeStamp) {
		return formatTimeStamp(timeStamp, "MM-dd HH:mm");
	}

	/**
	 * 秒级时间戳转 yyyy-MM-dd HH:mm
	 */
	public static String getTime(String timeStamp) {
		return formatTimeStamp(timeStamp, "yyyy-MM-dd HH:mm");
	}

	private static String formatTimeStamp(String timeStamp, String pattern) {
		if (TextUtils.isEmpty(timeStamp)) {
			return "";
		}
		// The stamp is in seconds and is scaled to milliseconds; text that is not a whole number
		// makes parseLong throw. The result uses the device's default time zone.
		long millis = Long.parseLong(timeStamp.trim()) * 1000;
		// A new formatter is made on each call because SimpleDateFormat keeps mutable state.
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/**
	 * 列表刷新时间，当前时间 MM-dd HH:mm
	 */
	public static String getRefreshTime() {
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date());
	}

	/**
	 * yyyy-MM-dd 日期转秒级时间戳字符串
	 */
	public static String dateToString(String date) {
		try {
			// The date is read as local midnight, and seconds since the epoch are returned; a
			// parse failure is rethrown unchecked as IllegalArgumentException.
			Date d = new SimpleDateFormat("yyyy-MM-dd").parse(date);
			return String.valueOf(d.getTime() / 1000);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean isTelephone(String mobile) {
		// Pattern.matches needs the whole string to fit, so leading or trailing spaces fail.
		return mobile != null && Pattern.matches("^1\\d{10}$", mobile);
	}

	/**
	 * 邮箱
	 */
	public static boolean isEmail(String email) {
		return email != null
				&& Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", email);
	}

	/**
	 * 用户名（昵称）：2-16位中文、英文字母、数字或下划线
	 */
	public static boolean isUsername(String name) {
		// Each ideograph in the u4e00 to u9fa5 range counts as one of the 2 to 16 characters.
		return name != null && Pattern.matches("^[\\u4e00-\\u9fa5A-Za-z0-9_]{2,16}$", name);
	}

	/**
	 * 密码：6-20位数字或英文字母
	 */
	public static boolean isPassword(String password) {
		return password != null && Pattern.matches("^[A-Za-z0-9]{6,20}$", password);
	}

	/**
	 * 验证码转成与服务器返回值比较的形式（MD5）
	 */
	public static String checkCode(String code) {
		return Md5(code);
	}

	/**
	 * 视频下载后保存的文件名：路径最后一段加上.mp4
	 */
	public static String getSimpleVideoName(String video) {
		// "a/b/clip" gives "clip.mp4", while "a/b/Clip.MP4" stays as it is because the check
		// ignores case.
		String name = getVideoName(video);
		if (!name.toLowerCase().endsWith(".mp4")) {
			name = name + ".mp4";
		}
		return name;
	}

	/**
	 * 视频地址的文件名（最后一个/之后的部分）
	 */
	public static String getVideoName(String videoPath) {
		if (videoPath == null) {
			return "";
		}
		// With no slash, lastIndexOf gives -1, so the whole string comes back; a trailing slash
		// gives "".
		return videoPath.substring(videoPath.lastIndexOf("/") + 1);
	}

	/**
	 * 文件大小（字节）转成 B、KB、MB、GB
	 */
	public static String convertFileSize(long size) {
		long kb = 1024;
		long mb = kb * 1024;
		long gb = mb * 1024;
		DecimalFormat df = new DecimalFormat("0.0");
		// Units are checked from the largest down, so 1536 bytes gives "1.5KB" and 1023 stays
		// "1023B".
		if (size >= gb) {
			return df.format((float) size / gb) + "GB";
		} else if (size >= mb) {
			return df.format((float) size / mb) + "MB";
		} else if (size >= kb) {
			return df.format((float) size / kb) + "KB";
		}
		return size + "B";
	}

	/**
	 * 32位小写MD5
	 */
	public static String Md5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// Hashing the UTF-8 bytes makes the same text give the same digest whatever the
			// device's default charset.
			byte[] bytes = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff stops negative bytes from sign-extending into "ffffff.."; a
				// byte of 0x0a gives "a" and is padded to "0a", keeping 32 characters.
				String hex = Integer.toHexString(b & 0xff);
				if (hex.length() == 1) {
					sb.append('0');
				}
				sb.append(hex);
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 and UTF-8 are both required on every Java platform, so these wrappers cover
			// cases not expected in practice.
			throw new RuntimeException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 随机UUID（不含-）
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 文件扩展名，不含点；没有扩展名时返回""
	 */
	public static String getExtensionName(String fileName) {
		if (fileName == null) {
			return "";
		}
		int dot = fileName.lastIndexOf('.');
		// "a.tar.gz" gives "gz" and "name." gives ""; a leading dot, as in ".config", gives
		// "config".
		if (dot < 0 || dot == fileName.length() - 1) {
			return "";
		}
		return fileName.substring(dot + 1);
	}

	/**
	 * 数组中的最大值，空数组为0
	 */
	public static int getMaxInt(int[] data) {
		// Starting from 0 means an all-negative array gives 0, the same as a null one.
		int max = 0;
		if (data != null) {
			for (int value : data) {
				if (value > max) {
					max = value;
				}
			}
		}
		return max;
	}

	/**
	 * 柱状图y轴刻度：最大值向上取到4的倍数，从大到小分4等份，共5个刻度，如 10 得 12,9,6,3,0
	 */
	public static String[] getYtitles(int maxData) {
		// Rounding up to a multiple of 4 keeps every quarter whole: 7 becomes 8 and gives 8, 6, 4,
		// 2, 0, while 0 gives five "0" labels.
		int top = maxData % 4 == 0 ? maxData : maxData + (4 - maxData % 4);
		String[] titles = new String[5];
		for (int i = 0; i < 5; i++) {
			titles[i] = String.valueOf(top * (4 - i) / 4);
		}
		return titles;
	}
}
