package com.telbero.android.view;

import android.os.Bundle;

import com.telbero.android.app18684.R;
import com.telbero.android.lib.controller.Interface.SGDeviceActivityInterface;
import com.telbero.android.lib.controller.SGActivityLifecycleListener;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;

/**
 * Main activity with the tablet layout.
 */
public class SGActivityTablet extends SGActivityMain implements SGDeviceActivityInterface {

	/**
	 * Order matters. super.onCreate() configures the app, the layout must be set before
	 * findViewById(), and the containers are bound before a push is opened.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.a_tablet_main_layout);

		this.contentFrame = this.findViewById(R.id.flMainContentTablet);
		this.navigationBarFrame = this.findViewById(R.id.flNavigationBarTablet);
		this.menuBarFrame = this.findViewById(R.id.flMenuBarTablet);

		this.navigationContainer = this.findViewById(R.id.navigationBarAndContentContainerTablet);
		this.splashScreenContainer = this.findViewById(R.id.sgSplashScreenContainerTablet);
		this.pushOverlayContainer = this.findViewById(R.id.sgPushOverlayContainerTablet);

		// Opens a notification carried by the launch intent. Later taps on a running instance
		// arrive through onNewIntent().
		this.checkPushMessage();

		// set lifecycle listener
		this.getApplication().registerActivityLifecycleCallbacks(new SGActivityLifecycleListener(this));

		// show the server config dialog only in debug mode
		if (this.isDebugMode()) {
			// is server config dialog enabled?
			if (this.getConfigInt("show_server_config_dialog", 1) == 1 && savedInstanceState == null) {
				// create and show server config dialog
				SGServerConfigDialog serverConfigDialog = new SGServerConfigDialog();
				// Shown only on first creation, not after recreation. The app version update is
				// then left to onStartupLoaded(), once the dialog is done.
				serverConfigDialog.show(this.getSupportFragmentManager(), "SGServerConfigDialog");
			} else {
				// apply stored server config without server config dialog
				SGServerConfigDialog.setApiServerUrl(this, this.getConfigString("sg_api_server_url"));
				// No dialog means no onStartupLoaded() callback, so stored values are applied and
				// the version is updated directly.
				SGServerConfigDialog.setAppIdentifier(this.getConfigString("sg_app_identifier"));
				// update app version
				this.updateAppVersion();
			}
		} else {
			// update app version
			this.updateAppVersion();
		}
	}
}
