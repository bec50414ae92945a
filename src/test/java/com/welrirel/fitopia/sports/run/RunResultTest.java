/*
 * Each test builds a run result screen through resultOfRun, which stores a run on the server,
 * saves a user for the app and starts the screen with a matching WodRunBean. Child screens (tag
 * list, friend chooser, filter) are finished by taps, and returnTo hands their results back to the
 * result screen. After sending, the test reads the user's newest post from the server and compares
 * it field by field. The stored picture is fetched back through upload and must equal, byte for
 * byte, the file the screen was given or the one FilterActivity wrote.
 */
package com.welrirel.fitopia.sports.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ImageView;
import android.view.ViewGroup;
import android.graphics.drawable.Drawable;
import android.widget.PopupWindow;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrirel.fitopia.AppTest;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.circle.TagMoreActivity;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.sports.RunResultActivity;
import com.welrirel.fitopia.user.ChooseFriendActivity;
import com.welrirel.fitopia.user.bean.UserBean;
import com.welrirel.fitopia.user.bean.WodRunBean;
import com.welrirel.fitopia.utils.ImageUtils;
import com.welrirel.fitopia.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import com.welrirel.fitopia.activity.FilterActivity;
import org.robolectric.shadows.ShadowToast;
import com.welrirel.fitopia.widget.ShareContentDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * The result of a run: posted to the circle with a tag, a mentioned friend and the map picture
 * (or a picture cropped and edited in FilterActivity), then shared.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunResultTest extends AppTest {

	/**
	 * Runs before each test, so the user that resultOfRun saves is the only one the app can start
	 * with.
	 */
	@Before
	public void noUser() {
		UserUtils.logout();
	}

	/**
	 * Opens the result screen as the run screen does once the server stored the run: the app
	 * started for a saved user, the run and its map picture sent to atpr/run, then the intent
	 * RunAndWalkActivity builds.
	 */
	static Activity resultOfRun(String token, String userId) throws Exception {
		// Only the id and token are set: the tabs and the result screen act for this user with
		// them.
		UserBean user = new UserBean();
		user.setUserID(userId);
		user.setToken(token);
		LoginCurrentConf.getInstance().setUser(user);
		LoginCurrentConf.getInstance().saveUser();
		// With the in-memory token cleared, the launch has to go by the saved user, as after a
		// restart.
		LoginCurrentConf.getInstance().setToken(null);
		launch();
		// The clock is moved on 2 s so the start reaches the tabs before next is read.
		idleFor(2000);
		assertTrue(next() instanceof MainActivity);

		// The server's logid ties the post to this run record, and the bean below repeats the same
		// values. For example, persist 600 s is shown as 00:10:00.
		String logid = call("atpr/run", "token", token, "type", "跑步", "speed", "9.0", "calorie", "12", "persist", "600",
				"distance", "1.5", "x", "39.9", "y", "116.4", "hasMedallist", "1").getAsJsonObject("data").get("logid").getAsString();
		// A blank 64×64 bitmap is written out as the map picture, and its file is later compared
		// with the uploaded bytes.
		File map = ImageUtils.getMapBitmap(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888), RuntimeEnvironment.getApplication());
		WodRunBean runBean = new WodRunBean();
		runBean.setLogid(logid);
		runBean.setName("跑步");
		runBean.setSpeed("9.0");
		runBean.setCalorie("12");
		runBean.setPersist("600");
		runBean.setDistance("1.5");
		runBean.setMap(map.getAbsolutePath());
		// The extras "runBean" and "type" = "run" are the two the result screen is started with
		// here.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RunResultActivity.class);
		intent.putExtra("runBean", runBean);
		intent.putExtra("type", "run");
		return startFrom(intent);
	}

	/** Hands the result a finished child set back to its parent, as Android does. */
	static void returnTo(Activity parent, Activity child) {
		// A child that has not finished has no result to deliver, so this guards against handing
		// back a half-done screen.
		assertTrue(child.isFinishing());
		// The child's own start intent stands in for the request, along with the code and data it
		// set.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	@Test
	public void runIsPostedWithTagFriendAndMapThenShared() throws Exception {
		// Both users are fresh, so the friend chooser and the post list hold only what this test
		// adds.
		JsonObject friend = register("13911000012", "secret1");
		JsonObject me = register("13911000011", "secret1");
		// The follows go both ways, since only a friend who follows back is offered for mention.
		call("friend/addfollow", "token", me.get("token").getAsString(), "friend", friend.get("id").getAsString());
		call("friend/addfollow", "token", friend.get("token").getAsString(), "friend", me.get("id").getAsString());

		Activity result = resultOfRun(me.get("token").getAsString(), me.get("id").getAsString());
		// The map path is read from the screen's own intent, so the later byte check uses the very
		// file it posts.
		File map = new File(((WodRunBean) result.getIntent().getSerializableExtra("runBean")).getMap());
		assertTrue(visibleTexts(result).containsAll(List.of("00:10:00", "1.5", "9.0", "12")));
		// the server's first tag replaces the default; another is picked in TagMoreActivity
		TextView tag = result.findViewById(R.id.tv_defaulttag);
		waitFor(() -> "打卡".equals(tag.getText().toString()));
		result.findViewById(R.id.rl_tag).performClick();
		Activity tags = next();
		assertTrue(tags instanceof TagMoreActivity);
		GridView grid = tags.findViewById(R.id.gv_list);
		// Position 1 picks the second tag of the grid, whose name is checked below.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		returnTo(result, tags);
		assertEquals("减脂日记", tag.getText().toString());

		// a friend who follows back is mentioned (the list: header, the friend, footer)
		result.findViewById(R.id.rl_send_post_at).performClick();
		Activity choose = next();
		assertTrue(choose instanceof ChooseFriendActivity);
		ListView list = choose.findViewById(R.id.lv_my_follows);
		// A count of 3 means the list holds the header, the one friend and the footer, so the
		// friend sits at position 1.
		waitFor(() -> list.getCount() == 3);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("用户0012", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		row.performClick();
		choose.findViewById(R.id.tv_title_finish).performClick();
		returnTo(result, choose);
		// One mentioned friend leaves exactly one icon in the mention row.
		assertEquals(1, ((LinearLayout) result.findViewById(R.id.ll_post_at_icon_1)).getChildCount());

		((EditText) result.findViewById(R.id.et_posts_input)).setText("晨跑打卡");
		result.findViewById(R.id.btn_posts_send).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareContentDialog);
		for (String word : new String[] {"微信", "微博", "QQ", "关闭"}) {
			assertTrue(word, seenWord(ShadowDialog.getLatestDialog().getWindow().getDecorView(), word));
		}
		// The user is new, so the first post in the list is the one just sent.
		JsonObject post = call("posts/getUserPosts", "token", me.get("token").getAsString(), "uid", me.get("id").getAsString())
				.getAsJsonObject("data").getAsJsonArray("posts").get(0).getAsJsonObject();
		assertEquals("晨跑打卡", post.get("content").getAsString());
		assertEquals("减脂日记", post.getAsJsonObject("tag").get("tagName").getAsString());
		assertEquals("用户0012", post.get("atUser").getAsString());
		// The posted picture is the map file unchanged: the server's bytes equal the file's bytes.
		assertTrue(Arrays.equals(Files.readAllBytes(map.toPath()), upload(post.get("contentImageUrl").getAsString())));

		// shared to Weibo: no client is installed here, so the share ends with the SDK's error and
		// the app goes on to the circle tab
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_weibo).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// The toast checks that the share ended through the SDK's error path.
		assertEquals("授权错误", ShadowToast.getTextOfLatestToast());
		Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// The extra "homeindex" = "1" selects the circle tab on the home screen.
		assertEquals("1", home.getStringExtra("homeindex"));
		assertTrue(result.isFinishing());
	}

	/** The bytes the server keeps for an uploaded picture. */
	private static byte[] upload(String name) throws Exception {
		// Stored pictures are served under the server's base URL by the name the post carries.
		try (InputStream in = new URL(SERVER.url() + "/" + name).openStream()) {
			return in.readAllBytes();
		}
	}

	/** A JPEG of one colour, as a gallery or the cropper would hand back. */
	private static File jpeg(File file, int colour) throws Exception {
		// A 120×120 bitmap filled with one colour, compressed as JPEG at quality 90, is enough for
		// the crop and filter steps.
		Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	@Test
	public void pictureIsCroppedAndFilteredBeforePosting() throws Exception {
		JsonObject me = register("13911000013", "secret1");
		Activity result = resultOfRun(me.get("token").getAsString(), me.get("id").getAsString());

		// Tapping the first picture slot opens a popup to choose a picture's source.
		result.findViewById(R.id.iv_posts_image1).performClick();
		PopupWindow choose = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		choose.getContentView().findViewById(R.id.btn_choose_from_gallery).performClick();
		// the gallery hands back a picture
		Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		File picked = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"), Color.RED);
		// The gallery's reply carries the picked file as a file Uri.
		shadowOf(result).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// the cropper writes its output where it is asked to
		Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.RED);
		// The cropper's reply carries no data, since its output is already at the asked path.
		shadowOf(result).receiveResult(crop, Activity.RESULT_OK, new Intent());

		Activity filter = next();
		assertTrue(filter instanceof FilterActivity);
		ImageView shown = filter.findViewById(R.id.iv_result);
		// The drawable is kept so that a new one, compared by identity, shows the filter has been
		// applied.
		Drawable original = shown.getDrawable();
		ViewPager filters = filter.findViewById(R.id.vp_filter);
		// Only pages the ViewPager has laid out are its children, and the one named 黑白 is tapped.
		for (int i = 0; i < filters.getChildCount(); i++) {
			View page = filters.getChildAt(i);
			if ("黑白".equals(((TextView) page.findViewById(R.id.tv_filtername)).getText().toString())) {
				page.performClick();
			}
		}
		waitFor(() -> shown.getDrawable() != original);
		ViewGroup picture = filter.findViewById(R.id.ll_result);
		((ViewPager) filter.findViewById(R.id.vp_sticker)).getChildAt(0).performClick();
		// After the sticker tap, the picture's container holds two children.
		assertEquals(2, picture.getChildCount());
		filter.findViewById(R.id.ll_title_confirm).performClick();
		returnTo(result, filter);
		// The edited picture's path comes back in the "picpath" extra, and that file, not the
		// picked one, must be uploaded.
		String edited = shadowOf(filter).getResultIntent().getStringExtra("picpath");

		result.findViewById(R.id.btn_posts_send).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareContentDialog);
		// Closing the share dialog ends the flow without sharing, and the post is already stored
		// by then.
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
		JsonObject post = call("posts/getUserPosts", "token", me.get("token").getAsString(), "uid", me.get("id").getAsString())
				.getAsJsonObject("data").getAsJsonArray("posts").get(0).getAsJsonObject();
		assertTrue(Arrays.equals(Files.readAllBytes(new File(edited).toPath()), upload(post.get("contentImageUrl").getAsString())));
	}
}
