/*
 * Removes one training, one plan and one action from the app's local database after the home sync.
 * It then opens each detail screen directly and waits for its name, which can only come from the
 * server now. The removed beans are read first and saved back in the finally block, even when an
 * assertion fails.
 */
package com.welrirel.fitopia.sports;

import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.sports.bean.ActionDetailBean;
import com.welrirel.fitopia.sports.bean.PlanDetailBean;
import com.welrirel.fitopia.sports.bean.TrainDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A training, plan or action that the local catalogue does not hold yet is asked of the server. */
@RunWith(RobolectricTestRunner.class)
public class DetailFetchTest extends SportsAppTest {

	/**
	 * Each detail screen reads its id from its own extra: trainId for trainings, id for plans,
	 * actionId for actions.
	 */
	private static Activity open(Class<? extends Activity> type, String key, String id) {
		return startFrom(new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, id));
	}

	@Test
	public void detailsMissingLocallyComeFromTheServer() throws Exception {
		signIn("13910001201");
		// openHome runs the sync that fills the catalogue, so the three rows exist to be read and
		// removed.
		openHome();
		DbUtils db = MyApplication.getDb();
		// The beans are kept before deletion so they can be restored afterwards.
		List<Object> held = List.of(db.findById(TrainDetailBean.class, "208"), db.findById(PlanDetailBean.class, "302"),
				db.findById(ActionDetailBean.class, "107"));
		db.delete(TrainDetailBean.class, WhereBuilder.b("id", "=", "208"));
		db.delete(PlanDetailBean.class, WhereBuilder.b("id", "=", "302"));
		db.delete(ActionDetailBean.class, WhereBuilder.b("id", "=", "107"));
		// These checks confirm the rows are gone, so a shown name cannot have come from the local
		// catalogue.
		assertNull(db.findById(TrainDetailBean.class, "208"));
		assertNull(db.findById(PlanDetailBean.class, "302"));
		assertNull(db.findById(ActionDetailBean.class, "107"));
		try {
			Activity training = open(TrainDetailActivity.class, "trainId", "208");
			waitShown(() -> visibleTexts(training).contains("增肌第二天：下肢与核心"));
			Activity plan = open(PlanDetailActivity.class, "id", "302");
			waitShown(() -> visibleTexts(plan).contains("增肌入门计划"));
			Activity action = open(ActionDetailInfoActivity.class, "actionId", "107");
			waitShown(() -> visibleTexts(action).contains("平板支撑"));
		} finally {
			// the catalogue outlives this test in the run
			for (Object bean : held) {
				db.saveOrUpdate(bean);
			}
		}
	}
}
