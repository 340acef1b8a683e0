/*
 * Checks the ad data fetched at login. The ad list is stored under SPJSON in the settings, and
 * each ad's picture is saved to external storage under the MD5 of its address, while pictures
 * already there are left untouched. A second test checks that SyncImageLoader.getHttpBitmap
 * returns null for a download that is not a picture.
 */
package com.syvovan.fairnav.util;

import static com.syvovan.fairnav.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Environment;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import com.syvovan.fairnav.TestSupport;
import com.syvovan.fairnav.activitys.LoginActivity;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.zqxh.R;

@RunWith(RobolectricTestRunner.class)
public class SPGetDataTest {
	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	/**
	 * Expected cache file of an ad's picture: the storage root, the SdCard_save folder, then the
	 * MD5 of the picture's address with .png appended.
	 */
	private static File picture(int ad) {
		return new File(Environment.getExternalStorageDirectory() + FNApplication.SdCard_save
				+ MD5.getMD5("http://203.0.113.10/upload/ad/" + ad + ".png") + ".png");
	}

	@Test
	public void loginCachesTheAdListAndDownloadsThePicturesNotYetCached() throws Exception {
		// External storage is reported mounted before anything is written there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		picture(6001).getParentFile().mkdirs();
		// Ad 6001 gets a cached file with known text, so any download over it would show at the
		// end.
		Files.write(picture(6001).toPath(), "cached".getBytes());

		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_username)).setText("13800138000");
		((EditText) login.findViewById(R.id.login_passwd)).setText("123456");
		login.findViewById(R.id.login_loginbtn).performClick();
		// Polls until the pictures of ads 6001 to 6006 all exist, since they are fetched in the
		// background after login.
		waitUntil(() -> {
			for (int ad = 6001; ad <= 6006; ad++)
				if (!picture(ad).exists())
					return false;
			return true;
		});
		// Six list entries match the six ads whose pictures were awaited.
		assertEquals(6, new JSONArray(FNApplication.getSettings().getString("SPJSON", "")).length());
		// The cached file still holds its text, so 6001 was not fetched again.
		assertEquals("cached", new String(Files.readAllBytes(picture(6001).toPath())));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes as a phone does, so that a page is no picture
	public void aDownloadThatIsNoPictureGivesNull() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File page = File.createTempFile("page", ".html");
		Files.write(page.toPath(), "<html>no picture</html>".getBytes());
		// An HTML file is fetched through a file URI as if it were a picture; in native graphics
		// mode its decoding fails as on a device, and getHttpBitmap must then return null.
		assertNull(SyncImageLoader.getHttpBitmap(page.toURI().toString(), FNApplication.SdCard_save));
	}
}
