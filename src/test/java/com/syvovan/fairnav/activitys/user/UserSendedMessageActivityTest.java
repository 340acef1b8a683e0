/*
 * Checks the user's own message list. rows() opens UserSendedMessageActivity for whoever is stored
 * as username and maps each row by its message text. A fresh user must see only the message just
 * sent, with the reply hidden. User 10001's message must already show a reply.
 */
package com.syvovan.fairnav.activitys.user;

import static com.syvovan.fairnav.TestSupport.waitUntil;
import static com.syvovan.fairnav.activitys.user.UserInformationActivityTest.call;
import static com.syvovan.fairnav.activitys.user.UserInformationActivityTest.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.syvovan.fairnav.TestSupport;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.zqxh.R;

@RunWith(RobolectricTestRunner.class)
public class UserSendedMessageActivityTest {
	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	/** The rows of the user's message screen, by their text. */
	private static Map<String, View> rows() {
		UserSendedMessageActivity activity = Robolectric.setupActivity(UserSendedMessageActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.lv_usersendedmessage_list);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals("我的留言", ((TextView) activity.findViewById(R.id.tv_app_title)).getText().toString());
		Map<String, View> rows = new HashMap<String, View>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Row views are built straight from the adapter rather than taken from the ListView's
			// children, so rows off screen are included too.
			View row = adapter.getView(i, null, list);
			// Rows are keyed by content, so two messages with the same text would keep only the
			// last row.
			rows.put(text(row, R.id.tv_usersendedmessage_content), row);
		}
		return rows;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static View replyRow(View row) {
		// The visibility checked is that of the reply text's parent, the container the screen
		// shows or hides.
		return (View) row.findViewById(R.id.tv_usersendedmessage_replycontent).getParent();
	}

	@Test
	public void listsJustTheUsersMessagesAndHidesMissingReplies() {
		newUser("昵称");
		// The message below is sent as the stored user with the login flag set.
		FNApplication.setLogined(true);
		call(ws -> ws.sendShopMessage("3301", "zqxh", "展位在哪里？"));
		Map<String, View> rows = rows();
		assertEquals(1, rows.size());
		View mine = rows.get("展位在哪里？");
		assertEquals("zqxh", text(mine, R.id.tv_usersendedmessage_target));
		// The time must be a full timestamp: a four-digit year, two-digit month, day, hour, minute
		// and second.
		assertTrue(text(mine, R.id.tv_usersendedmessage_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(View.GONE, replyRow(mine).getVisibility());

		// Switching the stored user name to 10001 makes the next rows() call load that account's
		// messages.
		FNApplication.getSettings().edit().putString("username", "10001").commit();
		View answered = rows().get("积分怎么兑换？");
		assertEquals("积分可在商城兑换礼品。", text(answered, R.id.tv_usersendedmessage_replycontent));
		assertEquals(View.VISIBLE, replyRow(answered).getVisibility());
	}
}
