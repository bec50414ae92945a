/*
 * Runs the forgotten-password flow against the server. askCode opens the phone screen from login
 * and asks for a code, and the tests read the code the server issued through SERVER.lastCode, type
 * it back, then set a new password and log in with it. Another test checks that an unknown phone
 * and a mistyped code both stop before NewPwdSetActivity, and the mail test starts its screen
 * directly from an intent.
 */
package com.welrirel.fitopia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.welrirel.fitopia.AppTest;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A forgotten password, reset with a code sent to the phone (or, from its own screen, the mail). */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AppTest {

	@Before
	public void noUser() {
		UserUtils.logout();
		MainActivity.visitor = false;
	}

	/** LoginActivity → forgot password → MobileGetPwdActivity, with the phone typed and a code asked for. */
	static Activity askCode(String mobile) {
		AccountTest.openLogin().findViewById(R.id.tv_forget_pwd).performClick();
		Activity get = next();
		RegisterTest.type(get, R.id.et_cellphone_num_input, mobile);
		get.findViewById(R.id.btn_get_checkcode).performClick();
		// Returns without waiting; each caller waits for the toast that answers the request.
		return get;
	}

	@Test
	public void aCodeByPhoneSetsANewPasswordToLogInWith() throws Exception {
		AccountTest.onboardedUser("13909000201", "old201");
		Activity get = askCode("13909000201");
		// The code is read only after the sent toast appears, by which time the server has issued
		// it.
		waitFor(() -> "验证码已发送到您手机上，请查收!".equals(ShadowToast.getTextOfLatestToast()));
		RegisterTest.type(get, R.id.et_checkcode_input, SERVER.lastCode("13909000201"));
		get.findViewById(R.id.btn_next).performClick();

		Activity set = next();
		assertTrue(set instanceof NewPwdSetActivity);
		RegisterTest.type(set, R.id.et_pwd_input, "new201");
		RegisterTest.type(set, R.id.et_confirm_pwd_input, "new201");
		set.findViewById(R.id.btn_submit).performClick();

		// After the reset the app goes back to login, where the new password must work.
		Activity login = AccountTest.awaitNext();
		assertTrue(login instanceof LoginActivity);
		AccountTest.logIn(login, "13909000201", "new201");
		assertTrue(AccountTest.awaitNext() instanceof MainActivity);
	}

	@Test
	public void anUnknownPhoneOrAWrongCodeGoesNoFurther() throws Exception {
		askCode("13909000202");
		waitFor(() -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));

		AccountTest.onboardedUser("13909000203", "old203");
		Activity get = askCode("13909000203");
		// Both conditions are awaited so that the code exists before a wrong one is built from it.
		waitFor(() -> SERVER.lastCode("13909000203") != null
				&& "验证码已发送到您手机上，请查收!".equals(ShadowToast.getTextOfLatestToast()));
		// Prefixing x gives a code that cannot equal the real one; the screen must show its inline
		// error and start nothing.
		RegisterTest.type(get, R.id.et_checkcode_input, "x" + SERVER.lastCode("13909000203"));
		get.findViewById(R.id.btn_next).performClick();
		assertEquals("验证码不正确!!", ((TextView) get.findViewById(R.id.tv_checkcode_error)).getText().toString());
		assertEquals(null, next());
	}

	@Test
	public void theMailScreenSendsACodeAndGoesOnToTheNewPassword() throws Exception {
		Activity get = startFrom(new Intent(RuntimeEnvironment.getApplication(), EmailGetPwdActivity.class));
		RegisterTest.type(get, R.id.et_email_input, "u13909000204@example.com");
		get.findViewById(R.id.btn_get_checkcode).performClick();
		waitFor(() -> "验证码已发送到您邮箱中，请查收!".equals(ShadowToast.getTextOfLatestToast()));
		RegisterTest.type(get, R.id.et_checkcode_input, SERVER.lastCode("u13909000204@example.com"));
		get.findViewById(R.id.btn_next).performClick();

		Activity set = next();
		assertTrue(set instanceof NewPwdSetActivity);
		// The new-password screen learns which route led to it through the type extra.
		assertEquals("email", set.getIntent().getStringExtra("type"));
	}
}
