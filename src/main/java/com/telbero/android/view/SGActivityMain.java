package com.telbero.android.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telbero.android.activity.SGMainActivityInterface;
import com.telbero.android.app18684.R;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.SGAppVersionHandler;
import com.telbero.android.lib.controller.SGCrashReporter;
import com.telbero.android.lib.controller.SGErrorReporter;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialogListener;

/**
 * Main activity, base of the smartphone and tablet activities.
 */
public class SGActivityMain extends SGActivityAbstract implements SGMainActivityInterface, SGServerConfigDialogListener {

	/**
	 * Static, so it is shared by the smartphone and tablet subclasses and survives activity
	 * recreation within the process. A recreated activity whose intent still carries the same id
	 * does not open it a second time. The value is lost when the process dies.
	 */
	private static String lastOpenedNotificationId;

	/**
	 * Errors are reported at ERROR level and above.
	 */
	private void initErrorReporter() {
		// create error reporter
		this.errorReporter = SGErrorReporter.getInstance(this);
		this.errorReporter.setReportUrl("https://reports.example/applog/error");
		this.errorReporter.setLogLevel(Log.ERROR);
	}

	/**
	 * Replaces the process-wide default uncaught exception handler, and only outside debug mode.
	 */
	private void initCrashReporter() {
		// enable crash reporting only in live mode.
		if (!this.isDebugMode()) {
			// create crash reporter
			this.crashHandler = SGCrashReporter.getInstance(this);
			((SGCrashReporter) this.crashHandler).setReportUrl("https://reports.example/applog/crash");
			// set our custom handler
			Thread.setDefaultUncaughtExceptionHandler(this.crashHandler);
		}
	}

	/**
	 * The tablet flag here must agree with SGStartupPage and GcmIntentService. For example, a
	 * large screen below Honeycomb is treated as a smartphone even if isTabletApp is true.
	 */
	private void loadServerConfig() {
		boolean isTablet = false;
		// is app on a device with the correct screen size?
		if (this.isLargeScreen() && this.isHoneycomb()) {
			isTablet = this.getResources().getBoolean(R.bool.isTabletApp);
		}

		// content provider passed to the app configuration
		SGClientContentProvider contentProvider = SGClientContentProvider.getInstance();

		// update objects
		this.configureApp(
				this.getResources().getString(R.string.serverApiKey),
				contentProvider,
				this.getResources().getString(R.string.codeBase),
				this.getResources().getBoolean(R.bool.debug),
				isTablet,
				this.getResources().getString(R.string.appIdentifier),
				this.getResources().getString(R.string.apiUrl));
	}

	/**
	 * Returns true only when an id differs from the last opened one and is handed to
	 * openNotification(). Missing extras, a missing id, or a repeated id all return false.
	 */
	protected boolean checkPushMessage() {
		boolean didOpenNotification = false;
		// try to open any push message recipient bundle
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// get notification id
			String notificationId = bundle.getString("telbero");

			if (notificationId != null) {
				// check if this notification was opened before
				if (lastOpenedNotificationId == null || !notificationId.equals(lastOpenedNotificationId)) {
					// debug toast
					if (this.isDebugMode()) {
						Toast.makeText(this, "checkPushMessage => open push notification with notificationId: " + notificationId, Toast.LENGTH_LONG).show();
					}
					// info message
					Log.d(this.logTag, "checkPushMessage => open push notification with notificationId: " + notificationId);

					// store last opened notification id
					lastOpenedNotificationId = notificationId;

					// open the notification
					this.openNotification(notificationId);
					// initial notification pushmessage was opened
					didOpenNotification = true;
				} else {
					// info message
					Log.i(this.logTag, "checkPushMessage => notification with id: " + notificationId + " was already opened.");
				}
			} else {
				// error: no notification found
				Log.w(this.logTag, "checkPushMessage => no notification found with id: " + notificationId);
			}
		} else {
			// no notification found
			Log.i(this.logTag, "checkPushMessage => no notification found.");
		}

		// initial notification pushmessage was opened?
		return didOpenNotification;
	}

	/**
	 * If the package lookup fails, versionName stays null and is still passed to updateVersion().
	 * The handler is created once and then reused.
	 */
	protected void updateAppVersion() {
		String versionName = null;
		// get app version name
		try {
			versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// create app version handler
		if (this.appVersionHandler == null) {
			this.appVersionHandler = SGAppVersionHandler.getInstance(this);
		}
		// check version
		if (this.appVersionHandler != null) {
			appVersionHandler.updateVersion(versionName);
		}
	}

	@Override
	public void onStartupLoaded(final SGServerConfigDialog sender) {
		// update app version and do app versioning handling
		this.updateAppVersion();
	}

	public void openNotification(String notificationId) {
		// let the app version handler perform the pushmessage action
		this.appVersionHandler.handlePushMessage(notificationId);
	}

	@Override
	public void onBackButtonPressed(final SGServerConfigDialog sender) {
		this.onBackPressed();
	}

	/**
	 * configureApp(), crash reporting and error reporting run before super.onCreate(), so the base
	 * activity starts with them in place. configureApp() comes first: the crash reporter asks isDebugMode().
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// update used objects
		this.loadServerConfig();
		// initialize crash handler
		this.initCrashReporter();
		// initialize error handler
		this.initErrorReporter();

		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.i(this.logTag, "call onNewIntent with intent: " + intent);

		super.onNewIntent(intent);

		// update the original intent
		this.setIntent(intent);

		// checkPushMessage() reads getIntent(), so it sees this notification only because
		// setIntent() replaced the launch intent. This is reached when a tap hits the running
		// instance through CLEAR_TOP | SINGLE_TOP.
		this.checkPushMessage();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
