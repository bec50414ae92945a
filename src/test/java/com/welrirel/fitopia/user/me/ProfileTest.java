/*
 * Edits the profile through PersonalInfoEditActivity: the nick, the phone with its code, the
 * goals, the avatar and the level, along with the checks that refuse bad input. Each change is
 * made in the UI, then read back from the server's user info with info. When a child screen
 * finishes, result passes its result to the edit screen, which then shows the new value. The
 * avatar is handled by answering the gallery pick and the crop requests with JPEG files that jpeg
 * writes.
 */
package com.welrirel.fitopia.user.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.user.ChangeTelephoneActivity;
import com.welrirel.fitopia.user.MyPostsActivity;
import com.welrirel.fitopia.user.NickNameInputActivity;
import com.welrirel.fitopia.user.PersonalInfoEditActivity;
import com.welrirel.fitopia.user.bean.UserBean;
import com.welrirel.fitopia.widget.GoalPop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Editing the profile, and one's own posts. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends MeAppTest {

	/**
	 * The data object of the user's info, read from the server with that user's token.
	 */
	static JsonObject info(JsonObject user) throws Exception {
		return as(user, "nuser/getUserInfo").getAsJsonObject("data");
	}

	@Test
	public void editingTheNickThePhoneAndTheGoals() throws Exception {
		JsonObject me = user("13915000601");
		Activity main = meTab(me, "用户0601");
		Activity edit = open(main, R.id.iv_my_edit_info);
		assertTrue(edit instanceof PersonalInfoEditActivity);
		shows(edit, "13915000601");
		assertWordsSeen(edit, "头像");

		Activity nick = open(edit, R.id.rl_nick);
		assertTrue(nick instanceof NickNameInputActivity);
		((EditText) nick.findViewById(R.id.et_nickname_input)).setText("跑者小王");
		nick.findViewById(R.id.btn_finish).performClick();
		// Robolectric does not return a finished child's result to its starter, so result passes
		// it to the edit screen, which then shows the new nick.
		result(edit, nick);
		shows(edit, "跑者小王");
		assertEquals("跑者小王", info(me).get("nick").getAsString());

		Activity phone = open(edit, R.id.rl_telephone);
		assertTrue(phone instanceof ChangeTelephoneActivity);
		((TextView) phone.findViewById(R.id.tv_user_name)).setText("13915000699");
		phone.findViewById(R.id.btn_tel_pwd).performClick();
		// The code is sent asynchronously, so the test polls until the server has one for the new
		// number and then types it in.
		waitFor(() -> SERVER.lastCode("13915000699") != null);
		((TextView) phone.findViewById(R.id.tv_tel_pwd)).setText(SERVER.lastCode("13915000699"));
		phone.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> "手机号修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("13915000699", info(me).get("phone").getAsString());
		result(edit, phone);
		shows(edit, "13915000699");

		edit.findViewById(R.id.pl_view).performClick();
		// The goals picker is a dialog of type GoalPop, so the test waits until it is the latest
		// dialog shown.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof GoalPop);
		Dialog goals = ShadowDialog.getLatestDialog();
		shows(goals, "减脂");
		assertTrue(seenWord(goals.getWindow().getDecorView(), "取消"));
		tap(goals, "减脂");
		goals.findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> info(me).toString().contains("减脂"));

		// the avatar: picked in the gallery, cropped, then uploaded
		edit.findViewById(R.id.rl_head).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_choose_from_gallery)
				.performClick();
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		File picture = new File(edit.getCacheDir(), "picked.jpg");
		jpeg(picture);
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
		jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);
		waitFor(() -> info(me).get("avatarUrl").getAsString().startsWith("upload/icon_"));
	}

	@Test
	public void aProfileWithoutADifficultyPicksOne() throws Exception {
		JsonObject me = user("13915000603");
		Activity main = meTab(me, "用户0603");
		// the login's reply had no level
		UserBean user = LoginCurrentConf.getInstance().getUser();
		// Clears the level on the cached login user, so the edit screen offers the level picker as
		// if the login had none.
		user.setDifficute("");
		LoginCurrentConf.getInstance().setUser(user);
		Activity edit = open(main, R.id.iv_my_edit_info);
		edit.findViewById(R.id.rl_professional_edit).performClick();
		Dialog levels = ShadowDialog.getLatestDialog();
		shows(levels, "中级");
		tap(levels, "中级");
		levels.findViewById(R.id.btn_confirm).performClick();
		// Choosing 中级 is expected to store the level as "1" on the server.
		waitFor(() -> "1".equals(info(me).get("difficute").getAsString()));
	}

	/** A small picture, as the gallery or the cropper writes one. */
	static void jpeg(File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A blank 200 by 200 ARGB bitmap, compressed as JPEG at quality 90.
			Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	@Test
	public void anEmptyNickIsRefused() throws Exception {
		JsonObject me = user("13915000611");
		Activity main = meTab(me, "用户0611");
		Activity edit = open(main, R.id.iv_my_edit_info);
		Activity nick = open(edit, R.id.rl_nick);
		// Finishing with the nick left empty is refused at once, with no server call, so the toast
		// is read without waiting and the screen stays open.
		nick.findViewById(R.id.btn_finish).performClick();
		assertEquals("用户名输入有误", ShadowToast.getTextOfLatestToast());
		assertTrue(!nick.isFinishing());
	}

	@Test
	public void myPostsListWhatIPosted() throws Exception {
		JsonObject me = user("13915000701");
		// The post is sent before launch, so the posts screen loads it as it opens.
		as(me, "posts/sendPost", "content", "今天练腿");
		Activity main = meTab(me, "用户0701");
		Activity posts = open(main, R.id.ll_my_posts);
		assertTrue(posts instanceof MyPostsActivity);
		shows(posts, "今天练腿");
	}
}
