/*
 * Takes a new account from the register form through each onboarding screen to the tabs, then
 * reads the stored profile back from the server to check what those screens sent. The helpers fill
 * the form with the code the server issued, pick list rows and confirm picker dialogs, and
 * PasswordTest uses type as well. Other tests check the form's phone checks, logging in with a
 * freshly registered account, and the order in which CompleteInfoActivity asks for missing fields.
 */
package com.welrirel.fitopia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welrirel.fitopia.AppTest;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.utils.SharedPreferencesTool;
import com.welrirel.fitopia.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Creating an account from the pre-login screen and the onboarding screens after it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTest {

	@Before
	public void noUser() {
		UserUtils.logout();
		MainActivity.visitor = false;
	}

	/** PreLogin (from the launcher) → its create-account link → RegisterActivity. */
	static RegisterActivity openRegister() {
		launch();
		idleFor(2000);
		next().findViewById(R.id.tv_create_account).performClick();
		return (RegisterActivity) next();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Fills the form with the code the server sent, and submits it. */
	static void register(RegisterActivity r, String mobile, String password) throws Exception {
		// The code button is tapped only once the phone is in, and the wait for it to turn
		// disabled comes before the issued code is read.
		type(r, R.id.tv_user_name, mobile);
		r.findViewById(R.id.btn_tel_pwd).performClick();
		waitFor(() -> !r.findViewById(R.id.btn_tel_pwd).isEnabled());
		type(r, R.id.tv_tel_pwd, SERVER.lastCode(mobile));
		// An 11-digit phone keeps its last four digits here, giving the nick the assertions check
		// later.
		type(r, R.id.tv_user_nick, "新人" + mobile.substring(7));
		type(r, R.id.et_pwd_input, password);
		type(r, R.id.et_confirm_pwd_input, password);
		r.findViewById(R.id.btn_submit).performClick();
	}

	static void pick(ListView list, int position) {
		// Passes the row view, then the position both as position and as id, so the adapter's own
		// ids are not consulted.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Taps the confirm button of the picker dialog a row of CompleteInfoActivity opened. */
	static Dialog confirmPicker(Activity a, int row) {
		// Returns the dialog so that a caller can tell it apart from the next one opened.
		a.findViewById(row).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		picker.findViewById(R.id.btn_confirm).performClick();
		return picker;
	}

	@Test
	public void newAccountGoesThroughOnboardingToTheTabs() throws Exception {
		register(openRegister(), "13909000101", "secret101");

		Activity goal = AccountTest.awaitNext();
		assertTrue(goal instanceof ChooseGoalActivity);
		assertWordsSeen(goal, "返回");
		ListView goals = (ListView) goal.findViewById(R.id.lv_choose_goal);
		// The goal list fills from the server, so rows must exist before the first one is picked.
		waitFor(() -> goals.getAdapter().getCount() > 0);
		pick(goals, 0);
		goal.findViewById(R.id.btn_submit).performClick();

		Activity degree = AccountTest.awaitNext();
		assertTrue(degree instanceof ChooseProfessionalDegreeActivity);
		assertWordsSeen(degree, "返回");
		// Row 1 is picked here, and the stored difficulty later reads 1.
		pick((ListView) degree.findViewById(R.id.lv_choose_professional_degree), 1);
		degree.findViewById(R.id.btn_submit).performClick();

		Activity three = AccountTest.awaitNext();
		assertTrue(three instanceof RegisterThreeActivity);
		assertWordsSeen(three, "返回");
		three.findViewById(R.id.rb_male).performClick();
		three.findViewById(R.id.btn_next).performClick();

		Activity four = AccountTest.awaitNext();
		assertTrue(four instanceof RegisterFourActivity);
		assertWordsSeen(four, "返回");
		four.findViewById(R.id.btn_next).performClick();

		Activity info = AccountTest.awaitNext();
		assertTrue(info instanceof CompleteInfoActivity);
		info.findViewById(R.id.rbtn_male).performClick();
		// Each picker is confirmed at its initial value, which the server then reports as 170 for
		// height and 65 for weight.
		confirmPicker(info, R.id.ll_birthday);
		confirmPicker(info, R.id.ll_region);
		confirmPicker(info, R.id.ll_height);
		Dialog weight = confirmPicker(info, R.id.ll_weight);
		info.findViewById(R.id.ll_target_calorine).performClick();
		// the goals' dialog opens when the server's list is in
		waitFor(() -> ShadowDialog.getLatestDialog() != weight && ShadowDialog.getLatestDialog().findViewById(R.id.ll_address_choose) != null);
		Dialog calories = ShadowDialog.getLatestDialog();
		// The list is the first child of the dialog's container; its first row sets a target
		// calorie other than 0.
		pick((ListView) ((ViewGroup) calories.findViewById(R.id.ll_address_choose)).getChildAt(0), 0);
		calories.findViewById(R.id.btn_confirm).performClick();
		info.findViewById(R.id.btn_sumit).performClick();
		assertTrue(AccountTest.awaitNext() instanceof MainActivity);

		// The profile is fetched with the token the app holds, so it shows what onboarding
		// actually sent.
		JsonObject me = call("nuser/getUserInfo", "token", LoginCurrentConf.getInstance().getToken())
				.getAsJsonObject("data");
		assertEquals("新人0101", me.get("nick").getAsString());
		assertEquals("1", me.get("sex").getAsString());
		assertEquals("1", me.get("difficute").getAsString());
		assertEquals(1, me.getAsJsonArray("fitLike").size());
		assertEquals("170", me.get("height").getAsString());
		assertEquals("65", me.get("weight").getAsString());
		assertTrue(me.getAsJsonArray("areaArr").size() > 0);
		assertTrue(!"0".equals(me.get("targetCalorie").getAsString()));
	}

	@Test
	public void anEmptyOrMalformedPhoneIsRefusedBeforeAnythingIsSent() throws Exception {
		RegisterActivity r = openRegister();
		type(r, R.id.tv_user_nick, "新人");
		type(r, R.id.tv_tel_pwd, "1234");
		type(r, R.id.et_pwd_input, "secret9");
		type(r, R.id.et_confirm_pwd_input, "secret9");
		// With every field but the phone filled, submitting must fail on the phone.
		r.findViewById(R.id.btn_submit).performClick();
		assertEquals("手机号不能为空!", ShadowToast.getTextOfLatestToast());

		// Seven digits is too short: after both taps the server must hold no code for it and the
		// code button must stay enabled.
		type(r, R.id.tv_user_name, "1390900");
		r.findViewById(R.id.btn_tel_pwd).performClick();
		r.findViewById(R.id.btn_submit).performClick();
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		idleFor(1000);
		assertNull(SERVER.lastCode("1390900"));
		assertTrue(r.findViewById(R.id.btn_tel_pwd).isEnabled());
	}

	@Test
	public void aUserRegisteredInTheAppLogsInWithItsPhoneAndPassword() throws Exception {
		register(openRegister(), "13909000102", "secret102");
		assertTrue(AccountTest.awaitNext() instanceof ChooseGoalActivity);
		// logged out as the settings screen does it
		UserUtils.logout();
		// Clearing the saved auto-login password matches the settings logout, so the login screen
		// does not sign in by itself before the form is filled.
		new SharedPreferencesTool(RuntimeEnvironment.getApplication()).setEdit("autologinpassword", "");

		Activity login = startFrom(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		AccountTest.logIn(login, "13909000102", "secret102");
		// A freshly registered user has no height, so login leads to ChooseGoalActivity rather
		// than the tabs.
		assertTrue(AccountTest.awaitNext() instanceof ChooseGoalActivity);
		assertEquals("新人0102", LoginCurrentConf.getInstance().getUser().getNick());
	}

	@Test
	public void completeInfoAsksForEachMissingFieldInTurn() throws Exception {
		// as RegisterFourActivity hands on to it
		Activity info = startFrom(new Intent(RuntimeEnvironment.getApplication(), CompleteInfoActivity.class));
		// Each submit names the first missing field. The birthday picker is confirmed along with
		// gender, so the birthday message is not checked here.
		info.findViewById(R.id.btn_sumit).performClick();
		assertEquals("请选择性别!", ShadowToast.getTextOfLatestToast());
		info.findViewById(R.id.rbtn_male).performClick();
		confirmPicker(info, R.id.ll_birthday);
		info.findViewById(R.id.btn_sumit).performClick();
		assertEquals("请选择地区!", ShadowToast.getTextOfLatestToast());
		confirmPicker(info, R.id.ll_region);
		info.findViewById(R.id.btn_sumit).performClick();
		assertEquals("请输入身高!", ShadowToast.getTextOfLatestToast());
		confirmPicker(info, R.id.ll_height);
		info.findViewById(R.id.btn_sumit).performClick();
		assertEquals("请输入体重!", ShadowToast.getTextOfLatestToast());
		// Weight is still missing, so no screen may have been started.
		assertNull(next());
	}
}
