/*
 * Tests the partner screens: follows and fans, asking for and ending a lover, choosing friends for
 * a mention or an invitation, and the three kinds of user page. Every relation is made on the
 * server before launch, so each screen shows it as it loads. After an action in the UI, the test
 * polls the server with as until the change is stored, because the app's requests finish later.
 * ChooseFriendActivity and UserInfoActivity are also started directly with startFrom and the
 * extras that set their mode.
 */
package com.welrirel.fitopia.user.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.JsonObject;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.user.ChooseFriendActivity;
import com.welrirel.fitopia.user.MyPartnerActivity;
import com.welrirel.fitopia.user.UserInfoActivity;
import com.welrirel.fitopia.user.bean.FollowerFanBean;
import com.welrirel.fitopia.user.fragment.MeCenterFragment;
import com.welrirel.fitopia.user.fragment.MyLoveCenterFragment;
import com.welrirel.fitopia.user.fragment.UserInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Partners: follows and fans, the lover, and other users' pages. */
@RunWith(RobolectricTestRunner.class)
public class PartnerTest extends MeAppTest {

	@Test
	public void followsFansAndAskingALover() throws Exception {
		JsonObject me = user("13915000401");
		JsonObject friend = user("13915000402");
		JsonObject fan = user("13915000403");
		// Me and friend follow each other, while fan only follows me, so fan is listed under fans
		// but not under my follows until the test follows back.
		as(me, "friend/addfollow", "friend", id(friend));
		as(friend, "friend/addfollow", "friend", id(me));
		as(fan, "friend/addfollow", "friend", id(me));
		Activity main = meTab(me, "用户0401");

		Activity partners = open(main, R.id.ll_my_follow);
		assertTrue(partners instanceof MyPartnerActivity);
		shows(partners, "用户0402");
		partners.findViewById(R.id.tv_my_fans).performClick();
		shows(partners, "用户0403");
		// The name view's parent is its row, and the relation button in that same row follows the
		// fan back.
		View row = (View) find(partners.getWindow().getDecorView(), "用户0403").getParent();
		row.findViewById(R.id.item_relation_btn).performClick();
		// The follow goes out asynchronously, so the follow list is polled until the fan's nick
		// appears in it.
		waitFor(() -> as(me, "friend/getFollowList", "uid", id(me)).toString().contains("用户0403"));

		partners.findViewById(R.id.tv_my_lover).performClick();
		idleFor(500);
		// The add button sits on the lover tab, and idleFor gives that tab time to show before the
		// button is clicked.
		Activity choose = open(partners, R.id.iv_add_lover);
		assertTrue(choose instanceof ChooseFriendActivity);
		shows(choose, "用户0402");
		assertWordsSeen(choose, "返回");
		tap(choose, "用户0402");
		choose.findViewById(R.id.tv_title_finish).performClick();
		// The finish button sends the request to the chosen friend, and the test polls until the
		// lover info carries relation 19.
		waitFor(() -> as(me, "lovers/getLoverInfo").toString().contains("\"relation\":19"));
	}

	@Test
	public void choosingFriendsToMentionAndToInvite() throws Exception {
		JsonObject me = user("13915000421");
		JsonObject friend = user("13915000422");
		as(me, "friend/addfollow", "friend", id(friend));
		as(friend, "friend/addfollow", "friend", id(me));
		// meTab is called only to save the login and launch the app; the chooser is then started
		// on its own with the mode's extras.
		meTab(me, "用户0421");

		// a post's mention (SendPostsActivity) gets the chosen friends back
		Activity mention = startFrom(new Intent(RuntimeEnvironment.getApplication(), ChooseFriendActivity.class)
				.putExtra("flag", "share"));
		shows(mention, "用户0422");
		tap(mention, "用户0422");
		mention.findViewById(R.id.tv_title_finish).performClick();
		// With the share flag, the chosen friends come back as a serialized list of
		// FollowerFanBean in the result intent, and the first one is the friend picked.
		assertEquals(Activity.RESULT_OK, shadowOf(mention).getResultCode());
		List<?> chosen = (List<?>) shadowOf(mention).getResultIntent().getSerializableExtra("friends");
		assertEquals(id(friend), ((FollowerFanBean) chosen.get(0)).getUserID());

		// a training's invitation (TrainDetailActivity) goes to the chosen friends
		Activity invite = startFrom(new Intent(RuntimeEnvironment.getApplication(), ChooseFriendActivity.class)
				.putExtra("flag", "invite").putExtra("tag", "train").putExtra("id", "201"));
		shows(invite, "用户0422");
		tap(invite, "用户0422");
		invite.findViewById(R.id.tv_title_finish).performClick();
		// With the invite flag, finishing sends the invitation for training 201, which then shows
		// on the friend's invite page under my nick.
		waitFor(() -> as(friend, "invite/page").toString().contains("用户0421"));
	}

	@Test
	public void breakingUpWithTheLover() throws Exception {
		JsonObject me = user("13915000411");
		JsonObject lover = user("13915000412");
		as(me, "friend/addLover", "friend", id(lover));
		as(lover, "friend/passLover", "friend", id(me));
		Activity main = meTab(me, "用户0411");
		Activity partners = open(main, R.id.ll_my_follow);
		partners.findViewById(R.id.tv_my_lover).performClick();
		shows(partners, "用户0412");
		// tap finds the break-up button by its text; the confirm dialog must be accepted before
		// the request is sent.
		tap(partners, "解除");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
		waitFor(() -> "已解除情侣关系".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> visibleTexts(partners).contains("你还是单身哦~"));
		assertFalse(visibleTexts(partners).contains("用户0412"));
		// Once the lover is gone, the server's lover info has no data at all.
		assertEquals(null, as(me, "lovers/getLoverInfo").get("data"));
	}

	@Test
	public void userPagesShowOnesOwnALoversOrAnotherUsers() throws Exception {
		JsonObject me = user("13915000501");
		JsonObject lover = user("13915000502");
		JsonObject other = user("13915000503");
		as(me, "friend/addLover", "friend", id(lover));
		as(lover, "friend/passLover", "friend", id(me));
		as(other, "friend/addfollow", "friend", id(me));
		Activity main = meTab(me, "用户0501");

		main.findViewById(R.id.riv_lover_icon).performClick();
		// The page may start only after the click's work finishes, so next() is polled; the
		// one-element array lets the lambda keep the activity it returns.
		Activity[] page = new Activity[1];
		waitFor(() -> (page[0] = next()) != null);
		assertTrue(page[0] instanceof UserInfoActivity);
		shows(page[0], "用户0502");
		// The fragment under user_info_root shows which kind of page opened: the lover's, another
		// user's, or one's own.
		assertTrue(fragment(page[0]) instanceof MyLoveCenterFragment);

		Activity partners = open(main, R.id.ll_my_fans);
		shows(partners, "用户0503");
		tap(partners, "用户0503");
		waitFor(() -> (page[0] = next()) != null);
		shows(page[0], "用户0503");
		assertTrue(fragment(page[0]) instanceof UserInfoFragment);
		assertWordsSeen(page[0], "返回");
		assertFalse(seenWord(page[0], "私信"));
		page[0].findViewById(R.id.iv_follow_btn).performClick();
		waitFor(() -> as(me, "friend/getFollowList", "uid", id(me)).toString().contains("用户0503"));
		// Copied to a local that is effectively final so the lambda can use it.
		Activity followed = page[0];
		waitFor(() -> seenWord(followed, "私信"));

		// Opening the page with my own id gives the own-page fragment, and here the back arrow
		// stays visible, unlike on the me tab.
		Activity own = startFrom(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("id", id(me)));
		shows(own, "用户0501");
		assertTrue(fragment(own) instanceof MeCenterFragment);
		assertEquals(View.VISIBLE, own.findViewById(R.id.iv_back).getVisibility());
		assertWordsSeen(own, "返回");
	}

	static Fragment fragment(Activity userPage) {
		return ((FragmentActivity) userPage).getSupportFragmentManager().findFragmentById(R.id.user_info_root);
	}
}
