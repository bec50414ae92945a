/*
 * Launches sports screens directly with open(), or places fragments into a host's container with
 * host(). The first test filters SelectTrainActivity by level and checks the result intent carries
 * the chosen training's id. The second counts the course library's rows and checks the customize
 * plan title. The third seeds favourites and a finished training, then shows chart, plan and
 * training fragments inside MainActivity, MultiplyPlanActivity and SingleTrainingActivity.
 */
package com.welrirel.fitopia.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.sports.fragment.CollectionPlanFragment;
import com.welrirel.fitopia.sports.fragment.CollectionTrainingFragment;
import com.welrirel.fitopia.sports.fragment.LineChartFragment;
import com.welrirel.fitopia.sports.fragment.PrivatePlanFragment;
import com.welrirel.fitopia.sports.fragment.RecommendedPracticeFragment;
import com.welrirel.fitopia.sports.fragment.SingleTrainingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The sports screens that no newer screen opens, launched directly or placed in the host their code
 * names: the plan screen, the training screen, the main tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends SportsAppTest {

	private static Activity open(Class<? extends Activity> type) {
		return startFrom(new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** The host's container shows the fragment in place of what it showed. */
	private static View host(FragmentActivity host, int container, Fragment fragment) {
		// commit() is not immediate, so idling runs the transaction and lays out the fragment's
		// views before the container is returned.
		host.getSupportFragmentManager().beginTransaction().replace(container, fragment).commit();
		idleFor(100);
		// The container itself is returned, so one reference keeps showing whichever fragment was
		// placed in it last.
		return host.findViewById(container);
	}

	@Test
	public void selectTrainFiltersAndHandsBackTheChosenTraining() throws Exception {
		signIn("13910001101");
		Activity select = open(SelectTrainActivity.class);
		waitShown(() -> visibleTexts(select).containsAll(List.of("新手燃脂训练", "手臂雕刻")));
		// a late reply of the first tab's options would fill the options list in place of the levels
		waitForReplies();
		tap(select, "级别");
		// The level menu opens first, so the test waits for 高级 before tapping it.
		waitShown(() -> visibleTexts(select).contains("高级"));
		tap(select, "高级");
		// the list is emptied when the filter changes, and filled when the server's reply is in
		waitShown(() -> !visibleTexts(select).contains("新手燃脂训练") && visibleTexts(select).contains("手臂雕刻"));

		ViewGroup row = (ViewGroup) withText(select.findViewById(R.id.lv_choose_training), "手臂雕刻").getParent();
		// The test climbs from the name's text up to the row that holds the check control; the
		// text's own parent may be nested deeper.
		while (row.findViewById(R.id.ll_item_check) == null) {
			row = (ViewGroup) row.getParent();
		}
		row.findViewById(R.id.ll_item_check).performClick();
		select.findViewById(R.id.btn_choose_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		// Choosing 手臂雕刻 hands back trainId 204 with RESULT_OK.
		assertEquals("204", shadowOf(select).getResultIntent().getStringExtra("trainId"));
	}

	@Test
	public void courseLibraryAndCustomizePlanShow() throws Exception {
		signIn("13910001102");
		Activity courses = open(CourseLibraryActivity.class);
		ListView list = courses.findViewById(R.id.lv_curselibrary);
		// ListView children are only the rows laid out, and the tall screen set in the base class
		// lets all four show.
		waitShown(() -> list.getChildCount() == 4);
		assertTrue(visibleTexts(open(CustomizePlan.class)).contains("定制计划"));
	}

	@Test
	public void fragmentsShowInTheirHosts() throws Exception {
		signIn("13910001103");
		as("atpr/favorPlan", "plan", "302");
		as("atpr/favorTrain", "train", "203");
		// One favoured plan, one favoured training and one finished training give the chart,
		// collection and history fragments something to show.
		as("sports/finishTrain", "train", "202", "calorie", "30");
		MainActivity main = openHome();
		View body = host(main, R.id.rl_body_content, new LineChartFragment());
		waitShown(() -> withText(body, "卡路里数据") != null);

		FragmentActivity plans = (FragmentActivity) open(MultiplyPlanActivity.class);
		View content = host(plans, R.id.fl_plan_content, new CollectionPlanFragment());
		waitShown(() -> withText(content, "增肌入门计划") != null);
		// The private plan fragment's current area opens the training history.
		host(plans, R.id.fl_plan_content, new PrivatePlanFragment()).findViewById(R.id.ll_current_area).performClick();
		assertTrue(next() instanceof TrainHistoryActivity);

		FragmentActivity trainings = (FragmentActivity) open(SingleTrainingActivity.class);
		View training = host(trainings, R.id.fl_training_content, new CollectionTrainingFragment());
		waitShown(() -> withText(training, "下肢力量") != null);
		host(trainings, R.id.fl_training_content, new RecommendedPracticeFragment());
		// The container view taken from the collection fragment still shows the recommended
		// fragment after the replacement.
		waitShown(() -> withText(training, "我的单次练习") != null && withText(training, "胸腹塑形") != null);
		host(trainings, R.id.fl_training_content, new SingleTrainingFragment());
		waitShown(() -> withText(training, "胸腹塑形") != null);
		// The 收藏训练 tab in the single training fragment lists the training favoured at the start.
		tap(trainings, "收藏训练");
		waitShown(() -> withText(training, "下肢力量") != null);
	}
}
