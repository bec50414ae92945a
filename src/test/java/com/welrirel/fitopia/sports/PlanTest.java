/*
 * Opens a plan's screen from the home tab's plan area, then favours the plan, joins it and shares
 * it. Each action is confirmed by asking the server or by checking the started intent. A second
 * user joins plan 301 first, so the row's joined count is at least one.
 */
package com.welrirel.fitopia.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A plan's screen, from the home tab's recommendation: its calendar, favour, join, share. */
@RunWith(RobolectricTestRunner.class)
public class PlanTest extends SportsAppTest {

	@Test
	public void planIsFavouredJoinedAndShared() throws Exception {
		String other = register("13910000502", "secret1").get("token").getAsString();
		call("nuser/planv2", "token", other, "plan", "301");
		signIn("13910000501");
		openHome().findViewById(R.id.rl_plan_area).performClick();
		Activity plan = next();
		assertTrue(plan instanceof PlanDetailActivity);
		waitShown(() -> visibleTexts(plan).contains("14天减脂计划")
				&& visibleTexts(plan).stream().anyMatch(text -> text.matches("初级 \\| 14天 \\| 2个训练 \\| [1-9][0-9]*人参加")));
		// the plan has no video: neither the play button nor its word shows
		assertFalse(seenWord(plan, "播放"));

		plan.findViewById(R.id.cb_plan_collected_state).performClick();
		// The favour request runs in the background, so the server's list is polled until it holds
		// the plan.
		waitFor(() -> as("atpr/listFavorPlan").toString().contains("14天减脂计划"));

		plan.findViewById(R.id.btn_plan_detail_add).performClick();
		// shown() finds the dialog by its ok button, and that same button is clicked to confirm
		// joining.
		shown(R.id.btn_dialog_ok).findViewById(R.id.btn_dialog_ok).performClick();
		// The test waits for planId to exist before reading it, because currentPlanv2 has no
		// planId until the join is stored.
		waitFor(() -> as("home/currentPlanv2").getAsJsonObject("data").has("planId"));
		assertEquals("301", as("home/currentPlanv2").getAsJsonObject("data").get("planId").getAsString());
		// After joining, the plan screen's button reads 开始练习.
		waitShown(() -> visibleTexts(plan).contains("开始练习"));

		plan.findViewById(R.id.btn_invite).performClick();
		// peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can take
		// it afterwards.
		waitFor(() -> shadowOf(plan).peekNextStartedActivity() != null);
		Intent share = shadowOf(plan).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		// The second data string is the share link, which ends with /share/14/301.
		assertTrue(share.getStringArrayExtra("data")[1].endsWith("/share/14/301"));
	}
}
