/*
 * Downloads one training's videos, then follows the download through the cache screen under
 * settings: pause, resume, finish and delete. The settings' cache size label is checked while the
 * download exists and again after it is deleted. runServices hands the queued starts to the
 * download service, and the looper of the thread named "fitopia" is idled so the service's scan
 * finishes. The base class clears the download tables and video folders before each test, so the
 * size starts from nothing.
 */
package com.welrirel.fitopia.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.CacheActivity;
import com.welrirel.fitopia.user.SettingActivity;
import com.welrirel.fitopia.utils.FileTools;
import com.welrirel.fitopia.utils.StorageUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Downloads, from the settings of the me tab: the cache screen pauses, resumes and deletes them; the cache's size. */
@RunWith(RobolectricTestRunner.class)
public class CacheTest extends SportsAppTest {

	@Test
	public void downloadIsPausedResumedAndDeleted() throws Exception {
		signIn("13910001001");
		MainActivity main = openHome();
		main.findViewById(R.id.ll_action_more).performClick();
		next().findViewById(R.id.ll_training_action).performClick();
		Activity trainings = next();
		waitShown(() -> visibleTexts(trainings).contains("手臂雕刻"));
		tap(trainings, "手臂雕刻");
		Activity training = next();
		training.findViewById(R.id.ll_cache).performClick();
		// The mobile-data question appears only on some runs; allowMobileData confirms it when it
		// is shown and does nothing otherwise.
		allowMobileData();

		tap(main, "我的");
		// Idling after switching to the me tab lets its views exist before the edit icon is
		// clicked.
		idleFor(100);
		main.findViewById(R.id.iv_system_edit).performClick();
		Activity settings = next();
		assertTrue(settings instanceof SettingActivity);
		settings.findViewById(R.id.rl_cache).performClick();
		Activity cache = next();
		assertTrue(cache instanceof CacheActivity);
		View downloading = cache.findViewById(R.id.lv_downloading);
		assertTrue(withText(downloading, "手臂雕刻") != null);
		// each list under its own header, and no empty text while there are downloads
		assertTrue(cache.findViewById(R.id.ll_downloading).getTop() < downloading.getTop());
		assertTrue(downloading.getTop() < cache.findViewById(R.id.ll_downloaded).getTop());
		assertFalse(cache.findViewById(R.id.tv_empty).isShown());

		// Tapping the downloading row pauses it, and the status icon is checked by the resource it
		// was created from, pic_suspend.
		tap(cache, "手臂雕刻");
		idleFor(100);
		ImageView status = downloading.findViewById(R.id.iv_status);
		assertEquals(R.drawable.pic_suspend, shadowOf(status.getDrawable()).getCreatedFromResId());
		// runServices delivers the service starts the app has queued since the last run.
		runServices();
		// The download service scans on its own thread, and skips the paused training: let the scan end.
		shadowOf(ShadowLooper.getAllLoopers().stream().filter(looper -> "fitopia".equals(looper.getThread().getName()))
				.findFirst().get()).idle();
		assertTrue(withText(downloading, "手臂雕刻") != null);

		// A second tap resumes the download; the wait ends only when the row has left the
		// downloading list and shows in the downloaded one.
		tap(cache, "手臂雕刻");
		View downloaded = cache.findViewById(R.id.lv_download);
		waitShown(() -> withText(downloaded, "手臂雕刻") != null && withText(downloading, "手臂雕刻") == null);

		// A fresh settings screen is started from the first one's intent, so the size label is
		// computed again now that files exist.
		Activity sizes = startFrom(settings.getIntent());
		TextView size = sizes.findViewById(R.id.tv_cache);
		waitShown(() -> size.getText().toString().endsWith("B"));
		// A finished download must have made the cache bigger than "0B".
		assertFalse(size.getText().toString(), size.getText().toString().equals("0B"));

		assertTrue(seenWord(downloaded, "删除"));
		// The row offers 删除, and its item_right view is clicked to delete the download.
		downloaded.findViewById(R.id.item_right).performClick();
		idleFor(100);
		// With the only download gone, the empty text shows again.
		assertTrue(cache.findViewById(R.id.tv_empty).isShown());
		File videos = new File(StorageUtils.getExternalVideoDir(cache));
		// The folder is polled until its size is zero, because the files may be removed after the
		// click returns.
		waitFor(() -> FileTools.getFolderSize(videos) == 0);
		Activity after = startFrom(settings.getIntent());
		TextView emptied = after.findViewById(R.id.tv_cache);
		waitShown(() -> emptied.getText().toString().endsWith("B"));
		assertEquals("0B", emptied.getText().toString());
	}
}
