package com.telbero.android.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.telbero.android.app18684.R;

/**
 * Entry activity that starts the tablet or smartphone activity and then finishes itself.
 */
public class SGStartupPage extends Activity {


	private static boolean isSdkAtLeast(final int sdkInt) {
		// check if android version is greater or equal incoming sdkInt
		return Build.VERSION.SDK_INT >= sdkInt;
	}

	private boolean hasScreenSizeAtLeast(int screenLayout) {
		// get all screen sizes
		int sl = this.getResources().getConfiguration().screenLayout;

		// apply the screen size mask
		sl = sl & Configuration.SCREENLAYOUT_SIZE_MASK;

		// check if new size is greater or equal incoming screen layout
		return (sl >= screenLayout);
	}

	/**
	 * Utility function to check if current android version is Honeycomb or newer.
	 */
	private static boolean isHoneycomb() {
		// check if android version is greater or equal honeycomb (3.0)
		return isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
	}

	/**
	 * Determines if current app is started on a large screen like tablet app or not.
	 */
	private boolean isLargeScreen() {
		return this.hasScreenSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
	}

	public void startTabletActivity() {
		Intent intent = new Intent(this.getBaseContext(), SGActivityTablet.class);
		this.startActivityAndFinish(intent, null);
	}

	/**
	 * A null intent starts nothing and leaves this page open. Extras, if given, are merged before
	 * starting. The page finishes right away, so no result comes back to it.
	 */
	protected void startActivityAndFinish(Intent activity, Bundle extras) {
		if (activity != null) {
			if (extras != null) {
				activity.putExtras(extras);
			}
			this.startActivityForResult(activity, 0);
			finish();
		}
	}

	public void startSmartphoneActivity() {
		Intent intent = new Intent(this.getBaseContext(), SGActivitySmartphone.class);
		this.startActivityAndFinish(intent, null);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// start the native versions of the SDK (tablet version vs. smartphone version)
		if (this.isLargeScreen() && this.isHoneycomb() && this.getResources().getBoolean(R.bool.isTabletApp)) {
			this.startTabletActivity();
		} else {
			this.startSmartphoneActivity();
		}
	}

}
