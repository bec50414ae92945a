/*
 * Robolectric tests drive the ranking screens through the app, starting from the me tab. Users and
 * lover couples are set up first with account calls, then the screens are reached by taps: the
 * calorie ranking first, then its tabs switch to the lover and run rankings. The row helper waits
 * for rows to arrive, scrolls to one and returns its view. The offline test loads all three
 * rankings while online, drops the network, and restarts each from its own intent. It then expects
 * the same row count and top name as the online screen.
 */
package com.welrirel.fitopia.user.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.user.RankingCalorineActivity;
import com.welrirel.fitopia.user.RankingLoverActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rankings: users by calories, and lovers together. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest extends MeAppTest {

	/** The ranking list's row at this position (0: its header; -1: its last), scrolled to once the rows are in. */
	static View row(Activity ranking, int position) throws Exception {
		ListView list = ranking.findViewById(R.id.lv_ranking_ten_list);
		// More than three items counts the header too, so the header plus at least three rows must
		// be in before any row is read.
		waitFor(() -> list.getCount() > 3);
		// A negative position counts back from the end: with 6 items, -1 gives position 5.
		int at = position < 0 ? list.getCount() + position : position;
		list.setSelection(at);
		idleFor(100);
		// getChildAt indexes only the visible children, so the first visible position is
		// subtracted: position 7 with position 4 first visible is child 3.
		return list.getChildAt(at - list.getFirstVisiblePosition());
	}

	@Test
	public void calorieAndLoverRankingsListTheUsers() throws Exception {
		JsonObject me = user("13915000301");
		JsonObject lover = user("13915000302");
		as(me, "friend/addLover", "friend", id(lover));
		as(lover, "friend/passLover", "friend", id(me));
		as(me, "sports/finishTrain", "train", "201", "calorie", "9000");
		// three couples more: the lover ranking has rows past its first two
		for (int i = 3; i < 9; i += 2) {
			// i takes the values 3, 5 and 7, pairing users 03 and 04, 05 and 06, and 07 and 08.
			JsonObject one = user("1391500030" + i), two = user("1391500030" + (i + 1));
			as(one, "friend/addLover", "friend", id(two));
			as(two, "friend/passLover", "friend", id(one));
		}
		Activity main = meTab(me, "用户0301");

		Activity calorie = open(main, R.id.ll_my_data_calorine);
		Activity rank = open(calorie, R.id.ll_calorie_ranking);
		assertTrue(rank instanceof RankingCalorineActivity);
		shows(rank, "用户0301");
		// the top user's head in the area a tap opens their page from
		assertTrue(row(rank, 0).findViewById(R.id.rl_ll_riv_ranking_head).findViewById(R.id.riv_ranking_head) != null);
		// a user's row shows no lover; a couple's row, the first two and the rest, both heads
		assertFalse(row(rank, 1).findViewById(R.id.riv_ranking_lover_head).isShown());

		Activity lovers = open(rank, R.id.rl_lover_top_ten);
		assertTrue(lovers instanceof RankingLoverActivity);
		shows(lovers, "用户0302");
		assertTrue(row(lovers, 1).findViewById(R.id.riv_ranking_lover_head).isShown() && row(lovers, -1).findViewById(R.id.riv_ranking_lover_head).isShown());
		// The run tab opens the run ranking, and its last row must show distance in kilometres
		// rather than a calorie unit.
		assertEquals("公里", ((TextView) row(open(lovers, R.id.rl_run_top_ten), -1).findViewById(R.id.tv_calorine_unit)).getText().toString());
	}

	@Test
	public void offlineTheRankingsShowWhatWasLastLoaded() throws Exception {
		JsonObject me = user("13915000311");
		JsonObject lover = user("13915000312");
		as(me, "friend/addLover", "friend", id(lover));
		as(lover, "friend/passLover", "friend", id(me));
		Activity main = meTab(me, "用户0311");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		Activity calorie = open(open(main, R.id.ll_my_data_calorine), R.id.ll_calorie_ranking);
		waitFor(() -> ((ListView) calorie.findViewById(R.id.lv_ranking_ten_list)).getCount() > 1);
		Activity lovers = open(calorie, R.id.rl_lover_top_ten);
		waitFor(() -> ((ListView) lovers.findViewById(R.id.lv_ranking_ten_list)).getCount() > 1);
		Activity runs = open(lovers, R.id.rl_run_top_ten);
		waitFor(() -> ((ListView) runs.findViewById(R.id.lv_ranking_ten_list)).getCount() > 1);
		// The network is cleared only after all three screens have loaded online, so each restart
		// below finds an earlier result to show.
		shadowOf(cm).setActiveNetworkInfo(null);
		for (Activity online : List.of(calorie, lovers, runs)) {
			// A copy of the online screen's intent restarts that same ranking, now offline.
			Activity offline = startFrom(new Intent(online.getIntent()));
			assertEquals(((ListView) online.findViewById(R.id.lv_ranking_ten_list)).getCount(), ((ListView) offline.findViewById(R.id.lv_ranking_ten_list)).getCount());
			assertEquals(((TextView) online.findViewById(R.id.tv_rank_name_sigle)).getText().toString(), ((TextView) offline.findViewById(R.id.tv_rank_name_sigle)).getText().toString());
		}
	}
}
