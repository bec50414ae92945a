/*
 * Drives the app from the home tab's "more" entry into the training types screen, and from there
 * into the plan list and the single training list. In each list it checks the rows shown before
 * and after a difficulty filter is picked. The SportsAppTest helpers do the setup and waiting:
 * signIn saves a registered user, openHome launches the app and waits for the catalogue sync, next
 * returns the activity just started, and waitShown polls until its condition holds.
 */
package com.welrirel.fitopia.sports;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Browsing plans and trainings from the home tab's "more": the local catalogue, its filters, the server's counts. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends SportsAppTest {

	@Test
	public void plansAndTrainingsAreListedAndFiltered() throws Exception {
		// A second user joins plan 302 first, so the joined count in that plan's row is at least
		// one and matches [1-9][0-9]* below.
		String other = register("13910000203", "secret1").get("token").getAsString();
		call("nuser/planv2", "token", other, "plan", "302");
		signIn("13910000201");
		MainActivity main = openHome();
		main.findViewById(R.id.ll_action_more).performClick();
		Activity types = next();
		assertTrue(types instanceof TrainTypeActivity);

		types.findViewById(R.id.ll_training_weeks).performClick();
		Activity plans = next();
		// The bars are escaped because the row is matched as a regular expression, for example "中级
		// | 21天 | 2个训练 | 1人参加".
		waitShown(() -> visibleTexts(plans).contains("14天减脂计划")
				&& visibleTexts(plans).stream().anyMatch(text -> text.matches("中级 \\| 21天 \\| 2个训练 \\| [1-9][0-9]*人参加")));
		tap(plans, "难度");
		// Idling lets the difficulty menu lay out its options before one of them is tapped.
		idleFor(100);
		tap(plans, "初级");
		idleFor(100);
		List<String> texts = visibleTexts(plans);
		// Passing the whole list as the message shows every visible text if the check fails.
		assertTrue(texts.toString(), texts.contains("14天减脂计划"));
		assertFalse(texts.toString(), texts.contains("增肌入门计划"));

		// The types screen stays alive under the plan list, so its view can be clicked again to
		// open the single trainings.
		types.findViewById(R.id.ll_training_action).performClick();
		Activity trainings = next();
		assertTrue(trainings instanceof SingleTrainingActivity);
		waitShown(() -> visibleTexts(trainings).containsAll(List.of("新手燃脂训练", "胸腹塑形", "手臂雕刻")));
		tap(trainings, "难度");
		idleFor(100);
		tap(trainings, "高级");
		idleFor(100);
		texts = visibleTexts(trainings);
		assertTrue(texts.toString(), texts.contains("手臂雕刻"));
		assertFalse(texts.toString(), texts.contains("胸腹塑形"));
	}

	@Test
	public void aTrainingIsFavouredAndUnfavouredFromItsRow() throws Exception {
		signIn("13910000205");
		openHome().findViewById(R.id.ll_action_more).performClick();
		next().findViewById(R.id.ll_training_action).performClick();
		Activity trainings = next();
		waitShown(() -> visibleTexts(trainings).contains("胸腹塑形"));
		// Pending server replies are let in before the tap, so the box is toggled on the row as
		// the replies filled it.
		waitForReplies();
		boxOf(trainings, "胸腹塑形").performClick();
		waitForReplies();
		// as() asks the server with this user's token, so the favour list is checked on the server
		// and not on the screen.
		assertTrue(as("atpr/listFavorTrain").toString().contains("胸腹塑形"));
		boxOf(trainings, "胸腹塑形").performClick();
		waitForReplies();
		assertFalse(as("atpr/listFavorTrain").toString().contains("胸腹塑形"));
	}

	@Test
	public void recommendationsMoreOpensTrainingsThenPlans() throws Exception {
		signIn("13910000204");
		openHome().findViewById(R.id.tv_train_more).performClick();
		Activity training = next();
		assertTrue(training instanceof TrainingActivity);
		waitShown(() -> visibleTexts(training).containsAll(List.of("新手燃脂训练", "下肢力量")));
		assertWordsSeen(training, "收藏");
		// The plan radio button switches the same TrainingActivity from trainings to plans.
		training.findViewById(R.id.rb_plan).performClick();
		waitShown(() -> visibleTexts(training).containsAll(List.of("14天减脂计划", "增肌入门计划")));
	}
}
