/*
 * Seeds favourites and finished trainings through direct server calls with as(), then checks how
 * the favourites and history screens list them. The favourites screen, opened from the training
 * types' screen, has 计划, 训练 and 动作 tabs. Unfavouring happens through a row's box, and the server's
 * list is then queried to confirm the change. The history screen, opened from the home tab's
 * current area, lists a joined plan and the finished trainings.
 */
package com.welrirel.fitopia.sports;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welrirel.fitopia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** My favourites (from the training types' screen) and my history (from the home tab's plan area). */
@RunWith(RobolectricTestRunner.class)
public class FavourHistoryTest extends SportsAppTest {

	@Test
	public void favouritesAreListedByKindAndUnfavoured() throws Exception {
		signIn("13910000801");
		// One favourite of each kind is set before the app starts, so the screen's first load
		// already has them.
		as("atpr/favorPlan", "plan", "301");
		as("atpr/favorTrain", "train", "202");
		as("atpr/favorAction", "action", "104");
		openHome().findViewById(R.id.ll_action_more).performClick();
		next().findViewById(R.id.ll_training_favour).performClick();
		Activity favours = next();
		assertTrue(favours instanceof MyFavourActivity);
		waitShown(() -> visibleTexts(favours).contains("14天减脂计划"));

		// The plan tab holds only the one favoured plan, so the first cb_plan_collected_state
		// found is that plan's box.
		favours.findViewById(R.id.cb_plan_collected_state).performClick();
		waitShown(() -> !visibleTexts(favours).contains("14天减脂计划"));
		assertFalse(as("atpr/listFavorPlan").toString().contains("14天减脂计划"));

		tap(favours, "训练");
		waitShown(() -> visibleTexts(favours).contains("胸腹塑形"));
		// Pending replies are let in before the box is tapped, so the tap acts on the row as
		// filled by the server.
		waitForReplies();
		boxOf(favours, "胸腹塑形").performClick();
		waitShown(() -> !visibleTexts(favours).contains("胸腹塑形"));
		assertFalse(as("atpr/listFavorTrain").toString().contains("胸腹塑形"));
		tap(favours, "动作");
		waitShown(() -> visibleTexts(favours).contains("卷腹"));
	}

	@Test
	public void theEmptyMessageShowsOnlyOnAnEmptyTab() throws Exception {
		signIn("13910000803");
		as("atpr/favorPlan", "plan", "301");
		openHome().findViewById(R.id.ll_action_more).performClick();
		next().findViewById(R.id.ll_training_favour).performClick();
		Activity favours = next();
		waitShown(() -> visibleTexts(favours).contains("14天减脂计划"));
		tap(favours, "训练");
		// No training was favoured, so the training tab shows the empty message.
		waitShown(() -> visibleTexts(favours).contains("您现在还未添加任何收藏"));
		tap(favours, "计划");
		// Back on the plan tab, the plan is listed and the empty message is hidden, so the message
		// follows the tab and not the screen.
		assertTrue(visibleTexts(favours).contains("14天减脂计划"));
		assertFalse(visibleTexts(favours).contains("您现在还未添加任何收藏"));
	}

	@Test
	public void historyListsTheDonePlansAndTrainings() throws Exception {
		signIn("13910000802");
		as("nuser/planv2", "plan", "302");
		// Training 207 is finished as part of plan 302, which was joined above; training 203 is
		// finished with no plan.
		as("sports/finishTrain", "train", "207", "calorie", "60", "plan", "302");
		as("sports/finishTrain", "train", "203", "calorie", "40");
		openHome().findViewById(R.id.ll_current_area).performClick();
		Activity history = next();
		assertTrue(history instanceof TrainHistoryActivity);
		waitShown(() -> visibleTexts(history).contains("增肌入门计划"));
		tap(history, "训练");
		// The training tab lists both finished trainings, whether or not they belonged to a plan.
		waitShown(() -> visibleTexts(history).containsAll(List.of("增肌第一天：上肢", "下肢力量")));
	}
}
