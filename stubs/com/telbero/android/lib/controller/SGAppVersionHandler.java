/*
 * Stand-in for the app maker's SDK, which is not to be had: keeps the app version and performs
 * the action of an opened push message on its screen.
 */
package com.telbero.android.lib.controller;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.telbero.android.lib.view.SGActivityAbstract;

public class SGAppVersionHandler {

	private static final String logTag = "SGAppVersionHandler";

	private static final String KEY_APP_VERSION = "sg_app_version";

	private final SGActivityAbstract activity;

	private SGAppVersionHandler(SGActivityAbstract activity) {
		this.activity = activity;
	}

	/**
	 * Returns a handler for the given screen.
	 */
	public static SGAppVersionHandler getInstance(SGActivityAbstract activity) {
		return new SGAppVersionHandler(activity);
	}

	/**
	 * Keeps the version in the app's preferences; returns true when it changed (first start or
	 * an update). A null version name (unknown) is taken as it is.
	 */
	public boolean updateVersion(String versionName) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
		// compare with the version kept before
		String keptVersion = preferences.getString(KEY_APP_VERSION, null);
		if (TextUtils.equals(keptVersion, versionName)) {
			return false;
		}
		// first start or update: keep the new version
		Log.i(logTag, "app version changed from " + keptVersion + " to " + versionName);
		preferences.edit().putString(KEY_APP_VERSION, versionName).apply();
		return true;
	}

	/**
	 * Shows the push message with the given id in the screen's push overlay.
	 */
	public void handlePushMessage(String notificationId) {
		this.activity.pushOverlayContainer.showPushMessage(notificationId);
	}

}
