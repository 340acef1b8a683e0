/*
 * Tests the user-information screen and shares two helpers with other tests. call runs one WSUtil
 * request and returns its reply. newUser registers a fresh account and stores its id under
 * username in FNApplication's settings, where the screens read it. Each test opens the screen,
 * edits something and commits. It then opens a second instance to prove the change was stored on
 * the backend. The address test also walks UserAddressActivity's province, city and county
 * spinners.
 */
package com.syvovan.fairnav.activitys.user;

import static com.syvovan.fairnav.TestSupport.toastText;
import static com.syvovan.fairnav.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.function.Consumer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.c.ctools.util.WebService;
import com.syvovan.fairnav.TestSupport;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.fairnav.util.WSUtil;
import com.syvovan.zqxh.R;

@RunWith(RobolectricTestRunner.class)
public class UserInformationActivityTest {
	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	/** Runs one call of the app's WSUtil and returns the reply. */
	public static String call(Consumer<WSUtil> request) {
		// A one-slot array because the anonymous listener cannot assign a local; either callback,
		// error or result, fills it.
		String[] reply = new String[1];
		request.accept(new WSUtil(RuntimeEnvironment.getApplication(), new WebService.OnGetResultListener() {
			public void onWSError(String error) {
				reply[0] = error;
			}

			public void onGetResult(String result) {
				reply[0] = result;
			}
		}));
		// Polling turns the asynchronous client into a blocking call; error text comes back like a
		// result, so callers must check the content.
		waitUntil(() -> reply[0] != null);
		return reply[0];
	}

	/** Registers user u+mobile (name 用户, password 654321) and makes it the logged-in one; answers its id. */
	public static String newUser(String nick) {
		String mobile = "139" + String.format("%08d", System.nanoTime() % 100000000);
		String reply = call(ws -> ws.Register("u" + mobile, "用户", nick, "654321", mobile));
		// Keeps only the digits after "true":" in the reply, so [{"true":"1234"}] gives 1234. If
		// the pattern is absent, replaceAll returns the whole reply unchanged.
		String id = reply.replaceAll(".*\"true\":\"(\\d+)\".*", "$1");
		// commit writes synchronously, so the screen opened next already sees the id.
		FNApplication.getSettings().edit().putString("username", id).commit();
		return id;
	}

	private UserInformationActivity open() {
		UserInformationActivity activity = Robolectric.setupActivity(UserInformationActivity.class);
		// A filled nickname field is the sign that the user's data has loaded.
		waitUntil(() -> text(activity, R.id.et_userinformation_nick).length() > 0);
		return activity;
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void commit(UserInformationActivity activity, String toast) {
		// Cleared first so the wait ends on this commit's toast and not an older one.
		ShadowToast.reset();
		activity.findViewById(R.id.tv_userinformation_commit).performClick();
		waitUntil(() -> toastText() != null);
		assertEquals(toast, toastText().trim());
	}

	@Test
	public void editedNickAndBirthdayAreSavedAndLoadedAgain() {
		newUser("昵称");
		UserInformationActivity activity = open();
		assertEquals("昵称", text(activity, R.id.et_userinformation_nick));
		assertEquals("用户信息", text(activity, R.id.tv_app_title));
		((EditText) activity.findViewById(R.id.et_userinformation_nick)).setText("新昵称");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_userinformation_commit).getVisibility());
		assertEquals("提交", text(activity, R.id.tv_userinformation_commit));
		activity.findViewById(R.id.tex_userinformation_birth).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 2 is March and the field shows 1995-3-8 with no
		// zero padding.
		picker.updateDate(1995, 2, 8);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "1995-3-8".equals(text(activity, R.id.tex_userinformation_birth)));
		// radio1 is chosen before commit and must still be checked after reloading.
		activity.findViewById(R.id.radio1).performClick();
		commit(activity, "修改成功");
		assertTrue(activity.isFinishing());

		UserInformationActivity again = open();
		assertEquals("新昵称", text(again, R.id.et_userinformation_nick));
		assertEquals("1995-3-8", text(again, R.id.tex_userinformation_birth));
		assertTrue(((android.widget.RadioButton) again.findViewById(R.id.radio1)).isChecked());
	}

	@Test
	public void pickedAddressIsShownSavedAndLoadedAgain() {
		newUser("昵称");
		UserInformationActivity activity = open();
		activity.findViewById(R.id.tex_userinformation_address).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		UserAddressActivity address = Robolectric.buildActivity(UserAddressActivity.class, next).setup().get();
		Spinner province = (Spinner) address.findViewById(R.id.spin_province);
		Spinner city = (Spinner) address.findViewById(R.id.spin_city);
		Spinner county = (Spinner) address.findViewById(R.id.spin_county);
		// The county spinner is waited on, and only once it has items are the province and city
		// selections read.
		waitUntil(() -> county.getAdapter() != null && county.getAdapter().getCount() > 0);
		// With nothing chosen yet, the province spinner starts at position 16, which must hold
		// 湖北省, and the city must be 武汉市.
		assertEquals(16, province.getSelectedItemPosition());
		assertEquals("湖北省", name(province));
		assertEquals("武汉市", name(city));
		// Choosing city position 1 reloads the counties; the wait holds until the county spinner
		// shows 西陵区.
		city.setSelection(1);
		waitUntil(() -> "西陵区".equals(name(county)));
		address.findViewById(R.id.btn_sure).performClick();
		// Confirming closes the address screen and hands back province, city and county joined by
		// hyphens.
		waitUntil(() -> "湖北省-宜昌市-西陵区".equals(text(activity, R.id.tex_userinformation_address)));
		assertTrue(address.isFinishing());
		commit(activity, "修改成功");

		// A new screen instance showing the address proves it was saved and not merely displayed.
		assertEquals("湖北省-宜昌市-西陵区", text(open(), R.id.tex_userinformation_address));
	}

	@Test
	public void areaListThatCannotBeFetchedSaysSo() {
		// offline runs the block with the backend unreachable; the area request must fail with a
		// toast and leave no dialog showing.
		TestSupport.offline(() -> {
			Robolectric.setupActivity(UserAddressActivity.class);
			waitUntil(() -> toastText() != null);
		});
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static String name(Spinner spinner) {
		// Spinner items are maps, and the displayed name sits under the key NAME.
		return ((java.util.Map<?, ?>) spinner.getSelectedItem()).get("NAME").toString();
	}

	@Test
	public void inviteCodeMustBelongToAUserAndIsThenHidden() {
		newUser("昵称");
		UserInformationActivity activity = open();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_tjm).getVisibility());
		((EditText) activity.findViewById(R.id.et_userinformation_tjm)).setText("ZQ99999999");
		// An invite code that no user owns is refused, and the second commit below must still
		// succeed with a real one.
		commit(activity, "推荐码不存在");
		((EditText) activity.findViewById(R.id.et_userinformation_tjm)).setText("ZQ10001");
		commit(activity, "修改成功");

		// Once an invite code is saved, the row holding it is hidden the next time the screen
		// opens.
		assertEquals(View.GONE, open().findViewById(R.id.tab_tjm).getVisibility());
	}
}
