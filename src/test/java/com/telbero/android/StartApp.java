package com.telbero.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.telbero.android.lib.view.SGActivityAbstract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, as the system would: the manifest's launcher activity,
 * then the screen that it asks for, on the screen size given by -Dscreen (e.g. large). Not a test:
 * run it with `mvn test -Dtest=StartApp -Dscreen=large`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// the screen size given on the command line
		RuntimeEnvironment.setQualifiers("+" + System.getProperty("screen", "normal"));
		Application app = RuntimeEnvironment.getApplication();
		// start the launcher activity
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity page = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// start the screen that it asked for
		Intent next = shadowOf(page).getNextStartedActivity();
		SGActivityAbstract screen = (SGActivityAbstract) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// print the screen and the views it bound
		System.out.println("screen: " + screen.getClass().getSimpleName());
		for (View view : new View[] {screen.navigationContainer, screen.navigationBarFrame, screen.contentFrame, screen.menuBarFrame, screen.splashScreenContainer, screen.pushOverlayContainer}) {
			System.out.println("  " + app.getResources().getResourceEntryName(view.getId()) + ": " + view.getClass().getSimpleName());
		}
	}

}
