/*
 * Checks that a score reward given by a system message can be collected only once. Through call(),
 * a finished training yields a log id, and sharing it creates a system message giving 5 points.
 * score() reads the user's total from the calorie ranking before and after. ReceiveScoreActivity
 * is started directly with the message id, score and time as extras, and its button is pressed
 * twice: the total rises by 5 on the first press and not on the second.
 */
package com.welrirel.fitopia.message;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welrirel.fitopia.AppTest;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Receiving score: the score a system message gives (here a share's) is taken once. */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest extends AppTest {

	@Before
	public void noUser() {
		UserUtils.logout();
		LoginCurrentConf.getInstance().setMsgCount(null);
	}

	/** The user's score as the calorie ranking shows it. */
	private static int score(String token, String id) throws Exception {
		// Scans the ranking for the entry whose id matches; a user missing from the ranking fails
		// the test with an AssertionError instead of counting as 0.
		for (JsonElement e : call("home/rankCalorie", "token", token).getAsJsonArray("data")) {
			if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
				return e.getAsJsonObject().get("scoreAll").getAsInt();
			}
		}
		throw new AssertionError("not ranked");
	}

	@Test
	public void theScoreOfASharedTrainingIsTakenOnce() throws Exception {
		JsonObject me = MessageTest.signIn("13914000501");
		String token = me.get("token").getAsString();
		String id = me.get("id").getAsString();
		String logid = call("sports/finishTrain", "token", token, "train", "201", "calorie", "120")
				.getAsJsonObject("data").get("logid").getAsString();
		call("atpr/shareTrain", "token", token, "logid", logid, "title", "新手燃脂训练", "content", "练完了");
		// The test takes the first system message as the share's reward and checks that it gives
		// 5.
		JsonObject message = call("message/index", "token", token).getAsJsonArray("data").get(0).getAsJsonObject();
		assertEquals("5", message.get("giveScore").getAsString());
		int before = score(token, id);

		Activity screen = startFrom(new Intent(RuntimeEnvironment.getApplication(), ReceiveScoreActivity.class)
				.putExtra("msgId", message.get("id").getAsString()).putExtra("score", "5")
				.putExtra("time", message.get("created").getAsString()));
		assertEquals("亲爱的用户您好，动享国送您5积分，请领取!", ((TextView) screen.findViewById(R.id.tv_content)).getText().toString());
		screen.findViewById(R.id.btn_get_score).performClick();
		waitFor(() -> "领取成功，获得5积分".equals(ShadowToast.getTextOfLatestToast()));
		// One collection adds exactly 5 to the total read before.
		assertEquals(before + 5, score(token, id));

		screen.findViewById(R.id.btn_get_score).performClick();
		waitFor(() -> "积分已经领取过了".equals(ShadowToast.getTextOfLatestToast()));
		// The second press only brings the already-collected toast, and the total stays at before
		// + 5.
		assertEquals(before + 5, score(token, id));
	}
}
