/*
 * Checks the home tab's content against the server, and checks its offline fallback. The first
 * test joins plan 302, calls AppConfiguration.checkPoint(18), and waits for the reward dialog
 * before comparing the visible texts with the server's slogan and the expected plan and training
 * names. The second test sees the current plan's name while online, then clears the active network
 * and relaunches the app. The name and description must still show.
 */
package com.welrirel.fitopia.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.AppConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The home tab: slogan, daily login reward, custom-plan bar, current plan and recommendations. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends SportsAppTest {

	@Test
	public void homeTabShowsTheServersContent() throws Exception {
		signIn("13910000001");
		as("nuser/planv2", "plan", "302");
		AppConfiguration.checkPoint(18);

		MainActivity main = openHome();
		// The wait ends only when the reward dialog is up and checkpoint_sp holds no entries.
		waitFor(() -> shown(R.id.tv_birthday_title) != null && AppConfiguration.checkpoint_sp.getAll().isEmpty());

		Dialog reward = shown(R.id.tv_birthday_title);
		// A freshly registered user gets the first day's title.
		assertEquals("坚持训练的第1天", ((TextView) reward.findViewById(R.id.tv_birthday_title)).getText().toString());
		String slogan = call("home/getmaintitleshow").getAsJsonObject("data").get("title").getAsString();
		List<String> texts = visibleTexts(main);
		// The slogan fetched from home/getmaintitleshow must be the first visible text on the home
		// tab.
		assertEquals(slogan, texts.get(0));
		assertTrue(texts.toString(), texts.containsAll(List.of("定制VIP私教专属服务", "顶级私教一对一跟踪服务")));
		assertTrue(texts.toString(), texts.contains("增肌入门计划"));
		assertTrue(texts.toString(), texts.contains("新手燃脂训练"));
	}

	@Test
	public void currentPlanComesFromTheCacheWhenOffline() throws Exception {
		signIn("13910000102");
		as("nuser/planv2", "plan", "301");
		MainActivity online = openHome();
		TextView plan = online.findViewById(R.id.tv_training_name);
		waitShown(() -> "14天减脂计划".equals(plan.getText().toString()));

		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the relaunched app sees no connection.
		shadowOf(network).setActiveNetworkInfo(null);
		launch();
		// Idling for 2000 ms matches what openHome allows for the launch before the next activity
		// is taken.
		idleFor(2000);
		MainActivity offline = (MainActivity) next();
		idleFor(500);
		assertEquals("14天减脂计划", ((TextView) offline.findViewById(R.id.tv_training_name)).getText().toString());
		// The cached description keeps its "N天 · …" form.
		assertTrue(((TextView) offline.findViewById(R.id.tv_desc)).getText().toString().contains("天 · "));
	}
}
