/*
 * Resolves the launcher activity from the package's launch intent instead of naming smb, loads it
 * by reflection and drives it to visible. It asserts nothing; it only prints the title and the
 * content view's first child.
 */
package com.obvadex.savemyfruits;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches the game's launcher activity as Android does, under Robolectric as the host,
 * with the log on standard out. Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() throws Exception {
		// Set before the launch, so that logs from onCreate onward are printed.
		ShadowLog.stream = System.out;
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException if the launch intent names a class that is not an
		// Activity.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().visible().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		System.out.println(activity.getTitle() + " shows " + content.getChildAt(0));
	}
}
