/*
 * The static main runs the nested Screen test class through JUnitCore, prints every failure trace
 * to stderr and exits with 1 on any failure, else 0. Screen asks the package manager for this
 * package's MAIN/LAUNCHER activity, builds it through the full setup lifecycle, and then works on
 * its decor view. The decor view is read twice: once for its texts and once by drawing it into a
 * bitmap of its laid-out size.
 */
package launch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.syvovan.fairnav.TestSupport;

/**
 * Starts the app in its host: under Robolectric, with the backend stand-in running, opens the
 * manifest's launcher activity, prints the texts on its screen and saves it as screen.png in the
 * build folder. Not a test: run it with `mvn -q process-test-classes exec:exec`.
 */
public class Launcher {
	public static void main(String[] args) {
		// The test runs through JUnit rather than by calling open() directly, since only
		// RobolectricTestRunner sets up the Android sandbox and honours the GraphicsMode
		// annotation.
		Result result = JUnitCore.runClasses(Screen.class);
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Screen {
		@Test
		public void open() throws Exception {
			TestSupport.startBackend();
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
					.queryIntentActivities(main, 0).get(0);
			Activity activity = Robolectric.buildActivity(
					Class.forName(info.activityInfo.name).asSubclass(Activity.class)).setup().get();
			View screen = activity.getWindow().getDecorView();
			TestSupport.waitUntil(() -> true);
			System.out.println(info.activityInfo.name + ":\n" + TestSupport.texts(screen));
			// The size comes from the decor view as laid out by setup(); createBitmap throws when
			// the width or height is zero.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			// The build.dir system property picks the folder, else "target" relative to the
			// working directory; if that folder does not exist, FileOutputStream throws.
			File png = new File(System.getProperty("build.dir", "target"), "screen.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				// PNG is lossless, so the quality value of 100 is ignored.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("saved " + png.getAbsolutePath());
		}
	}
}
