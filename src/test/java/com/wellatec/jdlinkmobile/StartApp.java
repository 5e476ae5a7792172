/*
 * Starts the app the way its launcher does and prints the screen that follows the splash. The
 * splash activity is built, and one second of main-looper time lets its delayed start fire. The
 * activity it requested is then built from that same intent and its visible view tree is printed.
 */
package com.wellatec.jdlinkmobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.wellatec.jdlinkmobile.activity.SplashScreen;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** README's start command: starts the app from its launcher under Robolectric and prints the screen that opens. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// The splash hands over only after this second passes; with less time,
		// getNextStartedActivity returns null.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The target class comes from the started intent's component, so whichever screen the
		// splash chooses (for example terms or the menu) is the one opened.
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(type, next).setup().get();
		System.out.println("Opened: " + type.getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	/**
	 * Walks the view tree depth first. Hidden views and everything under them are skipped.
	 */
	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		// Text views are printed only when non-empty. Web views print their last loaded URL
		// instead of their children. Other views that are neither text nor groups print nothing.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof WebView) {
			System.out.println("  [page] " + shadowOf((WebView) view).getLastLoadedUrl());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
