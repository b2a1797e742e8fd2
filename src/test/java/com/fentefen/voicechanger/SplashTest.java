/*
 * Launches the app through the launcher intent and checks its first screen. The test covers the
 * Start button's text and font and the single Ads log line. It also checks that Start opens the
 * recording screen and finishes splash.
 */
package com.fentefen.voicechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as the launcher does and prints what its first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void launcherOpensSplashWhoseStartButtonOpensRecording() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Resolving the launcher activity from the manifest, instead of naming a class, also
		// checks its intent filter.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(main, 0);
		Activity activity = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
		printTexts(activity.getWindow().getDecorView());

		Button start = (Button) activity.findViewById(R.id.btnStart);
		assertEquals("Start", start.getText().toString());
		assertEquals(Typeface.createFromAsset(activity.getAssets(), "fonts/m100.otf"), start.getTypeface());
		// One Ads log line means exactly one ad load call happened during setup.
		assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
		// The stand-in's no-fill answer reaches splash's listener, which leaves the screen as it is.
		shadowOf(Looper.getMainLooper()).idle();

		start.performClick();
		assertEquals(RecordingActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	private static void printTexts(View view) {
		// Buttons are TextViews, so their labels print too, and views that are not shown are
		// skipped.
		if (view instanceof TextView && view.isShown()) {
			System.out.println("screen shows: " + ((TextView) view).getText());
		}
		// The instanceof check in the condition ends the loop at once for views that are not
		// groups, so the walk visits the whole tree depth-first.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			printTexts(((ViewGroup) view).getChildAt(i));
		}
	}
}
