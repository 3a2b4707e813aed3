/*
 * Checks the main screens, SGActivitySmartphone and SGActivityTablet, in Robolectric. It covers
 * the views each binds from its layout, opening a push from the launch or a new intent, keeping
 * the app version, the debug server config dialog, and the crash reporter a live screen installs.
 * Some state outlives a single test: SGCrashReporter's single instance, the JVM-wide default
 * uncaught exception handler, and SGServerConfigDialog's static config.
 */
package com.telbero.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.telbero.android.app18684.R;
import com.telbero.android.lib.controller.SGAppVersionHandler;
import com.telbero.android.lib.controller.SGCrashReporter;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SGActivityMainTest {

	/**
	 * A live screen makes its crash reporter the default handler: none is left for later tests.
	 */
	@After
	public void removeCrashReporter() {
		// SGCrashReporter.getInstance records the current default handler as the one to hand on
		// to, unless that handler is the reporter itself. If the reporter stayed the default, the
		// next screen would keep handing on to a handler left by an earlier test, such as the
		// list-filling lambda below.
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/**
	 * Each id argument is the one expected from that screen's own layout; the smartphone and
	 * tablet layouts use distinct ids.
	 */
	private static void assertScreen(SGActivityMain screen, int navigationContainer, int navigationBar, int content, int menuBar, int splashScreen, int pushOverlay) {
		// the six views bound from the screen's layout
		assertEquals(navigationContainer, screen.navigationContainer.getId());
		assertEquals(navigationBar, screen.navigationBarFrame.getId());
		assertEquals(content, screen.contentFrame.getId());
		assertEquals(menuBar, screen.menuBarFrame.getId());
		assertEquals(splashScreen, screen.splashScreenContainer.getId());
		assertEquals(pushOverlay, screen.pushOverlayContainer.getId());
		// no push opened, lifecycle listener registered
		assertEquals(View.GONE, screen.pushOverlayContainer.getVisibility());
		String resumed = screen.getClass().getSimpleName() + " resumed";
		// The listener logs only the steps of the activity it was made for, so a "<class> resumed"
		// line shows that the screen registered a listener for itself and reached onResume.
		assertTrue(ShadowLog.getLogsForTag("SGActivityLifecycleListener").stream().anyMatch(log -> log.msg.equals(resumed)));
	}

	@Test
	public void smartphoneScreenBindsItsLayout() {
		assertScreen(Robolectric.setupActivity(SGActivitySmartphone.class), R.id.navigationBarAndContentContainerSmartphone, R.id.flNavigationBarSmartphone,
				R.id.flMainContentSmartphone, R.id.flMenuBarSmartphone, R.id.sgSplashScreenContainerSmartphone, R.id.sgPushOverlayContainerSmartphone);
	}

	@Test
	public void tabletScreenBindsItsLayout() {
		assertScreen(Robolectric.setupActivity(SGActivityTablet.class), R.id.navigationBarAndContentContainerTablet, R.id.flNavigationBarTablet,
				R.id.flMainContentTablet, R.id.flMenuBarTablet, R.id.sgSplashScreenContainerTablet, R.id.sgPushOverlayContainerTablet);
	}

	private static String shownPush(SGActivityMain screen) {
		// Returns null while the overlay is hidden. Child 0 is the TextView that showPushMessage
		// adds once and then reuses, so its text is the last id shown.
		return screen.pushOverlayContainer.getVisibility() == View.VISIBLE ? ((TextView) screen.pushOverlayContainer.getChildAt(0)).getText().toString() : null;
	}

	@Test
	public void tappedNotificationOpensOncePerId() {
		Intent tap = new Intent().putExtra("telbero", "push-5a");
		// setup runs create, start and resume with the tap intent, so the push is expected to open
		// during startup.
		ActivityController<SGActivitySmartphone> controller = Robolectric.buildActivity(SGActivitySmartphone.class, tap).setup();
		SGActivitySmartphone screen = controller.get();
		assertEquals("push-5a", shownPush(screen));
		// the same id again opens nothing, a new one opens
		screen.pushOverlayContainer.setVisibility(View.GONE);
		// onNewIntent gets the already opened "push-5a". The overlay was hidden by hand, so
		// showing it again would make it visible, yet it is expected to stay hidden; "push-5b"
		// then opens.
		controller.newIntent(tap);
		assertEquals(null, shownPush(screen));
		controller.newIntent(new Intent().putExtra("telbero", "push-5b"));
		assertEquals("push-5b", shownPush(screen));
	}

	@Test
	public void versionIsKeptAndChangesTold() {
		SGActivitySmartphone screen = Robolectric.setupActivity(SGActivitySmartphone.class);
		// The screen is expected to have passed its version name, "1.0", to updateVersion at
		// startup.
		assertEquals("1.0", PreferenceManager.getDefaultSharedPreferences(screen).getString("sg_app_version", null));
		SGAppVersionHandler handler = SGAppVersionHandler.getInstance(screen);
		// TextUtils.equals finds "1.0" equal to the kept value, so nothing is written and false
		// comes back. "1.1" differs, so it is stored and true comes back.
		assertFalse(handler.updateVersion("1.0"));
		assertTrue(handler.updateVersion("1.1"));
	}

	private static AlertDialog showServerConfigDialog(SGActivityMain screen) {
		// shown as the debug path shows it
		new SGServerConfigDialog().show(screen.getSupportFragmentManager(), "SGServerConfigDialog");
		// DialogFragment.show commits its transaction asynchronously, so the dialog exists only
		// after the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void serverConfigDialogStoresAppliesAndUpdatesVersion() {
		SGActivitySmartphone screen = Robolectric.setupActivity(SGActivitySmartphone.class);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(screen);
		// The kept version is removed so the later assertion can show that confirming the dialog
		// leads the screen to store "1.0" again. commit writes synchronously.
		preferences.edit().remove("sg_app_version").commit();
		AlertDialog dialog = showServerConfigDialog(screen);
		// The children come in the order onCreateDialog adds them: URL field, identifier field,
		// then the show-again checkbox.
		ViewGroup fields = (ViewGroup) shadowOf(dialog).getView();
		((EditText) fields.getChildAt(0)).setText("https://api.test/");
		((EditText) fields.getChildAt(1)).setText("app-7");
		((CheckBox) fields.getChildAt(2)).setChecked(false);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The OK listener writes the preferences with apply and then calls onStartupLoaded on the
		// screen. Idling lets any work posted from there finish before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("https://api.test/", preferences.getString("sg_api_server_url", null));
		assertEquals("app-7", preferences.getString("sg_app_identifier", null));
		// The default is 1, so a missing key would fail here; only the unchecked box writes 0.
		assertEquals(0, preferences.getInt("show_server_config_dialog", 1));
		assertEquals("1.0", preferences.getString("sg_app_version", null));
		// applied: the next dialog shows them as current
		fields = (ViewGroup) shadowOf(showServerConfigDialog(screen)).getView();
		assertEquals("https://api.test/", ((EditText) fields.getChildAt(0)).getText().toString());
		assertEquals("app-7", ((EditText) fields.getChildAt(1)).getText().toString());
	}

	@Test
	public void serverConfigDialogBackClosesScreen() {
		SGActivityTablet screen = Robolectric.setupActivity(SGActivityTablet.class);
		// Back cancels the dialog. SGServerConfigDialog.onCancel passes this to the screen's
		// onBackButtonPressed, and the screen is expected to finish.
		showServerConfigDialog(screen).onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void liveScreenReportsCrashesAndHandsThemOn() throws Exception {
		List<Throwable> handedOn = new ArrayList<>();
		// Installed before the screen starts, so SGCrashReporter.getInstance records it as the
		// handler to hand on to. handedOn collects what the reporter passes on.
		Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.add(throwable));
		// a report server of the test's own
		List<String> reports = new ArrayList<>();
		// Port 0 lets the system choose a free port, which is read back when the report URL is
		// built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/crash", exchange -> {
			reports.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			// A length of -1 sends the 200 with no body. The reporter's getResponseCode returns
			// only after this, and so after the report was added to the list.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			Robolectric.setupActivity(SGActivitySmartphone.class);
			SGCrashReporter reporter = (SGCrashReporter) Thread.getDefaultUncaughtExceptionHandler();
			reporter.setReportUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/crash");
			Thread crashing = new Thread(() -> {
				throw new IllegalStateException("crash-8");
			});
			crashing.start();
			// The crash runs the default handler on the crashing thread. The reporter waits up to
			// 2 × 5000 = 10000 ms for its sender thread before handing on, so this join covers
			// both without sleeping.
			crashing.join();

			assertEquals(1, reports.size());
			// The body is printStackTrace output, whose first line is the throwable's toString:
			// the class name, ": " and the message.
			assertTrue(reports.get(0).startsWith("POST java.lang.IllegalStateException: crash-8"));
			assertEquals("crash-8", handedOn.get(0).getMessage());
		} finally {
			// A delay of 0 closes the server at once, freeing the port even when an assertion
			// failed.
			server.stop(0);
		}
	}

}
