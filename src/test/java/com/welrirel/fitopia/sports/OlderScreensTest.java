package com.welrirel.fitopia.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.activity.ChartActivity;
import com.welrirel.fitopia.activity.MuscleActivity;
import com.welrirel.fitopia.activity.ViewActivity;
import com.welrirel.fitopia.fragment.TrainingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The older screens that nothing opens, started directly (the training tiles in the main tabs'
 * body): what they show, and what their tiles and pages open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OlderScreensTest extends SportsAppTest {

	private static Activity open(Class<? extends Activity> type) {
		return startFrom(new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** The colour the view shows at x, y. */
	private static int pixel(View view, int x, int y) {
		Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		return shown.getPixel(x, y);
	}

	/** The page the pager shows. */
	private static View page(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void olderScreensShowAndOpenWhatTheyName() throws Exception {
		assertTrue(open(ViewActivity.class).findViewById(R.id.lc_view).isShown());

		// the half ring from red to green, its needle at 0.4 of the half turn (72 degrees) once the
		// shown window has the focus
		Activity chart = Robolectric.buildActivity(ChartActivity.class).setup().windowFocusChanged(true).get();
		View gauge = chart.findViewById(R.id.view);
		int w = gauge.getWidth(), h = gauge.getHeight();
		assertEquals(Color.RED, pixel(gauge, w * 3 / 16, h - 4));
		int needle = pixel(gauge, w / 2 - (int) (w / 4 * Math.cos(Math.toRadians(72))),
				h - (int) (w / 4 * Math.sin(Math.toRadians(72))));
		assertTrue(Integer.toHexString(needle), Color.red(needle) > 0xF0 && Color.blue(needle) > 0xF0);

		Activity muscles = open(MuscleActivity.class);
		ViewPager pager = muscles.findViewById(R.id.vp_muscle_pager);
		idleFor(100);
		assertNotNull(withText(page(pager), "胸大肌"));
		pager.setCurrentItem(1, false); // a swipe to the back
		idleFor(100);
		assertNotNull(withText(page(pager), "斜方肌"));
		// the second dot is the selected one now (selected art is orange)
		assertEquals(0xFFFF6600, pixel(muscles.findViewById(R.id.iv_page_index2), 5, 5));
		tap(muscles, "返回");
		assertTrue(muscles.isFinishing());

		FragmentActivity main = (FragmentActivity) open(MainActivity.class);
		waitForReplies();
		main.getSupportFragmentManager().beginTransaction().replace(R.id.rl_body_content, new TrainingFragment()).commit();
		idleFor(100);
		Object[][] tiles = {{"单项训练", SingleTrainingActivity.class}, {"周计划", MultiplyPlanActivity.class},
				{"跑步", RunAndWalkActivity.class}, {"动作库", HealthLibraryActivity.class}};
		for (Object[] tile : tiles) {
			tap(main, (String) tile[0]);
			Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(((Class<?>) tile[1]).getName(), opened.getComponent().getClassName());
		}
	}
}
