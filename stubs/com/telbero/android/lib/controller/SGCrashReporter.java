/*
 * Stand-in for the app maker's SDK, which is not to be had: the crash reporter, which sends an
 * uncaught exception to its report URL and then hands it on to the handler that stood before it.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class SGCrashReporter implements Thread.UncaughtExceptionHandler {

	private static final String logTag = "SGCrashReporter";

	/**
	 * How long a crash waits for its report to be sent, in milliseconds.
	 */
	private static final int REPORT_TIMEOUT = 5000;

	private static SGCrashReporter instance;

	private Thread.UncaughtExceptionHandler previousHandler;

	private String reportUrl;

	/**
	 * Returns the one crash reporter of the app, which hands on to the current default handler.
	 */
	public static synchronized SGCrashReporter getInstance(Context context) {
		// create the reporter once
		if (instance == null) {
			instance = new SGCrashReporter();
		}
		// remember the handler that stands before it
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != instance) {
			instance.previousHandler = current;
		}
		return instance;
	}

	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}

	/**
	 * Sends the stack trace as text by HTTP POST to the report URL.
	 */
	private void sendReport(String report) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(this.reportUrl).openConnection();
			connection.setConnectTimeout(REPORT_TIMEOUT);
			connection.setReadTimeout(REPORT_TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
			// write the report
			try (OutputStream out = connection.getOutputStream()) {
				out.write(report.getBytes("UTF-8"));
			}
			Log.i(logTag, "crash report sent: HTTP " + connection.getResponseCode());
			connection.disconnect();
		} catch (Exception e) {
			Log.e(logTag, "crash report not sent", e);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		// get the stack trace as text
		StringWriter stackTrace = new StringWriter();
		throwable.printStackTrace(new PrintWriter(stackTrace));
		final String report = stackTrace.toString();
		// send it off the crashing thread, waiting a bounded time
		Thread sender = new Thread(new Runnable() {
			@Override
			public void run() {
				SGCrashReporter.this.sendReport(report);
			}
		}, "SGCrashReporter");
		sender.start();
		try {
			sender.join(2 * REPORT_TIMEOUT);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// hand on to the handler that stood before
		if (this.previousHandler != null) {
			this.previousHandler.uncaughtException(thread, throwable);
		}
	}

}
