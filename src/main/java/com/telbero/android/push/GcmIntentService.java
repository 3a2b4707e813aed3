package com.telbero.android.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app18684.R;
import com.telbero.android.lib.push.SGPushService;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

/**
 * Runs on the IntentService worker thread. A regular push that carries a "telbero" extra becomes
 * a system notification, and tapping it opens the tablet or smartphone activity.
 */
public class GcmIntentService extends IntentService implements SGPushService {

	protected String logTag = this.getClass().getSimpleName();

	private NotificationManager notificationManager;

	private boolean isTablet;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	/**
	 * Checks if the current app instance is a tablet and updates the internal boolean flag.
	 */
	private void updateTabletFlag() {
		// Same three-part test as SGStartupPage.onCreate() and SGActivityMain.loadServerConfig().
		// Keep them in step so a tapped notification opens the same activity class the launcher
		// would start.
		boolean isTablet = false;
		// is app on a device with the correct screen size?
		if (isLargeScreen() && isHoneycomb()) {
			isTablet = getResources().getBoolean(R.bool.isTabletApp);
		}
		// update the internal status
		this.isTablet = isTablet;
	}

	/**
	 * Call updateTabletFlag() first, because the activity class is chosen from isTablet. Without a
	 * "telbero" id nothing is posted and only a warning is logged.
	 */
	private void showNotification(final Bundle bundle) {
		// get notification manager
		this.notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

		// does the push message (bundle) contain a notification id?
		String notificationId = bundle.getString("telbero");
		if (notificationId != null) {
			// get message params
			String title = bundle.getString("title");
			String message = bundle.getString("text");

			// create bundle for parameters that will be transferred to the SGActivity
			Bundle paramsBundle = new Bundle();
			// Only the id goes to the activity, under the same "telbero" key that
			// SGActivityMain.checkPushMessage() reads. Title and text are not passed on.
			paramsBundle.putString("telbero", notificationId);

			// info message
			Log.i(this.logTag, "building notification with notificationId: " + notificationId);

			// create intent for the notification: choose activity by isTablet flag
			Intent resultIntent = null;
			// Both targets extend SGActivityMain, so either one handles the extra.
			if (this.isTablet) {
				resultIntent = new Intent(this, SGActivityTablet.class);
			} else {
				resultIntent = new Intent(this, SGActivitySmartphone.class);
			}

			// set the bundle data into the intent
			resultIntent.putExtras(paramsBundle);
			// bring an existing activity instance to the front
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			// create pending intent
			// Note: use the notification id hash code as request code.
			int requestCode = notificationId.hashCode();
			// The request code comes from the id's hash, so each id gets its own PendingIntent. A
			// shared code would let FLAG_UPDATE_CURRENT overwrite the extras of earlier
			// notifications. Ids with equal hashes still share one PendingIntent, and the later
			// extras win. The same id as tag plus its hash makes a repeated id replace its
			// notification rather than add another.
			PendingIntent contentIntent = PendingIntent.getActivity(this, requestCode, resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

			// create notification builder
			NotificationCompat.Builder mBuilder =
					new NotificationCompat.Builder(this)
							.setSmallIcon(R.drawable.telbero_icon)
							.setContentTitle(title)
							.setContentText(message)
							.setDefaults(Notification.DEFAULT_ALL)
							.setAutoCancel(true);

			// set intent
			mBuilder.setContentIntent(contentIntent);

			// show notification with tag and id
			notificationManager.notify(notificationId, notificationId.hashCode(), mBuilder.build());
		} else {
			// error message
			Log.w(this.logTag, "can not perform showNotification() => notificationId is null.");
		}
	}

	/**
	 * Utility function to check if current android version is greater or equal incoming sdkInt.
	 */
	private static boolean isSdkAtLeast(final int sdkInt) {
		// check if android version is greater or equal incoming sdkInt
		return Build.VERSION.SDK_INT >= sdkInt;
	}

	/**
	 * Utility function to check if current android version is Honeycomb or newer.
	 */
	private static boolean isHoneycomb() {
		// check if android version is greater or equal honeycomb (3.0)
		return isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
	}

	/**
	 * Utility function to check if the current device screen size is greater or equal to the incoming screen layout.
	 */
	private boolean hasScreenSizeAtLeast(int screenLayout) {
		// get all screen sizes
		int sl = this.getResources().getConfiguration().screenLayout;

		// apply the screen size mask
		sl = sl & Configuration.SCREENLAYOUT_SIZE_MASK;

		// check if new size is greater or equal incoming screen layout
		return (sl >= screenLayout);
	}

	/**
	 * Determines if current app is started on a large screen like tablet app or not.
	 */
	private boolean isLargeScreen() {
		// After masking, the size values are ordered, so LARGE and XLARGE both pass.
		return this.hasScreenSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i(logTag, "GCMIntentService - onHandleIntent");

		Bundle extras = intent.getExtras();

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

		String messageType = gcm.getMessageType(intent);

		// Filter messages based on message type.
		if (!extras.isEmpty()) {
			// Send errors and deletions are only logged, and other types are ignored. Every path,
			// including empty extras, reaches the wake lock release below.
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
				Log.e(logTag, "PushMessageType : Error");
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
				Log.i(logTag, "PushMessageType : Deleted");
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				Log.i(logTag, "It is regular message type. Send notification...");
				// update isTablet flag for showNotification()
				this.updateTabletFlag();
				// create and display notification
				this.showNotification(extras);
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
}
