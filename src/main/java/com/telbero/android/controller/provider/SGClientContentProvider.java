package com.telbero.android.controller.provider;

/**
 * The app's content provider, handed to the app configuration.
 */
public class SGClientContentProvider {

	private static SGClientContentProvider instance;

	/**
	 * Returns the one instance, made on first use.
	 */
	public static synchronized SGClientContentProvider getInstance() {
		// create the instance once
		if (instance == null) {
			instance = new SGClientContentProvider();
		}
		return instance;
	}

}
