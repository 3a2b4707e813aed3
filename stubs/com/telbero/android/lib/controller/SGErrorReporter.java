/*
 * Stand-in for the app maker's SDK, which is not to be had: the error reporter, keeping where and
 * from which level errors are reported.
 */
package com.telbero.android.lib.controller;

import android.content.Context;

public class SGErrorReporter {

	private static SGErrorReporter instance;

	private String reportUrl;

	private int logLevel;

	/**
	 * Returns the one error reporter of the app.
	 */
	public static synchronized SGErrorReporter getInstance(Context context) {
		// create the reporter once
		if (instance == null) {
			instance = new SGErrorReporter();
		}
		return instance;
	}

	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}

	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

}
