/*
 * Enters the app as a visitor from the pre-login screen and checks that no data sync is started,
 * that the circle, coach and me tabs each open the visitor dialog, and that the dialog's login
 * button leads to LoginActivity.
 */
package com.welrirel.fitopia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.welrirel.fitopia.AppTest;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.service.CheckDataService;
import com.welrirel.fitopia.utils.UserUtils;
import com.welrirel.fitopia.widget.VisitorDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Looking around without an account. */
@RunWith(RobolectricTestRunner.class)
public class VisitorTest extends AppTest {

	@Before
	public void noUser() {
		UserUtils.logout();
		MainActivity.visitor = false;
	}

	@Test
	public void visitorsGetTheLoginDialogOnTheCircleCoachAndMeTabs() {
		launch();
		idleFor(2000);
		next().findViewById(R.id.tv_visitor).performClick();
		MainActivity main = (MainActivity) next();
		assertTrue(MainActivity.visitor);
		// Visitors get no catalogue sync, unlike the logged-in user in AccountTest.
		assertEquals(null, AccountTest.startedService(CheckDataService.class));

		for (int tab : new int[] {R.id.rbtn_socail_contact, R.id.rbtn_coach, R.id.rbtn_my_info}) {
			main.findViewById(tab).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog instanceof VisitorDialog);
			assertTrue(dialog.isShowing());
			// Each dialog is cancelled so that the next tab opens a dialog of its own.
			dialog.findViewById(R.id.btn_dialog_cancel).performClick();
		}
		main.findViewById(R.id.rbtn_my_info).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_login).performClick();
		assertTrue(next() instanceof LoginActivity);
	}
}
