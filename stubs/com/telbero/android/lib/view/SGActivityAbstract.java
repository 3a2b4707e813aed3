/*
 * Stand-in for the app maker's SDK, which is not to be had: the base activity of the app's
 * screens, with only the members that the app uses.
 */
package com.telbero.android.lib.view;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.lib.controller.SGAppVersionHandler;
import com.telbero.android.lib.controller.SGErrorReporter;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;

public abstract class SGActivityAbstract extends FragmentActivity {

	protected String logTag = this.getClass().getSimpleName();

	protected SGErrorReporter errorReporter;

	protected Thread.UncaughtExceptionHandler crashHandler;

	protected SGAppVersionHandler appVersionHandler;

	/**
	 * The views that the screen binds; public, so that the SDK's handlers and a host can reach them.
	 */
	public FrameLayout contentFrame;
	public FrameLayout navigationBarFrame;
	public FrameLayout menuBarFrame;
	public ViewGroup navigationContainer;
	public SGSplashScreenContainer splashScreenContainer;
	public SGPushOverlayContainer pushOverlayContainer;

	/**
	 * The app configuration, as given to configureApp().
	 */
	protected String serverApiKey;
	protected Object contentProvider;
	protected String codeBase;
	protected boolean debugMode;
	protected boolean tablet;
	protected String appIdentifier;
	protected String apiUrl;

	protected void configureApp(String serverApiKey, Object contentProvider, String codeBase, boolean debugMode, boolean tablet, String appIdentifier, String apiUrl) {
		// keep the configuration
		this.serverApiKey = serverApiKey;
		this.contentProvider = contentProvider;
		this.codeBase = codeBase;
		this.debugMode = debugMode;
		this.tablet = tablet;
		this.appIdentifier = appIdentifier;
		this.apiUrl = apiUrl;
	}

	public String getAppIdentifier() {
		return this.appIdentifier;
	}

	public String getApiUrl() {
		return this.apiUrl;
	}

	public boolean isDebugMode() {
		return this.debugMode;
	}

	/**
	 * Determines if the app runs on a large screen or bigger.
	 */
	protected boolean isLargeScreen() {
		// apply the screen size mask and compare with the large size
		int sl = this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return sl >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * Checks if the android version is Honeycomb (3.0) or newer.
	 */
	protected boolean isHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * Reads an int from the app's default preferences.
	 */
	public int getConfigInt(String key, int defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(this).getInt(key, defaultValue);
	}

	/**
	 * Reads a string from the app's default preferences; null when none is kept.
	 */
	public String getConfigString(String key) {
		return PreferenceManager.getDefaultSharedPreferences(this).getString(key, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// make the app version handler now, so that a push opened at creation finds one
		this.appVersionHandler = SGAppVersionHandler.getInstance(this);
	}

}
