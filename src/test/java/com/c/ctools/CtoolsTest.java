/*
 * Each test builds one ctools component on a bare Activity and checks behaviour that appears only
 * once the main looper runs. Tests that rely on the components' own delays use the RealSleep
 * shadow and wall-clock pauses. The banner test advances Robolectric's paused looper clock
 * instead. The WebService test needs the backend that TestSupport starts.
 */
package com.c.ctools;

import static com.syvovan.fairnav.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.c.ctools.dialog.Dialog;
import com.c.ctools.dialog.ProgressDialog;
import com.c.ctools.util.Timer;
import com.c.ctools.util.WebService;
import com.c.ctools.widget.FadeBanner;
import com.c.ctools.widget.FadeBannerAdapter;
import com.c.ctools.widget.PopMessage;
import com.c.ctools.widget.RotateImageView;
import com.syvovan.fairnav.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class CtoolsTest {
	/**
	 * JUnit makes a new instance for each test method, so every test gets a fresh activity.
	 */
	private final Activity activity = Robolectric.setupActivity(Activity.class);

	/**
	 * Waits by polling through waitUntil, so the main looper keeps running while time passes.
	 * Pauses longer than about ten seconds would hit its timeout.
	 */
	private static void pause(long millis) {
		long end = System.currentTimeMillis() + millis;
		waitUntil(() -> System.currentTimeMillis() >= end);
	}

	@Test
	public void dialogTitleColourAndProgressMessageBackground() {
		Dialog dialog = new Dialog(activity);
		dialog.setTitleTextColor(Color.RED);
		dialog.setTitle("标题");
		dialog.show();
		// getLatestDialog returns the most recently shown dialog, so each lookup must follow its
		// own show call.
		TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ctools_dialog_title);
		assertEquals(Color.RED, title.getCurrentTextColor());

		ProgressDialog progress = new ProgressDialog(activity);
		ColorDrawable background = new ColorDrawable(Color.BLUE);
		progress.setMessage(background, "加载中");
		progress.show();
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ctools_tv_progressdialog_message);
		assertEquals("加载中", message.getText().toString());
		assertSame(background, message.getBackground());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void rotateImageIsCentredWhetherSetBeforeOrAfterLayout() {
		Bitmap red = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		RotateImageView before = new RotateImageView(activity, null);
		// One view gets the bitmap before it has a size and the other after layout, which covers
		// both orders.
		before.ResetImageBitmap(red);
		before.layout(0, 0, 200, 100);
		RotateImageView after = new RotateImageView(activity, null);
		after.layout(0, 0, 200, 100);
		after.setImageBitmap(red);
		for (RotateImageView view : new RotateImageView[] { before, after }) {
			Bitmap shot = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(shot));
			// In both cases the 20-pixel bitmap must cover the view's centre at (100, 50).
			assertEquals(Color.RED, shot.getPixel(100, 50));
		}
	}

	@Test
	@Config(shadows = TestSupport.RealSleep.class)
	public void bubbleShownAgainStaysForItsWholeTime() {
		View root = activity.getWindow().getDecorView();
		PopMessage pop = new PopMessage(activity);
		pop.showPopAtLocation(root, "一", Gravity.CENTER, 0, 0);
		pause(1000);
		// The second show comes 1 s after the first.
		pop.showPopAtLocation(root, "二", Gravity.CENTER, 0, 0);
		pause(1500);
		// This is 2.5 s after the first show, so the test expects the second show to start its
		// time afresh rather than keep the first show's time.
		assertTrue(pop.isShowing());
		// The bubble must then close by itself within waitUntil's ten seconds.
		waitUntil(() -> !pop.isShowing());
	}

	@Test
	@Config(shadows = TestSupport.RealSleep.class)
	public void timerStartedTwiceCountsDownOnce() {
		int[] counts = new int[2];
		// 300 ms counted in 100 ms steps gives three ticks and one finish.
		Timer timer = new Timer(activity, 300, 100, new Timer.OnTimeChangedListener() {
			public void onTimeChanged(long remainedTime) {
				counts[0]++;
			}

			public void onTimeFinished() {
				counts[1]++;
			}
		});
		timer.start();
		// The second start must not begin another countdown. The extra 500 ms pause after the
		// finish gives any duplicate time to show in the counts.
		timer.start();
		waitUntil(() -> counts[1] > 0);
		pause(500);
		assertEquals(3, counts[0]);
		assertEquals(1, counts[1]);
	}

	@Test
	public void stoppedBannerStaysOnItsImage() {
		FadeBanner banner = new FadeBanner(activity);
		activity.setContentView(banner);
		banner.setAdapter(new FadeBannerAdapter(activity, new Object[] { new ColorDrawable(Color.RED), new ColorDrawable(Color.BLUE) }));
		banner.start();
		// Advances the paused looper clock by 100 ms, then draws once so the fade animation is
		// marked as started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		banner.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
		assertTrue(banner.getContentView().getAnimation().hasStarted());
		banner.stop();
		// Ten seconds of looper time after stop must leave the first image selected with no
		// animation attached.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(0, banner.getSelectedPosition());
		assertNull(banner.getContentView().getAnimation());
	}

	@Test
	public void webServiceTakesAModeReadAtRuntime() {
		TestSupport.startBackend();
		String[] result = new String[1];
		WebService service = new WebService(activity, new WebService.OnGetResultListener() {
			public void onWSError(String error) {
				result[0] = "error " + error;
			}

			public void onGetResult(String reply) {
				result[0] = reply;
			}
		});
		service.getServiceClient().addElement("TYPE", "1019");
		// The first argument is put together at runtime to give "elements", so Do is exercised
		// with a non-constant string.
		service.Do(new StringBuilder("elem").append("ents").toString(), "http://203.0.113.56/services/PhoneVersionService", "getPhoneVersion");
		waitUntil(() -> result[0] != null);
		// The reply itself is the assertion message, so a failure shows what came back. Success
		// needs a JSON array of objects.
		assertTrue(result[0], result[0].startsWith("[{"));
	}
}
