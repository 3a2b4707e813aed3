/*
 * Stand-in for the app maker's SDK, which is not to be had: follows the lifecycle of one screen
 * and logs each step.
 */
package com.telbero.android.lib.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

public class SGActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

	private final Activity activity;

	public SGActivityLifecycleListener(Activity activity) {
		this.activity = activity;
	}

	private void log(Activity activity, String step) {
		// log only the steps of this listener's screen
		if (activity == this.activity) {
			Log.i("SGActivityLifecycleListener", activity.getClass().getSimpleName() + " " + step);
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		this.log(activity, "created");
	}

	@Override
	public void onActivityStarted(Activity activity) {
		this.log(activity, "started");
	}

	@Override
	public void onActivityResumed(Activity activity) {
		this.log(activity, "resumed");
	}

	@Override
	public void onActivityPaused(Activity activity) {
		this.log(activity, "paused");
	}

	@Override
	public void onActivityStopped(Activity activity) {
		this.log(activity, "stopped");
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		this.log(activity, "saving state");
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		this.log(activity, "destroyed");
	}

}
