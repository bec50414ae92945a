package com.welrirel.fitopia.user.me;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.user.RankingCalorineActivity;
import com.welrirel.fitopia.user.RankingLoverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rankings: users by calories, and lovers together. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest extends MeAppTest {

	@Test
	public void calorieAndLoverRankingsListTheUsers() throws Exception {
		JsonObject me = user("13915000301");
		JsonObject lover = user("13915000302");
		as(me, "friend/addLover", "friend", id(lover));
		as(lover, "friend/passLover", "friend", id(me));
		as(me, "sports/finishTrain", "train", "201", "calorie", "9000");
		Activity main = meTab(me, "用户0301");

		Activity calorie = open(main, R.id.ll_my_data_calorine);
		Activity rank = open(calorie, R.id.ll_calorie_ranking);
		assertTrue(rank instanceof RankingCalorineActivity);
		shows(rank, "用户0301");

		Activity lovers = open(rank, R.id.rl_lover_top_ten);
		assertTrue(lovers instanceof RankingLoverActivity);
		shows(lovers, "用户0302");
	}
}
