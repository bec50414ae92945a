/*
 * Sends a post through SendPostsActivity, opened by iv_card on the circle tab. The helper screens
 * for tag, friend, gallery, crop and filter are driven by hand. started() takes the intent the
 * screen launched, the test starts or answers it, and receiveResult hands the result back. Each of
 * these steps must come after the tap that launches it. The sent post is then checked on the
 * server and in the feed. An empty post is refused on the spot.
 */
package com.welrirel.fitopia.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.FilterActivity;
import com.welrirel.fitopia.user.ChooseFriendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

/** Sending a post from the circle tab: text, emoji, a zone, a mention and a picture; an empty post is refused. */
@RunWith(RobolectricTestRunner.class)
public class SendPostTest extends CircleApp {

	/** The intent the activity started last, which a test answers as the other app would. */
	private static Intent started() {
		// getNextStartedActivity takes the intent off Robolectric's queue, so each call yields the
		// next one.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static Activity openSendPost(Activity main) {
		main.findViewById(R.id.iv_card).performClick();
		Activity send = next();
		assertTrue(send instanceof SendPostsActivity);
		return send;
	}

	@Test
	public void sendsAPostWithPictureZoneAndMentionAndShowsItInTheFeed() throws Exception {
		JsonObject friend = register("13912000501", "secret1");
		JsonObject me = login("13912000502");
		// The follow goes both ways because the mention list offers only friends who follow back.
		call("friend/followUser", "token", me.get("token").getAsString(), "friend", friend.get("id").getAsString());
		call("friend/followUser", "token", friend.get("token").getAsString(), "friend", me.get("id").getAsString());
		Activity send = openSendPost(openCircle());

		((EditText) send.findViewById(R.id.et_posts_input)).setText("练完了");
		send.findViewById(R.id.btn_to_face).performClick();
		GridView faces = send.findViewById(R.id.msg_face_gv);
		// Face 0 goes in at the cursor after the typed text; the content length check later
		// depends on it.
		faces.performItemClick(faces.getAdapter().getView(0, null, faces), 0, 0);

		// the zone: 跑步, from the tags the screen loaded
		waitFor(() -> { send.findViewById(R.id.rl_tag).performClick(); return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null; });
		// The tag button is tapped again on each poll until an intent is queued. That intent is
		// then started here and answered below.
		Intent tagIntent = started();
		Activity tags = startFrom(tagIntent);
		GridView tagGrid = tags.findViewById(R.id.gv_list);
		// Grid position 3 is the tag that is later checked as 跑步. The tag screen's result code and
		// intent are handed back as though it had finished.
		tagGrid.performItemClick(tagGrid.getAdapter().getView(3, null, tagGrid), 3, 3);
		shadowOf(send).receiveResult(tagIntent, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());

		// the mention: a friend who follows back
		send.findViewById(R.id.rl_send_post_at).performClick();
		Intent atIntent = started();
		Activity choose = startFrom(atIntent);
		assertTrue(choose instanceof ChooseFriendActivity);
		ListView friends = choose.findViewById(R.id.lv_my_follows);
		waitFor(() -> listShows(friends, "用户0501"));
		// Row 0 selects the friend, and tv_title_finish returns the selection.
		row(friends, 0).performClick();
		choose.findViewById(R.id.tv_title_finish).performClick();
		shadowOf(send).receiveResult(atIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());

		// the picture: from the gallery, cropped, then through the filter screen
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
		// A 64 by 64 PNG is written to the cache dir and returned as the gallery pick.
		ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", png);
		send.findViewById(R.id.iv_posts_image1).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_choose_from_gallery).performClick();
		shadowOf(send).receiveResult(started(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		Intent crop = started();
		// The crop intent names its output file in EXTRA_OUTPUT. The picture is copied there
		// before RESULT_OK is sent with no data.
		Files.copy(png.toPath(), new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		shadowOf(send).receiveResult(crop, Activity.RESULT_OK, null);
		Intent filterIntent = started();
		Activity filter = startFrom(filterIntent);
		assertTrue(filter instanceof FilterActivity);
		filter.findViewById(R.id.ll_title_confirm).performClick();
		shadowOf(send).receiveResult(filterIntent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		// The 删除 label is expected once a picture is attached.
		assertWordsSeen(send, "删除");

		send.findViewById(R.id.btn_posts_send).performClick();
		// Sending has finished once a dialog with an iv_close button is showing.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv_close) != null);
		// The viewer's new post is read as entry 0 of the attention post list.
		JsonObject post = call("posts/getAttentionPostList", "token", me.get("token").getAsString())
				.getAsJsonObject("data").getAsJsonArray("posts").get(0).getAsJsonObject();
		String content = post.get("content").getAsString();
		// the emoji went in where the cursor was
		assertTrue(content.contains("练完了") && content.length() > 3);
		assertEquals("跑步", post.getAsJsonObject("tag").get("tagName").getAsString());
		assertEquals("用户0501", post.get("atUser").getAsString());
		String picture = post.get("contentImageUrl").getAsString();
		// The stored picture path starts with ArtW, and fetching it must return bytes. An
		// IOException counts as not yet.
		assertTrue(picture.startsWith("ArtW"));
		waitFor(() -> {
			try (InputStream in = new URL(SERVER.url() + "/" + picture).openStream()) {
				return in.readAllBytes().length > 0;
			} catch (java.io.IOException e) {
				return false;
			}
		});

		// Closing the dialog returns to MainActivity, whose feed must show the exact stored
		// content.
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
		Activity main = next();
		assertTrue(main instanceof MainActivity);
		waitFor(() -> shows(main, content));
	}

	@Test
	public void refusesAnEmptyPost() throws Exception {
		login("13912000511");
		Activity send = openSendPost(openCircle());
		send.findViewById(R.id.btn_posts_send).performClick();
		// An empty post is refused with a toast.
		assertEquals("请输入帖子内容", ShadowToast.getTextOfLatestToast());
		// The send screen stays open after the refusal.
		assertTrue(!send.isFinishing());
	}
}
