/*
 * Gives the tests wall-clock sleeping for the app's timers, a way to wait while the main looper
 * runs, and readers for the text of the latest toast or dialog. Tests that start background work
 * must wait through waitUntil before asserting on results delivered to the UI thread.
 */
package com.syvovan.fairnav;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.function.BooleanSupplier;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Shared by the tests: the backend stand-in, waiting for replies on the main looper, what is shown. */
public final class TestSupport {
	private TestSupport() {
	}

	/** SystemClock.sleep waits as on a phone (Robolectric's returns at once), for the app's own timers. */
	@Implements(SystemClock.class)
	public static class RealSleep extends ShadowPausedSystemClock {
		@Implementation
		protected static void sleep(long millis) {
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				// Restores the interrupt flag instead of dropping it, so the sleeping thread can
				// still see it.
				Thread.currentThread().interrupt();
			}
		}
	}

	public static void startBackend() {
		Backend.start();
	}

	/** Runs the step with the backend out of reach: the proxy points at a closed port. */
	public static void offline(Runnable step) {
		// System.setProperty rejects null, so http.proxyPort must already be set when this runs,
		// or the restore in finally throws.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			step.run();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	/** Idles the main looper until the condition holds, for at most ten seconds. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			// The condition is checked after each idle and before the deadline test, so a
			// condition met on the last pass still succeeds.
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			try {
				// The 20 ms sleep lets worker threads run and post to the main looper between
				// idles.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The text of the latest toast, plain or com.c.ctools.widget.Toast; null if none. */
	public static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null)
			return null;
		// A toast without a custom view is a plain text toast; one with a custom view is read
		// through its TextViews.
		if (toast.getView() == null)
			return ShadowToast.getTextOfLatestToast();
		// Each text ends with the newline that texts adds, which callers trim.
		return texts(toast.getView());
	}

	public static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Reads the whole decor view, so the title, message and button texts all appear.
		return dialog == null ? null : texts(dialog.getWindow().getDecorView());
	}

	/** All the texts of the TextViews under view, one a line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// A view that is invisible or gone hides its whole subtree, so none of its texts are
		// collected.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Empty TextViews add no blank line.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(((TextView) view).getText()).append('\n');
		// Children are visited in index order, depth first.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}
}
