package com.welrirel.fitopia.circle;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welrirel.fitopia.AppTest;
import com.welrirel.fitopia.MainActivity;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.LoginCurrentConf;
import com.welrirel.fitopia.user.bean.UserBean;
import com.welrirel.fitopia.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/** What the circle's tests share: a logged-in user, and the circle tab reached as a person does. */
abstract class CircleApp extends AppTest {

	/** Registers the user and saves it as the app's logged-in user; returns {id, token}. */
	static JsonObject login(String mobile) throws Exception {
		UserUtils.logout();
		// a post sent in an earlier test leaves the circle set to open on the following tab
		AppConfiguration.isSentPost = false;
		JsonObject data = register(mobile, "secret1");
		UserBean user = new UserBean();
		user.setUserID(data.get("id").getAsString());
		user.setToken(data.get("token").getAsString());
		LoginCurrentConf.getInstance().setUser(user);
		LoginCurrentConf.getInstance().saveUser();
		return data;
	}

	/** Another user, who posts this text (and this picture, when not null); returns {id, token, postID}. */
	static JsonObject poster(String mobile, String text, String picture) throws Exception {
		JsonObject data = register(mobile, "secret1");
		JsonObject post = call("posts/sendPost", "token", data.get("token").getAsString(), "content", text, "tagID", "1",
				"picture", picture == null ? "" : picture);
		data.addProperty("postID", post.getAsJsonObject("data").get("postID").getAsString());
		return data;
	}

	/** Launches the app, goes on to the tabs and taps the circle tab. */
	static Activity openCircle() throws Exception {
		launch();
		idleFor(2000);
		Activity main = next();
		assertTrue(main instanceof MainActivity);
		main.findViewById(R.id.rbtn_socail_contact).performClick();
		idleFor(100);
		return main;
	}

	/** The row of a list showing the adapter's item at this position (headers not counted). */
	static View row(ListView list, int position) {
		list.setSelection(list.getHeaderViewsCount() + position);
		idleFor(100);
		return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
	}

	/** Whether a row of the list (scrolled to, one by one) shows this text. */
	static boolean listShows(ListView list, String text) {
		int items = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
		for (int i = 0; i < items; i++) {
			if (texts(row(list, i)).contains(text)) {
				return true;
			}
		}
		return false;
	}

	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	static boolean shows(Activity activity, String text) {
		return visibleTexts(activity).contains(text);
	}
}
