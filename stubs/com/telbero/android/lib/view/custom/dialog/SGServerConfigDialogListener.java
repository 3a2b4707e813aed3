/*
 * Stand-in for the app maker's SDK, which is not to be had: what the server config dialog tells
 * its screen.
 */
package com.telbero.android.lib.view.custom.dialog;

public interface SGServerConfigDialogListener {

	void onStartupLoaded(SGServerConfigDialog sender);

	void onBackButtonPressed(SGServerConfigDialog sender);

}
